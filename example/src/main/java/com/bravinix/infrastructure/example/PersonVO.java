/*
 * Person value nested in HelloRequestTO; JAXB binds it through its fields rather than through
 * accessors.
 */
package com.bravinix.infrastructure.example;

import com.bravinix.infrastructure.domain.AbstractVO;

import javax.validation.constraints.NotNull;
import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;

@XmlAccessorType(XmlAccessType.FIELD)
public class PersonVO extends AbstractVO {
	private static final long serialVersionUID = 1L;
	/**
	 * A request whose person has no name fails validation before sayHello's callback runs.
	 */
	@NotNull
	String name;
}
