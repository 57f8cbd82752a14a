/*
 * Carries a set of error messages together with the class, method and line where a business error
 * arose, so one thrown exception can report several errors. ErrorHandler fills the location fields
 * and adds messages through getErrors before it throws the exception.
 */
package com.bravinix.infrastructure.exception;

import java.util.HashSet;
import java.util.Set;

/**
 * 对外服务抛出的业务异常统一返回类型，包含业务异常产生的类名、方法、行号及错误信息列表
 */
public class DatacenterBusinessException extends Exception{
	private static final long serialVersionUID = 6199307183223266041L;
	/**
	 * As a HashSet it merges equal messages into one entry, using ErrorMessage's equals and
	 * hashCode, and returns entries in no fixed order.
	 */
	protected Set<ErrorMessage> errors=new HashSet<ErrorMessage>();//错误信息列表
	protected String methodName;//出错方法
	protected String className;//出错类名
	protected long lineNumber;//出错行号
	
	public DatacenterBusinessException(){
		
	}
	
	public DatacenterBusinessException(String className,String methodName){
		this.className=className;
		this.methodName=methodName;
	}
	
	public boolean hasErrors(){
		return !errors.isEmpty();
	}
	
	/**
	 * Returns the live set rather than a copy, so callers add errors by changing it directly.
	 */
	public Set<ErrorMessage> getErrors(){
		return this.errors;
	}
	
	public String getMethodName() {
		return methodName;
	}

	public void setMethodName(String methodName) {
		this.methodName = methodName;
	}

	public String getClassName() {
		return className;
	}

	public void setClassName(String className) {
		this.className = className;
	}
	
	public long getLineNumber() {
		return lineNumber;
	}

	public void setLineNumber(long lineNumber) {
		this.lineNumber = lineNumber;
	}
	
	@Override
	public String toString(){
		StringBuffer stringBuffer=new StringBuffer();
		stringBuffer.append("Class Name: ").append(this.className).append(": ");
		stringBuffer.append("Method Name: ").append(this.methodName).append(" in line ").append(this.lineNumber).append(".\n");
		
		for(ErrorMessage e:this.errors){
			stringBuffer.append(e.toString()).append("\n");
		}
		
		return stringBuffer.toString();
	}
}
