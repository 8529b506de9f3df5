/*
 * Checked exception whose getMessage always says no new data was received; the constant value is
 * "-1".
 */
package com.zenneria.exception;

/**
 * 无法从服务器获取数据
 */

public class APIDataNoFoundException extends java.lang.Exception{
	private static final long serialVersionUID = -1L;
	
	public static final String value="-1";

	
	@Override
	public String getMessage() {
		return "没有接收到新数据!";
	}

}
