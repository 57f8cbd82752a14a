/*
 * Unit test of SSLFilter built without Spring, with its certCheck and combo flags set by
 * reflection. It leaves a WSAccessLog on the thread as an earlier request would, sends a message
 * whose servlet request carries no client certificate, and expects the filter to clear that
 * thread-local. clearThread removes it afterwards so no state leaks into other tests.
 */
package com.bravinix.infrastructure.filter;

import static org.junit.Assert.assertNull;

import com.bravinix.infrastructure.log.TraceAccessInfoImpl;
import com.bravinix.infrastructure.log.WSAccessLog;

import org.apache.cxf.message.Message;
import org.apache.cxf.message.MessageImpl;
import org.apache.cxf.transport.http.AbstractHTTPDestination;
import org.junit.After;
import org.junit.Test;
import org.springframework.mock.web.MockHttpServletRequest;
import org.springframework.test.util.ReflectionTestUtils;

public class SSLFilterTest {

	@After
	public void clearThread() {
		TraceAccessInfoImpl.getCertSubjectThreadLocal().remove();
	}

	@Test
	public void comboRequestWithoutCertDoesNotKeepThePreviousCallersLog() {
		SSLFilter filter = new SSLFilter();
		ReflectionTestUtils.setField(filter, "certCheck", true);
		ReflectionTestUtils.setField(filter, "combo", true);
		TraceAccessInfoImpl.getCertSubjectThreadLocal().set(new WSAccessLog());
		Message msg = new MessageImpl();
		msg.put(AbstractHTTPDestination.HTTP_REQUEST, new MockHttpServletRequest());
		filter.handleMessage(msg);
		assertNull(TraceAccessInfoImpl.getCertSubjectThreadLocal().get());
	}
}
