/*
 * Shows the bank card binding screen: onCreate sets its layout, title and back control, then calls
 * initView and initListener, both empty here.
 */
package com.quavalor.p2papp.ui;

import android.os.Bundle;

import com.selritor.p2papp.R;

/**
 * 银行卡绑定
 */
public class BankBindActivity extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.aty_bank_bind);
		setTitleText("银行卡绑定");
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
