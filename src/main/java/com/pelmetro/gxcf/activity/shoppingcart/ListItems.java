/*
 * Row contract for the shopping-cart list; each bean returns its own fixed row code.
 */
package com.pelmetro.gxcf.activity.shoppingcart;

//购物车列表的行：0商家，1服务分组，2商品，3结算
public interface ListItems {
	int getItemViewType();
}
