/*
 * Checked exception whose getMessage always returns fixed text saying data parsing failed.
 */
package com.zenneria.exception;

/**
 * Data parsing exception
 */
public class ParseDataException extends java.lang.Exception {
	private static final long serialVersionUID = 1677926433525665890L;

	@Override
	public String getMessage() {
		return "解析数据失败";
	}

}
