/*
 * Robolectric tests of the shopping cart list, logged in as "1", with canned data. open picks a
 * count on a goods detail screen built by ActivityCommodityInfoTest.detail, adds it to the cart,
 * builds ShoppingCartList from the intent the detail started, and waits for rows. The rows checked
 * are 0 merchant, 1 service type, 2 goods and 3 settlement. text and tap reach views inside a row
 * that TestSupport.row builds.
 */
package com.pelmetro.gxcf.activity.shoppingcart;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.pelmetro.gxcf.R;
import com.pelmetro.gxcf.activity.homepage.convenient.ActivityCommodityInfo;
import com.pelmetro.gxcf.bean.ShoppingcarMerchants;
import com.pelmetro.gxcf.utils.StaticData;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import static com.pelmetro.gxcf.TestSupport.await;
import static com.pelmetro.gxcf.TestSupport.idle;
import static com.pelmetro.gxcf.TestSupport.login;
import static com.pelmetro.gxcf.TestSupport.row;
import static com.pelmetro.gxcf.activity.homepage.convenient.ActivityCommodityInfoTest.detail;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ShoppingCartListTest {
	private ShoppingCartList cart;
	private ListView list;
	private ActivityController<ShoppingCartList> controller;

	@Before
	public void serve() throws Exception {
		com.pelmetro.gxcf.TestSupport.serve();
		login("1");
	}

	// Chooses count of a goods on its detail screen, adds it to the cart and opens the cart as the
	// detail screen does.
	private void open(String id, String mid, int serId, int count) throws Exception {
		final ActivityCommodityInfo detail = detail(id, mid, serId, null, 0);
		for (int i = 0; i < count; i++) {
			detail.findViewById(R.id.ll_add).performClick();
		}
		detail.findViewById(R.id.btn_addshopcart).performClick();
		await(() -> shadowOf(detail).peekNextStartedActivity() != null);
		controller = Robolectric.buildActivity(ShoppingCartList.class, shadowOf(detail).getNextStartedActivity()).setup();
		cart = controller.get();
		list = (ListView) cart.findViewById(R.id.lv_spc);
		await(() -> list.getAdapter() != null && list.getAdapter().getCount() > 0);
	}

	private String text(int position, int id) {
		return ((TextView) row(list, position).findViewById(id)).getText().toString();
	}

	private void tap(int position, int id) {
		row(list, position).findViewById(id).performClick();
	}

	@Test
	public void showsMerchantServiceGoodsAndSettlement() throws Exception {
		// Service 7 is named in the "services" preferences, and row 1's type shows the name, 便利店.
		RuntimeEnvironment.getApplication().getSharedPreferences("services", Context.MODE_PRIVATE).edit().putString("7", "便利店,1").commit();
		open("1001", "101", 7, 2);
		assertEquals(4, list.getCount());
		assertEquals("好邻居便利店", text(0, R.id.tv_name));
		assertEquals("便利店", text(1, R.id.tv_type));
		assertEquals("矿泉水", text(2, R.id.tv_goodsname));
		assertEquals("3.9/瓶", text(2, R.id.tv_price));
		assertEquals("小计：7.80元", text(2, R.id.tv_xiaoji));
		// 2 × 3.9 = 7.80, and with the 5 yuan delivery fee below 20 yuan the total is 12.8.
		assertEquals("总计：12.8元", text(3, R.id.tv_totalmoney));
		assertEquals("配送费5元,满20元免配送费", text(3, R.id.tv_tishi));
	}

	@Test
	public void plusAndMinusMoveTheDeliveryFeeAcrossOrderMoney() throws Exception {
		open("1001", "101", 7, 5);
		// 5 × 3.9 = 19.5 plus the fee gives 24.5. One more makes 23.4, which reaches 20, so the
		// fee and its hint go; one less brings both back.
		assertEquals("总计：24.5元", text(3, R.id.tv_totalmoney));
		tap(2, R.id.ll_add);
		assertEquals("6", text(2, R.id.tv_goodsnum));
		assertEquals("小计：23.40元", text(2, R.id.tv_xiaoji));
		assertEquals("总计：23.4元", text(3, R.id.tv_totalmoney));
		assertEquals("", text(3, R.id.tv_tishi));
		tap(2, R.id.ll_subtract);
		assertEquals("总计：24.5元", text(3, R.id.tv_totalmoney));
		assertEquals("配送费5元,满20元免配送费", text(3, R.id.tv_tishi));
	}

	@Test
	public void serviceSettlementIsRounded() throws Exception {
		open("1004", "102", 12, 1);
		// A single 1004 from shop 102, service 12, totals 3.9, shown with one decimal.
		assertEquals("总计：3.9元", text(3, R.id.tv_totalmoney));
	}

	@Test
	public void zeroAsksAndDeletes() throws Exception {
		open("1001", "101", 7, 1);
		// Going below 1 asks first. Declining keeps the goods at 0, which the settlement then
		// refuses with a toast.
		tap(2, R.id.ll_subtract);
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("是否要删除本商品!", shadowOf(dialog).getMessage().toString());
		dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		tap(3, R.id.tv_submit);
		assertEquals("商品数量不能为0！", ShadowToast.getTextOfLatestToast());
		tap(2, R.id.ll_subtract);
		// Confirming deletes the goods, and the list ends up empty.
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		await(() -> list.getCount() == 0);
	}

	@Test
	public void settleOpensSubmitAndBackReturnsItsMid() throws Exception {
		open("1001", "101", 7, 2);
		tap(3, R.id.tv_submit);
		Intent submit = shadowOf(cart).getNextStartedActivity();
		assertEquals(SubmitShoppingcart.class.getName(), submit.getComponent().getClassName());
		// The submit screen gets the 12.8 total, the count 2, service "7", merchant 101, one
		// goods, and under the extra "true" the fee of 5.
		assertEquals(12.8, submit.getDoubleExtra("totalMoney", 0), 0.001);
		assertEquals(2, submit.getIntExtra("nums", 0));
		assertEquals("7", submit.getStringExtra("sId"));
		assertEquals("101", ((ShoppingcarMerchants) submit.getSerializableExtra("merchant")).getMid());
		assertEquals(1, ((List<?>) submit.getSerializableExtra("content")).size());
		assertEquals(5f, submit.getFloatExtra("true", 0), 0.001);
		cart.findViewById(R.id.ll_backpage).performClick();
		// Back returns result code 10 and the merchant's mid.
		assertEquals(10, shadowOf(cart).getResultCode());
		assertEquals("101", shadowOf(cart).getResultIntent().getStringExtra("mid"));
	}

	// Coming back, the list is scrolled before the cart arrives; with spcart set the cart is fetched twice.
	@Test
	public void returningRebuildsTheCartOnce() throws Exception {
		open("1001", "101", 7, 2);
		// Measuring and laying out give the list a real 1080×100 size, so scrollListBy has rows to
		// scroll.
		list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(100, View.MeasureSpec.EXACTLY));
		list.layout(0, 0, 1080, 100);
		StaticData.spcart = true;
		// Pausing and resuming with spcart set is the return to the cart that triggers the
		// fetches.
		controller.pause().resume();
		list.scrollListBy(100);
		await(() -> list.getCount() > 0);
		// The pause and idle let the second fetch finish, and still only 4 rows show, so the rows
		// were not added twice.
		Thread.sleep(500);
		idle();
		assertEquals(4, list.getCount());
	}
}
