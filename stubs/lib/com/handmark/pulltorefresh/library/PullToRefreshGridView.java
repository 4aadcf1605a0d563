// Stand-in for the pull-to-refresh library's grid: a GridView, positions as the adapter gives them.
package com.handmark.pulltorefresh.library;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.GridView;

import com.selritor.p2papp.R;

/** The inner grid has the id R.id.gridview. */
public class PullToRefreshGridView extends PullToRefreshAdapterViewBase<GridView> {

	public PullToRefreshGridView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected GridView createRefreshableView(Context context, AttributeSet attrs) {
		// A plain GridView, where the library builds its own subclass.
		GridView grid = new GridView(context, attrs);
		grid.setId(R.id.gridview);
		return grid;
	}
}
