/*
 * Stores task arguments by name in a map; a repeated put replaces the earlier value.
 */
package com.zenneria.task.framework;

import java.util.HashMap;

/** Named parameters handed to a GenericTask. */
public class TaskParams {
	private final HashMap<String, Object> mParams = new HashMap<String, Object>();

	public void put(String key, Object value) {
		mParams.put(key, value);
	}

	public int getInt(String key) {
		// Parses the value's string form, so 3 and "3" both give 3; a missing key becomes "null"
		// and throws NumberFormatException.
		return Integer.parseInt(String.valueOf(mParams.get(key)));
	}

	public String getString(String key) {
		Object value = mParams.get(key);
		return value == null ? null : value.toString();
	}
}
