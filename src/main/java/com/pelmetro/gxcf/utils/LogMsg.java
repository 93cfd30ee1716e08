/*
 * Info-level logging wrappers; each method writes under its own tag so each channel can be
 * filtered separately.
 */
package com.pelmetro.gxcf.utils;

import android.util.Log;

//日志输出
public class LogMsg {
	private static final String TAG = "gxcf";

	public static void i(String msg) {
		Log.i(TAG, msg);
	}

	public static void ii(String msg) {
		// The tag here becomes "gxcf-ii", and sc uses "gxcf-sc".
		Log.i(TAG + "-ii", msg);
	}

	public static void sc(String msg) {
		Log.i(TAG + "-sc", msg);
	}
}
