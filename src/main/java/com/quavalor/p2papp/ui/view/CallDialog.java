package com.quavalor.p2papp.ui.view;

import android.app.Dialog;
import android.content.Context;

public class CallDialog extends Dialog {

	public CallDialog(Context context, int theme, String phone) {
		super(context, theme);
	}
}
