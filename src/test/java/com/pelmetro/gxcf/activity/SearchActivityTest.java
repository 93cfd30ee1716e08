/*
 * Robolectric tests for the search screen, with TestSupport.serve run before each test so every
 * request gets the same canned answers. open logs in, builds Main and follows the intent its home
 * search entry starts, so the screen gets whatever extras Main puts on it. search types a keyword,
 * taps search, waits, and then returns the name of every row, group headings included.
 * ActivityCommodityInfoTest reuses open and search, so the keywords and names expected here must
 * stay in step with the data TestSupport serves.
 */
package com.pelmetro.gxcf.activity;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.pelmetro.gxcf.R;
import com.pelmetro.gxcf.activity.homepage.convenient.ActivityCommodityInfo;
import com.pelmetro.gxcf.activity.homepage.food.ShopInfo;
import com.pelmetro.gxcf.bean.SearchResultBean;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static com.pelmetro.gxcf.TestSupport.await;
import static com.pelmetro.gxcf.TestSupport.idle;
import static com.pelmetro.gxcf.TestSupport.login;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class SearchActivityTest {

	@Before
	public void serve() throws Exception {
		com.pelmetro.gxcf.TestSupport.serve();
	}

	// Opens the search screen from the home page's entry, as the app does.
	public static SearchActivity open(String zid) {
		login(zid);
		// setup() runs create, start and resume, so the home page's search entry exists and can
		// take the click.
		Main main = Robolectric.buildActivity(Main.class).setup().get();
		main.findViewById(R.id.home_search).performClick();
		// getNextStartedActivity takes the intent Main started, and building SearchActivity from
		// it hands over Main's extras exactly as a real launch would.
		return Robolectric.buildActivity(SearchActivity.class, shadowOf(main).getNextStartedActivity()).setup().get();
	}

	public static List<String> search(final SearchActivity activity, String keyword) throws Exception {
		final ListView list = (ListView) activity.findViewById(R.id.search_list);
		((EditText) activity.findViewById(R.id.search_edit)).setText(keyword);
		activity.findViewById(R.id.search_search).performClick();
		final View none = activity.findViewById(R.id.search_text_text);
		// The wait ends when rows arrive, when the no-result text shows, or at once for a blank
		// keyword, because a blank keyword sends no request and so nothing else would ever end it.
		await(() -> list.getCount() > 0 || none.getVisibility() == View.VISIBLE || keyword.trim().isEmpty());
		List<String> names = new ArrayList<String>();
		for (int i = 0; i < list.getCount(); i++) {
			// Every row, the headings "搜索到的商铺" and "搜索到的商品" as well, is a SearchResultBean, so
			// headings appear among the names.
			names.add(((SearchResultBean) list.getItemAtPosition(i)).getName());
		}
		return names;
	}

	@Test
	public void searchGroupsShopsAndGoods() throws Exception {
		SearchActivity activity = open("1");
		// 果 matches both a shop and a goods, so the list is heading, shop, heading, goods.
		// resultsOpenGoodsAndShops relies on this order.
		assertEquals(Arrays.asList("搜索到的商铺", "鲜果园水果店", "搜索到的商品", "红富士苹果"), search(activity, "果"));
		assertEquals(View.GONE, activity.findViewById(R.id.search_text_text).getVisibility());
		// No shop matches 矿泉, so only the goods heading and its goods are listed.
		assertEquals(Arrays.asList("搜索到的商品", "矿泉水"), search(activity, "矿泉"));
	}

	@Test
	public void nothingFoundShowsNoResultText() throws Exception {
		SearchActivity activity = open("1");
		// The list is filled first, so the next search has to empty it rather than simply never
		// fill it.
		search(activity, "果");
		assertEquals(Arrays.asList(), search(activity, "自行车"));
		assertEquals(View.VISIBLE, activity.findViewById(R.id.search_text_text).getVisibility());
	}

	@Test
	public void blankKeywordSendsNothingAndEmptiesTheList() throws Exception {
		SearchActivity activity = open("1");
		search(activity, "果");
		assertEquals(Arrays.asList(), search(activity, "  "));
		// The pause and idle let any late response be handled, so an empty list here shows that
		// nothing refilled it.
		Thread.sleep(300);
		idle();
		ListView list = (ListView) activity.findViewById(R.id.search_list);
		assertEquals(0, list.getCount());
		assertEquals(View.GONE, activity.findViewById(R.id.search_text_text).getVisibility());
	}

	@Test
	public void zidIsEncodedAnewForEachSearch() throws Exception {
		// The space in this zid changes when encoded, so two identical searches giving the same
		// shops show that each request encodes the raw zid.
		SearchActivity activity = open("gx 2");
		assertEquals(Arrays.asList("搜索到的商铺", "南苑便利店"), search(activity, "便利"));
		assertEquals(Arrays.asList("搜索到的商铺", "南苑便利店"), search(activity, "便利"));
	}

	@Test
	public void clearShowsWithTextAndBackCloses() {
		SearchActivity activity = open("1");
		View clear = activity.findViewById(R.id.search_clear);
		EditText edit = (EditText) activity.findViewById(R.id.search_edit);
		// While the field is empty, the clear button is INVISIBLE, not GONE, so it keeps its place
		// in the layout.
		assertEquals(View.INVISIBLE, clear.getVisibility());
		edit.setText("果");
		assertEquals(View.VISIBLE, clear.getVisibility());
		clear.performClick();
		assertEquals("", edit.getText().toString());
		assertEquals(View.INVISIBLE, clear.getVisibility());
		activity.findViewById(R.id.search_backpage).performClick();
		assertTrue(activity.isFinishing());
	}

	@Test
	public void resultsOpenGoodsAndShops() throws Exception {
		SearchActivity activity = open("1");
		search(activity, "果");
		ListView list = (ListView) activity.findViewById(R.id.search_list);
		// Position 0 is the shop heading, and clicking it starts no screen.
		list.performItemClick(null, 0, 0);
		assertNull(shadowOf(activity).getNextStartedActivity());

		// Position 1 is the shop row, which opens ShopInfo with the shop's mid, name, trade,
		// opening time and isVegetables.
		list.performItemClick(null, 1, 1);
		Intent shop = shadowOf(activity).getNextStartedActivity();
		assertEquals(ShopInfo.class.getName(), shop.getComponent().getClassName());
		assertEquals("102", shop.getStringExtra("mid"));
		assertEquals("鲜果园水果店", shop.getStringExtra("name"));
		assertEquals("2", shop.getStringExtra("tradeId"));
		assertEquals("09:00", shop.getStringExtra("oTime"));
		// The default passed here is true, so the check fails if the extra is missing rather than
		// merely false.
		assertFalse(shop.getBooleanExtra("isVegetables", true));

		// Position 2 is the goods heading, so 3 is the goods row, which opens the goods detail.
		list.performItemClick(null, 3, 3);
		Intent goods = shadowOf(activity).getNextStartedActivity();
		assertEquals(ActivityCommodityInfo.class.getName(), goods.getComponent().getClassName());
		assertEquals("1004", goods.getStringExtra("id"));
		assertEquals("102", goods.getStringExtra("mid"));
		// serId is put as an int, and the default 0 would show if it were missing or put as a
		// String.
		assertEquals(12, goods.getIntExtra("serId", 0));
		assertEquals("apple.jpg", goods.getStringExtra("image"));
		assertEquals("09:00", goods.getStringExtra("oTime"));
	}
}
