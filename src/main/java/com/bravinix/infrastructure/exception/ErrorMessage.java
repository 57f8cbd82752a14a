/*
 * Serializable holder for one error's code, description and type. Responses list these through
 * getErrorMessage, and the tests key them by code and read the description; toString prints all
 * three fields.
 */
package com.bravinix.infrastructure.exception;

import java.io.Serializable;

/**
 * 错误信息，包含错误代码、错误描述及错误类型
 */
public class ErrorMessage implements Serializable{
	private static final long serialVersionUID = -3285704716459528812L;
	private String code;//错误代码
	private String description;//错误描述
	private String type;//错误类型
	
	public String getCode() {
		return code;
	}

	public void setCode(String code) {
		this.code = code;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}
	
	@Override
	public String toString(){
		return "ErrorMessage [code=" + code + ", description=" + description + ", type=" + type + "]";
	}
}
