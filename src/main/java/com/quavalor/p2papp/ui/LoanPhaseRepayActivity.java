/*
 * Shows the repayment plan of the loan named by the loanId extra. It sends one request with the
 * session user's id, and shows the reply list through a SimpleAdapter. If the list is empty, it
 * shows a short toast instead.
 */
package com.quavalor.p2papp.ui;

import android.os.Bundle;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.Toast;

import com.selritor.p2papp.R;
import com.quavalor.p2papp.control.http.RequestManagerZK;
import com.quavalor.p2papp.model.ResponseResult;
import com.quavalor.p2papp.system.ZKBCApplication;
import com.quavalor.p2papp.util.DialogUtil;

import net.quavalor.p2p.fep.message.protocol.SearchRepayPlanRequest;

/**
 * 还款计划: the phases of one loan (extra "loanId"), each with its amount, date and state.
 */
public class LoanPhaseRepayActivity extends BaseActivity {

	private ListView lv_loanphase_repay_showdetail;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_loanpahse_repay);
		setTitleText("还款计划");
		setTitleBack();
		lv_loanphase_repay_showdetail = (ListView) findViewById(R.id.lv_loanphase_repay_showdetail);
		// loanId must be a decimal string, since startRequestRepayPlan parses it as an int.
		startRequestRepayPlan(getIntent().getStringExtra("loanId"));
	}

	/**
	 * 请求借款的还款计划
	 */
	private void startRequestRepayPlan(String loanId) {
		SearchRepayPlanRequest srpr = new SearchRepayPlanRequest();
		srpr.setLoanid(Integer.parseInt(loanId));
		// Needs a logged-in session user, since it reads that user's session id.
		srpr.setSessionId(ZKBCApplication.getInstance().getP2pUser().getSessionId());
		DialogUtil.showLoading(this);
		RequestManagerZK rm = new RequestManagerZK();
		rm.setListFlag("repayPlanList");
		rm.startHttpRequest(this, srpr, new RequestManagerZK.IResponseCallBack() {
			@Override
			public void onSuccess(ResponseResult response) {
				DialogUtil.dismisLoading();
				if (response.responseListMap != null && response.responseListMap.size() > 0) {
					// The keys and view ids pair by position: phase fills tv_lvitem_pahsenumber,
					// amount fills tv_lvitem_plannedtermamount, and so on.
					lv_loanphase_repay_showdetail.setAdapter(new SimpleAdapter(LoanPhaseRepayActivity.this,
							response.responseListMap, R.layout.lv_item_loanphaserepay,
							new String[] { "phase", "amount", "repaydate", "status" },
							new int[] { R.id.tv_lvitem_pahsenumber, R.id.tv_lvitem_plannedtermamount,
									R.id.tv_lvitem_repaydate, R.id.tv_lvitem_statetext }));
				} else {
					Toast.makeText(LoanPhaseRepayActivity.this, "暂无数据", Toast.LENGTH_SHORT).show();
				}
			}

			@Override
			public void onFailure(ResponseResult response) {
			}

			@Override
			public void failure() {
				DialogUtil.dismisLoading();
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
	protected void onDestroy() {
		super.onDestroy();
		// Closes a loading dialog that is still showing when the screen is left before the reply
		// arrives.
		DialogUtil.dismisLoading();
	}
}
