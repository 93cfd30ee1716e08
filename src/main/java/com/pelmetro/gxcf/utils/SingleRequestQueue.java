/*
 * Lazily creates one Volley RequestQueue for the whole process and hands that same queue to every
 * caller.
 */
package com.pelmetro.gxcf.utils;

import android.content.Context;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;

//全局唯一的请求队列
public class SingleRequestQueue {
	private static RequestQueue queue;

	public static synchronized RequestQueue getRequestQueue(Context context) {
		if (queue == null) {
			// The application context keeps the long-lived queue from holding an Activity, and
			// synchronized stops two threads building two queues.
			queue = Volley.newRequestQueue(context.getApplicationContext());
		}
		return queue;
	}
}
