/*
 * Immutable description of one bottom tab: the fragment class to show, its label and the drawable
 * id of its icon.
 */
package com.quavalor.p2papp.model;

/**
 * One bottom tab: its fragment class, its label and its icon.
 */
public class TabHostItemModel {

	private Class<?> fragment;
	private String text;
	/**
	 * A drawable resource id, taken as given.
	 */
	private int drawableResId;

	public TabHostItemModel(Class<?> fragment, String text, int drawableResId) {
		this.fragment = fragment;
		this.text = text;
		this.drawableResId = drawableResId;
	}

	public Class<?> getFragment() {
		return fragment;
	}

	public String getText() {
		return text;
	}

	public int getDrawableResId() {
		return drawableResId;
	}
}
