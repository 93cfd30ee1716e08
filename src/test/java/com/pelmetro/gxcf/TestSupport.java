/*
 * Shared helpers for the Robolectric tests. They fake a login through the SharedPreferences keys
 * PublicMethod reads, start ShopServer, pump the main looper, and lay out a ListView to fetch one
 * row.
 */
package com.pelmetro.gxcf;

import android.content.Context;
import android.os.Looper;
import android.widget.ListView;

import org.robolectric.RuntimeEnvironment;

import java.util.concurrent.Callable;

import shopserver.ShopServer;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

public class TestSupport {

	// Stores a new token as a login would, and the current community when zid is given.
	public static void login(String zid) {
		Context app = RuntimeEnvironment.getApplication();
		// nanoTime makes each token new. commit writes synchronously, so the next read already
		// sees it.
		app.getSharedPreferences("userinfo", Context.MODE_PRIVATE).edit().putString("token", "t" + System.nanoTime()).commit();
		// A null zid leaves any stored curZid as it was.
		if (zid != null) {
			app.getSharedPreferences("mypropertis", Context.MODE_PRIVATE).edit().putString("curZid", zid).commit();
		}
	}

	public static void serve() throws Exception {
		ShopServer.start();
	}

	// Lets Volley's answers arrive on the main looper until done holds, for up to 5 s.
	public static void await(Callable<Boolean> done) throws Exception {
		// done is checked before each wait, so a condition that already holds returns at once.
		// Otherwise it sleeps 20 ms and idles, failing once more than 5 s have passed.
		for (long end = System.currentTimeMillis() + 5000; !done.call();) {
			if (System.currentTimeMillis() > end) {
				fail("timed out");
			}
			Thread.sleep(20);
			idle();
		}
	}

	public static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	// Lays the list out and returns the row view at position.
	public static android.view.View row(ListView list, int position) {
		// Spec 0 means UNSPECIFIED with size 0. The explicit 1080×4000 layout then gives rows room
		// to get child views.
		list.measure(0, 0);
		list.layout(0, 0, 1080, 4000);
		// Children are indexed from the first visible row, so position 5 with first visible 2 is
		// child 3. A row outside the laid-out range gives null.
		return list.getChildAt(position - list.getFirstVisiblePosition());
	}
}
