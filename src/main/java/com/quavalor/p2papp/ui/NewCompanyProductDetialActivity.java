package com.quavalor.p2papp.ui;

public class NewCompanyProductDetialActivity extends BaseActivity {

	@Override
	protected void initView() {
	}

	@Override
	protected void initListener() {
	}
}
