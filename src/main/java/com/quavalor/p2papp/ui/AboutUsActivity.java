package com.quavalor.p2papp.ui;

public class AboutUsActivity extends BaseActivity {

	@Override
	protected void initView() {
	}

	@Override
	protected void initListener() {
	}
}
