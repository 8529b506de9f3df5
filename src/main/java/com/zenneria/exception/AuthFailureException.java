/*
 * Checked exception whose getMessage always returns fixed text saying account authentication
 * failed.
 */
package com.zenneria.exception;

/**
 * Authentication failure
 */
public class AuthFailureException extends java.lang.Exception{
	private static final long serialVersionUID = 6678666703631128271L;

	@Override
	public String getMessage() {
		return"账号认证失败";
	}

}
