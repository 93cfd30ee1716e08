/*
 * Shows a GoodInfo.Goods array as item_list rows with name, price and a network image. Image URLs
 * are built by PublicMethod and loaded through the given Volley ImageLoader.
 */
package com.pelmetro.gxcf.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.NetworkImageView;
import com.pelmetro.gxcf.R;
import com.pelmetro.gxcf.bean.GoodInfo;
import com.pelmetro.gxcf.utils.PublicMethod;

//商品详情页的推荐商品
public class GoodsAdapter extends BaseAdapter {
	private GoodInfo.Goods[] goods;
	private Context context;
	private ImageLoader imageLoader;
	private PublicMethod publicMethod;

	public GoodsAdapter(GoodInfo.Goods[] goods, Context context,
			ImageLoader imageLoader, PublicMethod publicMethod) {
		this.goods = goods;
		this.context = context;
		this.imageLoader = imageLoader;
		this.publicMethod = publicMethod;
	}

	@Override
	public int getCount() {
		// Row count is the array's length, and the array is kept as passed.
		return goods.length;
	}

	@Override
	public Object getItem(int position) {
		return goods[position];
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
		// Name and price sit on two lines, so "Tea" and "12.5" show as "Tea" then "￥12.5". With an
		// empty folder the image URL is getFileUrl() + "/" + image + "?size=1", and it is set on
		// every bind, so a recycled row drops the previous goods' picture.
		GoodInfo.Goods item = goods[position];
		((TextView) convertView.findViewById(R.id.tv_name)).setText(item
				.getName() + "\n￥" + item.getPrice());
		((NetworkImageView) convertView.findViewById(R.id.iv_image))
				.setImageUrl(publicMethod.getImageUrl(
						publicMethod.getFileUrl(), "", item.getImage(), "1"),
						imageLoader);
		return convertView;
	}
}
