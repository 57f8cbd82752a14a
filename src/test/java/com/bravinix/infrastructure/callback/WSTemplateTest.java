/*
 * Spring tests of WSTemplate.execute, run with a trace log buffer of 1000 entries so that the few
 * calls made here never fill it. Before each test a fresh WSAccessLog goes on the thread-local,
 * where execute records the outcome: 0 on success and -1 on failure. Each test then runs a
 * callback and inspects the typed response's error list. The class extends AbstractService to use
 * its genenateEmptyResponseTO helper.
 */
package com.bravinix.infrastructure.callback;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.bravinix.infrastructure.AbstractService;
import com.bravinix.infrastructure.domain.AbstractVO;
import com.bravinix.infrastructure.dto.AbstractRequestTO;
import com.bravinix.infrastructure.dto.AbstractResponseTO;
import com.bravinix.infrastructure.dto.EmptyResponseTO;
import com.bravinix.infrastructure.dto.ServiceRequestHeader;
import com.bravinix.infrastructure.exception.DatacenterBusinessException;
import com.bravinix.infrastructure.exception.DatacenterValidationException;
import com.bravinix.infrastructure.exception.ErrorMessage;
import com.bravinix.infrastructure.exception.handler.ErrorHandler;
import com.bravinix.infrastructure.log.TraceAccessInfoImpl;
import com.bravinix.infrastructure.log.WSAccessLog;

import java.io.StringWriter;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import javax.validation.constraints.NotNull;
import javax.validation.constraints.Size;

import org.apache.log4j.Logger;
import org.apache.log4j.SimpleLayout;
import org.apache.log4j.WriterAppender;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.test.context.ContextConfiguration;
import org.springframework.test.context.TestPropertySource;
import org.springframework.test.context.junit4.SpringJUnit4ClassRunner;

@RunWith(SpringJUnit4ClassRunner.class)
@ContextConfiguration("/test-context.xml")
@TestPropertySource(properties = "trace.log.bufferSize=1000")
public class WSTemplateTest extends AbstractService {

	/**
	 * A required name, a code of at most three characters and child parts, so validation has to
	 * walk into nested lists to find violations.
	 */
	public static class ItemVO extends AbstractVO {
		@NotNull
		String name;
		@Size(max = 3)
		String code;
		List<ItemVO> parts;
	}

	/**
	 * orderNo's default appears in the logged request text; item and extras hold VOs and VO lists
	 * that validation must reach.
	 */
	public static class OrderTO extends AbstractRequestTO {
		String orderNo = "A-17";
		ItemVO item;
		List<ItemVO> extras;
	}

	public static class OrderResponseTO extends AbstractResponseTO {
	}

	@Autowired
	private WSTemplate wsTemplate;

	/**
	 * JUnit 4 creates a new test instance for each test method, so each test reads only its own
	 * access result.
	 */
	private WSAccessLog wsLog = new WSAccessLog();

	private OrderTO request = new OrderTO();

	@Before
	public void putCertLogOnThread() {
		// execute writes the outcome into whichever WSAccessLog this thread-local holds, as the
		// access result assertions show.
		TraceAccessInfoImpl.getCertSubjectThreadLocal().set(wsLog);
		request.setHeader(new ServiceRequestHeader());
	}

	private static ItemVO item(String name, String code) {
		ItemVO item = new ItemVO();
		item.name = name;
		item.code = code;
		return item;
	}

	/**
	 * A TreeMap keyed by code keeps one entry per code, so the size check in the business test
	 * counts distinct codes.
	 */
	private static Map<String, String> errors(AbstractResponseTO response) {
		Map<String, String> errors = new TreeMap<String, String>();
		for (ErrorMessage error : response.getErrorMessage()) {
			errors.put(error.getCode(), error.getDescription());
		}
		return errors;
	}

	@Test
	public void executeReturnsTheCallbackResponseAndTracesSuccess() {
		EmptyResponseTO response = wsTemplate.execute(request, new WSCallback<EmptyResponseTO>() {
			public EmptyResponseTO doInOperation() {
				return genenateEmptyResponseTO();
			}
		});
		assertNotNull(response.getHeader());
		assertEquals(null, response.getErrorMessage());
		// 0 marks a successful access.
		assertEquals(0, wsLog.getAccessResult());
	}

	@Test
	public void violationsInVOCollectionsGiveERR0004OnTheCallbackType() {
		request.item = item("bolt", "B1");
		// The violations sit inside collections: a null name in item.parts and a five-character
		// code "W1234" in extras; only validation that recurses into lists finds both.
		request.item.parts = Arrays.asList(item("nut", "N1"), item(null, "N2"));
		request.extras = Arrays.asList(item("washer", "W1234"));
		OrderResponseTO response = wsTemplate.execute(request, new WSCallback<OrderResponseTO>() {
			public OrderResponseTO doInOperation() {
				// A failing AssertionError here would mean validation did not stop the operation
				// from running.
				throw new AssertionError("operation must not run on an invalid request");
			}
		});
		// Both violations are reported together in the single ERR0004 description.
		String description = errors(response).get("ERR0004");
		assertTrue(description, description.startsWith("Request validation failed: "));
		assertTrue(description, description.contains("name may not be null"));
		assertTrue(description, description.contains("code size must be between 0 and 3"));
		// -1 marks a failed access, here failed validation.
		assertEquals(-1, wsLog.getAccessResult());
	}

	@Test
	public void businessErrorsComeBackOnTheCallbackType() {
		OrderResponseTO response = wsTemplate.execute(request, new WSCallback<OrderResponseTO>() {
			public OrderResponseTO doInOperation() throws DatacenterBusinessException {
				// Collecting each thrown business exception into one DatacenterValidationException
				// returns every code at once instead of only the first.
				DatacenterValidationException all = new DatacenterValidationException();
				try {
					ErrorHandler.throwError("TST0002");
				} catch (DatacenterBusinessException e) {
					all.addErrors(e);
				}
				try {
					// The cause does not appear in the response text; the assertion below shows
					// the argument ARGOWNER rendered as "the owner".
					ErrorHandler.throwError("TST0001", new IllegalStateException(), "ARGOWNER");
				} catch (DatacenterBusinessException e) {
					all.addErrors(e);
				}
				throw all;
			}
		});
		Map<String, String> errors = errors(response);
		assertEquals("Order not found", errors.get("TST0002"));
		assertEquals("Order of the owner is locked", errors.get("TST0001"));
		assertEquals(2, errors.size());
	}

	@Test
	public void runtimeErrorGivesERR0007AndLogsTheRequest() {
		StringWriter log = new StringWriter();
		// Captures ErrorHandler's log4j output to check that the failing request is logged.
		Logger.getLogger(ErrorHandler.class).addAppender(new WriterAppender(new SimpleLayout(), log));
		OrderResponseTO response = wsTemplate.execute(request, new WSCallback<OrderResponseTO>() {
			public OrderResponseTO doInOperation() {
				throw new IllegalStateException("disk full");
			}
		});
		assertEquals("Unable to process your request because of a system error", errors(response).get("ERR0007"));
		// The request is logged as the class name followed by {[field=value]...}, with unset
		// fields printed as null.
		assertTrue(log.toString(), log.toString().contains(OrderTO.class.getName() + "{[orderNo=A-17][item=null][extras=null][header="));
		assertEquals(-1, wsLog.getAccessResult());
	}
}
