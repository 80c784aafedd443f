/*
 * Draws goods rows for search results and for lists of its subclasses.
 */
package com.obveria.onesendo2o.adapter;

import android.content.Context;
import android.widget.ImageView;
import android.widget.TextView;

import com.obveria.onesendo2o.entity.SearchListEntity;

import java.util.List;

/**
 * 商品：图片、名称、价格
 */
public class SearchListAdapter extends BaseListAdapter<SearchListEntity> {

	public SearchListAdapter(Context context, List<? extends SearchListEntity> list) {
		super(context, list);
	}

	@Override
	protected void bind(SearchListEntity item, ImageView img, TextView name, TextView info) {
		showImage(item.getGoods_img(), img);
		name.setText(item.getGoods_name());
		// The price text is used as is after a yuan sign. "12.5" shows as "¥12.5", and a null
		// price shows as "¥null".
		info.setText("¥" + item.getPrice());
	}
}
