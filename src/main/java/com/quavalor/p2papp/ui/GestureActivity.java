package com.quavalor.p2papp.ui;

public class GestureActivity extends BaseActivity {

	@Override
	protected void initView() {
	}

	@Override
	protected void initListener() {
	}
}
