package com.bravinix.infrastructure.dto;

import com.bravinix.infrastructure.exception.ErrorMessage;

import java.io.Serializable;
import java.util.Set;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;

/**
 * 作為Web Service response 物件的抽象類別，其所有的實作Web Service response物件都將呼叫此類別。
 * 
 *
 */
@XmlAccessorType(XmlAccessType.FIELD)
public class AbstractResponseTO extends AbstractTO implements Serializable {
	private static final long serialVersionUID = -7414455795236526722L;
	@XmlElement(required = true)
	private ServiceResponseHeader header;
	/**
	 * Starts null. WSTemplate fills it only on failure, so a successful response carries whatever
	 * the callback set.
	 */
	private Set<ErrorMessage> errorMessage;


	/**
	 * 建構一個AbstractResponseTO物件。
	 * 
	 * @param header
	 *            ServiceResponseHeader 物件。
	 */
	public AbstractResponseTO(ServiceResponseHeader header) {
		this.header = header;
	}

    /**
     * WSCallback.createInstance needs this public no-arg constructor to build subclasses by
     * reflection.
     */
    public AbstractResponseTO() {
        super();
    }
    
	/**
	 * Get error message set.
	 * 
	 * @return Set<ErrorMessage>
	 */
	public Set<ErrorMessage> getErrorMessage() {
		return this.errorMessage;
	}

	/**
	 * Set error message set.
	 * 
	 * @param errorMessage
	 *            - Set of error message
	 */
	public void setErrorMessage(Set<ErrorMessage> errorMessage) {
		this.errorMessage = errorMessage;
	}
	/**
	 * Get ServiceResponseHeader object.
	 * 
	 * @return ServiceResponseHeader.
	 */
	public ServiceResponseHeader getHeader() {
		return this.header;
	}

	/**
	 * Set ServiceResponseHeader object.
	 * 
	 * @param header
	 *            ServiceResponseHeader.
	 */

	public void setHeader(ServiceResponseHeader header) {
		this.header = header;
	}
}
