/*
 * Shows the detail screen for one goods item and lets the user choose a quantity. A signed GET
 * request loads the item, then fills the name, price, intro, a grid of other goods and an
 * auto-scrolling image pager with one dot per image. The chosen count and running total live in
 * two SharedPreferences files, "goodslist" (one entry per goods id) and "totleprice", which are
 * cleared on opening and on switching goods. The add-to-cart button posts the goodslist entries as
 * a signed JSON body. The other button opens either an order page or a viewing page, depending on
 * style.
 */
package com.pelmetro.gxcf.activity.homepage.convenient;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.NetworkImageView;
import com.android.volley.toolbox.StringRequest;
import com.custom.CustomProgressDialog;
import com.custom.MyGridView;
import com.pelmetro.gxcf.R;
import com.pelmetro.gxcf.activity.homepage.SubmitPaymentDetail;
import com.pelmetro.gxcf.activity.house.OrderSeeHouse;
import com.pelmetro.gxcf.activity.shoppingcart.ShoppingCartList;
import com.pelmetro.gxcf.adapter.GoodsAdapter;
import com.pelmetro.gxcf.adapter.HomePagerAdapter;
import com.pelmetro.gxcf.bean.GoodInfo;
import com.pelmetro.gxcf.utils.CipherUtil;
import com.pelmetro.gxcf.utils.LogMsg;
import com.pelmetro.gxcf.utils.NewsImageCache;
import com.pelmetro.gxcf.utils.PublicMethod;
import com.pelmetro.gxcf.utils.SingleRequestQueue;
import com.pelmetro.gxcf.utils.StaticData;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The activity is itself the listener for clicks, pager page changes and grid item clicks, so all
 * three callbacks share the fields below.
 */
public class ActivityCommodityInfo extends Activity implements View.OnClickListener,
		ViewPager.OnPageChangeListener, AdapterView.OnItemClickListener {
	/**
	 * Both signatures use these two constants; SECRET is appended to the packed parameter string
	 * before hashing and is never put into a request itself.
	 */
	private static final String CHANNEL = "YOUR_CHANNEL_ID";
	private static final String SECRET = "YOUR_APP_SECRET";

	private RelativeLayout rlAdverl;
	private ViewPager vp_adver;
	private List<NetworkImageView> ivList;
	private LinearLayout llPoints;
	/**
	 * Index of the dot currently drawn as focused; onPageSelected unfocuses it before focusing the
	 * new page's dot.
	 */
	private int prePosition = 0;
	private HomePagerAdapter adapter;
	private Handler handler = new Handler();// 定义一个Handler，使主线程能够更新UI
	/**
	 * Kept in a field so that autoScroll and onDestroy can remove the pending post before it fires
	 * again.
	 */
	private Runnable viewpagerRunnable;
	private RequestQueue queue;
	private LinearLayout llInfo, llReduce, llAdd;
	private TextView tv_dish_name, tv_dish_price, tv_intro;
	private GoodInfo goodInfo;
	private ImageLoader imageLoader;
	/**
	 * The server response and grid clicks both replace id; the other strings come from the opening
	 * Intent's extras.
	 */
	private String id, mid, shopname, cTime, oTime, image, style, express_money;
	private Button btn_seehouse, btn_addshopcart;
	private TextView tvGoodsnum;
	private LinearLayout llNum;
	private LinearLayout ll_backpage;
	private PublicMethod publicMethod;
	private CustomProgressDialog dialog;
	/**
	 * Set false while a drag is in progress and true once the drag settles into a page change; the
	 * IDLE state reads it to detect a swipe past either end.
	 */
	private boolean isScrolled = false;
	private MyGridView gvGoods;
	// 保存所选商品数量及总价
	private SharedPreferences spGoodsList, spTotlePrice;
	private SharedPreferences.Editor editGoodsList, totlePriceEditor;
	/**
	 * Quantity chosen for the current goods; it starts at 0 and is reset to 0 when another goods
	 * is picked.
	 */
	private int num;
	/**
	 * price is the special price when the server gives one, otherwise the regular price;
	 * totalMoney moves by one price per step; order_money comes from the expressMoneyLimit extra
	 * and is passed on.
	 */
	private float price, totalMoney, order_money;
	/**
	 * Count already bought, from the "nums" extra; it is subtracted from the special quota before
	 * any increment is allowed.
	 */
	private int nums;
	private int totalNum;
	/**
	 * Service id from the extras, default 0; it goes into every signed request and decides the
	 * button layout.
	 */
	private int serId;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_commodity_info);
		initComponent();// 初始化组件
		// getData relies on the queue, dialog, id, mid and serId that initComponent has just set,
		// so the two calls must stay in this order.
		getData();
	}

	@SuppressLint("NewApi")
	private void initComponent() {
		ivList = new ArrayList<NetworkImageView>();
		queue = SingleRequestQueue.getRequestQueue(this);
		imageLoader = new ImageLoader(queue, NewsImageCache.getInstance(this
				.getApplicationContext()));
		publicMethod = PublicMethod.getInstance(this);
		dialog = CustomProgressDialog.createDialog(this);

		// 清空保存的商品详情数量的Map集合、总数、总价格
		spGoodsList = getSharedPreferences("goodslist", MODE_PRIVATE);
		// Each creation clears both preference files and commits synchronously, so the cart
		// content always starts empty for this screen.
		editGoodsList = spGoodsList.edit();
		editGoodsList.clear();
		editGoodsList.commit();
		spTotlePrice = getSharedPreferences("totleprice", MODE_PRIVATE);
		totlePriceEditor = spTotlePrice.edit();
		totlePriceEditor.clear();
		totlePriceEditor.commit();

		ll_backpage = (LinearLayout) findViewById(R.id.ll_backpage);
		ll_backpage.setOnClickListener(this);
		rlAdverl = (RelativeLayout) findViewById(R.id.rl_adver);
		llPoints = (LinearLayout) findViewById(R.id.ll_dots);
		vp_adver = (ViewPager) findViewById(R.id.vp_adver);
		vp_adver.setOnPageChangeListener(this);
		// 设置广告栏的宽高
		int width = getSharedPreferences("display", MODE_PRIVATE).getInt("width", 0);
		// A stored width of 0 means no width was saved, and the layout height from XML is kept;
		// otherwise the banner gets a 4:3 ratio, e.g. width 1080 gives height 810.
		if (width != 0) {
			LinearLayout.LayoutParams p = (LinearLayout.LayoutParams) rlAdverl.getLayoutParams();
			p.height = width * 3 / 4;
			rlAdverl.setLayoutParams(p);
		}

		llInfo = (LinearLayout) findViewById(R.id.ll_info);
		tv_dish_name = (TextView) findViewById(R.id.tv_dish_name);
		tv_dish_price = (TextView) findViewById(R.id.tv_dish_price);
		tv_intro = (TextView) findViewById(R.id.tv_intro);
		btn_seehouse = (Button) findViewById(R.id.btn_seehouse);
		btn_addshopcart = (Button) findViewById(R.id.btn_addshopcart);
		btn_seehouse.setOnClickListener(this);
		btn_addshopcart.setOnClickListener(this);
		gvGoods = (MyGridView) findViewById(R.id.gv_goods);
		gvGoods.setOnItemClickListener(this);
		// The opening Intent must carry extras; id, mid and serId from here build the signed
		// detail URL.
		Bundle bundle = this.getIntent().getExtras();
		id = bundle.getString("id");
		serId = bundle.getInt("serId", 0);
		Log.i("==", "0000" + serId);
		mid = bundle.getString("mid");
		shopname = bundle.getString("shopname");
		image = bundle.getString("image");
		oTime = bundle.getString("oTime");
		cTime = bundle.getString("cTime");
		style = bundle.getString("style");
		express_money = bundle.getString("express_money", "0.0");
		// Read right after the file was cleared, so the total starts at 0 here.
		totalMoney = spTotlePrice.getFloat("totleprice", 0);
		// The limit arrives as a string and is parsed to a float; when it is missing, "0.00" gives
		// 0.0.
		order_money = Float.parseFloat(bundle.getString(
				"expressMoneyLimit", "0.00"));
		nums = bundle.getInt("nums", 0);
		llNum = (LinearLayout) findViewById(R.id.ll_num);
		llReduce = (LinearLayout) findViewById(R.id.ll_reduce);
		llAdd = (LinearLayout) findViewById(R.id.ll_add);
		tvGoodsnum = (TextView) findViewById(R.id.tv_goodsnum);
		llReduce.setOnClickListener(this);
		llAdd.setOnClickListener(this);
		// For serId 26 or 45, the quantity row is hidden and the button keeps its layout text; for
		// every other serId, it is relabelled to submit order (提交订单).
		if ("26".equals(String.valueOf(serId)) || "45".equals(String.valueOf(serId))) {
			llNum.setVisibility(View.GONE);
			btn_seehouse.setVisibility(View.VISIBLE);
		} else {
			btn_seehouse.setVisibility(View.VISIBLE);
			btn_seehouse.setText("提交订单");
		}
	}

	/**
	 * 根据参数生成签名
	 * 
	 * @param timestamp
	 * @return
	 */
	public String getSig(long timestamp) {
		// Parameters are packed in the order shown, SECRET is appended and the string is hashed
		// through CipherUtil; the server presumably recomputes the same value, so the list must
		// match the query fields in getUrl.
		List<String> params = new ArrayList<String>();
		params.add("channel=" + CHANNEL);
		params.add("app_ver=" + StaticData.appVer);
		params.add("id=" + id);
		params.add("mid=" + mid);
		params.add("service_id=" + serId);
		params.add("timestamp=" + timestamp);
		String packageStringToUrl = publicMethod.packageStringToUrl(params);
		String s = CipherUtil.generatePassword(packageStringToUrl
				+ SECRET.trim());
		return s;
	}

	/**
	 * 生成请求URL
	 * 
	 * @return
	 */
	public String getUrl() {
		// Seconds since epoch, computed once so that the timestamp in the query and the one inside
		// getSig are identical.
		long com_times = System.currentTimeMillis() / 1000;
		StringBuilder sb = new StringBuilder();
		sb.append(publicMethod.getEntry());
		sb.append("/merchant/goodsdetail?");
		sb.append("channel=" + CHANNEL);
		sb.append("&app_ver=" + StaticData.appVer);
		sb.append("&service_id=" + serId);
		sb.append("&mid=" + mid);
		sb.append("&id=" + id);
		sb.append("&timestamp=" + com_times);
		sb.append("&sig=" + getSig(com_times).toLowerCase());
		String urlString = sb.toString();
		LogMsg.i("urlString:" + urlString);
		return urlString;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ll_backpage:
			Intent reIntent = new Intent();
			// Result code 11, the same code onKeyDown sets.
			setResult(11, reIntent);
			this.finish();
			break;
		case R.id.ll_reduce:
			// Decrements only while num > 0, so neither the count nor the total drops below its
			// starting value.
			if (num > 0) {
				num--;
				tvGoodsnum.setText("" + num);
				// 购物车里面的商品数量同步
				totalMoney = totalMoney - price;
				totlePriceEditor.putFloat("totleprice", totalMoney);
				totlePriceEditor.commit();
				// 减少操作
				if (num != 0) {
					editGoodsList
							.putString(
									id,
									num + "," + goodInfo.getName() + ","
											+ price + "," + image + ","
											+ goodInfo.getSku());
					Log.i("tagtag", "++++++" + id);
					editGoodsList.commit();
				} else {
					editGoodsList.remove(id);
					editGoodsList.commit();
				}
			}
			break;
		case R.id.ll_add:
			// 增加操作
			if (goodInfo.getSpecial_id() != null) {
				// Remaining quota is quota minus already bought, e.g. quota 2 and nums 2 gives 0,
				// so the already-purchased toast shows and nothing changes.
				if (goodInfo.getSpecial_quota() - nums <= 0) {
					publicMethod.toast("您已经购买过该商品");
					return;
				}
				// With quota 3 and nums 1, the count may reach 2; a further tap shows the limit
				// toast (限购3件).
				if (num >= (goodInfo.getSpecial_quota() - nums)) {
					publicMethod.toast("限购" + goodInfo.getSpecial_quota() + "件");
					return;
				}
				// For special goods, the count rises only when a special inventory is given, and
				// only up to that stock; without one, the tap changes nothing.
				if (goodInfo.getSpecial_inventory() != null) {
					if (num < Integer.parseInt(goodInfo.getSpecial_inventory())) {
						num++;
						totalMoney = totalMoney + price;
						tvGoodsnum.setText("" + num);
						editGoodsList
								.putString(
										id,
										num + "," + goodInfo.getName() + ","
												+ price + "," + image + ","
												+ goodInfo.getSku());
						Log.i("tagtag", "++++++" + id);
						editGoodsList.commit();
						totlePriceEditor.putFloat("totleprice", totalMoney);
						totlePriceEditor.commit();
					} else {
						publicMethod.toast("库存不足");
					}
				}
			} else {
				// Goods with no special id have no quota or stock check.
				num++;
				totalMoney = totalMoney + price;
				tvGoodsnum.setText("" + num);
				editGoodsList.putString(
						id,
						num + "," + goodInfo.getName() + "," + price + ","
								+ image + "," + goodInfo.getSku());
				Log.i("tagtag", "++++++" + id);
				editGoodsList.commit();
				totlePriceEditor.putFloat("totleprice", totalMoney);
				totlePriceEditor.commit();
			}
			break;
		case R.id.btn_addshopcart:// 添加购物车
			// The cart update is posted only for a positive count, because the body is built from
			// the goodslist entries.
			if (num > 0) {
				String url = publicMethod.getEntry() + "/user/updatecart";
				shoppingcartNetWork(url);
			} else {
				publicMethod.toast("请选择购买数量！");
			}

			break;
		case R.id.btn_seehouse:
			// Style "4" opens OrderSeeHouse with the item details and ignores the count; any other
			// style opens SubmitPaymentDetail, but only once the total is above 0.
			if (!"4".equals(style)) {
				if (totalMoney > 0) {

					Intent intent = new Intent(this,
							SubmitPaymentDetail.class);
					// 把条目中的信息传给提交订单页面
					intent.putExtra("number", tvGoodsnum.getText().toString());
					intent.putExtra("shopname", shopname);
					intent.putExtra("id", id);
					intent.putExtra("service_id", "" + serId);
					Log.i("==", "0000" + serId);
					intent.putExtra("mid", mid);
					intent.putExtra("oTime", oTime);
					intent.putExtra("cTime", cTime);
					intent.putExtra("expressMoneyLimit", order_money);
					intent.putExtra("expressMoney", express_money);
					startActivity(intent);
				} else {
					publicMethod.toast("请选择购买数量！");
				}
			} else {
				Intent intent = new Intent(this, OrderSeeHouse.class);
				Bundle bundle = new Bundle();
				bundle.putString("id", id);
				bundle.putString("mid", mid);
				bundle.putString("sId", serId + "");
				bundle.putString("sku", goodInfo.getSku());
				bundle.putString("shopname", shopname);
				bundle.putString("price", goodInfo.getPrice());
				bundle.putString("name", goodInfo.getName());
				bundle.putString("image", image);
				bundle.putString("oTime", oTime);
				bundle.putString("cTime", cTime);
				intent.putExtras(bundle);
				startActivity(intent);
			}

			break;
		}
	}

	// 加入购物车
	private void shoppingcartNetWork(String url) {
		LogMsg.i("上传的url" + url);
		// The body comes from uploadService at call time, so it reflects the goodslist entries as
		// they are now.
		JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(
				JsonObjectRequest.Method.POST, url, uploadService(),
				new Response.Listener<JSONObject>() {
					@Override
					public void onResponse(JSONObject response) {
						LogMsg.i("response:" + response);
						try {
							JSONObject object = response
									.getJSONObject("info");
							String result = object.getString("result");
							// A result of "0" opens the cart list for result code 11 and toasts
							// success; any other result shows nothing.
							if ("0".equals(result)) {
								// 跳转到购物车页面
								Intent intent = new Intent(ActivityCommodityInfo.this,
										ShoppingCartList.class);
								startActivityForResult(intent, 11);
								publicMethod.toast("添加成功");
							} 
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}
				}, new Response.ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError error) {
					}
				});
		// 20-second timeout, one retry and a backoff multiplier of 1.0.
		jsonObjectRequest.setRetryPolicy(new DefaultRetryPolicy(20000, 1, 1.0f));
		// The tag lets onDestroy cancel this request together with the detail request.
		jsonObjectRequest.setTag(this);
		queue.add(jsonObjectRequest);
	}

	public JSONObject uploadService() {
		// One timestamp serves both the body field and md5, so the two agree.
		long timestamp = System.currentTimeMillis() / 1000;
		JSONObject m = new JSONObject();
		try {
			m.put("channel", CHANNEL);
			m.put("token", publicMethod.getToken());
			m.put("app_ver", StaticData.appVer);
			m.put("mid", mid);
			// content and the empty goods_id appear in md5's list as well; the signed fields must
			// match the body fields.
			m.put("content", joint());
			m.put("goods_id", "");
			m.put("service_id", serId);
			m.put("timestamp", timestamp);
			m.put("sig", md5(timestamp).toLowerCase());
			LogMsg.i("jsonObject:::::" + m.toString());
		} catch (JSONException e) {
			e.printStackTrace();
			// On a JSON failure, null is returned instead of a partly filled object.
			m = null;
		}
		return m;
	}

	// 生成签名
	public String md5(long timestamp) {
		// Signs the cart body the same way getSig signs the URL, adding token, the empty goods_id
		// and content; here trim is applied to the hash result.
		List<String> params = new ArrayList<String>();
		params.add("channel=" + CHANNEL);
		params.add("token=" + publicMethod.getToken());
		params.add("app_ver=" + StaticData.appVer);
		params.add("mid=" + mid);
		params.add("goods_id=");
		params.add("service_id=" + serId);
		// joint is called again, but the preferences have not changed in between, so this content
		// equals the body's.
		params.add("content=" + joint());
		params.add("timestamp=" + timestamp);
		String packageStringToUrl = publicMethod.packageStringToUrl(params);
		String s = CipherUtil.generatePassword(packageStringToUrl
				+ SECRET).trim();
		return s;
	}

	// 把Map集合里面的值拼接成需要的字段传送
	public String joint() {
		// Builds one "goodsId,count,serId" group per goodslist entry, joined by "|"; e.g. entries
		// 101 with count 2 and 205 with count 1, with serId 7, give "101,2,7|205,1,7", in the
		// map's iteration order.
		StringBuffer sb = new StringBuffer();
		// The cast holds because onClick writes every goodslist value with putString.
		Map<String, String> map = (Map<String, String>) spGoodsList.getAll();
		Set<Map.Entry<String, String>> set = map.entrySet();
		Iterator<Map.Entry<String, String>> it = set.iterator();
		while (it.hasNext()) {
			Map.Entry<String, String> entry = it.next();
			String tId = entry.getKey();
			String s = entry.getValue();
			String[] ss = s.split(",");
			String num = ss[0];
			sb.append(tId + "," + num + "," + serId + "|");
		}
		String content = sb.toString();
		// Drops the trailing "|"; an empty goodslist gives an empty string.
		if (content.length() > 0) {
			content = content.substring(0, content.length() - 1);
		}
		LogMsg.i("content:" + content);
		return content;
	}

	/**
	 * 向LinearLayout中添加多个代表页面的View
	 */
	private void addPoints() {
		// Adds one 15x15 px dot per image with a 20 px left margin; each dot's id is its index,
		// matching the pager position.
		for (int i = 0; i < ivList.size(); i++) {
			View view = new View(this);
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
					15, 15);
			params.leftMargin = 20;
			view.setLayoutParams(params);
			view.setBackgroundResource(R.drawable.dot_unfocus);
			view.setId(i);
			view.setEnabled(false);
			llPoints.addView(view);
			// Marks the first dot focused, which matches prePosition 0.
			llPoints.getChildAt(0).setBackgroundResource(R.drawable.dot_focus);
		}
	}

	public void getData() {
		// The dialog is dismissed in both the success and the error listener.
		dialog.show();
		StringRequest request = new StringRequest(getUrl(),
				new Response.Listener<String>() {
					@Override
					public void onResponse(String response) {
						LogMsg.i("商品详情response = " + response);
						try {
							// The response wraps an "info" object whose "result" field gives the
							// status and a "data" field holding the goods.
							JSONObject object = new JSONObject(response);
							JSONObject info = object.getJSONObject("info");
							int result = info.getInt("result");
							if (result == 0) {
								// fastjson maps the data string onto GoodInfo.
								goodInfo = com.alibaba.fastjson.JSONObject
										.parseObject(object.getString("data"),
												GoodInfo.class);
								// The server's id replaces the current one, so later signatures
								// and cart entries use it.
								id = goodInfo.getId();
								// 获取快递费用
								express_money = goodInfo.getExpress_money();
								// The special price takes priority; e.g. price 12.5 with sku "box"
								// is shown as "￥12.5/box".
								if (goodInfo.getSpecial_price() != null) {
									price = Float.parseFloat(goodInfo
											.getSpecial_price());
								} else {
									price = Float.parseFloat(goodInfo
											.getPrice());
								}
								tv_dish_name.setText(goodInfo.getName());
								tv_dish_price.setText("￥" + price + "/"
										+ goodInfo.getSku());

								tv_intro.setText(goodInfo.getIntro());
								// The image field is a JSON array string of file names, one per
								// pager page.
								getVpDataNew(goodInfo.getImage());
								shopRecom();
							} else {
								// A nonzero result is passed to analyResult with the server
								// message.
								publicMethod.analyResult(result + "",
										info.getString("msg"),
										ActivityCommodityInfo.this);
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}
						// Dismissed after both a parsed result and a JSON parsing failure.
						dialog.dismiss();
					}
				}, new Response.ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError error) {
						dialog.dismiss();
					}
				});
		// onDestroy cancels the requests tagged with this screen.
		request.setTag(this);
		queue.add(request);
	}

	private void shopRecom() {
		// The grid adapter is set only when the goods list is non-empty; otherwise the earlier
		// adapter stays.
		if (goodInfo.getGoods().length > 0) {
			GoodsAdapter adapter = new GoodsAdapter(goodInfo.getGoods(), this,
					imageLoader, publicMethod);
			gvGoods.setAdapter(adapter);
		}
	}

	private void getVpDataNew(String data) {
		try {
			// When the image data is empty or null, no pages, dots or auto-scroll are created.
			if ("".equals(data) ||data == null) {
				return;
			}
			JSONArray vpArray = new JSONArray(data);
			String bannElement;
			for (int i = 0; i < vpArray.length(); i++) {
				bannElement = vpArray.getString(i);

				// Each file name becomes a full image URL through getImageUrl with the file base
				// URL.
				String url = publicMethod.getImageUrl(
						publicMethod.getFileUrl(), "", bannElement, "5");

				LogMsg.i("bannar图图片url = " + url);
				NetworkImageView ivItem = new NetworkImageView(this);
				ivItem.setBackgroundResource(R.drawable.icon_default_bg4);
				ivItem.setScaleType(ImageView.ScaleType.CENTER_CROP);
				// Loads through the shared imageLoader and shows the default background until the
				// image arrives.
				ivItem.setImageUrl(url, imageLoader);
				ivList.add(ivItem);
			}
			// Dots are added after the list is filled, so the dot count equals the page count that
			// onPageSelected indexes.
			addPoints();
			// A new adapter is created on every load; onItemClick empties ivList before a reload.
			adapter = new HomePagerAdapter(ivList);
			vp_adver.setAdapter(adapter);
			autoScroll();
		} catch (JSONException e) {
			e.printStackTrace();
		}

	}

	/**
	 * 设置页面定时滚动
	 */

	private void autoScroll() {
		// A reload for another goods replaces the runnable of the one before.
		handler.removeCallbacks(viewpagerRunnable);
		viewpagerRunnable = new Runnable() {

			@Override
			public void run() {
				// Advances one page and wraps from the last page to page 0, e.g. with 3 images
				// 0→1→2→0.
				int nowIndex = vp_adver.getCurrentItem();
				int count = vp_adver.getAdapter().getCount();
				if (nowIndex + 1 >= count) {
					vp_adver.setCurrentItem(0);
				} else {
					vp_adver.setCurrentItem(nowIndex + 1);
				}
				// Reposting itself keeps the loop going until the callback is removed.
				handler.postDelayed(viewpagerRunnable, 2500);
			}
		};
		handler.postDelayed(viewpagerRunnable, 2500);
	}

	@Override
	public void onPageScrollStateChanged(int state) {
		/*
		 * 详解：public static final int SCROLL_STATE_DRAGGING = 1;
		 * 手指正在拖动时触发
		 * public static final int SCROLL_STATE_IDLE = 0; 手指不拖动触发
		 * public static final int SCROLL_STATE_SETTLING = 2;手指松开时执行当前逻辑
		 */
		switch (state) {
		case ViewPager.SCROLL_STATE_DRAGGING:// 手势滑动
			isScrolled = false;
			break;
		case ViewPager.SCROLL_STATE_SETTLING:// 界面切换
			isScrolled = true;
			break;
		case ViewPager.SCROLL_STATE_IDLE:// 滑动结束，即切换完毕或者加载完毕
			// 当前为最后一张，此时从右向左滑，则切换到第一张
			if (vp_adver.getCurrentItem() == vp_adver.getAdapter().getCount() - 1
					&& !isScrolled) {
				vp_adver.setCurrentItem(0);
			}
			// 当前为第一张，此时从左向右滑，则切换到最后一张
			else if (vp_adver.getCurrentItem() == 0 && !isScrolled) {
				vp_adver.setCurrentItem(vp_adver.getAdapter().getCount() - 1);
			}
			break;

		}
	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
	}

	@Override
	public void onPageSelected(int position) {
		// Dot child indexes match page positions because addPoints adds one dot per image in
		// order.
		llPoints.getChildAt(prePosition).setBackgroundResource(
				R.drawable.dot_unfocus);
		llPoints.getChildAt(position).setBackgroundResource(R.drawable.dot_focus);
		prePosition = position;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long rowId) {
		// Nothing happens when the current goods is clicked again. Otherwise the images and dots
		// are cleared so the reload adds them from empty, and the chosen count and total are
		// cleared as on opening.
		if (!id.equals(goodInfo.getGoods()[position].getGoods_id())) {
			// The new id is read by getUrl when getData rebuilds the request.
			id = goodInfo.getGoods()[position].getGoods_id();
			ivList.clear();
			if (adapter != null) {
				adapter.notifyDataSetChanged();
			}
			llPoints.removeAllViewsInLayout();
			// Reset so that the first dot, which addPoints focuses, is the one onPageSelected
			// later unfocuses.
			prePosition = 0;
			num = 0;
			totalMoney = 0;
			tvGoodsnum.setText("" + num);
			editGoodsList.clear().commit();
			totlePriceEditor.clear().commit();
			getData();
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back returns result 11, the same as the on-screen back button.
		if (event.getAction() == KeyEvent.ACTION_DOWN && keyCode == KeyEvent.KEYCODE_BACK) {
			Intent intent = new Intent();
			setResult(11, intent);
			this.finish();
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Cancels every request tagged with this activity, both the detail load and the cart
		// update.
		queue.cancelAll(this);
		// Stops the auto-scroll loop, which would otherwise keep reposting.
		handler.removeCallbacks(viewpagerRunnable);
		ivList.clear();
		// Clears pages and references after the request and the loop have been stopped.
		vp_adver.removeAllViews();
		ivList = null;
		adapter = null;
		goodInfo = null;
	}
}
