/*
 * Checked exception whose getMessage always returns fixed text saying the file upload failed.
 */
package com.zenneria.exception;

/**
 * Upload image exception
 *
 */
public class UploadImageException extends java.lang.Exception{
	
	private static final long serialVersionUID = -7356965351159821509L;

	@Override
	public String getMessage() {
		return "文件上传失败";
	}	
}
