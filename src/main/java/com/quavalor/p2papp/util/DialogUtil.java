/*
 * Shows and hides a single app-wide loading dialog held in a static field, and builds one-button
 * message dialogs. The user cannot cancel the loading dialog, so each showLoading needs a matching
 * dismisLoading. dismisLoading clears the field, so the next showLoading builds a fresh dialog.
 * showHintDialog falls back to a toast when there is no live activity to attach a dialog to.
 */
package com.quavalor.p2papp.util;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.widget.Toast;

import com.selritor.p2papp.R;
import com.quavalor.p2papp.ui.BaseActivity;

/**
 * The loading dialog (one for the whole app) and the hint dialogs.
 */
public class DialogUtil {

	private static Dialog loadingDialog;

	/**
	 * Shows the loading dialog on the given activity. A dialog already showing there is kept;
	 * one left on another screen is replaced.
	 */
	public static void showLoading(Context context) {
		// With a non-activity context no owner is set, so this check cannot match, and the dialog
		// is rebuilt on every call.
		if (loadingDialog != null && loadingDialog.isShowing() && loadingDialog.getOwnerActivity() == context) {
			return;
		}
		dismisLoading();
		loadingDialog = new Dialog(context, R.style.MyDialog);
		if (context instanceof Activity) {
			loadingDialog.setOwnerActivity((Activity) context);
		}
		loadingDialog.setContentView(R.layout.dialog_loading);
		loadingDialog.setCancelable(false);
		loadingDialog.show();
	}

	/**
	 * Closes the loading dialog if there is one, also after its screen has gone.
	 */
	public static void dismisLoading() {
		if (loadingDialog == null) {
			return;
		}
		try {
			if (loadingDialog.isShowing()) {
				loadingDialog.dismiss();
			}
		} catch (IllegalArgumentException e) {
			// the window it belonged to is no longer attached
			e.printStackTrace();
		}
		// Cleared even when dismiss threw, so a dialog whose window is gone is never reused.
		loadingDialog = null;
	}

	public static void showHintDialog(Context context, String msg) {
		showHintDialog(context, msg, false);
	}

	/**
	 * Shows msg with one confirm button. Given a context that is no activity (the application),
	 * the dialog goes on the top activity, or becomes a toast when there is none.
	 *
	 * @param isResponseFailBack true closes the screen once the message is confirmed
	 */
	public static void showHintDialog(Context context, String msg, boolean isResponseFailBack) {
		final Activity activity = context instanceof Activity ? (Activity) context : BaseActivity.getTopActivity();
		// A finishing activity gets no new dialog; the message is shown as a toast through the
		// application context instead.
		if (activity == null || activity.isFinishing()) {
			Toast.makeText(context.getApplicationContext(), msg, Toast.LENGTH_SHORT).show();
			return;
		}
		// When the listener stays null, the button only closes the dialog and leaves the screen
		// open.
		DialogInterface.OnClickListener onConfirm = null;
		if (isResponseFailBack) {
			onConfirm = new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					activity.finish();
				}
			};
		}
		new AlertDialog.Builder(activity).setTitle("温馨提示").setMessage(msg)
				.setPositiveButton("确定", onConfirm).show();
	}
}
