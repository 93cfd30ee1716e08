/*
 * Renders search results into item_list rows, sharing the caller's list. Header rows and result
 * rows reuse one layout and differ only in background colour and image visibility.
 */
package com.pelmetro.gxcf.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.NetworkImageView;
import com.pelmetro.gxcf.R;
import com.pelmetro.gxcf.bean.SearchResultBean;
import com.pelmetro.gxcf.utils.PublicMethod;

import java.util.List;

//搜索结果列表：mid为空的是分组标题，其余是商铺或商品
public class SearchListAdapter extends BaseAdapter {
	private List<SearchResultBean> list;
	private Context context;
	private ImageLoader imageLoader;
	private PublicMethod publicMethod;

	public SearchListAdapter(List<SearchResultBean> list, Context context,
			ImageLoader imageLoader) {
		this.list = list;
		this.context = context;
		this.imageLoader = imageLoader;
		// The PublicMethod built from the context supplies the file-server base for image URLs.
		this.publicMethod = PublicMethod.getInstance(context);
	}

	/**
	 * Public wrapper so the owner can refresh the list after changing the shared data.
	 */
	public void setChanged() {
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(
					R.layout.item_list, null);
		}
		SearchResultBean bean = list.get(position);
		TextView tvName = (TextView) convertView.findViewById(R.id.tv_name);
		NetworkImageView ivImage = (NetworkImageView) convertView
				.findViewById(R.id.iv_image);
		tvName.setText(bean.getName());
		// isEmpty treats null and "" alike, so any result without a mid is drawn as a grey header
		// with no image.
		if (TextUtils.isEmpty(bean.getMid())) {
			convertView.setBackgroundColor(0xFFEEEEEE);
			ivImage.setVisibility(View.GONE);
		} else {
			// Background and visibility are set in both branches because rows are recycled.
			// Otherwise a row last used as a header would stay grey with its image hidden.
			convertView.setBackgroundColor(0xFFFFFFFF);
			ivImage.setVisibility(View.VISIBLE);
			// Only a non-empty image name triggers a load, with the URL built as getFileUrl() +
			// "/" + name + "?size=1".
			if (!TextUtils.isEmpty(bean.getImage())) {
				ivImage.setImageUrl(publicMethod.getImageUrl(
						publicMethod.getFileUrl(), "", bean.getImage(), "1"),
						imageLoader);
			}
		}
		return convertView;
	}
}
