/*
 * After registration, this screen offers three routes. btn_open starts OpenChargeActivity for a
 * result with "from" set to "regist". btn_zanbukaitong only reveals the fl layer. btn_touzi opens
 * TabHostActivity with the same extra and closes this screen. onCreate sets the layout before
 * initView looks up the views, and initListener needs those fields already assigned. If the
 * started activity returns result code 100, this screen finishes as well.
 */
package com.quavalor.p2papp.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.selritor.p2papp.R;

public class RegisterSuccessActivity extends BaseActivity {
	private Button btn_open;
	private Button btn_zanbukaitong;
	private ImageView iv_hongbao;
	private Button btn_touzi,btn_menu;
	
	private FrameLayout fl;

	@Override
	protected void initView() {
		setTitleText("开通第三方支付");
		
		btn_open = (Button)findViewById(R.id.btn_open);
		btn_zanbukaitong = (Button)findViewById(R.id.btn_zanbukaitong);
		iv_hongbao = (ImageView)findViewById(R.id.iv_hongbao);
		btn_touzi = (Button)findViewById(R.id.btn_touzi);
		// Each findViewById here only works after onCreate has called setContentView.
		fl = (FrameLayout)findViewById(R.id.fl);
}

	@Override
	protected void initListener() {
		backGone();
		btn_open.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				System.out.println("我马上去开通一下");
				Intent intent = new Intent();
				intent.setClass(RegisterSuccessActivity.this ,OpenChargeActivity.class);
				Bundle bundle = new Bundle();
				bundle.putString("from", "regist");
				intent.putExtras(bundle);
				// Request code 1000 is never compared in onActivityResult; only the result code
				// decides what happens.
				startActivityForResult(intent, 1000);
			}
		});
		btn_zanbukaitong.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {

				// Nothing on this screen hides fl again once it is shown.
				fl.setVisibility(View.VISIBLE);
				
			}
		});
		btn_touzi.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(RegisterSuccessActivity.this ,TabHostActivity.class);
				Bundle bundle = new Bundle();
				bundle.putString("from", "regist");
				intent.putExtras(bundle);
				startActivity(intent);
				// TabHostActivity maps "from"="regist" to tab 0. finish keeps this screen out of
				// the back stack behind the tabs.
				finish();
			}
		});
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.aty_register_success);
		
		initView();
		initListener();
	}
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Any returned result with code 100 closes this screen, whatever the request code.
		if(resultCode == 100) {
			finish();
		}
	}
}
