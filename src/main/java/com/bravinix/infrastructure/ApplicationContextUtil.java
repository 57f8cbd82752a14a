/*
 * Exposes the Spring application context statically: Spring's ApplicationContextAware callback
 * stores it in a static field, and the static helpers read that field. Until the callback runs,
 * the field is null, so getBean and getMessage throw NullPointerException.
 */
package com.bravinix.infrastructure;

import com.bravinix.infrastructure.resources.AbstractMessageResources;

import java.util.Locale;

import org.springframework.beans.BeansException;
import org.springframework.context.ApplicationContext;
import org.springframework.context.ApplicationContextAware;

public class ApplicationContextUtil implements ApplicationContextAware {

    private static ApplicationContext applicationContext;

    public static final Object getBean(String beanId) {
        return applicationContext.getBean(beanId);
    }

    public static final ApplicationContext getApplicationContext() {
        return applicationContext;
    }

    @Override
    public void setApplicationContext(ApplicationContext applicationContext) throws BeansException {
        ApplicationContextUtil.applicationContext = applicationContext;
    }
    
    public static String getMessage(String msgCode,Object[] args,Locale locale){
        // The bean registered as messageSources must be an AbstractMessageResources, or this cast
        // throws ClassCastException.
        AbstractMessageResources msgResources=(AbstractMessageResources)getApplicationContext().getBean("messageSources");
        return msgResources.getMessage(msgCode,args, locale);
    }
}
