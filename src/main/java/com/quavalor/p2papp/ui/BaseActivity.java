/*
 * Abstract base for every screen. All instances are kept in one static list while they live, so
 * any screen can find the newest one or close them all. Helpers fill the shared title bar: title
 * text, back arrow, and an optional right icon or text. Each subclass must set a layout that
 * contains the title_bar views before it calls these helpers.
 */
package com.quavalor.p2papp.ui;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.selritor.p2papp.R;
import com.umeng.socialize.controller.UMSocialService;

import java.util.LinkedList;

/**
 * Base of every screen: the title bar (layout title_bar) and the stack of open screens.
 * Subclasses call initView() and initListener() themselves, after setContentView.
 */
public abstract class BaseActivity extends FragmentActivity {

	/**
	 * The open screens, the newest last.
	 */
	private static final LinkedList<Activity> activities = new LinkedList<Activity>();

	/**
	 * Each screen gets its own UMSocialService instance.
	 */
	protected UMSocialService mController = new UMSocialService();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Added on create and removed on destroy, so the list holds exactly the screens that are
		// still alive, the newest last.
		activities.add(this);
	}

	@Override
	protected void onDestroy() {
		activities.remove(this);
		super.onDestroy();
	}

	protected abstract void initView();

	protected abstract void initListener();

	public Context getContext() {
		return this;
	}

	/**
	 * @return the newest open screen, null when none is open
	 */
	public static Activity getTopActivity() {
		return activities.isEmpty() ? null : activities.getLast();
	}

	/**
	 * Finishes every open screen.
	 */
	public static void closeApplication() {
		// Loops over a copy, so removals from the list while screens finish cannot break the loop.
		for (Activity activity : new LinkedList<Activity>(activities)) {
			activity.finish();
		}
		// Cleared at once, so getTopActivity returns null even before the onDestroy calls arrive.
		activities.clear();
	}

	public void setTitleText(String title) {
		// Throws if the content layout has no tv_title view.
		TextView tv_title = (TextView) findViewById(R.id.tv_title);
		tv_title.setText(title);
	}

	/**
	 * Shows the back arrow, which closes the screen.
	 */
	public void setTitleBack() {
		ImageView img_back = (ImageView) findViewById(R.id.img_back);
		img_back.setVisibility(View.VISIBLE);
		img_back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}

	public void backGone() {
		findViewById(R.id.img_back).setVisibility(View.GONE);
	}

	/**
	 * Shows the right-hand icon of the title bar.
	 */
	public void setRightImageBack(int drawableResId, View.OnClickListener listener) {
		ImageView img_menu = (ImageView) findViewById(R.id.img_menu);
		img_menu.setImageResource(drawableResId);
		img_menu.setVisibility(View.VISIBLE);
		img_menu.setOnClickListener(listener);
	}

	/**
	 * Shows the right-hand text of the title bar.
	 */
	public void setRightTextBack(String text, View.OnClickListener listener) {
		TextView tv_menu = (TextView) findViewById(R.id.tv_menu);
		tv_menu.setText(text);
		tv_menu.setVisibility(View.VISIBLE);
		tv_menu.setOnClickListener(listener);
	}
}
