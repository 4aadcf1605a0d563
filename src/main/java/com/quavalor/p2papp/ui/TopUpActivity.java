/*
 * Lets the user top up the balance kept in the shared UserP2P object. initView shows the stored
 * balance, and the button checks the amount and opens TopUpTiXian_WebActivity with a top-up URL.
 * onActivityResult adds the amount to the balance when the returned "status" is "1", then closes
 * with RESULT_OK.
 */
package com.quavalor.p2papp.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.android.sohu.sdk.common.toolbox.StringUtils;
import com.selritor.p2papp.R;
import com.quavalor.p2papp.model.UserP2P;
import com.quavalor.p2papp.system.ZKBCApplication;
import com.quavalor.p2papp.util.CommonUtil;
import com.quavalor.p2papp.util.ServiceUrl;

public class TopUpActivity extends BaseActivity {

	private TextView tv_balamount;
	private EditText et_money;
	private Button bt_topup;
	private String balamount;
	/**
	 * Amount of the last request sent; onActivityResult adds it to balamount after the web page
	 * returns.
	 */
	private String money;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_topup);
		setTitleText("充值");
		setTitleBack();
		initView();
		initListener();
		
		
	}

	@Override
	protected void initView() {
		tv_balamount = (TextView) findViewById(R.id.tv_balamount);
		et_money = (EditText) findViewById(R.id.et_money);
		bt_topup = (Button) findViewById(R.id.bt_topup);
		UserP2P p2pUser = ZKBCApplication.getInstance().getP2pUser();
		balamount = p2pUser.getBalamount();
		tv_balamount.setText(balamount);
	}

	@Override
	protected void initListener() {
		bt_topup.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				money = et_money.getText().toString().trim();
				double i_money = CommonUtil.changeToDouble(money);
				// Blank or zero amounts and amounts above 200000 are rejected and the field
				// cleared; e.g. 500 passes, 250000 is refused.
				if(StringUtils.isBlank(money) || i_money == 0){
					Toast.makeText(TopUpActivity.this, "请输入充值金额", Toast.LENGTH_SHORT).show();
					et_money.setText("");
					et_money.requestFocus();
				}else if (i_money > 200000) {
					Toast.makeText(TopUpActivity.this, "充值金额不可超过最高充值金额", Toast.LENGTH_SHORT).show();
					et_money.setText("");
					et_money.requestFocus();
				} else{//发送请求
					UserP2P p2pUser = ZKBCApplication.getInstance().getP2pUser();
					String userId = p2pUser.getIsrealname();
					StringBuilder topup_url_builder = new StringBuilder(ServiceUrl.TOPUP);
					// The amount is appended as typed after trimming, and bankId is sent with an
					// empty value.
					topup_url_builder.append("payReqFromApp.userId=").append(userId)
									.append("&payReqFromApp.transAmt=").append(money)
									.append("&payReqFromApp.bankId=");
					Intent intent = new Intent(TopUpActivity.this,TopUpTiXian_WebActivity.class);
					intent.putExtra("url",topup_url_builder.toString());
					intent.putExtra("title", "充值");
					startActivityForResult(intent,0);
				}
			}
		});
	}

	@Override
	protected void onResume() {
		super.onResume();
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only resultCode is checked, not requestCode, so any RESULT_OK return counts as a top-up
		// result; this activity starts just one request, with code 0.
		switch (resultCode) {
			case RESULT_OK:
				String status = data.getExtras().getString("status");
				if("1".equals(status)){
					Toast.makeText(TopUpActivity.this,"充值成功",Toast.LENGTH_LONG).show();
					double oldBalance = Double.valueOf(balamount);
					double toppedUp = Double.valueOf(money);
					// Example: balamount "1000.00" plus money "500" gives 1500.0, written back as
					// "1500.0" to the shared user before finishing.
					double newBalance = oldBalance + toppedUp;
					balamount = String.valueOf(newBalance);
					ZKBCApplication.getInstance().getP2pUser().setBalamount(balamount);
					setResult(RESULT_OK);
					finish();
				}else {
					Toast.makeText(TopUpActivity.this,"您还未开通第三方支付，请先开通，再充值",Toast.LENGTH_LONG).show();
				}
				break;
		}
	}
}
