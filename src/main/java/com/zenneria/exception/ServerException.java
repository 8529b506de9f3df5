/*
 * Checked exception that relays the server's error text unchanged as its message; a null argument
 * yields a null message.
 */
package com.zenneria.exception;

/**
 * Server returns error
 *
 */
public class ServerException extends Exception {

	private static final long serialVersionUID = -2509408619664585807L;
	private String mErrors="";

	public ServerException(String error){
		mErrors =error;
	}
	
	@Override
	public String getMessage() {
		return mErrors;
	}
}
