/*
 * Shows the app name and the installed version name under a title bar whose back arrow closes the
 * screen.
 */
package com.quavalor.p2papp.ui;

import android.content.pm.PackageManager;
import android.os.Bundle;
import android.widget.TextView;

import com.selritor.p2papp.R;

/**
 * 关于我们: the app name and its version.
 */
public class AboutUsActivity extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The layout must be set before initView, whose findViewById calls need it.
		setContentView(R.layout.aty_aboutus);
		initView();
		initListener();
	}

	@Override
	protected void initView() {
		setTitleText("关于我们");
		String version = "";
		try {
			// If the package lookup fails, the version text stays empty.
			version = getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
		} catch (PackageManager.NameNotFoundException e) {
		}
		((TextView) findViewById(R.id.tv_content)).setText(getString(R.string.app_name) + "\n版本 " + version);
	}

	@Override
	protected void initListener() {
		setTitleBack();
	}
}
