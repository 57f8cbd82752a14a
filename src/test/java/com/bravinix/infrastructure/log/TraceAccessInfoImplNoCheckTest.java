/*
 * Runs the same log helper as TraceAccessInfoImplTest with certificate checking off and a buffer
 * of one entry. With that buffer an enabled log would write a row at once, so finding no row for
 * certificate 9001 shows that log writes nothing when checking is disabled.
 */
package com.bravinix.infrastructure.log;

import static org.junit.Assert.assertEquals;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.jdbc.core.JdbcTemplate;
import org.springframework.test.context.ContextConfiguration;
import org.springframework.test.context.TestPropertySource;
import org.springframework.test.context.junit4.SpringJUnit4ClassRunner;

@RunWith(SpringJUnit4ClassRunner.class)
@ContextConfiguration("/test-context.xml")
@TestPropertySource(properties = { "ssl.cert.check=false", "trace.log.bufferSize=1" })
public class TraceAccessInfoImplNoCheckTest {

	@Autowired
	TraceAccessInfo traceAccessInfo;

	@Autowired
	JdbcTemplate jdbcTemplate;

	@After
	public void removeRows() {
		TraceAccessInfoImpl.getCertSubjectThreadLocal().remove();
		// Removes any row a failing run wrote, so TraceAccessInfoImplTest's counts for certificate
		// 9001 start from zero.
		jdbcTemplate.update("delete from ws_access_log where cert_id = 9001");
	}

	@Test
	public void logWritesNothingWithoutCertCheck() {
		TraceAccessInfoImplTest.log(traceAccessInfo, 0, 12);
		assertEquals(0, jdbcTemplate.queryForObject("select count(*) from ws_access_log where cert_id = 9001", Integer.class).intValue());
	}
}
