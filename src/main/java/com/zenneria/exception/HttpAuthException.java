/*
 * Checked exception whose getMessage always returns the same fixed literal string, whatever the
 * cause or the constructor used.
 */
package com.zenneria.exception;

/**
 * HTTP authentication exception
 */
public class HttpAuthException extends java.lang.Exception {

	private static final long serialVersionUID = -8036695640020620881L;
	
	@Override
	public String getMessage() {
		return "\ufffd\u01f7\ufffd\ufffd\u0137\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\udb87\udef2\ufffd\ufffd\u0623\ufffd";
	}

}
