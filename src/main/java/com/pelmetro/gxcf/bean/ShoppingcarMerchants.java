/*
 * Merchant header row of the cart list, with row code 0. Money values stay strings, and the class
 * is Serializable so it can be put in an Intent or Bundle.
 */
package com.pelmetro.gxcf.bean;

import com.pelmetro.gxcf.activity.shoppingcart.ListItems;

import java.io.Serializable;

//购物车中的商家行，add表示总计中是否已加配送费
public class ShoppingcarMerchants implements ListItems, Serializable {
	private String mid;
	private String name;
	private String express_money;
	private String order_money;
	private boolean add;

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

	public String getExpress_money() {
		return express_money;
	}

	public void setExpress_money(String express_money) {
		this.express_money = express_money;
	}

	public String getOrder_money() {
		return order_money;
	}

	public void setOrder_money(String order_money) {
		this.order_money = order_money;
	}

	public boolean isAdd() {
		return add;
	}

	public void setAdd(boolean add) {
		this.add = add;
	}

	/**
	 * Fixed per class; across the four row classes the codes 0 to 3 are distinct and contiguous.
	 */
	@Override
	public int getItemViewType() {
		return 0;
	}
}
