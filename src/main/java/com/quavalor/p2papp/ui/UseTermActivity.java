package com.quavalor.p2papp.ui;

public class UseTermActivity extends BaseActivity {

	@Override
	protected void initView() {
	}

	@Override
	protected void initListener() {
	}
}
