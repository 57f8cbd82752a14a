/*
 * Lets errors from other business exceptions be merged into one validation exception before it is
 * thrown.
 */
package com.bravinix.infrastructure.exception;

/**
 * 验证消息的返回类型,包含错误代码及错误信息列表，当错误集合不为空时，需抛异常
 *
 */
public class DatacenterValidationException extends DatacenterBusinessException{
	private static final long serialVersionUID = 6199307183223266041L;
	public DatacenterValidationException(){
		
		super();
	}
	public DatacenterValidationException(String className, String methodName) {
		super(className, methodName);
	}

	/**
	 * Returns true only if at least one new message was added to this set.
	 */
	public boolean addErrors(DatacenterBusinessException businessException) {
		return this.errors.addAll(businessException.getErrors());
	}
	
	
}
