/*
 * Draws points history rows without a picture.
 */
package com.obveria.onesendo2o.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.obveria.onesendo2o.entity.PointEntity;

import java.util.List;

/**
 * 积分记录
 */
public class PointRecordAdapter extends BaseListAdapter<PointEntity> {

	public PointRecordAdapter(Context context, List<PointEntity> list) {
		super(context, list);
	}

	@Override
	protected void bind(PointEntity item, ImageView img, TextView name, TextView info) {
		// Hidden on every bind. All rows of this adapter hide it, so a recycled row can never show
		// a stale image.
		img.setVisibility(View.GONE);
		// The reason and the amount share one line, separated by two spaces. For example,
		// "Sign-in" and "+5" give "Sign-in  +5".
		name.setText(item.getContent() + "  " + item.getIntegral());
		info.setText(item.getAdd_time());
	}
}
