/*
 * Builds a horizontal row of equal-width text tabs and binds it to a ViewPager in both directions:
 * tapping a tab sets the pager's item, and the pager's page-selected callback recolours the tabs.
 * Call setTabItemTitles before setViewPager, because the first highlight only reaches tabs that
 * already exist. Call setViewPager before any tab can be tapped, because the click handler reads
 * mViewPager.
 */
package com.quavalor.p2papp.ui.view;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.selritor.p2papp.R;

import java.util.List;

/**
 * A row of tab titles above a ViewPager: the tab of the current page is highlighted, and a tap on
 * a tab switches the pager to its page.
 */
public class ViewPagerIndicator extends LinearLayout {

	/**
	 * Null until setViewPager runs, and every tab click dereferences it.
	 */
	private ViewPager mViewPager;

	public ViewPagerIndicator(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(HORIZONTAL);
	}

	/**
	 * One tab per title, sharing the width equally.
	 */
	public void setTabItemTitles(List<String> titles) {
		removeAllViews();
		// Converts 8 dp to pixels for the top and bottom padding; at density 2.0 this gives 16 px.
		int padding = (int) (8 * getResources().getDisplayMetrics().density);
		for (int i = 0; i < titles.size(); i++) {
			TextView tv = new TextView(getContext());
			tv.setText(titles.get(i));
			tv.setGravity(Gravity.CENTER);
			tv.setTextSize(16);
			tv.setPadding(0, padding, 0, padding);
			// A width of 0 with weight 1 splits the row evenly, so three tabs each take a third.
			addView(tv, new LayoutParams(0, LayoutParams.MATCH_PARENT, 1));
			final int page = i;
			tv.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					mViewPager.setCurrentItem(page);
				}
			});
		}
	}

	/**
	 * Follows the pager's page and shows the given page first.
	 */
	public void setViewPager(ViewPager viewPager, int position) {
		mViewPager = viewPager;
		// This replaces any listener set earlier on the pager through setOnPageChangeListener.
		// Only page selection is acted on; scroll events are ignored.
		mViewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			@Override
			public void onPageSelected(int position) {
				highLight(position);
			}

			@Override
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
			}

			@Override
			public void onPageScrollStateChanged(int state) {
			}
		});
		mViewPager.setCurrentItem(position);
		// Highlighting directly here does not depend on whether setCurrentItem fires
		// onPageSelected for the starting page.
		highLight(position);
	}

	private void highLight(int position) {
		for (int i = 0; i < getChildCount(); i++) {
			// Every child must be a TextView, which holds as long as only setTabItemTitles adds
			// children.
			TextView tv = (TextView) getChildAt(i);
			tv.setTextColor(getResources().getColor(i == position ? R.color.lv : R.color.gray1));
			tv.setBackgroundColor(i == position ? 0xFFE8F6EE : 0xFFFFFFFF);
		}
	}
}
