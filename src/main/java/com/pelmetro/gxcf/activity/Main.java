/*
 * Runs the app's main screen, where clicks on a bottom bar of tab layouts swap one of four
 * fragments into ll_container. onCreate looks up the views and shows the home tab by replacing the
 * container's content. Later tab clicks go through switchFragments, which creates each fragment
 * once, keeps it in a field and hides the others, so a tab the user returns to is shown again
 * rather than rebuilt. currentPage records the tab on screen (1 home, 2 map, 3 activities, 4 mine)
 * and lets a click on that same tab be ignored. Login state from PublicMethod and values in the
 * "mypropertis" preferences decide whether the property tab and its red dot appear, and the back
 * key needs two presses within waitTime to exit.
 */
package com.pelmetro.gxcf.activity;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.pelmetro.gxcf.R;
import com.pelmetro.gxcf.activity.fragment.ActivitiesFragment;
import com.pelmetro.gxcf.activity.fragment.HomePageFragment;
import com.pelmetro.gxcf.activity.fragment.MapFragment;
import com.pelmetro.gxcf.activity.fragment.MineFragment;
import com.pelmetro.gxcf.activity.login.UserLogintwo;
import com.pelmetro.gxcf.utils.PublicMethod;
import com.pelmetro.gxcf.utils.StaticData;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

//主页面
public class Main extends FragmentActivity implements View.OnClickListener {

	private FragmentManager manager;// 碎片管理器
	private ImageView ivHomePage, ivProperty, ivMine, ivMap, ivSetting,
			ivXiaoHongDian;// 底部导航图标
	private LinearLayout mainMapLayout, mainMineLayout, mainPropertyLayout,
			mainHomeLayout, mainActivitiesLayout;
	/**
	 * Stays 0 only until onCreate's switchFragment(1) sets it to 1; afterwards it holds one of the
	 * switchFragments case numbers 1 to 4.
	 */
	private int currentPage = 0;// 当前显示Fragment
	private TextView tvMainHome, tvProperty, tvMine, tvSetting;// 底部导航文字
	/**
	 * Order is home, map, setting, mine, and switchImage addresses these by index 0 to 3.
	 */
	private List<ImageView> ivList;
	/**
	 * Order is home, property, setting, mine, matching the indexes switchImage colours.
	 */
	private List<TextView> tvList;
	// 四个模块
	private HomePageFragment fragment;
	private MapFragment fragment2;
	private ActivitiesFragment fragment3;
	private MineFragment fragment4;
	private SharedPreferences spMyProperty;
	/**
	 * Time of the last back press that showed the toast; starting at 0 makes the first press
	 * always show the toast.
	 */
	long touchTime = 0;
	/**
	 * Milliseconds allowed between two back presses for them to count as an exit.
	 */
	long waitTime = 2000;
	private File file;
	/**
	 * Read once in initComponent; onResume asks publicMethod again instead of using this field.
	 */
	private boolean isLogin = true;
	private PublicMethod publicMethod;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The tabs' fragments are built below and kept in fields, so none is restored: MapFragment
		// has no empty constructor, and a restored tab would stay in ll_container beside them.
		super.onCreate(null);
		setContentView(R.layout.activity_frag_main);
		initComponent();
		switchFragment(1);
	}

	private void initComponent() {
		publicMethod = PublicMethod.getInstance(this);
		isLogin = publicMethod.isLoad();
		spMyProperty = getSharedPreferences("mypropertis", MODE_PRIVATE);
		mainHomeLayout = (LinearLayout) findViewById(R.id.mainHomeLayout);
		mainPropertyLayout = (LinearLayout) findViewById(R.id.mainPropertyLayout);
		mainMineLayout = (LinearLayout) findViewById(R.id.mainMineLayout);
		mainMapLayout = (LinearLayout) findViewById(R.id.mainMapLayout);
		mainActivitiesLayout = (LinearLayout) findViewById(R.id.mainActivitiesLayout);
		mainHomeLayout.setOnClickListener(this);
		mainMineLayout.setOnClickListener(this);
		mainMapLayout.setOnClickListener(this);
		mainActivitiesLayout.setOnClickListener(this);
		mainPropertyLayout.setOnClickListener(this);

		ivList = new ArrayList<ImageView>();
		tvList = new ArrayList<TextView>();
		// 物业的布局仅在登录后显示，小红点根据spMyProperty中的type判断

		if (isLogin) {
			mainPropertyLayout.setVisibility(View.VISIBLE);
			// Looked up only when logged in, so ivXiaoHongDian stays null for a logged-out start.
			ivXiaoHongDian = (ImageView) findViewById(R.id.xiaohongdian);
			// The dot shows when "type" holds any non-empty string; a missing key falls back to ""
			// and hides it.
			if (!(spMyProperty.getString("type", "").equals(""))) {
				ivXiaoHongDian.setVisibility(View.VISIBLE);
			} else {
				ivXiaoHongDian.setVisibility(View.INVISIBLE);
			}
		} else {
			mainPropertyLayout.setVisibility(View.GONE);
		}
		
		manager = getSupportFragmentManager();
		ivHomePage = (ImageView) findViewById(R.id.iv_homepage);
		ivProperty = (ImageView) findViewById(R.id.iv_property);
		ivMap = (ImageView) findViewById(R.id.iv_map);
		ivMine = (ImageView) findViewById(R.id.iv_mine);
		ivSetting = (ImageView) findViewById(R.id.iv_setting);
		ivList.add(ivHomePage);
		ivList.add(ivMap);
		ivList.add(ivSetting);
		ivList.add(ivMine);
		tvMainHome = (TextView) findViewById(R.id.mainHome);
		tvProperty = (TextView) findViewById(R.id.tv_property);
		tvMine = (TextView) findViewById(R.id.tv_mine);
		tvSetting = (TextView) findViewById(R.id.tv_setting);
		tvList.add(tvMainHome);
		tvList.add(tvProperty);
		tvList.add(tvSetting);
		tvList.add(tvMine);

		// Creates the StaticData.filePath directory if absent; mkdir makes only the last path
		// level and its result is ignored.
		file = new File(StaticData.filePath);
		if (!file.exists()) {
			file.mkdir();
		}
	}

	/**
	 * Shows tab i (1 to 4) in one transaction: hides every fragment already added, highlights icon
	 * i-1, then adds the fragment on first use or shows the stored one, and commits. For any other
	 * i nothing is queued before the commit.
	 */
	private void switchFragments(int i) {
		FragmentManager fragmentManager = getSupportFragmentManager();
		FragmentTransaction transaction = fragmentManager.beginTransaction();
		switch (i) {
		case 1:
			hideFragments(transaction);
			switchImage(0);
			if (fragment == null) {
				fragment = new HomePageFragment();
				transaction.add(R.id.ll_container, fragment);
			} else {
				transaction.show(fragment);
			}
			currentPage = 1;
			break;
		case 2:
			hideFragments(transaction);
			switchImage(1);
			if (fragment2 == null) {
				fragment2 = new MapFragment(Main.this);
				transaction.add(R.id.ll_container, fragment2);
			} else {
				transaction.show(fragment2);
			}
			currentPage = 2;
			break;
		case 3:
			// The activities tab needs login; when logged out it opens UserLogintwo and leaves
			// currentPage, the highlight and the shown fragment unchanged, committing an empty
			// transaction.
			if(publicMethod.isLoad()){
				hideFragments(transaction);
				switchImage(2);
				if (fragment3 == null) {
					fragment3 = new ActivitiesFragment();
					transaction.add(R.id.ll_container, fragment3);
				} else {
					transaction.show(fragment3);
				}
				currentPage = 3;
			}else{
				Intent intent = new Intent(this,UserLogintwo.class);
				startActivity(intent);
			}
			break;
		case 4:
			hideFragments(transaction);
			switchImage(3);
			if (fragment4 == null) {
				fragment4 = new MineFragment();
				transaction.add(R.id.ll_container, fragment4);
			} else {
				transaction.show(fragment4);
			}
			currentPage = 4;
			break;
		}
		transaction.commit();
	}

	/**
	 * Builds a new fragment for tab i and replaces the container content instead of hiding.
	 * onCreate calls it with 1 only. Because the new instance goes into the same field, later
	 * switchFragments calls hide and show this instance rather than adding a second one.
	 */
	private void switchFragment(int i) {
		if (1 == i) {
			switchImage(0);
			fragment = new HomePageFragment();
			FragmentTransaction transaction = manager.beginTransaction();
			// Only the home case adds a back stack entry; onKeyDown consumes every back press, so
			// the back key never pops it.
			transaction.replace(R.id.ll_container, fragment).addToBackStack("a");
			transaction.commit();
			currentPage = 1;
		} else if (2 == i) {
			switchImage(1);
			fragment2 = new MapFragment(this);
			FragmentTransaction transaction = this.getSupportFragmentManager()
					.beginTransaction();
			transaction.replace(R.id.ll_container, fragment2);
			transaction.commit();
			currentPage = 2;
		} else if (3 == i) {
			switchImage(2);
			fragment3 = new ActivitiesFragment();
			FragmentTransaction transaction = this.getSupportFragmentManager()
					.beginTransaction();
			transaction.replace(R.id.ll_container, fragment3);
			transaction.commit();
			currentPage = 3;
		} else if (4 == i) {
			switchImage(3);
			fragment4 = new MineFragment();
			FragmentTransaction transaction = this.getSupportFragmentManager()
					.beginTransaction();
			transaction.replace(R.id.ll_container, fragment4);
			transaction.commit();
			currentPage = 4;
		}
	}

	// 切换底部导航图标和文字（0首页，1地图，2活动，3我的）
	private void switchImage(int i) {
		// Puts the pressed drawable and the select colour on index i and the plain ones on the
		// other three; for i = 1, ivList[1] (the map icon) gets wuye_press and tvList[1] gets
		// text_tab_select.
		switch (i) {
		case 0:
			// 主页
			ivList.get(0).setImageResource(R.drawable.shouye_press);
			ivList.get(1).setImageResource(R.drawable.wuye);
			ivList.get(2).setImageResource(R.drawable.huodong);
			ivList.get(3).setImageResource(R.drawable.mine);
			tvList.get(0).setTextColor(getResources().getColor(R.color.text_tab_select));
			tvList.get(3).setTextColor(getResources().getColor(R.color.text_tab_unselect));
			tvList.get(2).setTextColor(getResources().getColor(R.color.text_tab_unselect));
			tvList.get(1).setTextColor(getResources().getColor(R.color.text_tab_unselect));
			break;
		case 1:
			ivList.get(0).setImageResource(R.drawable.shouye);
			ivList.get(1).setImageResource(R.drawable.wuye_press);
			ivList.get(2).setImageResource(R.drawable.huodong);
			ivList.get(3).setImageResource(R.drawable.mine);
			tvList.get(0).setTextColor(getResources().getColor(R.color.text_tab_unselect));
			tvList.get(1).setTextColor(getResources().getColor(R.color.text_tab_select));
			tvList.get(2).setTextColor(getResources().getColor(R.color.text_tab_unselect));
			tvList.get(3).setTextColor(getResources().getColor(R.color.text_tab_unselect));
			break;
		case 2:
			ivList.get(0).setImageResource(R.drawable.shouye);
			ivList.get(1).setImageResource(R.drawable.wuye);
			ivList.get(2).setImageResource(R.drawable.huodong_press);
			ivList.get(3).setImageResource(R.drawable.mine);
			tvList.get(0).setTextColor(getResources().getColor(R.color.text_tab_unselect));
			tvList.get(1).setTextColor(getResources().getColor(R.color.text_tab_unselect));
			tvList.get(2).setTextColor(getResources().getColor(R.color.text_tab_select));
			tvList.get(3).setTextColor(getResources().getColor(R.color.text_tab_unselect));
			break;
		case 3:
			ivList.get(0).setImageResource(R.drawable.shouye);
			ivList.get(1).setImageResource(R.drawable.wuye);
			ivList.get(2).setImageResource(R.drawable.huodong);
			ivList.get(3).setImageResource(R.drawable.mine_press);
			tvList.get(0).setTextColor(getResources()
					.getColor(R.color.text_tab_unselect));
			tvList.get(1).setTextColor(getResources()
					.getColor(R.color.text_tab_unselect));
			tvList.get(2).setTextColor(getResources()
					.getColor(R.color.text_tab_unselect));
			tvList.get(3).setTextColor(getResources().getColor(R.color.text_tab_select));
			break;
		}
	}

	@Override
	public void onClick(View v) {
		// The currentPage checks keep a click on the tab already shown from running another
		// transaction. mainPropertyLayout is registered as a listener but matches no case, so its
		// clicks do nothing here.
		switch (v.getId()) {
		case R.id.mainHomeLayout:
			if (currentPage != 1) {
				switchFragments(1);
			}
			break;
		case R.id.mainMapLayout:
			if (currentPage != 2) {
				switchFragments(2);
			}
			break;
		case R.id.mainActivitiesLayout:
			if (currentPage != 3) {
				switchFragments(3);
			}
			break;
		case R.id.mainMineLayout:
			if (currentPage != 4) {
				switchFragments(4);
			}
			break;
		}
	}

	// 隐藏fragments
	private void hideFragments(FragmentTransaction transaction) {
		// Hides each fragment that exists; the caller then adds or shows exactly one in the same
		// transaction.
		if (fragment != null) {
			transaction.hide(fragment);
		}
		if (fragment2 != null) {
			transaction.hide(fragment2);
		}
		if (fragment3 != null) {
			transaction.hide(fragment3);
		}
		if (fragment4 != null) {
			transaction.hide(fragment4);
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Runs on every resume and needs both login and a non-empty "curZid", so it overrides the
		// visibility initComponent set from login alone.
		if (publicMethod.isLoad()&&
				(!"".equals(spMyProperty.getString("curZid", "")))) {
			mainPropertyLayout.setVisibility(View.VISIBLE);
		} else {
			mainPropertyLayout.setVisibility(View.GONE);
		}
		// A one-shot flag: it is cleared before switching so the next resume does not jump again,
		// and the switch skips the currentPage check that onClick applies.
		if (StaticData.sign) {
			StaticData.sign = false;
			switchFragments(4);
		}
	}

	// 返回键：两次按下间隔小于waitTime时退出程序
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean handle = false;
		if (event.getAction() == KeyEvent.ACTION_DOWN
				&& KeyEvent.KEYCODE_BACK == keyCode) {
			long currentTime = System.currentTimeMillis();
			// Example: touchTime 0, a press at any real clock time shows the toast and stores that
			// time; a second press 1500 ms later is under 2000 and exits, while one 2500 ms later
			// shows the toast again and restarts the window.
			if ((currentTime - touchTime) >= waitTime) {
				Toast.makeText(this, "再按一次退出", Toast.LENGTH_SHORT).show();
				touchTime = currentTime;
			} else {
				finish();
				// After finish, the whole process is ended, not only this activity.
				android.os.Process.killProcess(android.os.Process.myPid());
			}
			handle = true;
		} else
			handle = super.onKeyDown(keyCode, event);
		return handle;
	}
}
