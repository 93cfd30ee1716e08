/*
 * Robolectric entry that runs the app once with no assertions. It starts ShopServer, takes Main
 * through its full setup, drains the main looper, then prints the window's view tree depth-first,
 * one line per view.
 */
package com.pelmetro.gxcf;

import android.content.res.Resources;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.pelmetro.gxcf.activity.Main;

import org.junit.Test;
import shopserver.ShopServer;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.robolectric.Shadows.shadowOf;

// Starts the app: builds Main with the real classes and prints its screen's view tree.
@RunWith(RobolectricTestRunner.class)
public class MainLauncher {

	@Test
	public void start() throws Exception {
		// Started before Main is built, so it is already running when Main's setup begins.
		ShopServer.start();
		Main main = Robolectric.buildActivity(Main.class).setup().get();
		// Runs tasks already posted to the main looper, so work queued during setup shows up in
		// the printed tree.
		shadowOf(android.os.Looper.getMainLooper()).idle();
		print(main.getWindow().getDecorView(), "");
	}

	private static void print(View view, String indent) {
		String id = "";
		try {
			// Ids made at runtime have no resource entry, so the catch prints the raw number
			// instead.
			id = view.getId() == View.NO_ID ? "" : " #" + view.getResources().getResourceEntryName(view.getId());
		} catch (Resources.NotFoundException e) {
			id = " #" + view.getId();
		}
		String text = view instanceof TextView ? " \"" + ((TextView) view).getText() + "\"" : "";
		// Only non-visible views get a marker, telling gone apart from invisible.
		String visibility = view.getVisibility() == View.VISIBLE ? "" : view.getVisibility() == View.GONE ? " (gone)" : " (invisible)";
		// Prints one line per view, such as "  TextView #tv_name "Tea" (gone)", with two extra
		// spaces per level of depth.
		System.out.println(indent + view.getClass().getSimpleName() + id + text + visibility);
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				print(((ViewGroup) view).getChildAt(i), indent + "  ");
			}
		}
	}
}
