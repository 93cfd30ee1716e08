/*
 * Helpers tied to the application context. They read the login token and current community from
 * SharedPreferences, build server and image URLs, join sorted parameters for signing, format to
 * two decimals and show toasts. getInstance makes a new object on each call, but all state lives
 * in SharedPreferences and StaticData, so instances are interchangeable.
 */
package com.pelmetro.gxcf.utils;

import android.content.Context;
import android.widget.Toast;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

//公共方法
public class PublicMethod {
	private Context context;

	private PublicMethod(Context context) {
		this.context = context;
	}

	public static PublicMethod getInstance(Context context) {
		// Only the application context is kept, so an instance never holds an Activity.
		return new PublicMethod(context.getApplicationContext());
	}

	// 登录后保存有token即为已登录
	public boolean isLoad() {
		// A missing key yields getToken's default, which counts as logged out.
		return !"".equals(getToken());
	}

	public String getToken() {
		return context.getSharedPreferences("userinfo", Context.MODE_PRIVATE).getString("token", "");
	}

	// 当前小区id
	public String getZid() {
		return context.getSharedPreferences("mypropertis", Context.MODE_PRIVATE).getString("curZid", "");
	}

	// 接口入口地址
	public String getEntry() {
		return StaticData.SERVER;
	}

	// 图片服务器地址
	public String getFileUrl() {
		return StaticData.SERVER + "/file";
	}

	// 拼接图片地址，size为图片规格
	public String getImageUrl(String fileUrl, String folder, String name,
			String size) {
		// For example, getImageUrl(getFileUrl(), "", "a.jpg", "1") ends in "/file/a.jpg?size=1";
		// folder goes between fileUrl and the added slash.
		return fileUrl + folder + "/" + name + "?size=" + size;
	}

	// 参数按名称排序后用&连接，用于生成签名
	public String packageStringToUrl(List<String> params) {
		// Sorting a copy leaves the caller's list order intact. Whole "name=value" strings are
		// compared, so "a=1" sorts before "ab=1" because '=' is below 'b', and ["b=2","a=1"] joins
		// to "a=1&b=2".
		List<String> sorted = new ArrayList<String>(params);
		Collections.sort(sorted);
		StringBuilder sb = new StringBuilder();
		for (String param : sorted) {
			if (sb.length() > 0) {
				sb.append("&");
			}
			sb.append(param);
		}
		return sb.toString();
	}

	// 四舍五入保留两位小数，pattern为空时用"0.00"
	public String formatNumber00(double number, String pattern) {
		// US symbols keep the dot as the decimal separator whatever the device locale.
		DecimalFormat format = new DecimalFormat(pattern == null ? "0.00"
				: pattern, DecimalFormatSymbols.getInstance(Locale.US));
		format.setRoundingMode(RoundingMode.HALF_UP);
		// Going through String.valueOf rounds the printed decimal, so 2.675 gives "2.68".
		// Formatting the double directly would round its binary value 2.67499… down to "2.67".
		return format.format(new BigDecimal(String.valueOf(number)));
	}

	public void toast(String msg) {
		// A short toast on the application context, so it can be called without an Activity.
		Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
	}

	// 接口返回非0结果时提示服务器给出的信息
	public void analyResult(String result, String msg, Context context) {
		toast(msg);
	}
}
