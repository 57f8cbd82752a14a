/*
 * Backs the certificate and method checks with SQL queries through JdbcTemplate, and writes access
 * records to ws_access_log in batches. Each request's WSAccessLog travels through the static
 * thread-local from SSLFilter to log. There it is buffered and flushed once the buffer fills or
 * enough time has passed.
 */
package com.bravinix.infrastructure.log;

import java.sql.PreparedStatement;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

import org.apache.commons.lang.StringUtils;
import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.jdbc.core.BatchPreparedStatementSetter;
import org.springframework.jdbc.core.JdbcTemplate;

public class TraceAccessInfoImpl implements TraceAccessInfo{

	static Log logger = LogFactory.getLog(TraceAccessInfoImpl.class);
	
	private  JdbcTemplate jdbcTemplate;
	
	@Value("${trace.log.bufferSize:5}") 
	private int bufferSize ;
	
	private ArrayList<WSAccessLog> buffer = new ArrayList<WSAccessLog>();
	
	private Long bufferTime = System.currentTimeMillis();
	
	private static ThreadLocal<WSAccessLog> certSubjectThreadLocal = new ThreadLocal<WSAccessLog>();
	
	@Value("${ssl.cert.check:false}")
	private boolean certCheck;
	
	@Value("${trace.log.minute:10}") 
	private int logMinute;
	
	public static ThreadLocal<WSAccessLog> getCertSubjectThreadLocal() {
		return certSubjectThreadLocal;
	}
	
	public void setBufferSize(int bufferSize) {
		this.bufferSize = bufferSize;
	}
	
	public void setJdbcTemplate(JdbcTemplate jdbcTemplate) {
		this.jdbcTemplate = jdbcTemplate;
	}
	
	@Override
	public Long checkCertInfo(String certSubject) {
		// Takes the text between the first OU= and the next comma, so CN=a,OU=Ops,O=b gives Ops. A
		// subject with no OU, or with OU last and no comma after it, yields null and is rejected.
		String checkName = StringUtils.substringBetween(certSubject, "OU=", ",");
        if(checkName==null)return null;
        logger.debug("CHECK NAME: "+checkName);
        String sql = "Select cert_id from dcoc.cert_info where org_unit = ? and CERT_STATUS = 0";
        Long certId=null;
        try{
    		// queryForLong throws when no row or more than one row matches; any such failure is
    		// logged and returned as null.
    		certId = jdbcTemplate.queryForLong(sql, checkName.trim());
        }catch(Exception e){
        	logger.info(e);
        	return null;
        }
		return certId;
	}
	
	
	@Override
	public Long checkMethodName(String methodName) {
		// substring_index with -1 keeps the text after the last dot, so a stored name
		// pkg.Svc.getData matches getData. Errors here are not caught and reach the interceptor.
		String sql = "select webservice_id from webservice_info  where substring_index(ws_name, '.', -1) = ? and ws_status=0";
		return jdbcTemplate.queryForLong(sql, methodName);
	}
	
	@Override
	public boolean checkMethodAuth(String methodName,Long certId) {
		
		// If either argument is null, access is denied. Otherwise access needs at least one active
		// authorization row for an active service.
		if(methodName!=null&&certId!=null){
			String sql = "select count(1) from webservice_info ws, cert_ws_auth au where au.webservice_id=ws.webservice_id and substring_index(ws.ws_name, '.', -1) = ? and au.cert_id=? and au.auth_status=0 and ws.ws_status=0";
    		int count = jdbcTemplate.queryForInt(sql, methodName.trim(), certId);
    		if(count==0){
    			return false;
    		}	
		}else{
			return false;
		}
		
		return true;
	}
	
	private void insertBatch(final List<WSAccessLog> msgs){  
		// The database fills access_time with now() at insert time, so every row in a batch
		// carries the flush time rather than the request time.
		String sql = "INSERT INTO ws_access_log (cert_id, webservice_id, access_time,access_result,TERMINAL,RES_TIME) VALUES (?, ?, now(), ?, ?, ?)";  
		jdbcTemplate.batchUpdate(sql, new BatchPreparedStatementSetter() {  
            public void setValues(PreparedStatement ps, int i) throws SQLException {  
            	WSAccessLog wsLog = msgs.get(i);
            	logger.debug(wsLog);
                ps.setLong(1, wsLog.getCertId());  
                ps.setLong(2, wsLog.getWebserviceId());
                ps.setInt(3, wsLog.getAccessResult());
                ps.setString(4, wsLog.getRemoteIP());
                ps.setString(5, wsLog.getResponseTime()+"");
            }  
            public int getBatchSize() {  
                return msgs.size();  
            }  
        });  
    } 
	
	
	@Override
	public synchronized void log(int result,long responseTime){
		if(!certCheck)return;
		
		if(certSubjectThreadLocal!=null&&certSubjectThreadLocal.get()!=null) {
			WSAccessLog wsLog = certSubjectThreadLocal.get();
			wsLog.setAccessResult(result);
	    	wsLog.setResponseTime(responseTime);
	        buffer.add(wsLog);
	        
	    	// Counts whole minutes by integer division, so with logMinute 10 a time-based flush
	    	// needs at least 11 minutes, and it is checked only when log is called. With
	    	// bufferSize 5, the fifth buffered entry triggers a flush.
	    	long runMinute = (System.currentTimeMillis()-bufferTime)/(1000*60);
	        if(buffer.size()>=bufferSize||runMinute>logMinute){
	        	try {
					insertBatch(buffer);
				} catch (Exception e) {
					logger.error(e.getMessage());
				}	
	           	logger.debug("trace log success!! Size:"+buffer.size());
	           	// The buffer is cleared even when the insert failed, so those entries are dropped
	           	// once the error is logged.
	           	buffer.clear();
	           	bufferTime = System.currentTimeMillis();
	        }
		}
		
	}




}
