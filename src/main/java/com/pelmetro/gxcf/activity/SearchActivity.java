/*
 * Searches merchants and goods for one zone: the trimmed keyword and the zid from the starting
 * intent form a GET URL that is sent through the shared Volley queue. The response refills
 * searchResultBeans, the list the SearchListAdapter displays, and each result group is preceded by
 * a header item whose mid is empty. Tapping an item that has a mid opens the goods detail screen
 * when goods_id is set, otherwise the shop screen. Requests are tagged "search" so onDestroy can
 * cancel any still pending.
 */
package com.pelmetro.gxcf.activity;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.StringRequest;
import com.pelmetro.gxcf.R;
import com.pelmetro.gxcf.activity.homepage.convenient.ActivityCommodityInfo;
import com.pelmetro.gxcf.activity.homepage.food.ShopInfo;
import com.pelmetro.gxcf.activity.login.LoginSecret;
import com.pelmetro.gxcf.adapter.SearchListAdapter;
import com.pelmetro.gxcf.bean.SearchResultBean;
import com.pelmetro.gxcf.utils.LogMsg;
import com.pelmetro.gxcf.utils.NewsImageCache;
import com.pelmetro.gxcf.utils.SingleRequestQueue;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

/**
 * 搜索界面
 */

public class SearchActivity extends Activity implements View.OnClickListener,
		TextWatcher, AdapterView.OnItemClickListener {
	private EditText searchText;
	private ImageButton clear;
	private ImageButton search;
	private ListView listView;
	private SearchListAdapter adapter;
	private RequestQueue queue;
	private ImageLoader imageLoader;
	private List<SearchResultBean> searchResultBeans;
	private ProgressDialog dialog;
	private TextView textView;
	private String zid;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_search);
		// Read once here; getData encodes it afresh for each search.
		zid = getIntent().getStringExtra("zid");
		initView();
		// Must follow initView, because the adapter is attached to the listView that initView
		// looks up.
		initQueue();
	}

	private void initQueue() {

		// The adapter holds this same list instance; getData and the response handler clear and
		// refill it, then call setChanged.
		searchResultBeans = new ArrayList<SearchResultBean>();
		queue = SingleRequestQueue.getRequestQueue(this);
		imageLoader = new ImageLoader(queue, NewsImageCache
				.getInstance(SearchActivity.this));
		adapter = new SearchListAdapter(searchResultBeans, this, imageLoader);
		listView.setAdapter(adapter);
	}

	private void initView() {
		textView = (TextView) findViewById(R.id.search_text_text);
		findViewById(R.id.search_backpage).setOnClickListener(this);
		searchText = (EditText) findViewById(R.id.search_edit);
		searchText.addTextChangedListener(this);
		clear = (ImageButton) findViewById(R.id.search_clear);
		search = (ImageButton) findViewById(R.id.search_search);
		listView = (ListView) findViewById(R.id.search_list);
		listView.setOnItemClickListener(this);
		clear.setOnClickListener(this);
		search.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.search_backpage:
			finish();
			break;
		case R.id.search_clear:
			searchText.setText("");
			break;
		case R.id.search_search:
			getData();
			break;
		}
	}

	private void getData() {
		// The old results are dropped even when the keyword is blank. In that case no request is
		// sent.
		searchResultBeans.clear();
		adapter.setChanged();
		textView.setVisibility(View.GONE);
		String keyString = searchText.getText().toString().trim();
		if (!TextUtils.isEmpty(keyString)) {
			dialog = new ProgressDialog(SearchActivity.this);
			dialog.setMessage("搜索中,请稍等...");
			dialog.show();
			String ss = "&&zid=";
			String zidString = zid;
			try {
				// UTF-8 encoding turns, for example, a space into "+" and non-ASCII characters
				// into %XX bytes; UTF-8 is a standard Java charset, so the catch is not reached
				// for that reason.
				keyString = URLEncoder.encode(keyString, "utf-8");
				// The zid is encoded into a local value, so the field keeps the plain zid for the
				// next search.
				zidString = URLEncoder.encode(zid, "utf-8");
			} catch (UnsupportedEncodingException e) {
			}
			// The final URL is SearchPath + encoded keyword + "&&zid=" + encoded zid.
			String urlString = LoginSecret.SearchPath + keyString + ss + zidString;
			StringRequest request = new StringRequest(urlString,
					new Response.Listener<String>() {

						@Override
						public void onResponse(String response) {
							// The dialog is closed first, whatever the response holds.
							dialog.dismiss();
							JSONObject jsonObject = JSONObject
									.parseObject(response);
							// A false "result" means no matches: the empty notice is shown and the
							// list, already cleared in getData, stays empty. A missing or true
							// "result" goes on to the groups.
							if (jsonObject.containsKey("result")) {
								boolean result = jsonObject
										.getBooleanValue("result");
								if (!result) {
									textView.setVisibility(View.VISIBLE);
									adapter.setChanged();
									
									return;
								}
							}
							// 每组结果前插入一个mid为空的标题项
							if (jsonObject.containsKey("merchants")) {
								SearchResultBean bean = new SearchResultBean();
								bean.setMid("");
								bean.setName("搜索到的商铺");
								String jsonArray = jsonObject
										.getString("merchants");
								// A header is added only for a non-empty array string, so an
								// absent or empty field adds neither header nor items; "[]" is
								// non-empty and adds a header with no items under it.
								if (!TextUtils.isEmpty(jsonArray)) {
									searchResultBeans.add(bean);
									List<SearchResultBean> list = JSONArray
											.parseArray(jsonArray,
													SearchResultBean.class);
									searchResultBeans.addAll(list);
								}
							}
							if (jsonObject.containsKey("goods")) {
								SearchResultBean bean = new SearchResultBean();
								bean.setMid("");
								bean.setName("搜索到的商品");
								String jsonArray = jsonObject.getString("goods");
								if (!TextUtils.isEmpty(jsonArray)) {
									searchResultBeans.add(bean);
									List<SearchResultBean> list = JSONArray
											.parseArray(jsonArray,
													SearchResultBean.class);
									// Logs the service_id of the first goods item.
									if (!list.isEmpty()) {
										LogMsg.i("========="+list.get(0).getService_id());
									}
									searchResultBeans.addAll(list);
								}
							}
							// A single refresh after both groups are in place.
							adapter.setChanged();
						}
					}, new Response.ErrorListener() {

						@Override
						public void onErrorResponse(VolleyError error) {
							// On a network error only the dialog closes; the list stays as
							// cleared.
							dialog.dismiss();
						}
					});
			request.setTag("search");
			queue.add(request);
		}
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count,
			int after) {
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
	}

	@Override
	public void afterTextChanged(Editable s) {
		// The clear button is shown only while the field holds text.
		if (s.length() > 0) {
			clear.setVisibility(View.VISIBLE);
		} else {
			clear.setVisibility(View.INVISIBLE);
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Cancelling the tag drops pending searches, so Volley does not deliver their responses
		// after the activity is gone.
		queue.cancelAll("search");
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// position indexes searchResultBeans directly, header items included, because the adapter
		// shows that same list.
		SearchResultBean cBean = searchResultBeans.get(position);
		// Header items have an empty mid, so tapping them does nothing.
		if (!TextUtils.isEmpty(cBean.getMid())) {
			// A non-null goods_id marks a goods item; merchant items fall through to ShopInfo.
			if (cBean.getGoods_id() != null) {
				Intent intent = new Intent(this, ActivityCommodityInfo.class);
				Bundle bundle = new Bundle();
				bundle.putString("mid", cBean.getMid());
				bundle.putString("id", cBean.getGoods_id());
				bundle.putString("shopname", cBean.getName());
				// service_id is parsed as an int; a non-numeric value throws NumberFormatException
				// here.
				int serId=Integer.parseInt(cBean.getService_id());
				bundle.putInt("serId", serId);
				Log.i("==", "0000"+serId);
				bundle.putString("image", cBean.getImage());
				bundle.putString("oTime", cBean.getOpen_time());
				bundle.putString("cTime", cBean.getClose_time());
				intent.putExtras(bundle);
				startActivity(intent);

			} else {
				Intent cIntent = new Intent(SearchActivity.this,
						ShopInfo.class);
				cIntent.putExtra("name", cBean.getName());
				cIntent.putExtra("mid", cBean.getMid());
				cIntent.putExtra("isVegetables", false);
				cIntent.putExtra("oTime", cBean.getOpen_time());
				cIntent.putExtra("cTime", cBean.getClose_time());
				cIntent.putExtra("tradeId", cBean.getTrade_id());
				startActivity(cIntent);
			}

		}
	}

}
