/*
 * Holds one search result row. SearchListAdapter reads mid, name and image; the other ids and the
 * times are only stored and returned.
 */
package com.pelmetro.gxcf.bean;

//搜索结果：商铺或商品，mid为空的是分组标题
public class SearchResultBean {
	/**
	 * Null and empty mid both mark a header row, since the adapter tests it with
	 * TextUtils.isEmpty.
	 */
	private String mid;
	private String name;
	private String goods_id;
	private String service_id;
	/**
	 * image is a bare file name, and the adapter skips loading when it is null or empty.
	 */
	private String image;
	private String open_time;
	private String close_time;
	private String trade_id;

	public String getMid() {
		return mid;
	}

	public void setMid(String mid) {
		this.mid = mid;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getGoods_id() {
		return goods_id;
	}

	public void setGoods_id(String goods_id) {
		this.goods_id = goods_id;
	}

	public String getService_id() {
		return service_id;
	}

	public void setService_id(String service_id) {
		this.service_id = service_id;
	}

	public String getImage() {
		return image;
	}

	public void setImage(String image) {
		this.image = image;
	}

	public String getOpen_time() {
		return open_time;
	}

	public void setOpen_time(String open_time) {
		this.open_time = open_time;
	}

	public String getClose_time() {
		return close_time;
	}

	public void setClose_time(String close_time) {
		this.close_time = close_time;
	}

	public String getTrade_id() {
		return trade_id;
	}

	public void setTrade_id(String trade_id) {
		this.trade_id = trade_id;
	}
}
