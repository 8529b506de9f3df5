/*
 * Checked exception whose fixed message says the current network is unavailable.
 */
package com.zenneria.exception;

public class OfflineException extends Exception {

	private static final long serialVersionUID = -3611881631968238679L;

	@Override
	public String getMessage() {
		return "抱歉，您当前的网络不可用！";
	}

}
