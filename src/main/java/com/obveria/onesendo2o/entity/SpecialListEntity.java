/*
 * Special topic reply: a banner image and one page of goods.
 */
package com.obveria.onesendo2o.entity;

import java.util.ArrayList;
import java.util.List;

/**
 * 专题：横幅图片和一页商品
 */
public class SpecialListEntity {

	private String img;
	/**
	 * Starts as an empty list, so a reply without product_list still gives a non-null list.
	 */
	private List<ListEntity> product_list = new ArrayList<ListEntity>();

	public String getImg() {
		return img;
	}

	public void setImg(String img) {
		this.img = img;
	}

	public List<ListEntity> getProduct_list() {
		return product_list;
	}

	public void setProduct_list(List<ListEntity> product_list) {
		this.product_list = product_list;
	}

	/**
	 * 专题里的商品，与搜索到的商品字段相同
	 */
	public static class ListEntity extends SearchListEntity {
	}
}
