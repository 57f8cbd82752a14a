package com.bravinix.infrastructure.log;

/**
 * Looks up certificate and web service IDs, checks call permission, and records access results.
 */
public interface TraceAccessInfo {
	public  void log(int result,long responseTime);
	public boolean checkMethodAuth(String methodName,Long certId);
	public Long checkMethodName(String methodName);
	public Long checkCertInfo(String certSubject);
	
}
