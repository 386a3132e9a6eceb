/*
 * Grid adapter over drawable ids: item i is images[i] and its id is i. Views are square ImageViews
 * 36 dp wide, reused when the grid passes one back.
 */
package com.bellalin.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;

/**
 * 微博表情选择网格的适配器：第i格显示第i个表情
 */
public class WeiboFaceAdapter extends BaseAdapter {
	private Context context;
	private int[] images;

	public WeiboFaceAdapter(Context context, int[] images) {
		this.context = context;
		this.images = images;
	}

	public int getCount() {
		return images.length;
	}

	public Object getItem(int position) {
		return images[position];
	}

	public long getItemId(int position) {
		return position;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		ImageView imageView;
		if (convertView == null) {
			imageView = new ImageView(context);
			// Converts 36 dp to pixels, truncated; density 1.5 gives 54 and density 2.0 gives 72.
			int size = (int) (36 * context.getResources().getDisplayMetrics().density);
			imageView.setLayoutParams(new AbsListView.LayoutParams(size, size));
			imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
		} else {
			// A recycled view keeps its size and scale type; only the image changes.
			imageView = (ImageView) convertView;
		}
		imageView.setImageResource(images[position]);
		return imageView;
	}
}
