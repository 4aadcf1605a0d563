/*
 * Builds a themed dialog from the dialog_register layout with two buttons: dialog_register_cancle
 * only dismisses it, while dialog_register_sure dismisses it and finishes the activity it was
 * built with.
 */
package com.quavalor.p2papp.ui.view;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.view.View;

import com.selritor.p2papp.R;

/**
 * Told by the register screen that the phone number is registered already: 取消 stays on the
 * screen, 去登录 closes it so the user is back at the login form.
 */
public class RegisterDialog extends Dialog {

	public RegisterDialog(final Context context, int theme) {
		super(context, theme);
		setContentView(R.layout.dialog_register);
		findViewById(R.id.dialog_register_cancle).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dismiss();
			}
		});
		findViewById(R.id.dialog_register_sure).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The context must be an Activity because it is cast here. The dialog is dismissed
				// first so it is closed before the activity that hosts its window finishes.
				dismiss();
				((Activity) context).finish();
			}
		});
	}
}
