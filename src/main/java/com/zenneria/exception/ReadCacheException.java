/*
 * Checked exception whose fixed message says reading from local storage failed.
 */
package com.zenneria.exception;

/**
 * 本地读取缓存
 *
 */
public class ReadCacheException extends java.lang.Exception {
	private static final long serialVersionUID = -216019848122194295L;

	@Override
	public String getMessage() {
		return"本地读取失败";
	}
}
