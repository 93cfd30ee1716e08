/*
 * The home tab inflates its layout and sends clicks on the search view to onClick. onClick opens
 * SearchActivity with the current community id, read through PublicMethod.
 */
package com.pelmetro.gxcf.activity.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.pelmetro.gxcf.R;
import com.pelmetro.gxcf.activity.SearchActivity;
import com.pelmetro.gxcf.utils.PublicMethod;

//首页
public class HomePageFragment extends Fragment implements View.OnClickListener {

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// attachToRoot is false because the fragment manager adds the returned view to container
		// itself.
		View view = inflater.inflate(R.layout.fragment_home_page, container,
				false);
		view.findViewById(R.id.home_search).setOnClickListener(this);
		return view;
	}

	// 打开搜索界面，搜索当前小区
	@Override
	public void onClick(View v) {
		Intent intent = new Intent(getActivity(), SearchActivity.class);
		// getZid reads curZid from SharedPreferences at click time, so a community chosen after
		// the view was built is still passed. MainTest stores "z 1" and gets it back unchanged.
		intent.putExtra("zid", PublicMethod.getInstance(getActivity()).getZid());
		startActivity(intent);
	}
}
