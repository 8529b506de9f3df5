/*
 * Checked exception whose getMessage always returns fixed text saying the server connection
 * failed.
 */
package com.zenneria.exception;

/**
 * HTTP request exception
 */
public class HttpException extends java.lang.Exception {

	private static final long serialVersionUID = -8036695640020620881L;
	
	@Override
	public String getMessage() {
		return "连接服务器失败";
	}

}
