/*
 * Base for list adapters that draw each row from the item_list layout: one image and two text
 * lines. getView reuses or inflates a row and passes the item plus the three views to bind, which
 * each subclass fills. The list is held by reference, so changes to it appear after
 * notifyDataSetChanged.
 */
package com.obveria.onesendo2o.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.use.ImageLoaderUtil;
import com.obveria.onesendo2o.R;

import java.util.List;

/**
 * 一行一条：图片、名称、说明（item_list）
 */
public abstract class BaseListAdapter<T> extends BaseAdapter {

	protected Context context;
	/**
	 * The wildcard lets a list of a subclass, such as special-topic goods, feed an adapter of the
	 * parent type.
	 */
	protected List<? extends T> list;

	public BaseListAdapter(Context context, List<? extends T> list) {
		this.context = context;
		this.list = list;
	}

	protected abstract void bind(T item, ImageView img, TextView name, TextView info);

	protected void showImage(String url, ImageView img) {
		// Loads through the shared ImageLoader with the options from ImageLoaderUtil.getPoints().
		// This needs the loader to have been initialised in ShopApplication first.
		ImageLoader.getInstance().displayImage(url, img, ImageLoaderUtil.getPoints());
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public T getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The position doubles as the id, so ids shift whenever the list changes.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			// A recycled row is reused as is. bind must therefore set every view it ever changes,
			// or values from the previous item show through.
			convertView = LayoutInflater.from(context).inflate(R.layout.item_list, parent, false);
		}
		bind(getItem(position), (ImageView) convertView.findViewById(R.id.item_img),
				(TextView) convertView.findViewById(R.id.item_name), (TextView) convertView.findViewById(R.id.item_info));
		return convertView;
	}
}
