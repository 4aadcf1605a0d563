package com.quavalor.p2papp.ui.view;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import java.util.List;

public class ViewPagerIndicator extends LinearLayout {

	public ViewPagerIndicator(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setTabItemTitles(List<String> titles) {
	}

	public void setViewPager(ViewPager viewPager, int position) {
	}
}
