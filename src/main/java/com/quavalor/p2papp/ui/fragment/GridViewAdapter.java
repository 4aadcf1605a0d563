/*
 * Feeds drawable ids to the account tab's grid and fixes every cell's height once, in the
 * constructor, so that three rows fill the space. Recycled views keep the height set when they
 * were inflated.
 */
package com.quavalor.p2papp.ui.fragment;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.selritor.p2papp.R;
import com.quavalor.p2papp.ui.TabHostActivity;

/**
 * The account tab's 3x3 grid of tiles, one icon each. The three rows share the screen height
 * left below the views above the grid (height), the status bar and the tab bar.
 */
public class GridViewAdapter extends BaseAdapter {
	private int[] images;
	private Context context;
	private int itemHeight;

	public GridViewAdapter(int[] images, Context context, int height) {
		this.images = images;
		this.context = context;
		// With heightPixels 1920, height 600, statusBarHeight 75 and mTabHost_height 150, this
		// gives (1920 - 600 - 75 - 150) / 3 = 365 px. The static TabHostActivity fields are read
		// here, so they must already hold their values.
		this.itemHeight = (context.getResources().getDisplayMetrics().heightPixels - height
				- TabHostActivity.statusBarHeight - TabHostActivity.mTabHost_height) / 3;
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
		if (convertView == null) {
			convertView = View.inflate(context, R.layout.item_bot_gv, null);
			convertView.setLayoutParams(new AbsListView.LayoutParams(
					AbsListView.LayoutParams.MATCH_PARENT, itemHeight));
		}
		ImageView iv = (ImageView) convertView.findViewById(R.id.iv_item_bot_gv);
		iv.setImageResource(images[position]);
		return convertView;
	}
}
