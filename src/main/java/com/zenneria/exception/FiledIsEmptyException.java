/*
 * Checked exception for a blank field; getMessage returns the given field name followed by fixed
 * text meaning it cannot be empty.
 */
package com.zenneria.exception;

/**
 * Blank field
 */

public class FiledIsEmptyException extends Exception {
	private static final long serialVersionUID = 2203389535255501869L;

	private String mFieldName="";
	public FiledIsEmptyException(String field) {
		mFieldName =field;
	}

	@Override
	public String getMessage() {
		return mFieldName+"不能为空.";
	}
}
