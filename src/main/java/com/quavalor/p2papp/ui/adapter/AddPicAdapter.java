/*
 * Adapts a bitmap list to a grid that always ends with one extra cell for adding a picture.
 * getCount, getItem and getView all split positions at bitmaps.size(): below it they use a bitmap,
 * and at it they show the add icon with its label. The list is held by reference, so changes to it
 * appear after notifyDataSetChanged.
 */
package com.quavalor.p2papp.ui.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.selritor.p2papp.R;

import java.util.ArrayList;

/**
 * The grid of the pictures uploaded so far, followed by one cell to add another: position
 * bitmaps.size() is the add cell.
 */
public class AddPicAdapter extends BaseAdapter {
	private Context context;
	private ArrayList<Bitmap> bitmaps;

	public AddPicAdapter(Context context, ArrayList<Bitmap> bitmaps) {
		this.context = context;
		this.bitmaps = bitmaps;
	}

	@Override
	public int getCount() {
		return bitmaps.size() + 1;
	}

	@Override
	public Object getItem(int position) {
		// The add cell has no item, so it gives null. An empty list still gives one cell, at
		// position 0.
		return position < bitmaps.size() ? bitmaps.get(position) : null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View view = convertView != null ? convertView : View.inflate(context, R.layout.grid_view_item, null);
		ImageView image = (ImageView) view.findViewById(R.id.MainActivityImage);
		TextView text = (TextView) view.findViewById(R.id.gridViewItem);
		if (position < bitmaps.size()) {
			image.setImageBitmap(bitmaps.get(position));
			text.setVisibility(View.GONE);
		} else {
			image.setImageResource(R.drawable.icon_add);
			text.setVisibility(View.VISIBLE);
		}
		return view;
	}
}
