/*
 * Holds one goods detail as plain fields with getters and setters, plus a nested Goods array for
 * the recommendations. Prices, money and inventory are strings, so nothing here parses or
 * validates them. GoodsAdapter takes the goods array as its row source.
 */
package com.pelmetro.gxcf.bean;

//商品详情，image为图片名的JSON数组，goods为同商家的推荐商品
public class GoodInfo {
	private String id;
	private String name;
	/**
	 * price and special_price are kept as text such as "12.50" and must be parsed before any sum.
	 */
	private String price;
	private String sku;
	private String intro;
	private String image;
	private String express_money;
	private String special_id;
	private String special_price;
	/**
	 * special_quota is the only numeric field and reads 0 when it was never set.
	 */
	private int special_quota;
	private String special_inventory;
	/**
	 * Array order becomes row order in GoodsAdapter, which reads goods.length, so this must be set
	 * before that adapter is built.
	 */
	private Goods[] goods;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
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

	public String getIntro() {
		return intro;
	}

	public void setIntro(String intro) {
		this.intro = intro;
	}

	public String getImage() {
		return image;
	}

	public void setImage(String image) {
		this.image = image;
	}

	public String getExpress_money() {
		return express_money;
	}

	public void setExpress_money(String express_money) {
		this.express_money = express_money;
	}

	public String getSpecial_id() {
		return special_id;
	}

	public void setSpecial_id(String special_id) {
		this.special_id = special_id;
	}

	public String getSpecial_price() {
		return special_price;
	}

	public void setSpecial_price(String special_price) {
		this.special_price = special_price;
	}

	public int getSpecial_quota() {
		return special_quota;
	}

	public void setSpecial_quota(int special_quota) {
		this.special_quota = special_quota;
	}

	public String getSpecial_inventory() {
		return special_inventory;
	}

	public void setSpecial_inventory(String special_inventory) {
		this.special_inventory = special_inventory;
	}

	public Goods[] getGoods() {
		return goods;
	}

	public void setGoods(Goods[] goods) {
		this.goods = goods;
	}

	//推荐商品
	public static class Goods {
		/**
		 * Goods is a static nested class, so instances exist without an outer GoodInfo. Its image
		 * is passed whole to getImageUrl as the file name.
		 */
		private String goods_id;
		private String name;
		private String price;
		private String image;

		public String getGoods_id() {
			return goods_id;
		}

		public void setGoods_id(String goods_id) {
			this.goods_id = goods_id;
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

		public String getImage() {
			return image;
		}

		public void setImage(String image) {
			this.image = image;
		}
	}
}
