/*
 * Builds the whole dialog in its constructor. The number goes into the message, cancel only
 * dismisses, and confirm dismisses and then starts ACTION_DIAL with a tel: uri, which opens the
 * dialer with the number filled in without placing the call.
 */
package com.quavalor.p2papp.ui.view;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.TextView;

import com.selritor.p2papp.R;

/**
 * Shows the customer-service number; 呼叫 opens the dialer with it.
 */
public class CallDialog extends Dialog {

	public CallDialog(final Context context, int theme, final String phone) {
		super(context, theme);
		setContentView(R.layout.dialog_call);
		((TextView) findViewById(R.id.dialog_view)).setText("拨打客服电话\n" + phone);
		findViewById(R.id.dialog_register_cancle).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dismiss();
			}
		});
		findViewById(R.id.dialog_register_sure).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dismiss();
				context.startActivity(new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + phone)));
			}
		});
	}
}
