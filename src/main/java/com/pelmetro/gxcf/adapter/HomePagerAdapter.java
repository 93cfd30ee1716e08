/*
 * Pager adapter over a fixed list of image views. Each page's key object is the view itself:
 * instantiateItem adds it to the pager and destroyItem removes it.
 */
package com.pelmetro.gxcf.adapter;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import com.android.volley.toolbox.NetworkImageView;

import java.util.List;

//轮播图适配器
public class HomePagerAdapter extends PagerAdapter {
	private List<NetworkImageView> views;

	public HomePagerAdapter(List<NetworkImageView> views) {
		this.views = views;
	}

	@Override
	public int getCount() {
		return views.size();
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		// Identity comparison works because instantiateItem returns the very view it added.
		return view == object;
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		// A view can have only one parent, so this relies on the pager destroying a page before it
		// asks for the same position again.
		container.addView(views.get(position));
		return views.get(position);
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		container.removeView((View) object);
	}
}

