/*
 * Lists the user's coupons under two tabs, a type "0" list and a type "1" list, and lets the user
 * bind a new one by entering its password. Every load goes through requestCouponList, which always
 * asks for page 1 and uses the shared type and pageSize fields, so each reply replaces the
 * adapter's whole list instead of adding to it. Pull-down reloads the list, pull-up enlarges
 * pageSize and reloads, a tab click changes type and reloads, and a successful bind reloads once
 * its dialog is dismissed. Each request reads the session id from the application's current user,
 * so the screen expects someone to be logged in.
 */
package com.quavalor.p2papp.ui;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.android.sohu.sdk.common.toolbox.StringUtils;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.selritor.p2papp.R;
import com.quavalor.p2papp.control.http.RequestManagerZK;
import com.quavalor.p2papp.model.ResponseResult;
import com.quavalor.p2papp.system.ZKBCApplication;
import com.quavalor.p2papp.ui.adapter.RedMoneyAdapter;
import com.quavalor.p2papp.util.DialogUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import net.quavalor.p2p.fep.message.protocol.BindCouponRequest;
import net.quavalor.p2p.fep.message.protocol.GetUserAllCouponListRequest;

/**
 * 红包页面
 * 
 */
public class RedMoneyActivity extends BaseActivity implements PullToRefreshBase.OnRefreshListener2<ListView>, View.OnClickListener {
	EditText etMoneyPwd;
	Button btnSubmit;
	PullToRefreshListView lv_red_money;
	List<HashMap<String, String>> listMap;
	RedMoneyAdapter redMoneyAdapter;
	TextView tvRedMoney, tvRaiseInterest, tv01, tv02, tv03;
	/**
	 * The size only grows: after two pull-ups it is 15 + 10 + 10 = 35, and a later tab switch
	 * still asks for 35 rows.
	 */
	int pageSize = 15;
	/**
	 * Holds the current tab; "0" is the tab shown first and is the type sent with every request.
	 */
	String type = "0";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.aty_red_money);
		setTitleText("红包明细");
		setTitleBack();
		initViews();
		requestCouponList(type, pageSize);
	}

	private void initViews() {
		etMoneyPwd = (EditText) findViewById(R.id.etMoneyPwd);
		btnSubmit = (Button) findViewById(R.id.btnSubmit);
		lv_red_money = (PullToRefreshListView) findViewById(R.id.lv_red_money);
		tvRedMoney = (TextView) findViewById(R.id.tvRedMoney);
		tvRaiseInterest = (TextView) findViewById(R.id.tvRaiseInterest);
		tv01 = (TextView) findViewById(R.id.tv01);
		tv02 = (TextView) findViewById(R.id.tv02);
		tv03 = (TextView) findViewById(R.id.tv03);

		btnSubmit.setOnClickListener(this);
		tvRedMoney.setOnClickListener(this);
		tvRaiseInterest.setOnClickListener(this);

		redMoneyAdapter = new RedMoneyAdapter(this);

		lv_red_money.setOnRefreshListener(this);
		// BOTH turns on both refresh callbacks, so pull-down and pull-up each reach a method
		// below.
		lv_red_money.setMode(PullToRefreshBase.Mode.BOTH);
		lv_red_money.setAdapter(redMoneyAdapter);
	}

	private void requestBindCoupon(String couponpwd) {
		BindCouponRequest bcr = new BindCouponRequest();
		bcr.setSessionId(ZKBCApplication.getInstance().getP2pUser().getSessionId());
		bcr.setCouponpwd(couponpwd);

		// On success the dialog is closed and a confirmation is shown, and dismissing the
		// confirmation reloads the list for the current tab and size.
		DialogUtil.showLoading(this);

		RequestManagerZK rm = new RequestManagerZK();
		rm.startHttpRequest(this, bcr, new RequestManagerZK.IResponseCallBack() {

			@Override
			public void onSuccess(ResponseResult response) {
				DialogUtil.dismisLoading();
				new AlertDialog.Builder(RedMoneyActivity.this).setTitle("温馨提示").setMessage("密码绑定成功")
						.setNegativeButton("确定", new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int which) {
								dialog.cancel();
								requestCouponList(type, pageSize);
							}
						}).show();
				// The password field is emptied whether the bind succeeds or fails, so the next
				// attempt starts blank.
				etMoneyPwd.setText("");
			}

			@Override
			public void onFailure(ResponseResult response) {
				etMoneyPwd.setText("");
			}

			@Override
			public void failure() {

			}
		});
	}

	private void requestCouponList(String type, int pageSize) {
		GetUserAllCouponListRequest gaclr = new GetUserAllCouponListRequest();
		gaclr.setSessionId(ZKBCApplication.getInstance().getP2pUser().getSessionId());
		// Paging works by asking for a larger first page rather than a later page number.
		gaclr.setPageno(1);
		gaclr.setPagesize(pageSize);
		gaclr.setType(type);

		DialogUtil.showLoading(this);

		RequestManagerZK rm = new RequestManagerZK();
		rm.setListFlag("couponAllList");
		rm.startHttpRequest(this, gaclr, new RequestManagerZK.IResponseCallBack() {

			@Override
			public void onSuccess(ResponseResult response) {
				listMap = response.responseListMap;
				// A null or empty reply still resets the adapter to an empty list, so rows from
				// the previous tab do not stay on screen.
				if (listMap != null && listMap.size() > 0) {
					redMoneyAdapter.setListMap(listMap);
					// This is the type that was sent with the request, so the rows and the type
					// the adapter renders them with always belong together.
					redMoneyAdapter.setType(type);
					redMoneyAdapter.notifyDataSetChanged();
					// Every callback path ends the refresh, so the pull indicator never stays
					// spinning.
					lv_red_money.onRefreshComplete();
				} else {
					listMap = new ArrayList<HashMap<String, String>>();
					redMoneyAdapter.setListMap(listMap);
					redMoneyAdapter.setType(type);
					redMoneyAdapter.notifyDataSetChanged();
					lv_red_money.onRefreshComplete();
				}
				DialogUtil.dismisLoading();
			}

			@Override
			public void onFailure(ResponseResult response) {
				DialogUtil.dismisLoading();
				lv_red_money.onRefreshComplete();
			}

			@Override
			public void failure() {
				DialogUtil.dismisLoading();
				lv_red_money.onRefreshComplete();
			}
		});
	}

	@Override
	protected void initView() {
	}

	@Override
	protected void initListener() {
	}

	@Override
	public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
		requestCouponList(type, pageSize);
	}

	@Override
	public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
		// Example: from 15 the next pull-up requests page 1 with 25 rows.
		pageSize += 10;
		requestCouponList(type, pageSize);
	}

	@Override
	public void onClick(View v) {
		// Clicks are told apart by view identity, since one listener serves the submit button and
		// both tabs.
		if (v == btnSubmit) {
			if (StringUtils.isBlank(etMoneyPwd.getText().toString())) {
				DialogUtil.showHintDialog(this, "请输入红包密码");
			} else {
				String couponpwd = etMoneyPwd.getText().toString();
				requestBindCoupon(couponpwd);
			}
		} else if (v == tvRedMoney) {
			// Swaps the highlight to the first tab, relabels the amount column, and reloads with
			// type "0" while keeping the current page size.
			tvRaiseInterest.setBackgroundResource(R.color.white);
			tvRaiseInterest.setTextColor(getResources().getColor(R.color.black));
			tvRedMoney.setBackgroundColor(Color.parseColor("#fd5c32"));
			tvRedMoney.setTextColor(getResources().getColor(R.color.white));
			tv02.setText("红包金额");
			type = "0";
			requestCouponList(type, pageSize);
		} else if (v == tvRaiseInterest) {
			// The mirror case for the second tab, where the column shows a rate and the list
			// reloads with type "1".
			tvRedMoney.setBackgroundResource(R.color.white);
			tvRedMoney.setTextColor(getResources().getColor(R.color.black));
			tvRaiseInterest.setBackgroundColor(Color.parseColor("#fd5c32"));
			tvRaiseInterest.setTextColor(getResources().getColor(R.color.white));
			tv02.setText("加息利率");
			type = "1";
			requestCouponList(type, pageSize);
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Closes a loading dialog that is still open so it does not outlive the screen.
		DialogUtil.dismisLoading();
	
	}
}
