/*
 * Serializable pair of strings, a session id and a responsorId, each null until its setter runs;
 * AbstractService creates instances with both unset for empty responses.
 */
package com.bravinix.infrastructure.dto;

import java.io.Serializable;

/**
 * 其包含所有必須提供的ServiceResponseHeader的屬性。
 * 
 *
 */
public class ServiceResponseHeader implements  Serializable{
	private static final long serialVersionUID = 1932568948234107895L;
	private String sessionId;
	private String responsorId;
	
    public String getSessionId() {
        return sessionId;
    }
    public void setSessionId(String sessionId) {
        this.sessionId = sessionId;
    }
    public String getResponsorId() {
        return responsorId;
    }
    public void setResponsorId(String responsorId) {
        this.responsorId = responsorId;
    }
	
}
