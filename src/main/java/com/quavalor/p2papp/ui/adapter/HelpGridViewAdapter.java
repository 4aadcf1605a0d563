/*
 * Maps an array of drawable resource ids to a grid, one image tile per id. A position's item and
 * its tile both come from images[position].
 */
package com.quavalor.p2papp.ui.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.selritor.p2papp.R;

/**
 * Help centre grid: one image tile per category, in the order of the images array.
 */
public class HelpGridViewAdapter extends BaseAdapter {

	private int[] images;
	private Context context;

	public HelpGridViewAdapter(int[] images, Context context) {
		this.images = images;
		this.context = context;
	}

	@Override
	public int getCount() {
		return images.length;
	}

	@Override
	public Object getItem(int position) {
		return images[position];
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Only new views are inflated; a recycled one keeps its layout and just gets a new image
		// below.
		if (convertView == null) {
			convertView = View.inflate(context, R.layout.help_gridview_item, null);
		}
		ImageView imageView = (ImageView) convertView.findViewById(R.id.gridViewItem);
		imageView.setImageResource(images[position]);
		return convertView;
	}
}
