/*
 * Shows a fixed terms screen: onCreate sets the layout, then initView sets the title and
 * initListener wires the title bar's back button.
 */
package com.quavalor.p2papp.ui;

import android.os.Bundle;

import com.selritor.p2papp.R;

/**
 * 用户注册协议: the text is in the layout.
 */
public class UseTermActivity extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.aty_use_term);
		initView();
		initListener();
	}

	@Override
	protected void initView() {
		setTitleText("用户注册协议");
	}

	@Override
	protected void initListener() {
		setTitleBack();
	}
}
