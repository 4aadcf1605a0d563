/*
 * Gives the tab fragments a tag and helpers that fill in the title bar inside a view they pass in,
 * so that view must contain tv_title and tv_menu.
 */
package com.quavalor.p2papp.ui.fragment;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.TextView;

import com.selritor.p2papp.R;

/**
 * Base of the tab fragments; their views include the title bar (layout title_bar).
 */
public abstract class BaseFragment extends Fragment {

	public abstract String getFragmentTag();

	/**
	 * Returns the host activity, so it is null before the fragment is attached.
	 */
	public Context getContext() {
		return getActivity();
	}

	/**
	 * Sets the title inside the fragment's view.
	 */
	public void setTitleText(View view, String title) {
		TextView tv_title = (TextView) view.findViewById(R.id.tv_title);
		tv_title.setText(title);
	}

	/**
	 * Shows the right-hand text of the title bar inside the fragment's view.
	 */
	public void setTilteRight(View view, String text, View.OnClickListener listener) {
		TextView tv_menu = (TextView) view.findViewById(R.id.tv_menu);
		tv_menu.setText(text);
		tv_menu.setVisibility(View.VISIBLE);
		tv_menu.setOnClickListener(listener);
	}
}
