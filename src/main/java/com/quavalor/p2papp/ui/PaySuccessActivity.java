/*
 * Shows the summary of a completed investment order from intent extras, with a share button in the
 * title bar and a button that closes the screen.
 */
package com.quavalor.p2papp.ui;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.selritor.p2papp.R;
import com.umeng.socialize.media.UMImage;
import com.quavalor.p2papp.model.UserP2P;
import com.quavalor.p2papp.system.ZKBCApplication;

public class PaySuccessActivity extends BaseActivity {
	private TextView tv_chanpin_payservicename;
	private TextView tv_chanpin_paytouzimoney;
	private TextView tv_chanpin_payserviceterm;
	private TextView tv_chanpin_payjiaxijuan;
	private TextView tv_chanpin_payhongbao;
	private TextView tv_chanpin_payyearearning;

	private Button bt_pay_again;
	private UserP2P user;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.aty_pay_success);
		user = ZKBCApplication.getInstance().getP2pUser();
		initView();
		initListener();
	}

	@Override
	protected void initView() {
		setTitleText("订单支付");
		setTitleBack();
// The share button uses mController from BaseActivity: it sets a fixed web address and an app
// image as the share content, then opens the share panel on the top activity.
setRightImageBack(R.drawable.fenxiang, new View.OnClickListener() {
			@Override
			public void onClick(View v) {
		    	mController.setShareContent("http://m.share-site.example/");
		    	mController.setShareMedia(new UMImage(PaySuccessActivity.this, R.drawable.pig));
                mController.openShare(getTopActivity(), false);
			}
		});
		tv_chanpin_payservicename = (TextView) findViewById(R.id.tv_chanpin_payservicename);
		tv_chanpin_paytouzimoney = (TextView) findViewById(R.id.tv_chanpin_paytouzimoney);
		tv_chanpin_payserviceterm = (TextView) findViewById(R.id.tv_chanpin_payserviceterm);
		tv_chanpin_payjiaxijuan = (TextView) findViewById(R.id.tv_chanpin_payjiaxijuan);
		tv_chanpin_payhongbao = (TextView) findViewById(R.id.tv_chanpin_payhongbao);
		tv_chanpin_payyearearning = (TextView) findViewById(R.id.tv_chanpin_payyearearning);
		bt_pay_again = (Button) findViewById(R.id.bt_pay_again);

		tv_chanpin_payservicename.setText(getIntent().getStringExtra(
				"titleString"));
		// The amount extra is shown with .00元 appended, so an orderMoney of 500 displays as
		// 500.00元.
		tv_chanpin_paytouzimoney.setText(getIntent().getStringExtra(
				"orderMoney")
				+ ".00元");
		tv_chanpin_payserviceterm.setText(getIntent().getStringExtra(
				"termString"));
		System.out
				.println("----------------------------------------------paySuccessActivity-------"
						+ getIntent().getStringExtra("termString"));
		// The expected income comes from the tv_chanpin_income extra and is shown with 元 appended.
		tv_chanpin_payyearearning.setText(getIntent().getStringExtra(
				"tv_chanpin_income")
				+ "元");
		// The rate-coupon and red-packet lines are filled only when their extras exist; otherwise
		// the layout's own text stays.
		if (getIntent().getStringExtra("jiaxi_back") != null) {
			tv_chanpin_payjiaxijuan.setText("您使用了一个"
					+ getIntent().getStringExtra("jiaxi_back") + "的加息券");
		}
		if (getIntent().getStringExtra("hongbao_back") != null) {
			tv_chanpin_payhongbao.setText("您使用了一个"
					+ getIntent().getStringExtra("hongbao_back") + "的红包");
		}
	}

	@Override
	protected void initListener() {
		bt_pay_again.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Paying again just closes this screen and returns to the screen below it in the
				// stack.
				finish();
			}

		});
	}

}
