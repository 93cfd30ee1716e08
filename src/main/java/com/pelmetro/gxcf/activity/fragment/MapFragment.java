/*
 * Shows a Baidu map centred on the device's position and marks nearby shops fetched from the
 * server, grouped by trade. Location fixes reach MyLocationListener, and the first fix centres the
 * map and calls netWorkVisit. A successful response fills data, then initSelectRadio builds one
 * button per trade, initPopupWindow filters data into checkedData for the checked trade, and
 * initMarker draws those shops. checkedTrade is the state shared by the radio buttons, the popup
 * list and the markers. Tapping a marker or a list row opens ShopInfo with that shop's fields, and
 * onDestroy releases the map, location and search objects.
 */
package com.pelmetro.gxcf.activity.fragment;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.ZoomControls;

import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.StringRequest;
import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.MyLocationData;
import com.baidu.mapapi.map.OverlayOptions;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.overlayutil.WalkingRouteOverlay;
import com.baidu.mapapi.search.core.SearchResult;
import com.baidu.mapapi.search.geocode.GeoCodeResult;
import com.baidu.mapapi.search.geocode.GeoCoder;
import com.baidu.mapapi.search.geocode.OnGetGeoCoderResultListener;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeOption;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeResult;
import com.baidu.mapapi.search.route.BikingRouteResult;
import com.baidu.mapapi.search.route.DrivingRouteResult;
import com.baidu.mapapi.search.route.IndoorRouteResult;
import com.baidu.mapapi.search.route.MassTransitRouteResult;
import com.baidu.mapapi.search.route.OnGetRoutePlanResultListener;
import com.baidu.mapapi.search.route.RoutePlanSearch;
import com.baidu.mapapi.search.route.TransitRouteResult;
import com.baidu.mapapi.search.route.WalkingRouteLine;
import com.baidu.mapapi.search.route.WalkingRouteResult;
import com.pelmetro.gxcf.R;
import com.pelmetro.gxcf.activity.homepage.food.ShopInfo;
import com.pelmetro.gxcf.adapter.ConvenientListAdapter;
import com.pelmetro.gxcf.bean.ConvenientItemBean;
import com.pelmetro.gxcf.utils.NewsImageCache;
import com.pelmetro.gxcf.utils.PublicMethod;
import com.pelmetro.gxcf.utils.SingleRequestQueue;
import com.pelmetro.gxcf.utils.StaticData;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

import me.maxwin.view.NoScrollListView;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Acts as its own listener for view clicks, popup list rows, map markers, reverse geocoding and
 * route planning, so every callback below runs on this one instance and shares its fields.
 */
public class MapFragment extends Fragment implements View.OnClickListener,
		 AdapterView.OnItemClickListener, BaiduMap.OnMarkerClickListener,
		OnGetGeoCoderResultListener, OnGetRoutePlanResultListener {
	/**
	 * The base URL ends with "?", so callers append the zid, user_x and user_y parameters
	 * directly.
	 */
	private final String MAP_URL = StaticData.SERVER + "/share/goods_list.php?";

	private Context context;
	protected RequestQueue queue;

	// 定位需要的变量
	private LocationClient locationClient;
	private BDLocation mLocation;
	private MyLocationListener myLocationListener;
	/**
	 * Set to false on the first location fix, so only that fix recentres the map and triggers the
	 * shop request.
	 */
	private boolean isFirstIn = true;
	protected View popContainer;
	protected PopupWindow popupWindow;
	protected List<ConvenientItemBean> data;
	private ConvenientListAdapter adapter;
	protected ImageLoader imageLoader;
	private MapView mMapView;
	private BaiduMap baiduMap;
	private ImageView myLocation;
	/**
	 * Pixel height of 40dp, used as bottom padding so the result bar does not cover the map.
	 */
	private int merchantResultHeight;
	private RadioGroup tradeSelect;

	/**
	 * Shops from data whose trade name equals checkedTrade; both the list adapter and the markers
	 * use it, and onItemClick indexes it by row position.
	 */
	protected List<ConvenientItemBean> checkedData;

	private TextView merchantResult;
	private NoScrollListView listView;

	// 构造Marker
	private BitmapDescriptor mMarker;
	/**
	 * Maps a trade_id to its trade name; an id missing from it falls back to "其他" wherever it is
	 * read.
	 */
	private SharedPreferences tradeSp;
	private TextView minute;

	GeoCoder mSearch = null; // 搜索模块，也可去掉地图模块独立使用
	private TextView shareAddress;

	private String address;
	private TextView distance;
	private RoutePlanSearch routePlanSearch;
	private WalkingRouteOverlay overlay;

	PublicMethod publicMethod;

	/**
	 * The request queue comes from SingleRequestQueue, and checkedTrade starts as an empty string
	 * so the equals call in initPopupWindow has a non-null receiver.
	 */
	public MapFragment(Context context) {
		this.queue = SingleRequestQueue.getRequestQueue(context);
		checkedTrade = "";
		this.context = context;
	}

	/**
	 * 网络访问
	 * 
	 * @param url
	 */
	protected void netWorkVisit(String url) {
		System.out.println("=======url=" + url);
		// On success the "data" array is parsed and the UI is rebuilt in a fixed order:
		// initSelectRadio sets checkedTrade, initPopupWindow needs it to fill checkedData, and
		// initMarker needs checkedData. A missing "data" key or malformed JSON throws
		// JSONException and leaves the result bar unclickable.
		StringRequest request = new StringRequest(url,
				new Response.Listener<String>() {
			@Override
			public void onResponse(String response) {
				try {
					JSONObject objectjson = new JSONObject(response);
					JSONArray jsonArray = objectjson
							.getJSONArray("data");
					// The org.json array is turned back into text so fastjson can map each element
					// onto a ConvenientItemBean.
					data = com.alibaba.fastjson.JSONArray.parseArray(jsonArray.toString(),
							ConvenientItemBean.class);
					//有数据，设置结果栏可以点击，弹出列表，否则不可以点击
					merchantResult.setClickable(true);
					tradeSelect.setVisibility(View.VISIBLE);
					initSelectRadio();
					initPopupWindow();
					initMarker();
				} catch (JSONException e) {
					merchantResult.setClickable(false);
					e.printStackTrace();
				}
			}
		}, new Response.ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError error) {
				// On a network error only the trade selector is hidden; data, the popup and the
				// markers from an earlier response stay as they were.
				tradeSelect.setVisibility(View.GONE);
			}
		});
		queue.add(request);
	}

	@Nullable
	@Override
	public View onCreateView(LayoutInflater inflater,
			@Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_map, null);
		return view;
	}

	@Override
	public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		// initView must run first because initLocation uses baiduMap, which initView obtains from
		// the MapView.
		initView(view);
		initLocation();
		mSearch = GeoCoder.newInstance();
		mSearch.setOnGetGeoCodeResultListener(this);
		routePlanSearch = RoutePlanSearch.newInstance();
		routePlanSearch.setOnGetRoutePlanResultListener(this);
	}

	@Override
	public void onHiddenChanged(boolean hidden) {
		super.onHiddenChanged(hidden);
		if (!hidden && mLocation != null) {
			// Each time the fragment is shown again, shops are fetched for the last location the
			// listener stored; before the first fix there is none, and that fix fetches them.
			// Longitude goes in user_x and latitude in user_y.
			netWorkVisit(MAP_URL + "zid=" + publicMethod.getZid() + "&user_x="
					+ mLocation.getLongitude() + "&user_y=" + mLocation.getLatitude());
		}
	}

	protected void initSelectRadio() {
		// The set keeps each trade name once, e.g. three shops whose ids map to "A", "A" and "B"
		// give two buttons; HashSet iteration order decides the button order.
		HashSet<String> tradeSet = new HashSet<String>();
		for (ConvenientItemBean convenientItemBean : data) {
			String tradeType = tradeSp.getString(convenientItemBean.getTrade_id(), "其他");
			tradeSet.add(tradeType);
		}

		// Buttons from an earlier response are removed before the new set is added.
		tradeSelect.removeAllViews();
		int radiobuttonCount = 0;
		for (String tradeType : tradeSet) {
			RadioButton radioButton = new RadioButton(context);
			radioButton.setButtonDrawable(null);
			radioButton.setGravity(Gravity.CENTER);
			radioButton.setTextSize(11);
			radioButton.setText(tradeType);
			radioButton.setTextColor(getResources().getColorStateList(R.drawable.select_check_color));		
			tradeSelect.addView(radioButton);
			//设置分割线
			radiobuttonCount++;
			// Every button except the last gets the divider background, e.g. with three trades
			// only the first two do.
			if (radiobuttonCount != tradeSet.size()) {
				radioButton.setBackgroundDrawable(getResources().getDrawable(R.drawable.layer_list_radiobutton_bg));
			}
			
		}
		// With no shops there is no trade to select.
		if (tradeSet.isEmpty()) {
			return;
		}
		((RadioButton)tradeSelect.getChildAt(0)).setChecked(true);
		// The first button is checked and its text becomes checkedTrade before the popup and
		// markers are built from it.
		checkedTrade = (String) ((RadioButton)tradeSelect.getChildAt(0)).getText();
		// The buttons are created without ids, so the lookup relies on RadioGroup assigning an id
		// to each child it adds; a change of selection rebuilds the popup and the markers for the
		// new trade.
		tradeSelect.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				for (int i = 0; i < group.getChildCount(); i++) {
					if (group.getChildAt(i).getId() == checkedId) {
						checkedTrade = (String) ((RadioButton)group.getChildAt(i)).getText();	
						initPopupWindow();
						initMarker();
					}
				}
			}
		});

	}

	private void initPopupWindow() {
		// A new content view, list and adapter are created on every call, so the popup always
		// reflects the current checkedData.
		popContainer = LayoutInflater.from(context).inflate(R.layout.pop_container, null);
		listView = (NoScrollListView) popContainer.findViewById(R.id.pop_listview);
		checkedData = new ArrayList<ConvenientItemBean>();
		for (ConvenientItemBean convenientItemBean : data) {
			// Uses the same "其他" fallback as initSelectRadio, so every shop falls under exactly
			// one button.
			if (checkedTrade.equals(tradeSp.getString(convenientItemBean.getTrade_id(), "其他"))) {
				checkedData.add(convenientItemBean);
			}
		}
		// The result bar reports the checked trade name and how many shops it has.
		merchantResult.setText("共找到”" + checkedTrade + "“相关结果" + checkedData.size() + "个");
		imageLoader = new ImageLoader(queue, NewsImageCache.getInstance(context));
		// 获取屏幕高度
		int height = getActivity().getWindowManager().getDefaultDisplay().getHeight(); 
		// 设置PopupWindow
		popupWindow = new PopupWindow(context);
		popupWindow.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
		// The popup takes half the screen height, e.g. 960 px on a 1920 px display.
		popupWindow.setHeight(height/2);
		popupWindow.setContentView(popContainer);
		popupWindow.setBackgroundDrawable(getResources().getDrawable(R.drawable.activity_color1));
		popupWindow.setOutsideTouchable(false);
		// A focusable popup takes the key events, so the back key dismisses it.
		popupWindow.setFocusable(true);
		popupWindow.setAnimationStyle(R.style.Popupwindow);

		// 设置适配器
		adapter = new ConvenientListAdapter(context, checkedData, imageLoader, publicMethod);
		listView.setAdapter(adapter);
		// Row taps go to onItemClick, which reads the same checkedData list given to the adapter.
		listView.setOnItemClickListener(this);
	}

	private void initMarker() {
		mMarker = BitmapDescriptorFactory
				.fromResource(R.drawable.icon_order_content);
		// overLayout
		addOverLays(checkedData);

	}

	private void addOverLays(List<ConvenientItemBean> data) {
		if (data == null || data.size() <= 0)
			return;
		// Removes all earlier markers and overlays before the current trade's shops are drawn.
		baiduMap.clear();
		LatLng latLng = null;
		Marker marker = null;
		OverlayOptions options;
		for (ConvenientItemBean convenientItemBean : data) {
			// 获取经纬度
			double latitude = Double.valueOf(convenientItemBean.getCoord_y());
			// coord_y holds the latitude and coord_x the longitude; a non-numeric value makes
			// Double.valueOf throw NumberFormatException.
			double longitude = Double.valueOf(convenientItemBean.getCoord_x());
			// 创建LatLng
			latLng = new LatLng(latitude, longitude);
			options = new MarkerOptions().position(latLng).icon(mMarker).zIndex(5);
			// Each marker carries its shop in a Bundle under "data", which onMarkerClick reads
			// back.
			marker = (Marker) baiduMap.addOverlay(options);
			Bundle b = new Bundle();
			b.putSerializable("data", convenientItemBean);
			marker.setExtraInfo(b);
		}
		// latLng holds the last shop drawn, so the map centres on the final entry of the list.
		MapStatusUpdate msu = MapStatusUpdateFactory.newLatLng(latLng);
		baiduMap.setMapStatus(msu);
	}

	/**
	 * 初始化定位
	 */
	private void initLocation() {
		// 开启图层定位
		baiduMap.setMyLocationEnabled(true);
		// 实例化定位客户端
		locationClient = new LocationClient(context);
		// 实例化定位回调监听器
		myLocationListener = new MyLocationListener();
		// 将该监听器注册到定位客户端
		locationClient.registerLocationListener(myLocationListener);
		// 初始化loactionClientOption对象
		LocationClientOption option = new LocationClientOption();
		// 设置坐标类型
		option.setCoorType("bd09ll");
		// 设置是否需要地址信息，默认不需要
		option.setIsNeedAddress(true);
		// 设置是否打开gps进行定位
		option.setOpenGps(true);
		// 设置扫描间隔，单位是毫秒 当<1000(1s)时，定时定位无效
		option.setScanSpan(1000);
		// 给locationClient设置loactionClientOption
		locationClient.setLocOption(option);
		// 开始定位
		locationClient.start();

	}

	/**
	 * 初始化控件
	 * 
	 * @param view
	 */
	private void initView(View view) {
		// getActivity is used here and below, so this must run while the fragment is attached, as
		// it does from onViewCreated.
		publicMethod = PublicMethod.getInstance(context);
		tradeSp = getActivity().getSharedPreferences("trade", Context.MODE_PRIVATE);
		tradeSelect = (RadioGroup) view.findViewById(R.id.trade_select);
		merchantResult = (TextView) view.findViewById(R.id.merchant_result);
		merchantResult.setOnClickListener(this);
		// setOnClickListener makes the bar clickable; it stays unclickable until the shops arrive.
		merchantResult.setClickable(false);
		mMapView = (MapView) view.findViewById(R.id.mapView);
		myLocation = (ImageView) view.findViewById(R.id.my_location);

		// 获取Map实例
		baiduMap = mMapView.getMap();
		// Starts at zoom 15; showMyLocation later zooms to 18 around the first fix.
		MapStatusUpdate mapStatusUpdate = MapStatusUpdateFactory.zoomTo(15);
		baiduMap.setMapStatus(mapStatusUpdate);
		// 设置Marker点击监听
		baiduMap.setOnMarkerClickListener(this);
		// 隐藏地图的LOGO或缩放控件
		View child = mMapView.getChildAt(1);
		// The child at index 1 is hidden only if it is an ImageView or ZoomControls, so a
		// different layout of MapView children leaves it shown.
		if (child != null && (child instanceof ImageView || child instanceof ZoomControls)) {
			child.setVisibility(View.INVISIBLE);
		}
		// 为底部结果栏留出空间
		merchantResultHeight = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 40, context.getResources().getDisplayMetrics());
		// Pads the bottom of the map's third child by merchantResultHeight, e.g. 120 px at density
		// 3.
		mMapView.getChildAt(2).setPadding(0, 0, 0, merchantResultHeight);

		// 不显示比例尺
		mMapView.showScaleControl(false);
		// 设置listener
		myLocation.setOnClickListener(this);
	}

	/**
	 * 显示我的位置
	 * 
	 * @param location
	 */
	private void showMyLocation(BDLocation location) {
		LatLng latLng = new LatLng(location.getLatitude(),
				location.getLongitude());
		// Centres on the given position at zoom 18 and animates the move instead of jumping.
		MapStatus.Builder builder = new MapStatus.Builder();
		// 设置缩放中心点，缩放比例
		builder.target(latLng).zoom(18);
		// 给地图设置状态
		MapStatusUpdate msu = MapStatusUpdateFactory.newMapStatus(builder.build());
		baiduMap.animateMapStatus(msu);
	}

	@Override
	public void onDestroy() {
		// Releases the map view, the route and geocode searches, and stops location updates with
		// the fragment.
		mMapView.onDestroy();
		routePlanSearch.destroy();//释放路线规划检索
		locationClient.stop();
		mSearch.destroy();
		super.onDestroy();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.merchant_result:
			// popupWindow exists only after a successful response, which is also when the result
			// bar becomes clickable.
			popupWindow.showAtLocation(popContainer, Gravity.BOTTOM, 0, 0);
			break;
		case R.id.my_location:
			// mLocation stays null until the first fix, which is also when this button is made
			// visible.
			showMyLocation(mLocation);
			break;

		default:
			break;
		}
	}

	@Override
	public boolean onMarkerClick(Marker marker) {
		//点击Marker，进入详细内容
		ConvenientItemBean convenientItemBean = (ConvenientItemBean) marker.getExtraInfo().get("data");
		// The shop's id, name, opening and closing times, coordinates and trade id are passed to
		// ShopInfo as string extras.
		if (convenientItemBean != null) {
			Intent intent = new Intent(getActivity(), ShopInfo.class);
			String mid = convenientItemBean.getMid();
			String name = convenientItemBean.getName();
			String oTime = convenientItemBean.getOpen_time();
			String cTime = convenientItemBean.getClose_time();
			String coord_x = convenientItemBean.getCoord_x();
			String coord_y = convenientItemBean.getCoord_y();
			String tradeId = convenientItemBean.getTrade_id();
			intent.putExtra("mid", mid);
			intent.putExtra("name", name);
			intent.putExtra("oTime", oTime);
			intent.putExtra("cTime", cTime);
			intent.putExtra("coord_x", coord_x);
			intent.putExtra("coord_y", coord_y);
			intent.putExtra("tradeId", tradeId);
			startActivity(intent);

		}

		// Returning true marks the marker tap as handled.
		return true;
	}

	/**
	 * 发起反地理编码请求(经纬度->地址信息)
	 */
	private void reverseGeo(ConvenientItemBean convenientItemBean) {
		// Clears the old address at once because the geocode result arrives later in
		// onGetReverseGeoCodeResult.
		shareAddress.setText("");
		// 获取经纬度
		double latitude = Double.valueOf(convenientItemBean.getCoord_y());
		double longitude = Double.valueOf(convenientItemBean.getCoord_x());
		LatLng latLng = new LatLng(latitude, longitude);
		mSearch.reverseGeoCode(new ReverseGeoCodeOption().location(latLng).newVersion(1));
	}

	@Override
	public void onGetGeoCodeResult(GeoCodeResult result) {
	}

	@Override
	public void onGetReverseGeoCodeResult(ReverseGeoCodeResult result) {
		// A null result or any error code shows "无名路" instead of an address.
		if (result != null
				&& result.error == SearchResult.ERRORNO.NO_ERROR) {
			address = result.getAddress();
		} else {
			address = "无名路";
		}
		shareAddress.setText(address);
	}

	@Override
	public void onGetBikingRouteResult(BikingRouteResult result) {
	}

	@Override
	public void onGetDrivingRouteResult(DrivingRouteResult result) {
	}

	@Override
	public void onGetIndoorRouteResult(IndoorRouteResult result) {
	}

	@Override
	public void onGetMassTransitRouteResult(final MassTransitRouteResult result) {
	}

	@Override
	public void onGetTransitRouteResult(TransitRouteResult result) {
	}

	@Override
	public void onGetWalkingRouteResult(WalkingRouteResult result) {
		if (result.error != SearchResult.ERRORNO.AMBIGUOUS_ROURE_ADDR
				&& result.error == SearchResult.ERRORNO.NO_ERROR) {
			// 设置点击哪个出现提示点
			overlay = new WalkingRouteOverlay(baiduMap);
			// From here on marker taps go to the route overlay instead of this fragment's
			// onMarkerClick.
			baiduMap.setOnMarkerClickListener(overlay);
			// Only the first route line in the result is drawn and measured.
			overlay.setData(result.getRouteLines().get(0));

			distance.setText("距离" + result.getRouteLines().get(0).getDistance() + "米");
			// The duration is in seconds and integer division drops the remainder, e.g. 150
			// seconds shows as 2 minutes.
			minute.setText("步行" + result.getRouteLines().get(0).getDuration() / 60 + "分钟");
			System.out.println("==========Distance=" + result.getRouteLines().get(0).getDistance());
			System.out.println("==========getDuration=" + result.getRouteLines().get(0).getDuration());
			// 添加到地图
			overlay.addToMap();
			// 缩放到路线范围
			overlay.zoomToSpan();
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// position indexes checkedData, the list behind the adapter, so it matches the row tapped.
		ConvenientItemBean cItemBean = checkedData.get(position);
		String mid = cItemBean.getMid();
		Intent intent = new Intent(context, ShopInfo.class);
		intent.putExtra("name",cItemBean.getName());
		intent.putExtra("oTime",cItemBean.getOpen_time());
		intent.putExtra("cTime", cItemBean.getClose_time());
		intent.putExtra("coord_x", cItemBean.getCoord_x());
		intent.putExtra("coord_y", cItemBean.getCoord_y());
		intent.putExtra("mid", mid);
		// Unlike the marker path, this one also passes isVegetables as false.
		intent.putExtra("isVegetables", false);
		intent.putExtra("tradeId", cItemBean.getTrade_id());
		startActivity(intent);
	}

	/**
	 * 实现监听类
	 */
	private class MyLocationListener implements BDLocationListener {

		/**
		 * Called on every fix, about once a second with the 1000 ms scan span; each call moves the
		 * location dot and replaces mLocation.
		 */
		@Override
		public void onReceiveLocation(BDLocation location) {
			// 构造定位数据
			MyLocationData data = new MyLocationData.Builder()
					// 设置精度
					.accuracy(location.getRadius())
					// 设置经纬度
					.latitude(location.getLatitude())
					.longitude(location.getLongitude()).build();
			// 设置定位数据
			baiduMap.setMyLocationData(data);

			// Stored for the my-location button and for the shop refresh in onHiddenChanged.
			mLocation = location;
			// 仅仅移动一次
			if (isFirstIn) {
				// 标记
				isFirstIn = false;
				myLocation.setVisibility(View.VISIBLE);
				showMyLocation(location);
				netWorkVisit(MAP_URL + "zid=" + publicMethod.getZid()
						+ "&user_x=" + mLocation.getLongitude() + "&user_y="
						+ mLocation.getLatitude());

			}

		}
	}

	/**
	 * Name of the trade whose button is checked; it decides which shops go into checkedData and
	 * onto the map.
	 */
	String checkedTrade;
}
