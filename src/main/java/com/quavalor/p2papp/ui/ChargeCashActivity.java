/*
 * Switches between a charge panel and a cash panel with two tabs. init() finds the views, shows
 * the charge panel first and registers the tab clicks, and onClick swaps which panel is visible
 * and recolours the tabs.
 */
package com.quavalor.p2papp.ui;

import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.selritor.p2papp.R;

public class ChargeCashActivity extends BaseActivity implements OnClickListener{

	private TextView tv_tab_1;
	private TextView tv_tab_2;
	
	private ImageView iv_tab_1;
	private ImageView iv_tab_2;
	
	private LinearLayout ll_charge;
	private LinearLayout ll_cash;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.aty_charge_cash);
		setTitleText("充值提现");
		setTitleBack();
		init();
	}
	
	/**
	 * Left empty; setup is done by init() from onCreate.
	 */
	@Override
	protected void initView() {
		
	}

	protected void init() {
		tv_tab_1 = (TextView) findViewById(R.id.tv_tab_1);
		iv_tab_1 =(ImageView) findViewById(R.id.iv_tab_1);
		tv_tab_2 = (TextView) findViewById(R.id.tv_tab_2);
		iv_tab_2 =(ImageView) findViewById(R.id.iv_tab_2);
		
		ll_charge = (LinearLayout) findViewById(R.id.ll_charge);
		ll_cash = (LinearLayout) findViewById(R.id.ll_cash);
		
		// The charge tab starts active: its panel is shown and the cash panel is GONE, so the cash
		// panel takes no layout space.
		ll_charge.setFocusable(true);
		ll_cash.setFocusable(false);
		
		ll_charge.setVisibility(View.VISIBLE);
		ll_cash.setVisibility(View.GONE);
		
		tv_tab_1.setOnClickListener(this);
		tv_tab_2.setOnClickListener(this);
		
		initData();
	}

	/**
	 * Empty; init() calls it last, after the views and listeners are ready.
	 */
	private void initData() {
	}


	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_tab_1:
			// The switch runs only when requestFocus() fails; tab 2 uses the same guard.
			if (!tv_tab_1.requestFocus()) {
				tv_tab_1.setFocusable(true);
				tv_tab_1.setTextColor(Color.BLUE);
				iv_tab_1.setBackgroundColor(Color.BLUE);
				
				// Exactly one panel is visible at a time. GONE rather than INVISIBLE keeps the
				// hidden panel out of the layout.
				ll_charge.setVisibility(View.VISIBLE);
				ll_cash.setVisibility(View.GONE);
				
				tv_tab_2.setFocusable(false);
				tv_tab_2.setTextColor(Color.BLACK);
				iv_tab_2.setBackgroundColor(Color.TRANSPARENT);
			}
			break;
		case R.id.tv_tab_2:
			if (!tv_tab_2.requestFocus()) {
				tv_tab_2.setFocusable(true);
				tv_tab_2.setTextColor(Color.BLUE);
				iv_tab_2.setBackgroundColor(Color.BLUE);
				
				ll_charge.setVisibility(View.GONE);
				ll_cash.setVisibility(View.VISIBLE);
				
				tv_tab_1.setFocusable(false);
				tv_tab_1.setTextColor(Color.BLACK);
				iv_tab_1.setBackgroundColor(Color.TRANSPARENT);
			}
			break;

		default:
			break;
		}
	}

	@Override
	protected void initListener() {
		
	}
}
