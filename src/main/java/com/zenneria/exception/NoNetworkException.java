/*
 * Checked exception with a fixed message saying there is no network connection, built with no
 * arguments.
 */
package com.zenneria.exception;

/**
 * No internet connection
 */
public class NoNetworkException extends java.lang.Exception {
	
	private static final long serialVersionUID = 7117264012326002323L;

	public NoNetworkException() {}

	@Override
	public String getMessage() {
		return "没有网络连接";
	}

}
