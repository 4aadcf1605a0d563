/*
 * Shows the trade-password layout with a title and back control; initView and initListener are
 * empty, so the screen has no behaviour of its own.
 */
package com.quavalor.p2papp.ui;

import android.os.Bundle;

import com.selritor.p2papp.R;

/**
 * 设置交易密码页面
 */
public class SetBusinessPassword extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.aty_set_bus_pw);
		setTitleText("交易密码");
		setTitleBack();
		initView();
		initListener();
	}

	@Override
	protected void initView() {

	}

	@Override
	protected void initListener() {

	}

}
