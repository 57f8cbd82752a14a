/*
 * End-to-end tests that start the example context once per class, post a hand-built SOAP envelope
 * over HTTPS to the published endpoint, and check both the reply text and the access log table.
 * post builds a TLS context from PKCS12 stores on the class path, offering the client certificate
 * only when asked. It returns the body from either the normal or the error stream, so faults can
 * be asserted as text. The shared JdbcTemplate reads and edits the same database the service uses.
 */
package com.bravinix.infrastructure.example;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.InputStream;
import java.net.URL;
import java.security.KeyStore;
import java.util.Scanner;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.net.ssl.TrustManagerFactory;
import javax.sql.DataSource;

import org.apache.cxf.jaxws.EndpointImpl;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.springframework.context.support.ClassPathXmlApplicationContext;
import org.springframework.jdbc.core.JdbcTemplate;

/**
 * 端對端: 啟動範例的 Spring XML，以 HTTPS 送出 SOAP 請求。
 */
public class HelloWebServiceTest {

	/**
	 * Shared by all tests: it is created in start and closed in stop, so every test talks to one
	 * live endpoint.
	 */
	static ClassPathXmlApplicationContext context;
	static JdbcTemplate jdbcTemplate;

	@BeforeClass
	public static void start() {
		context = new ClassPathXmlApplicationContext("example-context.xml");
		jdbcTemplate = new JdbcTemplate(context.getBean(DataSource.class));
	}

	@AfterClass
	public static void stop() {
		context.close();
	}

	/**
	 * Loads a PKCS12 store from /keys on the class path; post opens the client key with the same
	 * password as the store.
	 */
	static KeyStore keyStore(String name) throws Exception {
		KeyStore keyStore = KeyStore.getInstance("PKCS12");
		keyStore.load(HelloWebServiceTest.class.getResourceAsStream("/keys/" + name), "changeit".toCharArray());
		return keyStore;
	}

	static String post(boolean clientCert, String name) throws Exception {
		TrustManagerFactory trust = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
		trust.init(keyStore("truststore.p12"));
		KeyManagerFactory keys = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
		keys.init(keyStore("client.p12"), "changeit".toCharArray());
		SSLContext ssl = SSLContext.getInstance("TLS");
		// Null key managers mean no client certificate is offered, which the no-certificate test
		// relies on; a null SecureRandom selects the default source.
		ssl.init(clientCert ? keys.getKeyManagers() : null, trust.getTrustManagers(), null);

		HttpsURLConnection connection = (HttpsURLConnection) new URL(context.getBean(EndpointImpl.class).getAddress()).openConnection();
		connection.setSSLSocketFactory(ssl.getSocketFactory());
		connection.setDoOutput(true);
		connection.setRequestProperty("Content-Type", "text/xml");
		connection.getOutputStream().write(("<soapenv:Envelope xmlns:soapenv=\"http://schemas.xmlsoap.org/soap/envelope/\" xmlns:ex=\"http://example.infrastructure.bravinix.com/\"><soapenv:Body>"
				+ "<ex:sayHello><request><header/><person><name>" + name + "</name></person></request></ex:sayHello></soapenv:Body></soapenv:Envelope>").getBytes("UTF-8"));
		// A non-200 status, as a SOAP fault returns, puts the body on the error stream; reading
		// that stream keeps the fault text available for assertions.
		InputStream in = connection.getResponseCode() == 200 ? connection.getInputStream() : connection.getErrorStream();
		// The \A delimiter matches only at the start of input, so next() returns the whole body as
		// one token.
		return new Scanner(in, "UTF-8").useDelimiter("\\A").next();
	}

	static int accessLogRows() {
		// Counts log rows for certificate 1 and web service 1, the pair under which the client
		// certificate's sayHello call is recorded.
		return jdbcTemplate.queryForObject("select count(*) from ws_access_log where cert_id = 1 and webservice_id = 1", Integer.class);
	}

	@Test
	public void clientCertGetsTheAnswerAndAnAccessLogRow() throws Exception {
		int before = accessLogRows();
		String answer = post(true, "Ann");
		assertTrue(answer, answer.contains("<greeting>Hello, Ann</greeting>"));
		// The count rises by exactly one only if this call's log row is already in the table when
		// post returns.
		assertEquals(before + 1, accessLogRows());
	}

	@Test
	public void noClientCertGetsSSLFilterFault() throws Exception {
		String answer = post(false, "Ann");
		assertTrue(answer, answer.contains("Reject -- no javax.servlet.request.X509Certificate instance"));
	}

	@Test
	public void certWithoutAuthRowGetsInvalidWSAuth() throws Exception {
		// Deleting certificate 1's authorization row makes the method check fail; the finally
		// block puts the active row (cert 1, service 1, flag 0) back so the other tests still pass
		// in any order.
		jdbcTemplate.update("delete from cert_ws_auth where cert_id = 1");
		try {
			String answer = post(true, "Ann");
			assertTrue(answer, answer.contains("Invalid WS AUTH:sayHello"));
		} finally {
			jdbcTemplate.update("replace into cert_ws_auth values (1, 1, 0)");
		}
	}
}
