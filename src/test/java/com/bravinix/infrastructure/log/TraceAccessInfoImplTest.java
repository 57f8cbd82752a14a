/*
 * Database tests of TraceAccessInfo against fixture rows: certificate 9001 (active) and 9002 (flag
 * 1), each keyed by its org unit name; three web service names; and authorization rows for
 * certificate 9001 that are active (flag 0) for placeTestOrder and inactive for cancelTestOrder.
 * checkCertInfo, checkMethodName and checkMethodAuth are checked against these rows. log takes its
 * WSAccessLog from the thread-local set by the static helper, and the tests show rows are written
 * in a batch once three are buffered, including when several threads log at once.
 */
package com.bravinix.infrastructure.log;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.util.Map;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.jdbc.core.JdbcTemplate;
import org.springframework.test.context.ContextConfiguration;
import org.springframework.test.context.junit4.SpringJUnit4ClassRunner;

@RunWith(SpringJUnit4ClassRunner.class)
@ContextConfiguration("/test-context.xml")
public class TraceAccessInfoImplTest {

	@Autowired
	TraceAccessInfo traceAccessInfo;

	@Autowired
	JdbcTemplate jdbcTemplate;

	@Before
	public void insertRows() {
		// Clearing first lets setup succeed even if an earlier run left the fixture rows in place.
		removeRows();
		jdbcTemplate.update("insert into cert_info values (9001, 'TEST UNIT', 0), (9002, 'TEST REVOKED', 1)");
		jdbcTemplate.update("insert into webservice_info values (9001, 'test.OrderService.placeTestOrder', 0), (9002, 'test.OrderService.cancelTestOrder', 0), (9003, 'test.OrderService.TestOrder', 0)");
		jdbcTemplate.update("insert into cert_ws_auth values (9001, 9001, 0), (9001, 9002, 1)");
	}

	@After
	public void removeRows() {
		TraceAccessInfoImpl.getCertSubjectThreadLocal().remove();
		jdbcTemplate.update("delete from cert_info where cert_id in (9001, 9002)");
		jdbcTemplate.update("delete from webservice_info where webservice_id in (9001, 9002, 9003)");
		jdbcTemplate.update("delete from cert_ws_auth where cert_id = 9001");
		jdbcTemplate.update("delete from ws_access_log where cert_id = 9001");
	}

	static void log(TraceAccessInfo traceAccessInfo, int result, long responseTime) {
		WSAccessLog wsLog = new WSAccessLog();
		// These ids match the fixture, so every row written here is counted and deleted by cert_id
		// 9001.
		wsLog.setCertId(9001L);
		wsLog.setWebserviceId(9001L);
		wsLog.setRemoteIP("127.0.0.1");
		TraceAccessInfoImpl.getCertSubjectThreadLocal().set(wsLog);
		traceAccessInfo.log(result, responseTime);
	}

	@Test
	public void certInfoIsFoundByActiveOrgUnit() {
		// Certificates are matched by the OU in the subject; a revoked unit, an unknown unit or a
		// subject without OU each give null.
		assertEquals(Long.valueOf(9001), traceAccessInfo.checkCertInfo("CN=client,OU=TEST UNIT,O=Bravinix,C=TW"));
		assertNull(traceAccessInfo.checkCertInfo("CN=client,OU=TEST REVOKED,O=Bravinix,C=TW"));
		assertNull(traceAccessInfo.checkCertInfo("CN=client,OU=NOBODY,O=Bravinix,C=TW"));
		assertNull(traceAccessInfo.checkCertInfo("CN=client,O=Bravinix,C=TW"));
	}

	@Test
	public void methodAuthNeedsAnActiveAuthRow() {
		assertTrue(traceAccessInfo.checkMethodAuth("placeTestOrder", 9001L));
		assertEquals(Long.valueOf(9001), traceAccessInfo.checkMethodName("placeTestOrder"));
		assertFalse(traceAccessInfo.checkMethodAuth("cancelTestOrder", 9001L));
		// A null certificate id is refused with false.
		assertFalse(traceAccessInfo.checkMethodAuth("placeTestOrder", null));
		// placeTestOrder 的授權不及於名稱為其結尾的 TestOrder
		assertFalse(traceAccessInfo.checkMethodAuth("TestOrder", 9001L));
		assertEquals(Long.valueOf(9003), traceAccessInfo.checkMethodName("TestOrder"));
	}

	@Test
	public void logWritesOneBatchWhenTheBufferIsFull() {
		log(traceAccessInfo, 0, 12);
		log(traceAccessInfo, 0, 15);
		// Two buffered entries are not written yet.
		assertEquals(0, jdbcTemplate.queryForObject("select count(*) from ws_access_log where cert_id = 9001", Integer.class).intValue());
		log(traceAccessInfo, -1, 30);
		// The third entry fills the buffer and all three rows are written at once.
		assertEquals(3, jdbcTemplate.queryForObject("select count(*) from ws_access_log where cert_id = 9001", Integer.class).intValue());
		// The row with response time 30 is the failed call, so it must carry access_result -1 and
		// the remote IP in TERMINAL.
		Map<String, Object> row = jdbcTemplate.queryForMap("select * from ws_access_log where cert_id = 9001 and RES_TIME = '30'");
		assertEquals(9001L, ((Number) row.get("webservice_id")).longValue());
		assertEquals(-1, ((Number) row.get("access_result")).intValue());
		assertEquals("127.0.0.1", row.get("TERMINAL"));
	}

	@Test
	public void concurrentLogsAreAllWritten() throws Exception {
		Thread[] threads = new Thread[4];
		for (int t = 0; t < threads.length; t++) {
			threads[t] = new Thread() {
				public void run() {
					for (int i = 0; i < 75; i++) {
						log(traceAccessInfo, 0, i);
					}
				}
			};
			threads[t].start();
		}
		for (Thread thread : threads) {
			thread.join();
		}
		// 4 threads × 75 calls = 300 entries, a multiple of the three-entry batch, so every entry
		// is flushed and a lost entry under concurrency would show as a lower count.
		assertEquals(300, jdbcTemplate.queryForObject("select count(*) from ws_access_log where cert_id = 9001", Integer.class).intValue());
	}
}
