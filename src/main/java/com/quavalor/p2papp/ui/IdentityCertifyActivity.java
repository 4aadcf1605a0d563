/*
 * Shows the identity-certification screen with its title and back button; its view and listener
 * setup bind nothing yet.
 */
package com.quavalor.p2papp.ui;

import android.os.Bundle;

import com.selritor.p2papp.R;

/**
 * 实名认证
 */
public class IdentityCertifyActivity extends BaseActivity{

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.aty_identity_certify);
		setTitleText("实名认证");
		setTitleBack();
		initView();
		initListener();
	}
	
	@Override
	protected void initView() {
		System.out.println("zhixing bu zhixing a ");
	}

	@Override
	protected void initListener() {
		
	}

}
