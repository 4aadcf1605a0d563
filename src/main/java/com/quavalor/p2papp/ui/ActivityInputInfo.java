/*
 * Collects a loan's title, amount, term, interest rate, use and description, checks each against
 * the limits passed in the launching intent's "map" extra, and hands a filled SubmitBorrowRequest
 * to ActivityInputInfo1. On create it starts a borrow-input-info request; its response is stored
 * in a field and forwarded along with the request when Next passes every check. The activity
 * itself is the TextWatcher for all five fields, keeping Next disabled until none is blank. A
 * result code of 1001 from the next screen is passed back up and closes this one.
 */
package com.quavalor.p2papp.ui;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;

import com.android.sohu.sdk.common.toolbox.StringUtils;
import com.selritor.p2papp.R;
import com.quavalor.p2papp.control.http.RequestManagerZK;
import com.quavalor.p2papp.model.ResponseResult;
import com.quavalor.p2papp.system.AppConstants;
import com.quavalor.p2papp.system.ZKBCApplication;
import com.quavalor.p2papp.util.CommonUtil;
import com.quavalor.p2papp.util.DialogUtil;
import com.quavalor.p2papp.util.StringUtil;

import java.util.HashMap;

import net.quavalor.p2p.fep.message.protocol.SearchInputBorrowInfoRequest;
import net.quavalor.p2p.fep.message.protocol.SearchInputBorrowInfoResponse;
import net.quavalor.p2p.fep.message.protocol.SubmitBorrowRequest;

/**
 * 借款信息填写
 * 
 */
public class ActivityInputInfo extends BaseActivity implements TextWatcher {
	EditText etTitle, etTerm, etInterest, etAmount, etDiscript;
	Spinner sp1;
	Spinner sp2;
	Button btnNext;
	/**
	 * Set by the onSuccess callback and null until then; forwarded to the next screen as it
	 * stands.
	 */
	SearchInputBorrowInfoResponse searchInputBorrowInfoResponse;

	String[] useNames = new String[] {"短期周转", "购房借款", "购车借款", "装修借款", "投资创业","个人消费","其他借款"};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_input_info);
		setTitleText("借款信息填写");
		setTitleBack();
		@SuppressWarnings("unchecked")
		final HashMap<String, String> map =(HashMap<String, String>) getIntent().getSerializableExtra("map");
		// The callbacks of this request touch only the response field, the loading dialog and
		// finish, not the views, so it can start before the views are looked up.
		startRequestBorrowInputInfo();
		etTitle = (EditText) findViewById(R.id.etTitle);
		etTerm = (EditText) findViewById(R.id.etTerm);
		etInterest = (EditText) findViewById(R.id.etInterest);
		etDiscript = (EditText) findViewById(R.id.etDiscript);
		etAmount = (EditText) findViewById(R.id.etAmount);
		etTitle.addTextChangedListener(this);
		etTerm.addTextChangedListener(this);
		etInterest.addTextChangedListener(this);
		etDiscript.addTextChangedListener(this);
		etAmount.addTextChangedListener(this);
		sp1 = (Spinner) findViewById(R.id.sp1);
		btnNext = (Button) findViewById(R.id.btnNext);
		// Next starts disabled with the waiting background; only the text-watcher methods switch
		// it on.
		btnNext.setBackgroundResource(R.drawable.dengdai);
		btnNext.setEnabled(false);
		
		// Hints show the allowed range, e.g. amountlimitb "1000" and amountlimite "50000" give
		// "1000元~50000元".
		etAmount.setHint(map.get("amountlimitb")+"元~"+
				map.get("amountlimite")+"元");
		etTerm.setHint(map.get("borrowtermb")+
				"~"+map.get("borrowterme")+map.get("termunit"));
		// Rate bounds go through getTwoPoint here and in the click check, so the hint and the
		// error message show the same figures.
		etInterest.setHint(CommonUtil.getTwoPoint(map.get("interestrateb"))+
				"%~"+CommonUtil.getTwoPoint(map.get("interestratee"))+"%");
		
		// Shared by the spinner and click listeners. Fields are set one by one as each check
		// passes, so a later failure leaves earlier fields already set, but only a full pass sends
		// the request on.
		final SubmitBorrowRequest rbr = new SubmitBorrowRequest();
		ArrayAdapter<String> typeAdapter = new ArrayAdapter<String>(this,
				R.layout.spinner, useNames);
		typeAdapter
				.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		sp1.setAdapter(typeAdapter);
		sp1.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			@Override
			public void onItemSelected(AdapterView<?> parent, View view,
					int position, long id) {
				// The use code is the 1-based spinner index, so "短期周转" sends "1" and "其他借款" sends
				// "7"; reordering useNames changes the codes sent.
				rbr.setUse(Integer.toString(position + 1));
			}

			@Override
			public void onNothingSelected(AdapterView<?> arg0) {
			}
		});
		
		btnNext.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Checks run in form order (title, amount, term, rate, description), stopping at
				// the first failure with a single hint dialog.
				if(StringUtil.isBlank(etTitle.getText().toString())) {
					DialogUtil.showHintDialog(ActivityInputInfo.this,  "请输入标题");
				} else {
					String title = etTitle.getText().toString();
					// Length is counted in chars, 4 to 20 inclusive: a 3-char title is rejected, a
					// 20-char one accepted.
					if(title.length() > 20 || title.length() < 4) {
						DialogUtil.showHintDialog(ActivityInputInfo.this,  "借款标题必须为4~20个字符");
					} else {
						rbr.setLoantitle(etTitle.getText().toString());
						if(StringUtil.isBlank(etAmount.getText().toString())) {
							DialogUtil.showHintDialog(ActivityInputInfo.this, "请输入借款金额");
						} else {
							String amountStr= etAmount.getText().toString();
							// The parsed value is used only for the multiple-of-100 test; the
							// range check below works on the raw string.
							double amount=Double.parseDouble(amountStr);
							String beginAmount=map.get("amountlimitb");
							String endAmount=map.get("amountlimite");
							if(CommonUtil.noBetweenTwo(beginAmount, endAmount, amountStr)) {
								DialogUtil.showHintDialog(ActivityInputInfo.this, "借款金额在"+beginAmount+"~"+endAmount+"之间");
							} else if(amount%100!=0){
								DialogUtil.showHintDialog(ActivityInputInfo.this, "借款金额必须是100的整数倍");
							} else {
								rbr.setAmount(Double.valueOf(amountStr));
								if(StringUtils.isBlank(etTerm.getText().toString())) {
									DialogUtil.showHintDialog(ActivityInputInfo.this, "请输入借款期限");
								} else {
									String term=etTerm.getText().toString();
									String beginTerm=map.get("borrowtermb");
									String endTerm=map.get("borrowterme");
									// On success the term is stored as the typed string, not as a
									// number, and the error message appends termunit to the
									// bounds.
									if(CommonUtil.noBetweenTwo(beginTerm, endTerm, term)) {
										DialogUtil.showHintDialog(ActivityInputInfo.this, "借款期限在"+beginTerm+"~"+endTerm+map.get("termunit")+"之间");
									} else {
										rbr.setTerm(term);
										if(StringUtils.isBlank(etInterest.getText().toString())) {
											DialogUtil.showHintDialog(ActivityInputInfo.this, "请输入借款利率");
										} else {
											String interest=etInterest.getText().toString();
											// Bounds are formatted by getTwoPoint before
											// comparing, matching what the hint showed.
											String beginInterest=CommonUtil.getTwoPoint(map.get("interestrateb"));
											String endInterest=CommonUtil.getTwoPoint(map.get("interestratee"));
											if(CommonUtil.noBetweenTwo(beginInterest, endInterest, interest)) {
												DialogUtil.showHintDialog(ActivityInputInfo.this, "借款利率在"+beginInterest+"%~"+endInterest+"%之间");
											} else {
												
												rbr.setIntrest(Double.valueOf(interest));
												if(StringUtils.isBlank(etDiscript.getText().toString())) {
													DialogUtil.showHintDialog(ActivityInputInfo.this, "请输入借款描述");
												} else {
													String discript=etDiscript.getText().toString();
													// The description length is turned into a string so
													// the same range helper can compare it against "10"
													// and "200".
													if(CommonUtil.noBetweenTwo("10", "200", discript.length()+"")) {
														DialogUtil.showHintDialog(ActivityInputInfo.this, "借款描述必须为10~200之间的字符");
													} else {
														// The product type is taken from the map's id, not
														// from anything on the form.
														rbr.setProducttype(map.get("id"));
														rbr.setDescription(etDiscript.getText().toString());
														Intent intent = new Intent();
														intent.putExtra("SubmitBorrowRequest", rbr);
														intent.putExtra("searchInputBorrowInfoResponse", searchInputBorrowInfoResponse);
														intent.setClass(ActivityInputInfo.this, ActivityInputInfo1.class);
														// The outcome comes back through onActivityResult.
														startActivityForResult(intent, AppConstants.ACT_REQUEST_CODE);
													}
												}
											}
										}
									}
								}
							}
						}
					}
				}
			}
		});

	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only 1001 is forwarded; any other result, including the user backing out, keeps this
		// screen open with its inputs.
		if(resultCode == 1001){
			setResult(resultCode, data);
			finish();
		}
	}

	/**
	 * 请求借款信息填写所需数据
	 */
	private void startRequestBorrowInputInfo() {
		SearchInputBorrowInfoRequest sibir = new SearchInputBorrowInfoRequest();
		sibir.setSessionId(ZKBCApplication.getInstance().getP2pUser().getSessionId());
		DialogUtil.showLoading(ActivityInputInfo.this);
		RequestManagerZK rm = new RequestManagerZK();
		rm.setListFlag("picList");
		rm.startHttpRequest(this, sibir, new RequestManagerZK.IResponseCallBack() {

			@Override
			public void onSuccess(ResponseResult response) {
				// The loading dialog is dismissed here only on success; on failure the activity
				// finishes and onDestroy dismisses it.
				searchInputBorrowInfoResponse = response.searchInputBorrowInfoResponse;
				DialogUtil.dismisLoading();
			}

			// Without the saved profile the next steps cannot be filled in, so the screen closes.
			@Override
			public void onFailure(ResponseResult response) {
				// Without the saved profile the next steps cannot be filled in, so the screen
				// closes.
				finish();
			}

			@Override
			public void failure() {
				finish();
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
	public void beforeTextChanged(CharSequence s, int start, int count,
			int after) {
		// Every edit first disables Next; onTextChanged and afterTextChanged turn it back on once
		// all fields hold text.
		btnNext.setBackgroundResource(R.drawable.dengdai);
		btnNext.setEnabled(false);
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
		// Disables Next if any field is blank.
		if(StringUtils.isBlank(etTitle.getText().toString())||
				StringUtils.isBlank(etAmount.getText().toString())||
				StringUtils.isBlank(etTerm.getText().toString())||
				StringUtils.isBlank(etInterest.getText().toString())||
				StringUtils.isBlank(etInterest.getText().toString())||
				StringUtils.isBlank(etDiscript.getText().toString())) {
			btnNext.setBackgroundResource(R.drawable.dengdai);
			btnNext.setEnabled(false);
		}
		// Uses the non-short-circuit &, so every field is read; when none is blank, Next gets the
		// active background and is enabled.
		if(StringUtils.isNotBlank(etTitle.getText().toString())&
				StringUtils.isNotBlank(etAmount.getText().toString())&
				StringUtils.isNotBlank(etTerm.getText().toString())&
				StringUtils.isNotBlank(etInterest.getText().toString())&
				StringUtils.isNotBlank(etInterest.getText().toString())&
				StringUtils.isNotBlank(etDiscript.getText().toString())){
			btnNext.setBackgroundResource(R.drawable.btn_bottom_selector);
			btnNext.setEnabled(true);
		}
	}

	@Override
	public void afterTextChanged(Editable s) {
		// Repeats the all-filled test after the edit has been applied to the text.
		if(StringUtils.isNotBlank(etTitle.getText().toString())&
				StringUtils.isNotBlank(etAmount.getText().toString())&
				StringUtils.isNotBlank(etTerm.getText().toString())&
				StringUtils.isNotBlank(etInterest.getText().toString())&
				StringUtils.isNotBlank(etInterest.getText().toString())&
				StringUtils.isNotBlank(etDiscript.getText().toString())){
			btnNext.setBackgroundResource(R.drawable.btn_bottom_selector);
			btnNext.setEnabled(true);
		}
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Closes a loading dialog still showing if the activity ends before the request succeeds,
		// e.g. after finish from a failure callback.
		DialogUtil.dismisLoading();
	}


}
