package com.zenneria.util;

import android.content.Context;

import com.zenneria.zzbus.MainActivity;

public class Tools {
	/** Above 0 when a network is connected, else 0. */
	public static int checkNet(Context context) {
		return MainActivity.checkNet(context) ? 1 : 0;
	}
}
