/*
 * Response body for sayHello; HelloWebService sets its package-private greeting field directly.
 */
package com.bravinix.infrastructure.example;

import com.bravinix.infrastructure.dto.AbstractResponseTO;

public class HelloResponseTO extends AbstractResponseTO {
	private static final long serialVersionUID = 1L;
	String greeting;
}
