package com.quavalor.p2papp.ui.view;

import android.app.Dialog;
import android.content.Context;

public class RegisterDialog extends Dialog {

	public RegisterDialog(Context context, int theme) {
		super(context, theme);
	}
}
