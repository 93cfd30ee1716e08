/*
 * Adapts a list of ConvenientItemBean to item_list rows that show one text line per shop. The list
 * is held as passed, so the owner changes it and then calls notifyDataSetChanged.
 */
package com.pelmetro.gxcf.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.android.volley.toolbox.ImageLoader;
import com.pelmetro.gxcf.R;
import com.pelmetro.gxcf.bean.ConvenientItemBean;
import com.pelmetro.gxcf.utils.PublicMethod;

import java.util.List;

//地图弹出的商铺列表：名称和营业时间
public class ConvenientListAdapter extends BaseAdapter {
	private Context context;
	private List<ConvenientItemBean> list;

	public ConvenientListAdapter(Context context,
			List<ConvenientItemBean> list, ImageLoader imageLoader,
			PublicMethod publicMethod) {
		this.context = context;
		this.list = list;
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
		// Ids are just positions, so they are not stable when the list changes.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// The image is hidden only when a row is first inflated. Recycled rows come from this same
		// adapter and are already hidden.
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(
					R.layout.item_list, null);
			convertView.findViewById(R.id.iv_image).setVisibility(View.GONE);
		}
		// Text is the name, two spaces, the label, then the open and close times joined by a dash.
		// For example, name "A" with 08:00 and 22:00 gives "A  营业时间 08:00-22:00", and a null field
		// prints as "null".
		ConvenientItemBean bean = list.get(position);
		((TextView) convertView.findViewById(R.id.tv_name)).setText(bean
				.getName()
				+ "  营业时间 "
				+ bean.getOpen_time()
				+ "-"
				+ bean.getClose_time());
		return convertView;
	}
}
