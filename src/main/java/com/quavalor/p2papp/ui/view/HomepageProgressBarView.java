package com.quavalor.p2papp.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

public class HomepageProgressBarView extends View {

	public HomepageProgressBarView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setMax(int max) {
	}

	public void setProgress(int progress) {
	}

	public void setStr1(String str) {
	}

	public void setStr2(String str) {
	}

	public void setStr3(String str) {
	}
}
