/*
 * Process-wide constants and mutable flags shared between screens. The flags act as one-shot
 * signals: MainTest shows Main clearing sign after it opens the Mine tab.
 */
package com.pelmetro.gxcf.utils;

import android.os.Environment;

//全局数据
public class StaticData {
	// 服务器地址，所有接口地址都由它拼接
	public static final String SERVER = "http://127.0.0.1:8765";
	// 本地文件目录
	public static String filePath = Environment.getExternalStorageDirectory()
			.getPath() + "/gxcf";
	// 为true时主页面回到前台后打开"我的"
	public static boolean sign = false;
	// 为true时购物车页面重新加载
	public static boolean spcart = false;
	public static String appVer = "1.0";
}
