/*
 * Checks that the typeAliases bean, set up in test-context.xml, resolves to the packages found on
 * the class path as a comma-terminated string; here only the dto package matches.
 */
package com.bravinix.infrastructure.resources;

import static org.junit.Assert.assertEquals;

import com.bravinix.infrastructure.ApplicationContextUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.springframework.test.context.ContextConfiguration;
import org.springframework.test.context.junit4.SpringJUnit4ClassRunner;

@RunWith(SpringJUnit4ClassRunner.class)
@ContextConfiguration("/test-context.xml")
public class PackageScannerFactoryBeanTest {

	@Test
	public void patternGivesThePackagesFoundOnTheClassPath() {
		assertEquals("com.bravinix.infrastructure.dto,", ApplicationContextUtil.getBean("typeAliases"));
	}
}
