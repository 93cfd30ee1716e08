/*
 * Builds a ProgressDialog preset with the loading message and with cancel on back or outside touch
 * allowed. createDialog does not show it, so callers still call show() themselves.
 */
package com.custom;

import android.app.ProgressDialog;
import android.content.Context;

//加载中对话框
public class CustomProgressDialog extends ProgressDialog {

	public CustomProgressDialog(Context context) {
		super(context);
	}

	public static CustomProgressDialog createDialog(Context context) {
		CustomProgressDialog dialog = new CustomProgressDialog(context);
		dialog.setMessage("加载中...");
		dialog.setCancelable(true);
		return dialog;
	}
}
