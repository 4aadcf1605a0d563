/*
 * Shows the detail of one loan. onCreate sets the layout and injects the annotated views, then
 * initView finds the back button and title and calls initData. initData reads the loan id from the
 * intent and requests the loan, and the success callback hands the response to alltvSetData, which
 * fills the company and guarantee images and the text sections. Injection must follow
 * setContentView so the annotated ids can be found in the inflated layout.
 */
package com.quavalor.p2papp.ui;

import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageView;
import android.widget.TextView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.selritor.p2papp.R;
import com.quavalor.p2papp.control.http.RequestManagerZK;
import com.quavalor.p2papp.model.ResponseResult;
import com.quavalor.p2papp.ui.view.MyUrlImageView;
import com.quavalor.p2papp.util.DialogUtil;

import java.util.List;

import net.quavalor.p2p.fep.message.protocol.GetLoanForENTRequest;
import net.quavalor.p2p.fep.message.protocol.GetLoanForENTResponse;

public class ComLoanDetailActivity extends BaseActivity implements
		OnClickListener {

	@ViewInject(R.id.iv_com_loan_detail_com1)
	private MyUrlImageView iv_com_loan_detail_com1;

	@ViewInject(R.id.iv_com_loan_detail_com2)
	private MyUrlImageView iv_com_loan_detail_com2;

	@ViewInject(R.id.iv_com_loan_detail_guarantee_com1)
	private MyUrlImageView iv_com_loan_detail_guaranteecom1;

	@ViewInject(R.id.iv_com_loan_detail_guarantee_com2)
	private MyUrlImageView iv_com_loan_detail_guaranteecom2;

	@ViewInject(R.id.iv_com_loan_detail_guarantee_com3)
	private MyUrlImageView iv_com_loan_detail_guaranteecom3;

	@ViewInject(R.id.tv_com_loan_detail_prodes)
	private TextView tv_com_loan_detail_prodes;

	@ViewInject(R.id.tv_com_loan_detail_money_fun)
	private TextView tv_com_loan_detail_money_fun;

	@ViewInject(R.id.tv_com_loan_detail_money_source)
	private TextView tv_com_loan_detail_money_source;

	@ViewInject(R.id.tv_com_loan_detail_com_background)
	private TextView tv_com_loan_detail_com_background;

	@ViewInject(R.id.tv_com_loan_detail_business_range)
	private TextView tv_com_loan_detail_business_range;

	@ViewInject(R.id.tv_com_loan_detail_business_situation)
	private TextView tv_com_loan_detail_business_situation;

	@ViewInject(R.id.tv_com_loan_detail_gurantee_group)
	private TextView tv_com_loan_detail_gurantee_group;

	@ViewInject(R.id.tv_com_loan_detail_guranteegroup_des)
	private TextView tv_com_loan_detail_guranteegroup_des;

	@ViewInject(R.id.tv_com_loan_detail_descrip)
	private TextView tv_com_loan_detail_descrip;

	@ViewInject(R.id.tv_com_loan_detail_guarantee_view)
	private TextView tv_com_loan_detail_guarantee_view;

	@ViewInject(R.id.tv_com_loan_detail_thing_des)
	private TextView tv_com_loan_detail_thing_des;

	@ViewInject(R.id.tv_com_loan_detail_control_measure)
	private TextView tv_com_loan_detail_control_measure;

	/**
	 * Found by findViewById in initView rather than injected.
	 */
	private ImageView btn_back;

	private TextView tv_title;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.com_loan_detail_activty);
		ViewUtils.inject(this);
		initView();
	}

	/**
	 * Copies one loan response into the views. At most two company images and three guarantee
	 * images are set: extra entries are ignored, and slots without an entry keep what the layout
	 * gives them. Each text section gets the matching response value.
	 */
	public void alltvSetData(GetLoanForENTResponse getLoanForENTResponse) {
		java.util.List<GetLoanForENTResponse.ElementEntpicList> entpicList = getLoanForENTResponse
				.getEntpicList();

		java.util.List<GetLoanForENTResponse.ElementAssurepicList> assurepicList = getLoanForENTResponse
				.getAssurepicList();

		// A null or empty list sets no company image.
		if (entpicList != null && entpicList.size() > 0) {
			System.out.println("---------" + entpicList.get(0).getEntpic()
					+ "------------");
			iv_com_loan_detail_com1.setUrl(entpicList.get(0).getEntpic());

			if (entpicList.size() > 1) {
				iv_com_loan_detail_com2.setUrl(entpicList.get(1).getEntpic());
			}
		}

		if (assurepicList != null && assurepicList.size() > 0) {
			iv_com_loan_detail_guaranteecom1.setUrl(assurepicList.get(0)
					.getAssurepic());

			if (assurepicList.size() > 1) {
				iv_com_loan_detail_guaranteecom2.setUrl(assurepicList.get(1)
						.getAssurepic());
			}

			// For example, a list of two guarantee images fills the first two slots and leaves the
			// third untouched.
			if (assurepicList.size() > 2) {
				iv_com_loan_detail_guaranteecom3.setUrl(assurepicList.get(2)
						.getAssurepic());
			}
		}

		tv_com_loan_detail_prodes.setText(getLoanForENTResponse.getLoandescr());

		tv_com_loan_detail_money_fun.setText(getLoanForENTResponse.getUse());

		tv_com_loan_detail_money_source.setText(getLoanForENTResponse
				.getRepayfrom());

		tv_com_loan_detail_com_background.setText(getLoanForENTResponse
				.getEntdescr());

		tv_com_loan_detail_business_range.setText(getLoanForENTResponse
				.getEntscope());

		tv_com_loan_detail_business_situation.setText(getLoanForENTResponse
				.getEntstatus());

		tv_com_loan_detail_gurantee_group.setText(getLoanForENTResponse
				.getAssurename());

		tv_com_loan_detail_guranteegroup_des.setText(getLoanForENTResponse
				.getAssuredescr());
		tv_com_loan_detail_descrip.setText(getLoanForENTResponse
				.getAssureloan());

		tv_com_loan_detail_guarantee_view.setText(getLoanForENTResponse
				.getAssureopinion());

		tv_com_loan_detail_thing_des.setText(getLoanForENTResponse
				.getPawndescr());

		tv_com_loan_detail_control_measure.setText(getLoanForENTResponse
				.getRiskmeasures());

	}

	private void initData() {
		btn_back.setVisibility(View.VISIBLE);
		tv_title.setText("借款明细");

		// The intent must carry "loanId" as a numeric string. A missing or non-numeric extra makes
		// Integer.parseInt throw NumberFormatException.
		Integer loanid = Integer.parseInt(getIntent().getStringExtra("loanId"));
		GetLoanForENTRequest request = new GetLoanForENTRequest();
		request.setLoanid(loanid);
		request.setSessionId("");
		DialogUtil.showLoading(ComLoanDetailActivity.this);
		RequestManagerZK rm = new RequestManagerZK();
		rm.setListFlag("entpicList");
		rm.startHttpRequest(this, request,
				new RequestManagerZK.IResponseCallBack() {
					@Override
					public void onSuccess(ResponseResult response) {
						// Views are filled only on success; the failure callbacks leave them as
						// laid out.
						alltvSetData(response.getLoanForENTResponse);
						DialogUtil.dismisLoading();
					}

					@Override
					public void onFailure(ResponseResult response) {
					}

					@Override
					public void failure() {

					}
				});
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// Only the back image registers this listener, in initView.
		case R.id.img_back:
			finish();
			break;

		default:
			break;
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Dismisses a loading dialog left open by initData so it does not outlive the activity.
		DialogUtil.dismisLoading();
	}

	@Override
	protected void initView() {
		// Runs from onCreate after injection. It also starts the data request, so the back button
		// and title must be found before initData uses them.
		btn_back = (ImageView) this.findViewById(R.id.img_back);

		tv_title = (TextView) this.findViewById(R.id.tv_title);

		btn_back.setOnClickListener(this);
		initData();
	}

	@Override
	protected void initListener() {

	}

}
