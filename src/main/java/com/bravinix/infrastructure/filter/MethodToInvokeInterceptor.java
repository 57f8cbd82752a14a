/*
 * For each web service call, checks that the certificate recorded earlier on the thread may call
 * the target method, then tags that thread's access record with the service ID. By default it runs
 * in the USER_LOGICAL phase, after SSLFilter stored a WSAccessLog in the shared thread-local
 * during RECEIVE. It does nothing when ssl.cert.check is false.
 */
package com.bravinix.infrastructure.filter;

import com.bravinix.infrastructure.log.TraceAccessInfo;
import com.bravinix.infrastructure.log.TraceAccessInfoImpl;
import com.bravinix.infrastructure.log.WSAccessLog;

import java.lang.reflect.Method;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.apache.cxf.interceptor.Fault;
import org.apache.cxf.message.Exchange;
import org.apache.cxf.message.Message;
import org.apache.cxf.phase.AbstractPhaseInterceptor;
import org.apache.cxf.phase.Phase;
import org.apache.cxf.service.Service;
import org.apache.cxf.service.invoker.MethodDispatcher;
import org.apache.cxf.service.model.BindingOperationInfo;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Value;

public class MethodToInvokeInterceptor extends AbstractPhaseInterceptor<Message> {

	static Log logger = LogFactory.getLog(MethodToInvokeInterceptor.class);
	
	@Autowired
	private TraceAccessInfo traceAccessInfo;
	
	@Value("${ssl.cert.check:false}") 
	private boolean certCheck;
	
	@Value("${ssl.cert.combo:false}") 
	private boolean combo;
	
	public MethodToInvokeInterceptor(String phase) {
        super(phase);
    }

	public MethodToInvokeInterceptor() {
        super(Phase.USER_LOGICAL);
    }

	@Override
	public void handleMessage(Message message) throws Fault {
		
		if(!certCheck)return;
		
		Exchange exchange = message.getExchange();
		BindingOperationInfo bop = exchange.get(BindingOperationInfo.class);
		// Finds the Java method for the binding operation through the service's MethodDispatcher.
		// Only the method's simple name is used in the database checks.
		MethodDispatcher md = (MethodDispatcher)exchange.
		get(Service.class).get(MethodDispatcher.class.getName());
		Method method= md.getMethod(bop);
		WSAccessLog wsLog =TraceAccessInfoImpl.getCertSubjectThreadLocal().get();
		
		// In combo mode, a request that passed SSLFilter without a certificate arrives here with
		// no record and is let through unchecked.
		if(wsLog==null&&combo){
			logger.debug("COMBO:don't check cert!");
			return;
		}
		if(!traceAccessInfo.checkMethodAuth(method.getName(),wsLog.getCertId())){
			throw new Fault(new RuntimeException("Invalid WS AUTH:"+method.getName()));
		}
		
		// Sets the ID on the same object held in the thread-local, so the later log call writes
		// it.
		Long methodID = traceAccessInfo.checkMethodName(method.getName());
		wsLog.setWebserviceId(methodID);
    }
	

}
