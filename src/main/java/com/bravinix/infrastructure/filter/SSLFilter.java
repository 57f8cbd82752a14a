/*
 * Admits or rejects incoming requests by their TLS client certificate during the RECEIVE phase. It
 * reads the chain from the standard servlet certificate attribute and resolves the first
 * certificate's subject to a certificate ID through TraceAccessInfo. It then stores a new
 * WSAccessLog with that ID and the remote address in the thread-local that
 * MethodToInvokeInterceptor and TraceAccessInfoImpl read later.
 */
package com.bravinix.infrastructure.filter;

import com.bravinix.infrastructure.log.TraceAccessInfo;
import com.bravinix.infrastructure.log.TraceAccessInfoImpl;
import com.bravinix.infrastructure.log.WSAccessLog;

import java.security.cert.X509Certificate;

import javax.security.auth.x500.X500Principal;
import javax.servlet.http.HttpServletRequest;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.apache.cxf.interceptor.Fault;
import org.apache.cxf.message.Message;
import org.apache.cxf.phase.AbstractPhaseInterceptor;
import org.apache.cxf.phase.Phase;
import org.apache.cxf.transport.http.AbstractHTTPDestination;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Value;

public class SSLFilter extends AbstractPhaseInterceptor<Message> {

	static Log logger = LogFactory.getLog(SSLFilter.class);
	
	@Autowired
	private TraceAccessInfo traceAccessInfo;

	@Value("${ssl.cert.check:false}")
	private boolean certCheck;
	
	@Value("${ssl.cert.combo:false}") 
	private boolean combo;
	
	public SSLFilter() {
		super(Phase.RECEIVE);
	}
	public void handleMessage(Message msg) throws Fault {
	           
				if(!certCheck)return;
				// 前一個請求留在執行緒上的紀錄不可沿用
				TraceAccessInfoImpl.getCertSubjectThreadLocal().remove();
				// 從HTTP Request中取出憑證
				HttpServletRequest request = (HttpServletRequest) msg.get(AbstractHTTPDestination.HTTP_REQUEST);
				// With no servlet request there is no certificate to read, so the message passes
				// with no record stored.
				if(request==null)return;		
				String certSubject=null;
				X509Certificate[] certChain = (X509Certificate[]) request.getAttribute("javax.servlet.request.X509Certificate");
				if(certChain==null){
					
					// Combo mode lets clients without a certificate through; otherwise the call is
					// refused with a Fault.
					if(combo){
						return;
					}else{
						throw new Fault(new RuntimeException("Reject -- no javax.servlet.request.X509Certificate instance"));
					}
				}
				// An empty chain falls through with nothing stored on the thread.
				if (certChain.length > 0) {
					X509Certificate cert = certChain[0];
					X500Principal pSubject = cert.getSubjectX500Principal();
					// getName returns the RFC 2253 form, for example CN=svc,OU=Ops,O=Org, from
					// which checkCertInfo takes the OU value.
					certSubject = pSubject.getName();
					Long certId = traceAccessInfo.checkCertInfo(certSubject);
					if(certId==null){
						throw new Fault(new RuntimeException("Invalid cert info:"+certSubject));
					}
					WSAccessLog wsLog = new WSAccessLog();
					wsLog.setCertId(certId);
					wsLog.setRemoteIP(request.getRemoteAddr());
					TraceAccessInfoImpl.getCertSubjectThreadLocal().set(wsLog);
				} 

		    	
	}

	
}
