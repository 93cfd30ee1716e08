/*
 * Settlement row that closes a merchant's block in the cart, with row code 3. It holds that
 * block's goods list, total and item count. Unlike the merchant and goods rows it is not
 * Serializable.
 */
package com.pelmetro.gxcf.bean;

import com.pelmetro.gxcf.activity.shoppingcart.ListItems;

import java.util.List;

//购物车中的结算行，merposition为商家行下标
public class ShoppingcartJiesuan implements ListItems {
	private List<ShoppingcartGoods> list;
	/**
	 * A double total can carry binary error: 0.1 + 0.2 gives 0.30000000000000004, and
	 * formatNumber00 turns that into "0.30".
	 */
	private double totalmoney;
	private int merposition;
	private String process;
	private String sId;
	private int nums;

	public List<ShoppingcartGoods> getList() {
		return list;
	}

	public void setList(List<ShoppingcartGoods> list) {
		this.list = list;
	}

	public double getTotalmoney() {
		return totalmoney;
	}

	public void setTotalmoney(double totalmoney) {
		this.totalmoney = totalmoney;
	}

	public int getMerposition() {
		return merposition;
	}

	public void setMerposition(int merposition) {
		this.merposition = merposition;
	}

	public void setProcess(String process) {
		this.process = process;
	}

	public String getsId() {
		return sId;
	}

	public void setsId(String sId) {
		this.sId = sId;
	}

	public int getNums() {
		return nums;
	}

	public void setNums(int nums) {
		this.nums = nums;
	}

	@Override
	public int getItemViewType() {
		return 3;
	}
}
