/*
 * Robolectric tests of Main's tab bar, login gates, property entry, back-key exit and home search.
 * Each test builds a fresh Main with start(), finds the shown tab through shown() and clicks with
 * click(). click() drains the main looper so fragment transactions have run before the assertions.
 */
package com.pelmetro.gxcf.activity;

import android.content.Context;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.pelmetro.gxcf.R;
import com.pelmetro.gxcf.TestSupport;
import com.pelmetro.gxcf.activity.fragment.ActivitiesFragment;
import com.pelmetro.gxcf.activity.fragment.HomePageFragment;
import com.pelmetro.gxcf.activity.fragment.MapFragment;
import com.pelmetro.gxcf.activity.fragment.MineFragment;
import com.pelmetro.gxcf.activity.login.UserLogintwo;
import com.pelmetro.gxcf.utils.StaticData;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowProcess;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MainTest {

	/**
	 * setup() runs create, start and resume, so onResume effects such as the sign check have
	 * already happened when this returns.
	 */
	static Main start() {
		return Robolectric.buildActivity(Main.class).setup().get();
	}

	// The one of Main's tab fragments that is added and not hidden.
	public static Fragment shown(Main main) throws Exception {
		Fragment shown = null;
		for (Field field : Main.class.getDeclaredFields()) {
			if (Fragment.class.isAssignableFrom(field.getType())) {
				field.setAccessible(true);
				Fragment fragment = (Fragment) field.get(main);
				if (fragment != null && fragment.isAdded() && !fragment.isHidden()) {
					assertNull("two tabs shown", shown);
					shown = fragment;
				}
			}
		}
		return shown;
	}

	public static void click(Main main, int id) {
		main.findViewById(id).performClick();
		TestSupport.idle();
	}

	/**
	 * Checks that the icon was created from iconRes and that, of the four tab texts, exactly the
	 * one at textId uses the select colour.
	 */
	private static void assertTab(Main main, int iconId, int iconRes, int textId) {
		ImageView icon = (ImageView) main.findViewById(iconId);
		assertEquals(iconRes, shadowOf(icon.getDrawable()).getCreatedFromResId());
		int select = main.getResources().getColor(R.color.text_tab_select);
		for (int id : new int[] { R.id.mainHome, R.id.tv_property, R.id.tv_setting, R.id.tv_mine }) {
			assertEquals(id == textId, ((TextView) main.findViewById(id)).getCurrentTextColor() == select);
		}
	}

	@Test
	public void startsOnHomeTab() throws Exception {
		Main main = start();
		assertTrue(shown(main) instanceof HomePageFragment);
		assertTab(main, R.id.iv_homepage, R.drawable.shouye_press, R.id.mainHome);
		// Unselected tabs keep their normal icon, as Mine shows here.
		assertEquals(R.drawable.mine, shadowOf(((ImageView) main.findViewById(R.id.iv_mine)).getDrawable()).getCreatedFromResId());
	}

	@Test
	public void mapAndMineTabsSwitch() throws Exception {
		Main main = start();
		Fragment home = shown(main);
		click(main, R.id.mainMapLayout);
		assertTrue(shown(main) instanceof MapFragment);
		assertTab(main, R.id.iv_map, R.drawable.wuye_press, R.id.tv_property);
		click(main, R.id.mainMineLayout);
		assertTrue(shown(main) instanceof MineFragment);
		assertTab(main, R.id.iv_mine, R.drawable.mine_press, R.id.tv_mine);
		// A second click on the current tab leaves Mine shown.
		click(main, R.id.mainMineLayout);
		assertTrue(shown(main) instanceof MineFragment);
		click(main, R.id.mainHomeLayout);
		// The same instance comes back, so tabs are hidden and shown rather than rebuilt.
		assertEquals(home, shown(main));
	}

	@Test
	public void activitiesTabNeedsLogin() throws Exception {
		Main main = start();
		// Without a token the click opens the login screen and leaves Home selected.
		click(main, R.id.mainActivitiesLayout);
		assertEquals(UserLogintwo.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
		assertTrue(shown(main) instanceof HomePageFragment);
		assertTab(main, R.id.iv_homepage, R.drawable.shouye_press, R.id.mainHome);

		// Once a token is stored, the same click switches tabs and starts no activity.
		TestSupport.login(null);
		click(main, R.id.mainActivitiesLayout);
		assertTrue(shown(main) instanceof ActivitiesFragment);
		assertTab(main, R.id.iv_setting, R.drawable.huodong_press, R.id.tv_setting);
		assertNull(shadowOf(main).getNextStartedActivity());
	}

	@Test
	public void propertyEntryNeedsLoginAndZid() {
		// Each start() builds a new Main, which reads the preferences at creation. The property
		// entry stays gone without a token, and also with a token but no community.
		assertEquals(View.GONE, start().findViewById(R.id.mainPropertyLayout).getVisibility());
		TestSupport.login(null);
		assertEquals(View.GONE, start().findViewById(R.id.mainPropertyLayout).getVisibility());
		TestSupport.login("7");
		Main main = start();
		assertEquals(View.VISIBLE, main.findViewById(R.id.mainPropertyLayout).getVisibility());
		// The red dot stays invisible until the "type" key in mypropertis is "1" when Main is
		// built.
		assertEquals(View.INVISIBLE, main.findViewById(R.id.xiaohongdian).getVisibility());
		RuntimeEnvironment.getApplication().getSharedPreferences("mypropertis", Context.MODE_PRIVATE).edit().putString("type", "1").commit();
		assertEquals(View.VISIBLE, start().findViewById(R.id.xiaohongdian).getVisibility());
	}

	@Test
	public void signOpensMineOnceOnResume() throws Exception {
		// sign is static and outlives activities; setting it before start lets the first resume
		// consume it.
		StaticData.sign = true;
		Main main = start();
		assertFalse(StaticData.sign);
		assertTrue(shown(main) instanceof MineFragment);
		assertTab(main, R.id.iv_mine, R.drawable.mine_press, R.id.tv_mine);
	}

	@Test
	public void backTwiceExits() {
		Main main = start();
		KeyEvent back = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK);
		// The first back press is consumed and only shows the hint toast. The second, with no
		// delay between them, finishes Main and kills the process.
		assertTrue(main.onKeyDown(KeyEvent.KEYCODE_BACK, back));
		assertEquals("再按一次退出", ShadowToast.getTextOfLatestToast());
		assertFalse(main.isFinishing());
		assertTrue(main.onKeyDown(KeyEvent.KEYCODE_BACK, back));
		assertTrue(main.isFinishing());
		assertTrue(ShadowProcess.wasKilled(android.os.Process.myPid()));
	}

	@Test
	public void homeOpensSearchWithZid() {
		// A zid with a space checks that the value travels unchanged from preferences into the
		// intent extra.
		TestSupport.login("z 1");
		Main main = start();
		main.findViewById(R.id.home_search).performClick();
		Intent intent = shadowOf(main).getNextStartedActivity();
		assertEquals(SearchActivity.class.getName(), intent.getComponent().getClassName());
		assertEquals("z 1", intent.getStringExtra("zid"));
	}
}
