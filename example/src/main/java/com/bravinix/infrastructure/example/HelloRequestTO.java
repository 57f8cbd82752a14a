/*
 * Request body for sayHello; HelloWebService reads its package-private person field directly.
 */
package com.bravinix.infrastructure.example;

import com.bravinix.infrastructure.dto.AbstractRequestTO;

public class HelloRequestTO extends AbstractRequestTO {
	private static final long serialVersionUID = 1L;
	PersonVO person;
}
