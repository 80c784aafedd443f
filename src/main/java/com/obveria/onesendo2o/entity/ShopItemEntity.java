/*
 * One wholesaler from the shopping_list reply, with keys equal to the field names.
 * IndexShopAdapter shows the image, name and address.
 */
package com.obveria.onesendo2o.entity;

/**
 * 批发商
 */
public class ShopItemEntity {

	private String shop_id;
	private String shop_img;
	private String shop_name;
	private String shop_address;

	public String getShop_id() {
		return shop_id;
	}

	public void setShop_id(String shop_id) {
		this.shop_id = shop_id;
	}

	public String getShop_img() {
		return shop_img;
	}

	public void setShop_img(String shop_img) {
		this.shop_img = shop_img;
	}

	public String getShop_name() {
		return shop_name;
	}

	public void setShop_name(String shop_name) {
		this.shop_name = shop_name;
	}

	public String getShop_address() {
		return shop_address;
	}

	public void setShop_address(String shop_address) {
		this.shop_address = shop_address;
	}
}
