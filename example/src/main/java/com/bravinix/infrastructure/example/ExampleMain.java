/*
 * Boots the example Spring context and keeps the JVM serving the SOAP endpoint until the process
 * is stopped.
 */
package com.bravinix.infrastructure.example;

import org.apache.cxf.jaxws.EndpointImpl;
import org.springframework.context.support.ClassPathXmlApplicationContext;

/**
 * 載入範例的 Spring XML，印出服務位址，服務至程式停止。
 */
public class ExampleMain {

	public static void main(String[] args) throws InterruptedException {
		ClassPathXmlApplicationContext context = new ClassPathXmlApplicationContext("example-context.xml");
		// Closes the context, and with it the endpoint, when the JVM shuts down on Ctrl-C.
		context.registerShutdownHook();
		System.out.println("Serving " + context.getBean(EndpointImpl.class).getAddress() + " (Ctrl-C stops)");
		// A thread joining itself waits forever, so main never returns on its own.
		Thread.currentThread().join();
	}
}
