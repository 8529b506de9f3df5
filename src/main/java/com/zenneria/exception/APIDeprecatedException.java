/*
 * Checked exception for a wrong interface call; getMessage always returns the same fixed Chinese
 * text.
 */
package com.zenneria.exception;

/**
 * Wrong API
 */
public class APIDeprecatedException extends java.lang.Exception {
	private static final long serialVersionUID = 3450626889964354474L;

	public APIDeprecatedException() {
		
	}
	@Override
	public String getMessage() {
		return"错误的接口";
	}
}
