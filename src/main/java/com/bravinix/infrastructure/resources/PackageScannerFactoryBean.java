/*
 * Spring factory bean that expands a configured package name into the comma-separated package
 * names found at matching classpath locations. getObject resolves every location for that package,
 * converts each URL path to dotted form, and trims it to start at the package prefix.
 */
package com.bravinix.infrastructure.resources;

import org.springframework.beans.factory.FactoryBean;
import org.springframework.beans.factory.InitializingBean;
import org.springframework.core.io.Resource;
import org.springframework.core.io.support.PathMatchingResourcePatternResolver;
import org.springframework.core.io.support.ResourcePatternResolver;
import org.springframework.util.Assert;
import org.springframework.util.ClassUtils;

public class PackageScannerFactoryBean implements FactoryBean<String>, InitializingBean {

    private String                    typeAliasesPackage;

    private ResourcePatternResolver   resourcePatternResolver = new PathMatchingResourcePatternResolver();

    @Override
    public void afterPropertiesSet() throws Exception {
        Assert.notNull(typeAliasesPackage);
    }

    @Override
    public String getObject() throws Exception {
        // The classpath* prefix makes the resolver collect matches from every classpath root, not
        // just the first.
        String packageSearchPath = "classpath*:" + ClassUtils.convertClassNameToResourcePath(typeAliasesPackage);
        Resource[] resources = resourcePatternResolver.getResources(packageSearchPath);

        StringBuffer sb = new StringBuffer();
        for (Resource resource : resources) {

            // Cut the path from the start of the package prefix and drop the trailing separator
            String classPath = ClassUtils.convertResourcePathToClassName(resource.getURL().getPath());
            // Example: the path ".../classes/com/bravinix/domain/" becomes
            // ".../classes.com.bravinix.domain.", which is cut from "com.bravin" and loses its
            // last dot, giving "com.bravinix.domain,". The package must be at least ten characters
            // long.
            sb.append(classPath.substring(classPath.indexOf(typeAliasesPackage.substring(0, 10)), classPath.length() - 1) + ",");
        }

        // Returns an empty string when nothing matches, and otherwise a string that ends with a
        // comma.
        return sb.toString();
    }

    @Override
    public Class<String> getObjectType() {
        return String.class;
    }

    @Override
    public boolean isSingleton() {
        return true;
    }

    public String getTypeAliasesPackage() {
        return typeAliasesPackage;
    }

    public void setTypeAliasesPackage(String typeAliasesPackage) {
        this.typeAliasesPackage = typeAliasesPackage;
    }

}
