package com.quavalor.p2papp.ui;

public class TopUpTiXian_WebActivity extends BaseActivity {

	@Override
	protected void initView() {
	}

	@Override
	protected void initListener() {
	}
}
