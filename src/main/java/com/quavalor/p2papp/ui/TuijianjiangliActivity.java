/*
 * Shows the invitation code and the two invited-user counts taken straight from the intent extras,
 * and shares a message built from the code and url extras. code and url are kept in fields because
 * the click listener needs them after onCreate; the counts are set only once.
 */
package com.quavalor.p2papp.ui;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.selritor.p2papp.R;

/**
 * 推荐奖励: the user's invitation code, how many invited users registered (investor1) and invested
 * (investor2); the button shares the invitation link (url) with the code.
 */
public class TuijianjiangliActivity extends BaseActivity {

	/** 邀请码 */
	private TextView tv_yaoqingma;
	/** 已注册人数 */
	private TextView tv_zhuce;
	/** 已投资人数 */
	private TextView tv_touzi;
	/** 立即推荐 */
	private Button btn_tuijian;
	private String code;
	private String url;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_tuijianjiangli);
		code = getIntent().getStringExtra("code");
		url = getIntent().getStringExtra("url");
		initView();
		initListener();
	}

	@Override
	protected void initView() {
		setTitleText("推荐奖励");
		setTitleBack();
		tv_yaoqingma = (TextView) findViewById(R.id.tv_yaoqingma);
		tv_zhuce = (TextView) findViewById(R.id.tv_zhuce);
		tv_touzi = (TextView) findViewById(R.id.tv_touzi);
		btn_tuijian = (Button) findViewById(R.id.btn_tuijian);
		tv_yaoqingma.setText(code);
		tv_zhuce.setText(getIntent().getStringExtra("investor1"));
		tv_touzi.setText(getIntent().getStringExtra("investor2"));
	}

	@Override
	protected void initListener() {
		btn_tuijian.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// mController comes from BaseActivity. The share text is built at tap time, so a
				// null code or url appears as "null" in it.
				mController.setShareContent("注册时填写我的邀请码" + code + "，一起来理财：" + url);
				mController.openShare(TuijianjiangliActivity.this, false);
			}
		});
	}
}
