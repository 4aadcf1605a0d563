package com.quavalor.p2papp.ui;

public class LoanPhaseRepayActivity extends BaseActivity {

	@Override
	protected void initView() {
	}

	@Override
	protected void initListener() {
	}
}
