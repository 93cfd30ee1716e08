/*
 * Robolectric tests of the goods detail screen, with canned server data. detail builds the screen
 * from an intent carrying id, mid, serId, style and nums, and loaded waits until the goods name
 * shows or a toast appears, which covers the error path. press clicks a view a set number of times
 * and reads back the quantity. The chosen quantities end up in the "goodslist" and "totleprice"
 * preferences, which persist across screens within a test. ShoppingCartListTest builds its carts
 * through detail.
 */
package com.pelmetro.gxcf.activity.homepage.convenient;

import android.content.Context;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.volley.RequestQueue;
import com.pelmetro.gxcf.R;
import com.pelmetro.gxcf.activity.SearchActivity;
import com.pelmetro.gxcf.activity.homepage.SubmitPaymentDetail;
import com.pelmetro.gxcf.activity.house.OrderSeeHouse;
import com.pelmetro.gxcf.activity.shoppingcart.ShoppingCartList;
import com.pelmetro.gxcf.utils.SingleRequestQueue;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import static com.pelmetro.gxcf.TestSupport.await;
import static com.pelmetro.gxcf.TestSupport.idle;
import static com.pelmetro.gxcf.TestSupport.login;
import static com.pelmetro.gxcf.activity.SearchActivityTest.open;
import static com.pelmetro.gxcf.activity.SearchActivityTest.search;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ActivityCommodityInfoTest {

	@Before
	public void serve() throws Exception {
		com.pelmetro.gxcf.TestSupport.serve();
	}

	// Opens a goods as a search result does, and waits for its detail.
	public static ActivityCommodityInfo detail(String id, String mid, int serId, String style, int nums) throws Exception {
		// Clearing toasts first keeps loaded from ending on a toast left by an earlier screen.
		ShadowToast.reset();
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), ActivityCommodityInfo.class);
		// nums counts what was already bought. For 1002, with a quota of 3, nums 2 leaves 1 more
		// and nums 3 leaves none.
		intent.putExtra("id", id).putExtra("mid", mid).putExtra("serId", serId).putExtra("style", style).putExtra("nums", nums);
		return loaded(Robolectric.buildActivity(ActivityCommodityInfo.class, intent).setup().get());
	}

	static ActivityCommodityInfo loaded(ActivityCommodityInfo activity) throws Exception {
		final TextView name = (TextView) activity.findViewById(R.id.tv_dish_name);
		// A screen whose goods is unknown never shows a name, so a toast must also end the wait.
		await(() -> name.getText().length() > 0 || ShadowToast.getLatestToast() != null);
		return activity;
	}

	static String press(ActivityCommodityInfo activity, int id, int times) {
		for (int i = 0; i < times; i++) {
			activity.findViewById(id).performClick();
		}
		// press returns the quantity shown after the clicks, so a count of 0 just reads the
		// current value.
		return ((TextView) activity.findViewById(R.id.tv_goodsnum)).getText().toString();
	}

	@Test
	public void showsDetailOfASearchResult() throws Exception {
		SearchActivity search = open("1");
		search(search, "牛奶");
		((android.widget.ListView) search.findViewById(R.id.search_list)).performItemClick(null, 1, 1);
		ActivityCommodityInfo activity = loaded(Robolectric.buildActivity(ActivityCommodityInfo.class,
				shadowOf(search).getNextStartedActivity()).setup().get());
		assertEquals("纯牛奶", ((TextView) activity.findViewById(R.id.tv_dish_name)).getText().toString());
		assertEquals("￥9.9/盒", ((TextView) activity.findViewById(R.id.tv_dish_price)).getText().toString());
		assertEquals("250ml×6盒", ((TextView) activity.findViewById(R.id.tv_intro)).getText().toString());
		assertEquals(2, ((GridView) activity.findViewById(R.id.gv_goods)).getAdapter().getCount());

		activity = detail("1001", "101", 7, null, 0);
		ViewPager pager = (ViewPager) activity.findViewById(R.id.vp_adver);
		LinearLayout dots = (LinearLayout) activity.findViewById(R.id.ll_dots);
		assertEquals(2, pager.getAdapter().getCount());
		assertEquals(2, dots.getChildCount());
		// Advancing the main looper 2.6 s moves the banner on from page 0 to page 1, and the focus
		// dot moves with it.
		shadowOf(android.os.Looper.getMainLooper()).idleFor(Duration.ofMillis(2600));
		assertEquals(1, pager.getCurrentItem());
		assertEquals(R.drawable.dot_focus, shadowOf(dots.getChildAt(1).getBackground()).getCreatedFromResId());
	}

	@Test
	public void unknownGoodsShowsTheServersMessage() throws Exception {
		detail("999", "101", 7, null, 0);
		// The toast shows the server's own message for an unknown id.
		assertEquals("商品不存在", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void quantityIsKeptInPreferences() throws Exception {
		ActivityCommodityInfo activity = detail("1001", "101", 7, null, 0);
		assertEquals("3", press(activity, R.id.ll_add, 3));
		// Each entry is keyed by goods id and holds count, name, price, a null field and unit, as
		// stored.
		assertEquals("3,矿泉水,3.9,null,瓶", activity.getSharedPreferences("goodslist", Context.MODE_PRIVATE).getString("1001", null));
		assertEquals("2", press(activity, R.id.ll_reduce, 1));
		// After going down to 2, the stored total is 2 × 3.9 = 7.8.
		assertEquals(7.8f, activity.getSharedPreferences("totleprice", Context.MODE_PRIVATE).getFloat("totleprice", 0), 0.001);
		assertEquals("0", press(activity, R.id.ll_reduce, 3));
		// Pressing minus 3 times from 2 stops at 0 rather than going negative, and at 0 the goods'
		// entry is removed.
		assertNull(activity.getSharedPreferences("goodslist", Context.MODE_PRIVATE).getString("1001", null));
	}

	@Test
	public void specialOfferKeepsToQuotaAndInventory() throws Exception {
		// 1002 has stock for 2, so the third press is refused with 库存不足.
		assertEquals("2", press(detail("1002", "101", 7, null, 0), R.id.ll_add, 3));
		assertEquals("库存不足", ShadowToast.getTextOfLatestToast());
		assertEquals("1", press(detail("1002", "101", 7, null, 2), R.id.ll_add, 2));
		assertEquals("限购3件", ShadowToast.getTextOfLatestToast());
		assertEquals("0", press(detail("1002", "101", 7, null, 3), R.id.ll_add, 1));
		assertEquals("您已经购买过该商品", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void addToCartPostsAndOpensTheCart() throws Exception {
		login("1");
		ActivityCommodityInfo activity = detail("1001", "101", 7, null, 0);
		activity.findViewById(R.id.btn_addshopcart).performClick();
		// Without a quantity, only the toast appears and no screen is started.
		assertEquals("请选择购买数量！", ShadowToast.getTextOfLatestToast());
		press(activity, R.id.ll_add, 2);
		activity.findViewById(R.id.btn_addshopcart).performClick();
		// Adding to the cart posts a request first, so the cart opens only after the answer
		// arrives.
		await(() -> shadowOf(activity).peekNextStartedActivity() != null);
		assertEquals(ShoppingCartList.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
		assertEquals("添加成功", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void submitOpensPaymentOrSeeHouse() throws Exception {
		ActivityCommodityInfo activity = detail("1001", "101", 7, null, 0);
		activity.findViewById(R.id.btn_seehouse).performClick();
		assertEquals("请选择购买数量！", ShadowToast.getTextOfLatestToast());
		press(activity, R.id.ll_add, 2);
		activity.findViewById(R.id.btn_seehouse).performClick();
		Intent pay = shadowOf(activity).getNextStartedActivity();
		assertEquals(SubmitPaymentDetail.class.getName(), pay.getComponent().getClassName());
		assertEquals("2", pay.getStringExtra("number"));
		// serId 7 is passed on as the String "7".
		assertEquals("7", pay.getStringExtra("service_id"));

		// With style "4", goods 1006 opens OrderSeeHouse straight away, without a quantity,
		// carrying its name and price.
		activity = detail("1006", "104", 26, "4", 0);
		activity.findViewById(R.id.btn_seehouse).performClick();
		Intent house = shadowOf(activity).getNextStartedActivity();
		assertEquals(OrderSeeHouse.class.getName(), house.getComponent().getClassName());
		assertEquals("衣物干洗", house.getStringExtra("name"));
		assertEquals("15", house.getStringExtra("price"));
	}

	// With 2 chosen and the banner at page 1, the recommended goods starts at its own first dot with none chosen.
	@Test
	public void recommendedGoodsReloadsAndBackReturns11() throws Exception {
		final ActivityCommodityInfo activity = detail("1001", "101", 7, null, 0);
		press(activity, R.id.ll_add, 2);
		shadowOf(android.os.Looper.getMainLooper()).idleFor(Duration.ofMillis(2600));
		GridView grid = (GridView) activity.findViewById(R.id.gv_goods);
		// Clicking recommended item 1 reloads this same screen with goods 1003, 全麦面包.
		grid.performItemClick(null, 1, 1);
		await(() -> "全麦面包".equals(((TextView) activity.findViewById(R.id.tv_dish_name)).getText().toString()));
		shadowOf(android.os.Looper.getMainLooper()).idleFor(Duration.ofMillis(2600));
		assertEquals(1, ((ViewPager) activity.findViewById(R.id.vp_adver)).getCurrentItem());
		LinearLayout dots = (LinearLayout) activity.findViewById(R.id.ll_dots);
		assertEquals(R.drawable.dot_unfocus, shadowOf(dots.getChildAt(0).getBackground()).getCreatedFromResId());
		// Pressing 0 times reads the quantity, which is back at 0 for the new goods.
		assertEquals("0", press(activity, R.id.ll_add, 0));
		assertEquals("1", press(activity, R.id.ll_add, 1));
		// Only 1003 remains in the list: the 2 chosen of 1001 were dropped, and the total is 6.5
		// for one loaf.
		assertEquals("{1003=1,全麦面包,6.5,null,袋}", activity.getSharedPreferences("goodslist", Context.MODE_PRIVATE).getAll().toString());
		assertEquals(6.5f, activity.getSharedPreferences("totleprice", Context.MODE_PRIVATE).getFloat("totleprice", 0), 0.001);
		activity.findViewById(R.id.ll_backpage).performClick();
		// Leaving sets result code 11 before finishing.
		assertEquals(11, shadowOf(activity).getResultCode());
		assertTrue(activity.isFinishing());
	}

	// The detail is held back until the screen is gone.
	@Test
	public void leavingBeforeTheDetailArrivesDropsIt() throws Exception {
		RequestQueue queue = SingleRequestQueue.getRequestQueue(RuntimeEnvironment.getApplication());
		// Stopping Volley's queue holds the detail request until start() is called again.
		queue.stop();
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), ActivityCommodityInfo.class);
		// The screen is created and destroyed while its request is held.
		Robolectric.buildActivity(ActivityCommodityInfo.class, intent.putExtra("id", "1001").putExtra("mid", "101")).setup().destroy();
		queue.start();
		// After restarting the queue, the sleep and idle let the response reach the destroyed
		// screen. The test passes if handling it does not throw.
		Thread.sleep(500);
		idle();
	}
}
