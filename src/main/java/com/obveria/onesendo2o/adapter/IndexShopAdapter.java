/*
 * Draws shop rows. The image URL loads into the picture, and the name and the address fill the two
 * text lines. Each row is filled only from its own ShopItemEntity.
 */
package com.obveria.onesendo2o.adapter;

import android.content.Context;
import android.widget.ImageView;
import android.widget.TextView;

import com.obveria.onesendo2o.entity.ShopItemEntity;

import java.util.List;

/**
 * 店铺：图片、名称、地址；type 0 为批发商列表
 */
public class IndexShopAdapter extends BaseListAdapter<ShopItemEntity> {

	public IndexShopAdapter(Context context, List<ShopItemEntity> list, int type) {
		super(context, list);
	}

	@Override
	protected void bind(ShopItemEntity item, ImageView img, TextView name, TextView info) {
		showImage(item.getShop_img(), img);
		name.setText(item.getShop_name());
		info.setText(item.getShop_address());
	}
}
