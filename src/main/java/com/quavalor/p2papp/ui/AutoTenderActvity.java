/*
 * Shows the automatic bidding screen: onCreate sets its layout, title and back control, and both
 * view hooks are left empty.
 */
package com.quavalor.p2papp.ui;

import android.os.Bundle;

import com.selritor.p2papp.R;

/**
 * 自动投标页面
 */
public class AutoTenderActvity extends BaseActivity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.aty_auto_tender);
		setTitleText("自动投标");
		setTitleBack();

	}

	@Override
	protected void initView() {

	}

	@Override
	protected void initListener() {
	}
}
