/*
 * Pages through a list of ready-made views. instantiateItem adds the view at a position to the
 * container and returns that view as the page key; isViewFromObject compares keys by identity, and
 * destroyItem removes the view.
 */
package com.quavalor.p2papp.ui.adapter;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

/**
 * A pager over the page views it is given, one page each (the home page's recommended loans).
 */
public class ViewPagerAdapter extends PagerAdapter {
	private List<? extends View> list;

	public void setList(List<? extends View> list) {
		this.list = list;
	}

	@Override
	public int getCount() {
		// With no list set there are no pages.
		return list != null ? list.size() : 0;
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		return view == object;
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		container.addView(list.get(position));
		return list.get(position);
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		container.removeView((View) object);
	}
}
