/*
 * Downloads an update package with xUtils HttpUtils to a fixed file on external storage while a
 * progress dialog is shown. The system installer is started only when the downloaded archive has
 * the running app's package name and signatures. download is the entry point: it stores the
 * activity and URL, builds and shows the dialog, and then starts the transfer. The transfer's
 * callbacks move the bar, close the dialog at completion and run the package check.
 * matchesInstalledPackage and installApk read the activity field, so they work only after download
 * has set it.
 */
package com.quavalor.p2papp.util;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Environment;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.selritor.p2papp.R;

import java.io.File;
import java.util.Arrays;

public class CheckUpdate {
	public String updateUrl;
	public Activity activity;
	private AlertDialog dialog;
	String filePath;
	private ProgressBar pWheel;
	private TextView tv_progresswheel_progress;
	private TextView update_text2;

	// 下载文件到sd卡

	public void download(String url, Activity activity) {
		this.activity = activity;
		this.updateUrl = url;
		// 保存文件的路径
		filePath = Environment.getExternalStorageDirectory() + "/P2PApp2.0.apk";

		View dialogView = View.inflate(activity, R.layout.progresswheel_view,
				null);

		AlertDialog.Builder builder = new AlertDialog.Builder(activity);
		tv_progresswheel_progress = (TextView) dialogView
				.findViewById(R.id.tv_progresswheel_progress);

		update_text2 = (TextView) dialogView.findViewById(R.id.update_text2);
		dialog = builder.create();
		// Zero spacing lets the inflated layout reach the dialog's edges.
		dialog.setView(dialogView, 0, 0, 0, 0);
		pWheel = (ProgressBar) dialogView.findViewById(R.id.progress_update);
		pWheel.setProgress(0);
		TextView complete = (TextView) dialogView.findViewById(R.id.tv_progresswheel_progress);
		dialog.show();

		HttpUtils http = new HttpUtils();
		// 下载到 filePath，完成后安装
		http.download(url, filePath, new RequestCallBack<File>() {

			@Override
			public void onFailure(HttpException error, String msg) {
				System.out.println("----------失败----------");
			}

			@Override
			public void onSuccess(ResponseInfo<File> responseInfo) {
				System.out.println("---------成功--------");
				if (matchesInstalledPackage(filePath)) {
					installApk();
				} else {
					System.out.println("----------失败----------");
				}
			}

			@Override
			public void onLoading(long total, long current,
					boolean isUploading) {
				super.onLoading(total, current, isUploading);
				// When current reaches total, the dialog is cancelled instead, and this branch
				// keeps the division away from the case where both are 0. Example: current 512 and
				// total 2048 give 512*100/2048 = 25, shown as "25%". The arithmetic is done on
				// longs, so current*100 does not overflow for large files.
				if (current != total) {
					pWheel.setProgress((int) (current * 100 / total));

					tv_progresswheel_progress.setText(current * 100 / total+"%");
					update_text2.setOnClickListener(new View.OnClickListener() {

						@Override
						public void onClick(View v) {
						}
					});
				} else {
					dialog.cancel();
				}
			}

		});
	}

	// 包名与签名须与当前应用一致
	private boolean matchesInstalledPackage(String path) {
		PackageManager pm = activity.getPackageManager();
		// getPackageArchiveInfo returns null when the file cannot be parsed as a package, and that
		// fails the check.
		PackageInfo archive = pm.getPackageArchiveInfo(path, PackageManager.GET_SIGNATURES);
		if (archive == null || archive.signatures == null
				|| !activity.getPackageName().equals(archive.packageName)) {
			return false;
		}
		try {
			PackageInfo installed = pm.getPackageInfo(activity.getPackageName(),
					PackageManager.GET_SIGNATURES);
			// Arrays.equals requires the same number of signatures in the same order, each equal
			// byte for byte, so one extra or changed certificate blocks installation.
			return Arrays.equals(archive.signatures, installed.signatures);
		} catch (PackageManager.NameNotFoundException e) {
			return false;
		}
	}

	// 安装 apk
	protected void installApk() {
		Intent intent = new Intent();
		// 执行动作
		intent.setAction(Intent.ACTION_VIEW);
		intent.addCategory(Intent.CATEGORY_DEFAULT);
		// 执行的数据类型
		intent.setDataAndType(Uri.fromFile(new File(Environment
				.getExternalStorageDirectory() + "/P2PApp2.0.apk")),
				"application/vnd.android.package-archive");
		activity.startActivity(intent);
	}
}
