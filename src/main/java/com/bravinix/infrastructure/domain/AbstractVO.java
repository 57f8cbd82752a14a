/*
 * Empty serializable base; WSTemplate validates fields and elements of this type.
 */
package com.bravinix.infrastructure.domain;

import java.io.Serializable;

public abstract class AbstractVO implements Serializable{
	private static final long serialVersionUID = 1738195759836980950L;
	

}
