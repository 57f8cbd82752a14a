/*
 * Holds one web service access record, filled in stages on the request thread. SSLFilter sets the
 * certificate ID and remote address, MethodToInvokeInterceptor sets the service ID, and
 * TraceAccessInfoImpl.log sets the result and response time before the batch insert.
 */
package com.bravinix.infrastructure.log;

public class WSAccessLog {
	/**
	 * Boxed, so these stay null until set; insertBatch unboxes them when writing.
	 */
	private Long certId;
	private Long webserviceId;
	private int accessResult;
	private String remoteIP;
	private long responseTime;
	
	public Long getCertId() {
		return certId;
	}
	public void setCertId(Long certId) {
		this.certId = certId;
	}
	public Long getWebserviceId() {
		return webserviceId;
	}
	public void setWebserviceId(Long webserviceId) {
		this.webserviceId = webserviceId;
	}
	public int getAccessResult() {
		return accessResult;
	}
	public void setAccessResult(int accessResult) {
		this.accessResult = accessResult;
	}
	public String getRemoteIP() {
		return remoteIP;
	}
	public void setRemoteIP(String remoteIP) {
		this.remoteIP = remoteIP;
	}
	public long getResponseTime() {
		return responseTime;
	}
	public void setResponseTime(long responseTime) {
		this.responseTime = responseTime;
	}
	
	@Override
	public String toString() {
		return "WSAccessLog [certId=" + certId + ", webserviceId=" + webserviceId + ", accessResult=" + accessResult
				+ ", remoteIP=" + remoteIP + ", responseTime=" + responseTime + "]";
	}
	
	
}
