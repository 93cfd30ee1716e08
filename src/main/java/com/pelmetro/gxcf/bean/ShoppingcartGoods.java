/*
 * One goods line of the cart, with row code 2. Ids, price, sku, image and count are strings. It
 * also stores two int row indexes that point at its merchant row and its settlement row in the
 * same list.
 */
package com.pelmetro.gxcf.bean;

import com.pelmetro.gxcf.activity.shoppingcart.ListItems;

import java.io.Serializable;

//购物车中的商品行，position为结算行下标，index为商家行下标
public class ShoppingcartGoods implements ListItems, Serializable {
	private String goods_id;
	private String service_id;
	private String name;
	private String price;
	private String sku;
	private String image;
	/**
	 * nums is a string such as "3" and must be parsed before it is multiplied by price.
	 */
	private String nums;
	/**
	 * position and index default to 0, which is also a valid row index. They go stale if rows
	 * above them are inserted or removed.
	 */
	private int position;
	private int index;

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

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getPrice() {
		return price;
	}

	public void setPrice(String price) {
		this.price = price;
	}

	public String getSku() {
		return sku;
	}

	public void setSku(String sku) {
		this.sku = sku;
	}

	public String getImage() {
		return image;
	}

	public void setImage(String image) {
		this.image = image;
	}

	public String getNums() {
		return nums;
	}

	public void setNums(String nums) {
		this.nums = nums;
	}

	public int getPosition() {
		return position;
	}

	public void setPosition(int position) {
		this.position = position;
	}

	public int getIndex() {
		return index;
	}

	public void setIndex(int index) {
		this.index = index;
	}

	@Override
	public int getItemViewType() {
		return 2;
	}
}
