/*
 * Lets the user withdraw from the account balance held in the shared UserP2P object of
 * ZKBCApplication, or first bind a bank card. initView reads the balance, bank state and user id
 * from that shared user. The click listeners check the input, build a request URL and open
 * TopUpTiXian_WebActivity for a result. onActivityResult reads the "status" extra it returns and,
 * on "1", writes the new balance or bind state back to the shared user.
 */
package com.quavalor.p2papp.ui;

import android.content.Intent;
import android.os.Bundle;
import android.text.InputType;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.sohu.sdk.common.toolbox.StringUtils;
import com.selritor.p2papp.R;
import com.quavalor.p2papp.model.UserP2P;
import com.quavalor.p2papp.system.ZKBCApplication;
import com.quavalor.p2papp.util.CommonUtil;
import com.quavalor.p2papp.util.ServiceUrl;

public class TiXianActivity extends BaseActivity {
	/**
	 * Two request codes let onActivityResult tell a withdrawal result from a card-binding result,
	 * since both open the same web activity.
	 */
	private final static int REQUEST_CODE_TIXIAN = 1;
	private final static int REQUEST_CODE_BIND = 2;

	private TextView tv_balamount;
	private EditText et_money;
	private String balamount;
	private String userId;
	/**
	 * Kept in a field because onActivityResult needs the amount after the web activity returns.
	 */
	private String money;

	private Button bt_tixian;
	private RelativeLayout rl_bind;//绑卡布局
	private Button bt_bindbankcard;//绑卡按钮

	private String bankstat;//0标是否绑定银行卡  0没有绑定 ，1 绑定

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_tixian);
		setTitleText("提现");
		setTitleBack();
		initView();
		initListener();

		// This must run after initListener: setOnClickListener makes a view clickable, so
		// setClickable(false) only holds if it comes afterwards. Any bankstat other than "0",
		// including null, hides the bind layout.
		if("0".equals(bankstat)){
			//没有绑定
			rl_bind.setVisibility(View.VISIBLE);
			//若未绑定银行卡，则让提现金额不可输入，提现按钮也为不可使用的
			et_money.setInputType(InputType.TYPE_NULL);
			bt_tixian.setClickable(false);
		}else {
			rl_bind.setVisibility(View.GONE);
		}
	}

	@Override
	protected void initView() {
		tv_balamount = (TextView) findViewById(R.id.tv_balamount);
		et_money = (EditText) findViewById(R.id.et_money);
		bt_tixian = (Button) findViewById(R.id.bt_tixian);
		UserP2P p2pUser = ZKBCApplication.getInstance().getP2pUser();
		balamount = p2pUser.getBalamount();
		bankstat = p2pUser.getBankstat();
		// userId takes the value of getIsrealname and is sent as payReqFromApp.userId in both
		// request URLs.
		userId = p2pUser.getIsrealname();
		tv_balamount.setText(balamount);
		rl_bind = (RelativeLayout) findViewById(R.id.rl_bind);
		bt_bindbankcard = (Button) findViewById(R.id.bt_bindbankcard);
	}

	@Override
	protected void initListener() {
		bt_tixian.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				UserP2P investUser = ZKBCApplication.getInstance().getP2pUser();
				String countMoney = CommonUtil.getTwoPoint(investUser.getBalamount());
				money = et_money.getText().toString().trim();
				double i_money = CommonUtil.changeToDouble(money);
				// A blank field or an amount that parses to 0 is rejected and the field cleared;
				// with a balance of 100.00, 150 is refused as over balance while 50 goes on to the
				// request.
				if(StringUtils.isBlank(money) || i_money == 0){
					Toast.makeText(TiXianActivity.this, "请输入提现金额", Toast.LENGTH_SHORT).show();
					et_money.setText("");
					et_money.requestFocus();
				}else if(i_money > Double.parseDouble(countMoney)){
					Toast.makeText(TiXianActivity.this, "余额不足，请先充值", Toast.LENGTH_SHORT).show();
				}else{//发送请求
					//拼接url
					StringBuilder tixian_url_builder = new StringBuilder(ServiceUrl.TIXIAN);
					// The trimmed text itself, not the parsed double, goes into transAmt, e.g.
					// payReqFromApp.userId=<id>&payReqFromApp.transAmt=50 appended to
					// ServiceUrl.TIXIAN.
					tixian_url_builder.append("payReqFromApp.userId=").append(userId)
							.append("&payReqFromApp.transAmt=").append(money);

					Intent intent = new Intent(TiXianActivity.this,TopUpTiXian_WebActivity.class);
					intent.putExtra("url", tixian_url_builder.toString());
					intent.putExtra("title", "提现");
					startActivityForResult(intent, REQUEST_CODE_TIXIAN);
				}
			}
		});

		bt_bindbankcard.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				StringBuilder bind_url_builder = new StringBuilder(ServiceUrl.BINDBANKCARD);
				bind_url_builder.append("payReqFromApp.userId=").append(userId);
				Intent intent = new Intent(TiXianActivity.this,TopUpTiXian_WebActivity.class);
				intent.putExtra("url", bind_url_builder.toString());
				intent.putExtra("title", "绑定提现银行卡");
				startActivityForResult(intent, REQUEST_CODE_BIND);
			}
		});
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if(requestCode == REQUEST_CODE_TIXIAN){
			// Only RESULT_OK is handled; any other result code leaves the screen unchanged.
			switch (resultCode) {
				case RESULT_OK:
					String status = data.getExtras().getString("status");
					if ("1".equals(status)) {
						Toast.makeText(TiXianActivity.this,"提现成功",Toast.LENGTH_LONG).show();
						double oldBalance = Double.valueOf(balamount);
						double withdrawn = Double.valueOf(money);
						// Example: balamount "100.00" and money "50" give 50.0, stored as "50.0"
						// here and in the shared user; RESULT_OK then tells the caller the balance
						// changed.
						double newBalance = oldBalance - withdrawn;
						balamount = String.valueOf(newBalance);
						ZKBCApplication.getInstance().getP2pUser().setBalamount(balamount);
						setResult(RESULT_OK);
						finish();
					}else {
						Toast.makeText(TiXianActivity.this,"您还没有开通第三方支付，不能提现",Toast.LENGTH_LONG).show();
					}
					break;
			}
		}else if(requestCode == REQUEST_CODE_BIND){
			switch (resultCode) {
				case RESULT_OK:
					String status = data.getExtras().getString("status");
					if ("1".equals(status)) {
						Toast.makeText(TiXianActivity.this,"绑定成功",Toast.LENGTH_LONG).show();
						// Marking the shared user as bound, making the field accept numbers and
						// re-enabling the button undo what onCreate did for an unbound account,
						// without reopening the screen.
						ZKBCApplication.getInstance().getP2pUser().setBankstat("1");
						rl_bind.setVisibility(View.GONE);
						//若已经绑定了银行卡，则输入框可以进行输入，提现按钮也可以使用
						et_money.setInputType(InputType.TYPE_CLASS_NUMBER);
						bt_tixian.setClickable(true);
					}else {
						Toast.makeText(TiXianActivity.this,"您还未开通第三方支付，请先开通，再绑定",Toast.LENGTH_LONG).show();
					}
					break;
			}
		}
	}
}
