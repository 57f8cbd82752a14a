/*
 * Serializable request header with a session id and requestor id behind plain accessors;
 * WSTemplateTest attaches an empty one to every request before calling execute.
 */
package com.bravinix.infrastructure.dto;

import java.io.Serializable;

/**
 * 其包含所有必須提供的ServiceRequestHeader的屬性。
 * 
 *
 */
public class ServiceRequestHeader implements  Serializable{
	private static final long serialVersionUID = -2718356610853327364L;
	private String sessionId;
	private String requestorId;
	
    public String getSessionId() {
        return sessionId;
    }
    public void setSessionId(String sessionId) {
        this.sessionId = sessionId;
    }
    public String getRequestorId() {
        return requestorId;
    }
    public void setRequestorId(String requestorId) {
        this.requestorId = requestorId;
    }
	
}
