/*
 * Shows the user's cart, fetched from the server, as one flat list of rows: merchant headers,
 * service headers, goods rows and checkout rows. onResume clears the rows and sends a signed GET
 * built by jointUrl. netWorkVisit parses the answer into listItems and stores on each goods row
 * the indexes of its merchant and checkout rows, so MyAdapter can update totals in place when the
 * plus or minus buttons change a count. A count dropping to zero saves the item's ids in fields,
 * asks for confirmation, posts a signed update and then reloads the cart.
 */
package com.pelmetro.gxcf.activity.shoppingcart;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.NetworkImageView;
import com.android.volley.toolbox.StringRequest;
import com.pelmetro.gxcf.R;
import com.pelmetro.gxcf.bean.ShoppingcarMerchants;
import com.pelmetro.gxcf.bean.ShoppingcartGoods;
import com.pelmetro.gxcf.bean.ShoppingcartJiesuan;
import com.pelmetro.gxcf.bean.ShoppingcartProcess;
import com.pelmetro.gxcf.utils.CipherUtil;
import com.pelmetro.gxcf.utils.LogMsg;
import com.pelmetro.gxcf.utils.NewsImageCache;
import com.pelmetro.gxcf.utils.PublicMethod;
import com.pelmetro.gxcf.utils.SingleRequestQueue;
import com.pelmetro.gxcf.utils.StaticData;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ShoppingCartList extends Activity implements View.OnClickListener {
	/**
	 * Sent as the channel parameter and included in every signature that jointUrl and md5 compute.
	 */
	private static final String CHANNEL = "YOUR_CHANNEL_ID";
	/**
	 * Appended to the joined parameter string before hashing, so the server can check the sig
	 * value.
	 */
	private static final String SIGN_KEY = "YOUR_SIGN_KEY";
	private LinearLayout llBackpage;// 返回键
	private RequestQueue queue;
	private PublicMethod publicMethod;
	/**
	 * Update endpoint built once in initView; setDelDialog posts to it through upServiceNetWork.
	 */
	private String url;
	private MyAdapter adapter;
	private ListView lvSpc;
	/**
	 * Flat row list behind the adapter; each element's getItemViewType must match the class that
	 * getView casts it to for that type.
	 */
	private List<ListItems> listItems;
	/**
	 * One ShopInfo is appended each time a goods row is bound, so entries repeat as rows are
	 * redrawn; onResume empties it and joint skips repeated texts.
	 */
	private List<ShopInfo> lists;
	private List<ShoppingcarMerchants> Merchantlist;
	private List<ShoppingcartGoods> Goodslist;
	private ImageLoader loader;
	/**
	 * True until the first successful response attaches the adapter to the ListView; later
	 * responses only call notifyDataSetChanged.
	 */
	private boolean isRefresh = true;
	private SharedPreferences serviceSp;
	/**
	 * goodmid, goodsid and serviceid are filled by the minus button when a count reaches zero, and
	 * are read later by uploadService, md5 and joint.
	 */
	private String goodmid;
	private String goodsid;
	private String serviceid;
	/**
	 * Returned by the back button; onResume changes it to 12 when StaticData.spcart was set.
	 */
	private int resultCode = 10;
	/**
	 * Merchant id of the last checkout row whose submit button opened the submit screen; the back
	 * button sends it to the caller.
	 */
	private String mid;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_shoppingcart_list);
		initView();
		// Created after initView, which is safe because only binding and onResume use it, and both
		// run later than this.
		lists = new ArrayList<ShopInfo>();

	}

	private void initView() {
		queue = SingleRequestQueue.getRequestQueue(this);
		publicMethod = PublicMethod.getInstance(this);
		// The update endpoint is fixed here, while the list URL is rebuilt with a fresh timestamp
		// on each fetch.
		url = publicMethod.getEntry() + "/user/updatecart";
		Goodslist = new ArrayList<ShoppingcartGoods>();
		loader = new ImageLoader(queue,
				NewsImageCache.getInstance(getApplicationContext()));
		serviceSp = getSharedPreferences("services", Context.MODE_PRIVATE);
		llBackpage = (LinearLayout) findViewById(R.id.ll_backpage);
		llBackpage.setOnClickListener(this);
		listItems = new ArrayList<ListItems>();
		adapter = new MyAdapter();
		// The adapter is not attached here; netWorkVisit attaches it once the first successful
		// response has filled listItems.
		lvSpc = (ListView) findViewById(R.id.lv_spc);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ll_backpage:
			Intent intent = new Intent();
			intent.putExtra("mid", mid);
			this.setResult(resultCode, intent);
			// The caller receives resultCode 10, or 12 after a forced reload, plus mid, which
			// stays null until a submit button has been pressed.
			this.finish();
			break;

		default:
			break;
		}
	}

	class MyAdapter extends BaseAdapter {
		private final int TYPE1 = 0;
		private final int TYPE2 = 1;
		private final int TYPE3 = 2;
		private final int TYPE4 = 3;

		@Override
		public int getCount() {
			return listItems.size();
		}

		@Override
		public Object getItem(int position) {
			return listItems.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public int getViewTypeCount() {
			return 4;
		}

		/**
		 * Maps the row's own type 0, 1 and 2 to the first three layouts; any other value falls to
		 * the checkout layout.
		 */
		@Override
		public int getItemViewType(int position) {
			int type = listItems.get(position).getItemViewType();
			if (type == 0) {
				return TYPE1;
			} else if (1 == type) {
				return TYPE2;
			} else if (2 == type) {
				return TYPE3;
			} else {
				return TYPE4;
			}
		}

		// ==========商品商家列表=============//
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder mHolder;
			ViewHolder1 mHolder1;
			ViewHolder2 mHolder2;
			ViewHolder3 mHolder3;
			int type = getItemViewType(position);

			switch (type) {
			case TYPE1:
				if (convertView == null) {
					mHolder = new ViewHolder();
					convertView = LayoutInflater.from(ShoppingCartList.this)
							.inflate(R.layout.item_shoppingcart_name, null);
					mHolder.tvName = (TextView) convertView
							.findViewById(R.id.tv_name);
					convertView.setTag(mHolder);
				} else {
					mHolder = (ViewHolder) convertView.getTag();
				}
				final ShoppingcarMerchants sMerchants = (ShoppingcarMerchants) listItems
						.get(position);
				mHolder.tvName.setText(sMerchants.getName());

				break;
			case TYPE2:
				if (convertView == null) {
					mHolder1 = new ViewHolder1();
					convertView = LayoutInflater.from(ShoppingCartList.this)
							.inflate(R.layout.item_shoppingcart_type, null);
					mHolder1.tvType = (TextView) convertView
							.findViewById(R.id.tv_type);

					mHolder1.llProcess = (LinearLayout) convertView
							.findViewById(R.id.ll_process);

					convertView.setTag(mHolder1);
				} else {
					mHolder1 = (ViewHolder1) convertView.getTag();
				}
				ShoppingcartProcess sProcess = (ShoppingcartProcess) listItems
						.get(position);
				// Looks up the service id in the "services" preferences and shows the text before
				// the first comma; a missing key gives an empty label.
				mHolder1.tvType.setText(serviceSp.getString(sProcess.getsId(),
						"").split(",")[0]);

				break;
			case TYPE3:
				if (convertView == null) {
					mHolder2 = new ViewHolder2();
					convertView = LayoutInflater.from(ShoppingCartList.this)
							.inflate(R.layout.item_shopping_cart_content, null);

					mHolder2.llAdd = (LinearLayout) convertView
							.findViewById(R.id.ll_add);

					mHolder2.llSubtract = (LinearLayout) convertView
							.findViewById(R.id.ll_subtract);
					mHolder2.tvGoodsnum = (TextView) convertView
							.findViewById(R.id.tv_goodsnum);
					mHolder2.tvGoodsname = (TextView) convertView
							.findViewById(R.id.tv_goodsname);

					mHolder2.ivGoods = (NetworkImageView) convertView
							.findViewById(R.id.iv_goods);

					mHolder2.tvPrice = (TextView) convertView
							.findViewById(R.id.tv_price);

					mHolder2.tvXiaoji = (TextView) convertView
							.findViewById(R.id.tv_xiaoji);
					convertView.setTag(mHolder2);
				} else {
					mHolder2 = (ViewHolder2) convertView.getTag();
				}

				final ShoppingcartGoods sGoods = (ShoppingcartGoods) listItems
						.get(position);
				// getPosition and getIndex were set in netWorkVisit to the indexes of this goods
				// row's checkout row and merchant row in listItems.
				final ShoppingcartJiesuan sJiesuan2 = (ShoppingcartJiesuan) listItems
						.get(sGoods.getPosition());

				final ShoppingcarMerchants sMerchants2 = (ShoppingcarMerchants) listItems
						.get(sGoods.getIndex());

				ShopInfo shopInfo = new ShopInfo();
				shopInfo.sgoodmid = sMerchants2.getMid();
				shopInfo.sgoodsid = sGoods.getGoods_id();
				shopInfo.sserviceid = sGoods.getService_id();
				shopInfo.sgoodnum = sGoods.getNums();
				// The minus handler reads this tag back to learn which goods reached zero.
				mHolder2.llSubtract.setTag(shopInfo);
				lists.add(shopInfo);
				final ViewHolder2 holder = mHolder2;
				final String imageKey = sGoods.getImage();
				// Reset before the real count is set below, so a recycled view does not keep
				// another row's number.
				holder.tvGoodsnum.setText("0");
				holder.llAdd.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// The count comes from the text view rather than the bean, so a count set
						// earlier on this view is the base for the increment.
						String strNum = holder.tvGoodsnum.getText().toString();

						sJiesuan2.setNums(sJiesuan2.getNums() + 1);

						int num = Integer.parseInt(strNum);
						num++;
						holder.tvGoodsnum.setText("" + num);
						sGoods.setNums(num + "");
						// Example: checkout total 48 (40 of goods plus an 8 fee), price 5,
						// threshold 45. g is 53; with the fee included, 53 - 8 = 45 reaches 45, so
						// the fee is dropped and the total becomes 45.
						double g = sJiesuan2.getTotalmoney()
								+ Double.parseDouble(sGoods.getPrice());

						double gongji = Double.parseDouble(publicMethod
								.formatNumber00(g, null));
						String string = publicMethod.formatNumber00(Double
								.parseDouble(sGoods.getPrice()) * num, null);
						LogMsg.ii("number" + string);
						holder.tvXiaoji.setText("小计：" + string + "元");
						if (sMerchants2.isAdd()) {
							double totalmoney = gongji
									- Double.parseDouble(sMerchants2
											.getExpress_money());
							if (totalmoney >= Double.parseDouble(sMerchants2
									.getOrder_money())) {
								sMerchants2.setAdd(false);
								gongji = totalmoney;
							}
						}
						LogMsg.ii("gongji" + gongji);
						sJiesuan2.setTotalmoney(gongji);
						// Redraws the list, including the checkout row whose total and hint text
						// depend on the values just changed.
						adapter.notifyDataSetChanged();

					}
				});
				holder.llSubtract.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {

						String strNum = holder.tvGoodsnum.getText().toString();
						int num = Integer.parseInt(strNum);

						// A zero count is ignored, so neither the checkout count nor the total can
						// go below the goods' contribution.
						if (num > 0) {
							sJiesuan2.setNums(sJiesuan2.getNums() - 1);
							num--;
							holder.tvGoodsnum.setText("" + num);
							sGoods.setNums(num + "");
							double g = sJiesuan2.getTotalmoney()
									- Double.parseDouble(sGoods.getPrice());
							double gongji = Double.parseDouble(publicMethod
									.formatNumber00(g, null));
							String string = publicMethod.formatNumber00(Double
									.parseDouble(sGoods.getPrice()) * num, null);
							holder.tvXiaoji.setText("小计：" + string + "元");

							// Both sides of & are evaluated. The fee is added back only when it is
							// positive and the new total falls under the threshold; the threshold
							// comparison uses the total before the fee.
							if (!sMerchants2.isAdd()
									& Double.parseDouble(sMerchants2
											.getExpress_money()) > 0) {
								if (gongji < Double.parseDouble(sMerchants2
										.getOrder_money())) {
									sMerchants2.setAdd(true);
									gongji += Double.parseDouble(sMerchants2
											.getExpress_money());

								}
							}
							LogMsg.ii("gongji" + gongji);
							sJiesuan2.setTotalmoney(gongji);
							adapter.notifyDataSetChanged();
							// At zero the ids are copied into the activity fields that
							// uploadService and md5 sign, then confirmation is asked for.
							if (num == 0) {
								ShopInfo info = (ShopInfo) v.getTag();
								goodmid = info.sgoodmid;
								goodsid = info.sgoodsid;
								serviceid = info.sserviceid;
								setDelDialog();
							}
						}
					}
				});
				holder.tvGoodsname.setText(sGoods.getName());
				holder.tvPrice.setText(sGoods.getPrice() + "/"
						+ sGoods.getSku());
				holder.tvGoodsnum.setText(sGoods.getNums());

				// The subtotal is shown as price times the count stored on the bean; both must
				// parse as numbers or the bind throws.
				String string = publicMethod.formatNumber00(Double
						.parseDouble(sGoods.getPrice())
						* Double.parseDouble(sGoods.getNums()), null);
				holder.tvXiaoji.setText("小计：" + string + "元");
				// An empty or null image key issues no image request.
				if (imageKey != null && !"".equals(imageKey)) {
					String imageUrl = publicMethod.getImageUrl(
							publicMethod.getFileUrl(), "", imageKey, "1");
					holder.ivGoods.setImageUrl(imageUrl, loader);
				}

				break;

			case TYPE4:
				if (convertView == null) {
					mHolder3 = new ViewHolder3();
					convertView = LayoutInflater.from(ShoppingCartList.this)
							.inflate(R.layout.item_shopping_cart_jiesuan, null);
					mHolder3.tvTotalmoney = (TextView) convertView
							.findViewById(R.id.tv_totalmoney);
					mHolder3.tvTishi = (TextView) convertView
							.findViewById(R.id.tv_tishi);
					mHolder3.tvSubmit = (TextView) convertView
							.findViewById(R.id.tv_submit);

					convertView.setTag(mHolder3);
				} else {
					mHolder3 = (ViewHolder3) convertView.getTag();
				}
				final ShoppingcartJiesuan sJiesuan = (ShoppingcartJiesuan) listItems
						.get(position);
				final ShoppingcarMerchants sMerchants3 = (ShoppingcarMerchants) listItems
						.get(sJiesuan.getMerposition());
				mHolder3.tvSubmit.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						// Checkout is refused while the group's item count is zero.
						if (sJiesuan.getNums() > 0) {
							mid = sMerchants3.getMid();
							Intent intent = new Intent(ShoppingCartList.this,
									SubmitShoppingcart.class);
							intent.putExtra("content",
									(Serializable) sJiesuan.getList());

							intent.putExtra("merchant", sMerchants3);
							LogMsg.i("++++sJiesuan.getTotalmoney"
									+ sJiesuan.getTotalmoney());
							intent.putExtra("totalMoney",
									sJiesuan.getTotalmoney());
							intent.putExtra("sId", sJiesuan.getsId());
							intent.putExtra("nums", sJiesuan.getNums());
							// The extra's key is the text of isAdd, "true" or "false", and its
							// value is the delivery fee as a float.
							intent.putExtra(sMerchants3.isAdd() + "",
									Float.parseFloat(sMerchants3
											.getExpress_money()));
							startActivity(intent);
						} else {
							publicMethod.toast("商品数量不能为0！");
						}

					}
				});
				// Cleared first because the view may be recycled from a row that showed the fee
				// hint.
				mHolder3.tvTishi.setText("");
				// The hint appears only while the fee is part of the total, stating the fee and
				// the order amount that waives it.
				if (sMerchants3.isAdd()) {
					mHolder3.tvTishi.setText("配送费"
							+ sMerchants3.getExpress_money() + "元,满"
							+ sMerchants3.getOrder_money() + "元免配送费");
				}

				mHolder3.tvTotalmoney.setText("总计：" + sJiesuan.getTotalmoney()
						+ "元");

				break;
			}

			return convertView;

		}

		class ViewHolder {
			TextView tvName;
		}

		class ViewHolder1 {
			TextView tvType;
			LinearLayout llProcess;
		}

		class ViewHolder2 {
			TextView tvGoodsname;
			TextView tvGoodsnum;
			TextView tvPrice;
			TextView tvXiaoji;
			LinearLayout llAdd;
			LinearLayout llSubtract;
			NetworkImageView ivGoods;
		}

		class ViewHolder3 {
			TextView tvTotalmoney;
			TextView tvTishi;
			TextView tvSubmit;
		}
	}

	/**
	 * Ids and count of a bound goods row, kept for the minus tag and for joint.
	 */
	private class ShopInfo {
		public String sgoodmid;
		public String sgoodsid;
		public String sserviceid;
		public String sgoodnum;
	}

	/**
	 * GET the cart list and rebuild listItems from it; an info.result other than 0 is passed to
	 * analyResult with the server message, and network errors are ignored.
	 */
	private void netWorkVisit(String url) {
		
		StringRequest request = new StringRequest(url,
				new Response.Listener<String>() {

					@Override
					public void onResponse(String response) {
						LogMsg.sc("respsne:"+response);
						try {
							JSONObject jsonObject = new JSONObject(response);
							JSONObject infoObject = jsonObject
									.getJSONObject("info");

							int result = infoObject.getInt("result");
							if (result == 0) {
								// Each answer rebuilds the list, so a second fetch does not append.
								listItems.clear();
								if (jsonObject.has("data")) {

									JSONArray dataArray = jsonObject
											.getJSONArray("data");
									int length = dataArray.length();

									for (int i = 0; i < length; i++) {
										JSONObject jsonObject2 = dataArray
												.getJSONObject(i);
										ShoppingcarMerchants sMerchants = null;
										if (jsonObject2.has("merchant")) {
											sMerchants = com.alibaba.fastjson.JSONObject
													.parseObject(
															jsonObject2
																	.getString("merchant"),
															ShoppingcarMerchants.class);
											listItems.add(sMerchants);

										}
										// Index of the merchant row just added; if the element had
										// no merchant, this is the last row from the previous
										// element.
										int merIndex = listItems.size() - 1;
										if (jsonObject2.has("H")) {
											int nums = 0;
											double money = 0;
											// Groups "H" goods by service_id. HashMap iteration
											// order is unspecified, so service groups may appear
											// in any order.
											Map<String, List<ShoppingcartGoods>> mMap = new HashMap<String, List<ShoppingcartGoods>>();
											List<ShoppingcartGoods> list = com.alibaba.fastjson.JSONArray
													.parseArray(
															jsonObject2
																	.getString("H"),
															ShoppingcartGoods.class);
											for (int j = 0; j < list.size(); j++) {

												if (!mMap.keySet().contains(
														list.get(j)
																.getService_id())) {
													ShoppingcartGoods mGoods = list
															.get(j);
													List<ShoppingcartGoods> list1 = new ArrayList<ShoppingcartGoods>();
													list1.add(mGoods);
													mMap.put(list.get(j)
															.getService_id(),
															list1);
												} else {
													ShoppingcartGoods mGoods = list
															.get(j);
													List<ShoppingcartGoods> list1 = mMap
															.get(list.get(j)
																	.getService_id());
													list1.add(mGoods);
													mMap.put(list.get(j)
															.getService_id(),
															list1);
												}
											}
											Iterator<Map.Entry<String, List<ShoppingcartGoods>>> it = mMap
													.entrySet().iterator();
											while (it.hasNext()) {
												Map.Entry<String, List<ShoppingcartGoods>> entry = it
														.next();
												ShoppingcartProcess process = new ShoppingcartProcess();
												String sId = entry.getKey();
												process.setsId(sId);
												process.setType("H");
												listItems.add(process);
												List<ShoppingcartGoods> listsGoods = mMap
														.get(sId);
												listItems.addAll(listsGoods);
											}

											// Nothing is added between this loop and the checkout
											// row below, so listItems.size() is the index that
											// checkout row will get.
											for (int j = 0; j < list.size(); j++) {
												list.get(j).setPosition(
														listItems.size());
												list.get(j).setIndex(merIndex);
												double parseDouble = Double
														.parseDouble(list.get(j)
																.getPrice());
												money += Double
														.parseDouble(list
																.get(j)
																.getNums())
														* parseDouble;
												nums += Integer.parseInt(list
														.get(j).getNums());
											}
											// Example: goods 10×2 and 5×1 give money 25; with a
											// fee of 8 and a threshold of 30, 30 > 25, so the
											// total becomes 33 and isAdd is set. This relies on a
											// merchant having been parsed for this element.
											if (Double.parseDouble(sMerchants
													.getExpress_money()) > 0
													& Double.parseDouble(sMerchants
															.getOrder_money()) > money) {
												money = money
														+ Double.parseDouble(sMerchants
																.getExpress_money());

												sMerchants.setAdd(true);
											}

											// All "H" groups of a merchant share this one checkout
											// row, whose sId is the first goods' service id.
											ShoppingcartJiesuan sJiesuan = new ShoppingcartJiesuan();

											sJiesuan.setList(list);
											LogMsg.i("+++++++money" + money);
											double d = Double
													.parseDouble(publicMethod
															.formatNumber00(
																	money, null));

											sJiesuan.setTotalmoney(d);
											sJiesuan.setMerposition(merIndex);
											sJiesuan.setProcess("H");
											sJiesuan.setsId(list.get(0)
													.getService_id());
											sJiesuan.setNums(nums);
											listItems.add(sJiesuan);
										}

										// "S" is an object keyed by service id; each key gets its
										// own header, goods and checkout row, and no delivery fee
										// is applied.
										if (jsonObject2.has("S")) {
											Float money = 0f;
											int nums = 0;
											JSONObject processObject = jsonObject2
													.getJSONObject("S");
											Iterator<String> iterator = processObject
													.keys();

											while (iterator.hasNext()) {
												ShoppingcartProcess process = new ShoppingcartProcess();
												String sId = iterator.next();
												process.setsId(sId);
												process.setType("S");
												listItems.add(process);

												List<ShoppingcartGoods> list = com.alibaba.fastjson.JSONArray
														.parseArray(
																processObject
																		.getString(sId),
																ShoppingcartGoods.class);

												listItems.addAll(list);

												for (int j = 0; j < list.size(); j++) {

													// Set after addAll, so the index points one past the
													// last goods row, which is where the checkout row is
													// added next.
													list.get(j).setPosition(
															listItems.size());
													list.get(j).setIndex(
															merIndex);

													float parseFloat = Float
															.parseFloat(list
																	.get(j)
																	.getPrice());
													money += parseFloat
															* Float.parseFloat(list
																	.get(j)
																	.getNums());
													nums += Integer
															.parseInt(list
																	.get(j)
																	.getNums());
												}

												ShoppingcartJiesuan sJiesuan = new ShoppingcartJiesuan();
												sJiesuan.setList(list);
												LogMsg.i("+++++++money" + money);
												sJiesuan.setTotalmoney(Double.parseDouble(publicMethod
														.formatNumber00(money, null)));
												sJiesuan.setProcess("S");
												sJiesuan.setsId(sId);
												sJiesuan.setMerposition(merIndex);
												sJiesuan.setNums(nums);
												listItems.add(sJiesuan);
												// Reset so each service's checkout row holds only
												// its own money and count.
												money = 0f;
												nums = 0;
											}

										}

									}
								} else {
									listItems.clear();

								}
								// The first success attaches the adapter; later ones only refresh
								// it.
								if (isRefresh) {
									isRefresh = false;

									lvSpc.setAdapter(adapter);
								} else {
									adapter.notifyDataSetChanged();

								}

							} else {
								publicMethod.analyResult(result + "",
										infoObject.getString("msg"),
										ShoppingCartList.this);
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
		queue.add(request);
	}

	/**
	 * Signs the parameters with the same timestamp (seconds) that goes into the query string, so
	 * the sig matches the values the server receives; the hash is trimmed and lowercased.
	 */
	public String jointUrl() {
		long timestamp = System.currentTimeMillis() / 1000;
		List<String> list = new ArrayList<String>();
		list.add("channel" + "=" + CHANNEL);
		list.add("token" + "=" + publicMethod.getToken());
		list.add("app_ver" + "=" + StaticData.appVer);
		list.add("timestamp" + "=" + timestamp);
		String sig = CipherUtil
				.generatePassword(
						publicMethod.packageStringToUrl(list) + SIGN_KEY)
				.trim().toLowerCase();
		return publicMethod.getEntry() + "/user/allmycart?" + "channel" + "="
				+ CHANNEL + "&" + "token" + "="
				+ publicMethod.getToken() + "&" + "app_ver" + "="
				+ StaticData.appVer + "&" + "timestamp" + "=" + timestamp + "&"
				+ "sig" + "=" + sig;
	}

	/**
	 * POSTs the body from uploadService and, on success, calls onResume to clear and refetch the
	 * cart; the timeout is 20 s with one retry and no backoff growth.
	 */
	private void upServiceNetWork(String url) {
		JsonObjectRequest request = new JsonObjectRequest(Request.Method.POST, url,
				uploadService(), new Response.Listener<JSONObject>() {
					@Override
					public void onResponse(JSONObject response) {
						LogMsg.sc("response" + response);
						onResume();

					}
				}, new Response.ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError error) {
					}
				});
		request.setRetryPolicy(new DefaultRetryPolicy(20000, 1, 1.0f));
		queue.add(request);
	}

	/**
	 * Builds "goods,count,service" entries for the other goods of the same merchant and service,
	 * joined with "|". Example: goods A with 2 and B with 1 under service s give "A,2,s|B,1,s".
	 * Counts are those captured at bind time.
	 */
	private String joint() {
		StringBuffer sb = new StringBuffer();
		for (int i = 0; i < lists.size(); i++) {
			ShopInfo shopInfo = lists.get(i);
			if (shopInfo.sgoodmid.equals(goodmid)
					&& shopInfo.sserviceid.equals(serviceid)
					&& !shopInfo.sgoodsid.equals(goodsid)) {
				String text = shopInfo.sgoodsid + "," + shopInfo.sgoodnum + ","
						+ serviceid;
				if (!sb.toString().contains(text)) {
					sb.append(text + "|");
				}
			}
		}
		String content = sb.toString();

		// Removes the trailing "|"; an empty result stays empty.
		if (content.length() > 0) {
			content = content.substring(0, content.length() - 1);
		}
		LogMsg.i("content" + content);
		return content;
	}

	public JSONObject uploadService() {
		long timestamp = System.currentTimeMillis() / 1000;
		JSONObject jsonObject = new JSONObject();
		try {
			jsonObject.put("channel", CHANNEL);
			jsonObject.put("token", publicMethod.getToken());
			jsonObject.put("app_ver", StaticData.appVer);
			jsonObject.put("mid", goodmid);
			jsonObject.put("goods_id", goodsid);
			jsonObject.put("service_id", serviceid);
			// The content is empty, and md5 signs content= with the same empty value, so the body
			// and the signature agree.
			jsonObject.put("content", "");
			jsonObject.put("timestamp", timestamp);
			jsonObject.put("sig", md5(timestamp).toLowerCase());
		} catch (JSONException e) {
			e.printStackTrace();
			// On a JSON failure the request is built with a null body.
			jsonObject = null;
		}
		return jsonObject;

	}

	private void setDelDialog() {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle("请问:")
				.setMessage("是否要删除本商品!")
				.setPositiveButton("确定", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int whichButton) {
						upServiceNetWork(url);
						dialog.dismiss();
					}
				})
				.setNegativeButton("取消", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int whichButton) {
						dialog.dismiss();
					}
				}).create().show();
	}

	/**
	 * Signs the same values as the uploadService body. The hash is returned trimmed but not
	 * lowercased; uploadService lowercases it.
	 */
	public String md5(long timestamp) // 拼接参数生成签名
	{
		List<String> list = new ArrayList<String>();
		list.add("channel" + "=" + CHANNEL);
		list.add("token" + "=" + publicMethod.getToken());
		list.add("app_ver" + "=" + StaticData.appVer);
		list.add("mid=" + goodmid);
		list.add("content=");
		list.add("service_id" + "=" + serviceid);
		list.add("goods_id" + "=" + goodsid);
		list.add("timestamp" + "=" + timestamp);

		return CipherUtil
				.generatePassword(
						publicMethod.packageStringToUrl(list) + SIGN_KEY)
				.trim();

	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Both tests are evaluated with &, giving the same result as &&; only request 88 returning
		// 10 triggers a reload.
		if (requestCode == 88 & resultCode == 10) {
			String url = jointUrl();
			netWorkVisit(url);
		}

	}

	@Override
	protected void onResume() {
		super.onResume();
		// Emptying the rows and notifying first clears the screen while the new list loads; lists
		// is also emptied because binding refills it.
		listItems.clear();
		lists.clear();
		adapter.notifyDataSetChanged();
		String url = jointUrl();
		netWorkVisit(url);
		// When the shared flag is set it is cleared, a second fetch is sent, and the back result
		// becomes 12; each response clears listItems before rebuilding, so the two fetches do not
		// stack rows.
		if (StaticData.spcart) {
			StaticData.spcart = false;
			listItems.clear();
			lists.clear();
			String url1 = jointUrl();
			netWorkVisit(url1);
			resultCode = 12;
		}

	}
}
