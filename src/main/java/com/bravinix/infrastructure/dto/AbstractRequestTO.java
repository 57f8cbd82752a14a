/*
 * Base request object carrying a service header. It is bound to XML by field access and printed
 * through AbstractTO's reflective toString. The header is marked required in XML and @NotNull for
 * bean validation, which WSTemplate enforces when it validates the request first.
 */
package com.bravinix.infrastructure.dto;

import java.io.Serializable;

import javax.validation.constraints.NotNull;
import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;

/**
 * 作為Web Service request 物件的抽象類別，其所有的實作Web Service request物件都將呼叫此類別。
 * 
 *
 */
@XmlAccessorType(XmlAccessType.FIELD)
public abstract class AbstractRequestTO extends AbstractTO implements Serializable {
	private static final long serialVersionUID = -7859241943937039173L;
	@XmlElement(required = true)
	@NotNull
	private ServiceRequestHeader header;
	/**
	 * Leaves header null until setHeader fills it, as needed for XML binding and subclasses.
	 */
	public AbstractRequestTO() {
		super();
	}

	/**
	 * 建構一個AbstractRequestTO物件。
	 *
	 * @param header
	 *            ServiceRequestHeader 物件。
	 */
	public AbstractRequestTO(ServiceRequestHeader header) {
		this.header = header;
	}
	/**
	 * 返回ServiceRequestHeader。
	 * 
	 * @return ServiceRequestHeader。
	 */
	public ServiceRequestHeader getHeader() {
		return this.header;
	}
	

	/**
	 * 設定ServiceRequestHeader
	 * 
	 * @param header
	 *            ServiceRequestHeader。
	 */
	public void setHeader(ServiceRequestHeader header) {
		this.header = header;
	}


}
