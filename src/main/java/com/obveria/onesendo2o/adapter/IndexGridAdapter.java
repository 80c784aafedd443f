/*
 * Starts from a new empty list, so the list itself shows no rows. getCount stays zero until items
 * are added to that list.
 */
package com.obveria.onesendo2o.adapter;

import android.content.Context;

import com.obveria.onesendo2o.entity.SearchListEntity;

import java.util.ArrayList;

/**
 * 专题页列表自身的适配器：商品都在头部的格子里，列表本身没有行
 */
public class IndexGridAdapter extends SearchListAdapter {

	public IndexGridAdapter(Context context) {
		super(context, new ArrayList<SearchListEntity>());
	}
}
