/*
 * Shows the details of one debt item passed in by the caller and lets a logged-in user move on to
 * the transfer screen for it. onCreate reads the item map and a source tag from the intent, binds
 * the views, fills them from the map, and then wires the button, and this order matters because
 * initData writes into the views found by initView. The same map is later forwarded unchanged to
 * TransferRightNowActivity, and when that screen returns result code 100 this one closes as well.
 */
package com.quavalor.p2papp.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.selritor.p2papp.R;
import com.quavalor.p2papp.model.UserP2P;
import com.quavalor.p2papp.system.ZKBCApplication;
import com.quavalor.p2papp.util.StringUtil;

import java.util.HashMap;

/**
 * 描述：个人产品明细
 */
public class PersonalProductDetialActivity extends BaseActivity{
	
	/** 债券信息标题 */
	private TextView tvTitle;
	/** 借款人类型 */
	private TextView tvType;
	/** 年化利率 */
	private TextView tvInstrest;
	/** 转让价格 */
	private TextView tvSoldPrice;
	/** 债券价值 */
	private TextView tvValue;
	/** 剩余期限 */
	private TextView tvTerm;
	/** 下次还款时间 */
	private TextView textNextTime;
	/** 下次回款金额 */
	private TextView tvNextAmount;
	/** 还款方式 */
	private TextView tvRepayType;
	/** 立即转入按钮 */
	private Button btn_invest;
	/** * 债券详情map */
	private HashMap<String, String> map;
	/** 债权tag */
	private String zhaiquan_tag;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.aty_personal_productdetial);
		setTitleBack();
		// The map is stored in a field because the button handler forwards it later; the tag
		// decides which key supplies the next repayment amount.
		map = (HashMap<String, String>) getIntent().getSerializableExtra("debtMap");
		zhaiquan_tag =  (String) getIntent().getSerializableExtra("zhaiquan");
		initView();
		showDetailView(map);
		initListener();
	}

	/**
	 * 描述：显示控件
	 * @param map
	 */
	private void showDetailView(HashMap<String, String>  map) {
		initData(map);
	}
/**
 * 描述：加载控件数据
 * @param map
 */
	private void initData(HashMap<String, String> map) {
		// If the map or its "type" entry is null, the exception is caught here and none of the
		// views get set.
		try {
			
			String type = map.get("type");
			String typeName = "";
			// A type of "1" or "2" picks a bracketed label, and any other value leaves the type
			// view empty.
			if (type.equals("1")) {
				typeName = "[个人]";
			} else if (type.equals("2")) {
				typeName = "[企业]";
			}
			tvTitle.setText(map.get("title") == null ? "" : map.get("title"));
			tvType.setText(typeName);
			System.out.println("------------tvType-----------" + typeName);
			tvInstrest.setText(map.get("annualinterestrate"));
			// A non-blank "flag" extra replaces the sold price with "--" whatever the map holds.
			if (StringUtil.isNotBlank(getIntent().getStringExtra("flag"))) {
				tvSoldPrice.setText("--");
			}else{
				tvSoldPrice.setText(map.get("soldprice"));
			}
			tvValue.setText(map.get("value"));
			tvTerm.setText(map.get("lefttermcount"));
			// The tag "touzi" reads "nextamount" and "zhanghu" reads "principalinterest"; any
			// other tag leaves the view as the layout set it.
			if("touzi".equals(zhaiquan_tag)){
				tvNextAmount.setText(map.get("nextamount"));				
			} else if ("zhanghu".equals(zhaiquan_tag)) {
				tvNextAmount.setText(map.get("principalinterest"));
			}
			textNextTime.setText(map.get("nextrepaydate"));
			tvRepayType.setText(map.get("repaytype"));
		} catch (Exception e) {

		}
	}
	@Override
	protected void initView() {
		tvTitle = (TextView) findViewById(R.id.tvTitle);
		tvType = (TextView) findViewById(R.id.tvType);
		tvInstrest = (TextView) findViewById(R.id.tvInstrest);
		tvSoldPrice = (TextView) findViewById(R.id.tvSoldPrice);
		tvValue = (TextView) findViewById(R.id.tvValue);
		tvTerm = (TextView) findViewById(R.id.tvTerm);
		tvNextAmount = (TextView) findViewById(R.id.tvNextAmount);
		textNextTime = (TextView) findViewById(R.id.textNextTime);
		tvRepayType = (TextView) findViewById(R.id.tvRepayType);
		btn_invest = (Button) findViewById(R.id.btn_invest);  
	}

	@Override
	protected void initListener() {
		// 立即转入
		btn_invest.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// A null application user means nobody is logged in, so only a toast is shown and
				// nothing is started.
				UserP2P user = ZKBCApplication.getInstance().getP2pUser();
				if (user != null) {
					Intent intent = new Intent(PersonalProductDetialActivity.this,TransferRightNowActivity.class);
					intent.putExtra("debt_detial", map);
					startActivityForResult(intent, 1000);
				} else {
					Toast.makeText(PersonalProductDetialActivity.this, "您尚未登录，请登录", Toast.LENGTH_LONG).show();
				}
			}
		});
	}
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// This switch reads the result code, not the request code, so any child returning 100
		// closes this screen.
		switch (resultCode) {
		case 100:
			finish();
			break;
		}
	}

}
