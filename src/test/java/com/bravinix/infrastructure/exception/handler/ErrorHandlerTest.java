/*
 * Checks ErrorHandler against the messages loaded by test-context.xml. mapErrorMessage fills a
 * code's text with its arguments, and for an unknown code it returns Spring's default no-message
 * text for the JVM's default locale instead of throwing. throwError records the calling class and
 * method on the exception and carries the cause's stack trace.
 */
package com.bravinix.infrastructure.exception.handler;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.fail;

import com.bravinix.infrastructure.exception.DatacenterBusinessException;

import java.util.Locale;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.springframework.test.context.ContextConfiguration;
import org.springframework.test.context.junit4.SpringJUnit4ClassRunner;

@RunWith(SpringJUnit4ClassRunner.class)
@ContextConfiguration("/test-context.xml")
public class ErrorHandlerTest {

	@Test
	public void codesMapToTextsThroughMessageSources() {
		assertEquals("Order of Tom is locked", ErrorHandler.mapErrorMessage("TST0001", "Tom").getDescription());
		assertEquals("No message found under code 'TST9999' for locale '" + Locale.getDefault() + "'.",
				ErrorHandler.mapErrorMessage("TST9999").getDescription());
	}

	@Test
	public void throwErrorNamesTheCallerAndKeepsTheCauseTrace() {
		IllegalStateException cause = new IllegalStateException("disk full");
		try {
			ErrorHandler.throwError("TST0002", cause);
			fail();
		} catch (DatacenterBusinessException e) {
			// The recorded caller is the method that invoked throwError, not ErrorHandler itself.
			assertEquals(ErrorHandlerTest.class.getName(), e.getClassName());
			assertEquals("throwErrorNamesTheCallerAndKeepsTheCauseTrace", e.getMethodName());
			// The identical first frame shows the exception's stack trace was taken from the
			// cause.
			assertSame(cause.getStackTrace()[0], e.getStackTrace()[0]);
			assertEquals("Order not found", e.getErrors().iterator().next().getDescription());
		}
	}
}
