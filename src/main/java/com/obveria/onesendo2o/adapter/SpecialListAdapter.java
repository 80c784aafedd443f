/*
 * Shows special-topic goods with the search goods row. ListEntity extends SearchListEntity, so no
 * binding of its own is needed.
 */
package com.obveria.onesendo2o.adapter;

import android.content.Context;

import com.obveria.onesendo2o.entity.SpecialListEntity;

import java.util.List;

/**
 * 专题商品格子
 */
public class SpecialListAdapter extends SearchListAdapter {

	public SpecialListAdapter(Context context, List<SpecialListEntity.ListEntity> list) {
		super(context, list);
	}
}
