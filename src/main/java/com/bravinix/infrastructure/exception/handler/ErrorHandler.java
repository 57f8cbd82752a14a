/*
 * Builds error messages from configured message codes through ApplicationContextUtil and throws
 * them as DatacenterBusinessException. Each throwError overload creates the exception and records
 * who called throwError. It then adds one mapped message, logs the exception at warn level and
 * throws it. The overloads that take an Exception also copy that exception's stack trace onto the
 * new one.
 */
package com.bravinix.infrastructure.exception.handler;

import com.bravinix.infrastructure.ApplicationContextUtil;
import com.bravinix.infrastructure.exception.DatacenterBusinessException;
import com.bravinix.infrastructure.exception.ErrorMessage;

import java.util.Locale;

import org.apache.log4j.Logger;
import org.springframework.context.NoSuchMessageException;

/**
 * ERROR处理器，统一为异常添加产生异常的类名、方法名及行号，且添加异常的错误消息至错误集合中
 *
 */
public class ErrorHandler {
	//日志记录实例
	private static final Logger logger = Logger.getLogger(ErrorHandler.class);
	//定义配置错误消息所用的参数符号，#ARG#为错误消息的变量标量符号,在#和#之间为变量名称
	//例如主键已存在的错误消息定义为主键#ACCOUNTINFOPK#已经存在
	private static final String MESSAGES_ARG_START_STRING = "ARG";
	
	/**
	 * 根据定义的错误消息配置文件条目，转换为错误消息对象，错误消息类型为空
	 * 定义的错误消息无变量定义，例如 RU0003=删除数据失败
	 * @param errorCode  错误消息对象条目值，格式为：XXS9999，其中S为类型，XX为产生错误消息的包名及模块名缩略字符，9为错误码数字，
	 *                           例如 RU3为异常消息填写UpdateList.java业务操作方法的第3个错误
	 *         
	 * @return 错误消息对象
	 *              错误消息对象的错误类型为为空
	 */
	public static ErrorMessage mapErrorMessage(String errorCode){
		String retValue = null;
		try {
			retValue = ApplicationContextUtil.getMessage(errorCode, null,Locale.getDefault());
		} catch (NoSuchMessageException e) {
			// A missing key does not fail here: the description becomes the lookup exception's
			// message instead.
			retValue = e.getMessage();
		}
		
		ErrorMessage error=new ErrorMessage();
		error.setCode(errorCode);
		error.setDescription(retValue);
		error.setType(null);
		return error;
	}
	
	/**
	 * 根据定义的错误消息配置文件条目以及变量参数值，转换为错误消息对象，错误消息类型为空
	 * 定义的错误消息有变量定义，例如 RU0007=重复记录#ARG1# 其中#ARG1#中ARG为自定义字符，表示后面所接为变量
	 * @param errorCode  错误消息对象条目值，格式为：XXS9999，其中S为类型，XX为产生错误消息的包名及模块名缩略字符，9为错误码数字，
	 *                           例如 RU7为异常消息填写UpdateList.java业务操作方法的第7个错误
	 * @param args 错误消息的变量参数定义值
	 *         
	 * @return returnValue -错误消息对象
	 *              错误消息对象的错误类型为为空
	 */
	public static ErrorMessage mapErrorMessage(String errorCode,Object... args){
		for(int i=0;i<args.length;i++){
			//对错误消息的变量参数进行特殊处理，如 RU0078=重复记录#ARG1# 其中#ARG1#为变量值,  ARG1 中ARG为自定义字符，表示后面所接为变量
			if(args[i].toString().startsWith(MESSAGES_ARG_START_STRING)&&args[i].toString().length()>6){
				//重新定义错误消息变量参数内容，
				String msgValue = ApplicationContextUtil.getMessage(
						(String) args[i], null, Locale.getDefault());
				
				args[i] = msgValue.trim();
			}
		}
		// Unlike the one-argument overload, this lookup is not guarded, so a missing key
		// propagates the lookup exception.
		String retValue = ApplicationContextUtil.getMessage(errorCode, args,Locale.getDefault());
		ErrorMessage error=new ErrorMessage();
		error.setCode(errorCode);
		error.setDescription(retValue);
		error.setType(null);
		return error;
		
	}
	
	/**
	 * 定义RuntimeException对应的错误消息,即 ERR0007    方便业务类批量加载或者执行时判断是否由运行异常导致错误
	 */
	public static ErrorMessage mapRuntimeException(Exception e){
		return mapErrorMessage("ERR0007");
	}
	
	/**
	 * Java chooses this overload over the varargs one when only a code is passed, so an unknown
	 * code still produces a message.
	 */
	public static void throwError(String errorCode) throws DatacenterBusinessException{
		DatacenterBusinessException exception = createException();
		exception.getErrors().add(ErrorHandler.mapErrorMessage(errorCode));
		logger.warn(exception);
		
		throw exception;
	}
	
	public static void throwError(String errorCode,Object... args) throws DatacenterBusinessException{
		DatacenterBusinessException exception = createException();
		exception.getErrors().add(ErrorHandler.mapErrorMessage(errorCode, args));
		logger.warn(exception);
		
		throw exception;
	}
	
	public static void throwError(String errorCode,Exception e) throws DatacenterBusinessException{
		DatacenterBusinessException exception=createException();
		exception.getErrors().add(ErrorHandler.mapErrorMessage(errorCode));
		// The new exception takes over the cause's stack trace, so the logged trace shows where
		// the cause was thrown. The cause itself is only passed to the logger and is not attached.
		exception.setStackTrace(e.getStackTrace());
		logger.warn(exception,e);
		throw exception;
	}
	
	public static void throwError(String errorCode,Exception e,Object... messageArgs) throws DatacenterBusinessException{
		DatacenterBusinessException exception=createException();
		exception.getErrors().add(ErrorHandler.mapErrorMessage(errorCode,messageArgs));
		exception.setStackTrace(e.getStackTrace());
		logger.warn(exception,e);
		throw exception;
	}
	
	private static DatacenterBusinessException createException(){
		DatacenterBusinessException exception = new DatacenterBusinessException();
		
		// Index 3 skips getStackTrace, createException and the throwError overload, and lands on
		// the method that called throwError. Calling this from any other depth would record the
		// wrong frame.
		StackTraceElement methodCaller=Thread.currentThread().getStackTrace()[3];
		
		exception.setClassName(methodCaller.getClassName());
		exception.setMethodName(methodCaller.getMethodName());
		exception.setLineNumber(methodCaller.getLineNumber());
		return exception;
	}
	
	
	
	
	
}
