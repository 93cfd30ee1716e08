/*
 * Service-group header row in the cart list, with row code 1, carrying a service id and a type
 * string.
 */
package com.pelmetro.gxcf.bean;

import com.pelmetro.gxcf.activity.shoppingcart.ListItems;

//购物车中的服务分组标题行
public class ShoppingcartProcess implements ListItems {
	private String sId;
	private String type;

	public String getsId() {
		return sId;
	}

	public void setsId(String sId) {
		this.sId = sId;
	}

	public void setType(String type) {
		this.type = type;
	}

	@Override
	public int getItemViewType() {
		return 1;
	}
}
