// Stand-in for the pull-to-refresh library's list: a ListView with one header row that cannot be clicked.
package com.handmark.pulltorefresh.library;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ListView;

/** The inner list has the id android.R.id.list; its items come to click listeners at position + 1. */
public class PullToRefreshListView extends PullToRefreshAdapterViewBase<ListView> {

	public PullToRefreshListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected ListView createRefreshableView(Context context, AttributeSet attrs) {
		ListView list = new ListView(context, attrs);
		list.setId(android.R.id.list);
		// Blank header where the library puts its refresh indicator.
		list.addHeaderView(new View(context), null, false);
		return list;
	}
}
