package com.zenneria.exception;

/**
 * Web request related exception
 * Corresponding error message is stored in the variable of message
 */
public class APIException extends java.lang.Exception {
	private static final long serialVersionUID = 7117264012326002323L;
	/**
	 * Set only by the constructor, so every instance reports the same server-connection-failure
	 * text.
	 */
	private String message;

	public APIException() {
		message = "服务器连接失败";
	}

	
	@Override
	public String getMessage() {
		return message;
	}

}
