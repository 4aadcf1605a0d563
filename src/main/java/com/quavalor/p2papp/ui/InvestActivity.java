/*
 * Collects a company loan application through nine text fields and a term spinner, then submits it
 * with RequestManagerZK. Every text change re-checks the nine fields, so the submit button is
 * enabled only while all of them are non-blank. On click, the handler checks the fields again,
 * plus the term, and shows a hint for the first one missing. One SubmitLoanForENTRequest is made
 * in init and shared: the spinner listener writes its term and the click handler writes everything
 * else before sending. On success a dialog is shown whose button closes the activity.
 */
package com.quavalor.p2papp.ui;

import android.app.AlertDialog;
import android.content.DialogInterface;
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
import com.quavalor.p2papp.util.DialogUtil;

import net.quavalor.p2p.fep.message.protocol.SubmitLoanForENTRequest;

public class InvestActivity extends BaseActivity implements TextWatcher {
	/**
	 * These nine fields all have this activity as their TextWatcher, and their blank or non-blank
	 * state alone decides whether btnSubmit is enabled.
	 */
	EditText etRepayfrom, etUse, etAmount, etCity, etPhonenumber, etIdcardno, etRepresentative, etRegcode, etName;
	Button btnSubmit;

	private Spinner sp_term;
	// 期限下拉列表
	String[] termOptions = { "请选择", "1个月", "2个月", "3个月", "6个月", "9个月", "12个月", "24个月", "36个月" };
	// 期限对应月份
	int[] termMonths = { 0, 1, 2, 3, 6, 9, 12, 24, 36, };
	/**
	 * Index into both termOptions and termMonths, so the two arrays must stay the same length and
	 * order; 0 is the placeholder entry and blocks submission.
	 */
	int termPosition = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.aty_invest);
		setTitleText("借款");
		setTitleBack();

		// All setup lives in init, which must run after setContentView because it looks up views
		// from that layout.
		init();
	}

	private void init() {
		// Final so both anonymous listeners below can write into the same request object; it lives
		// as long as this screen.
		final SubmitLoanForENTRequest request = new SubmitLoanForENTRequest();
		sp_term = (Spinner) findViewById(R.id.sp_term);
		ArrayAdapter<String> adapter = new ArrayAdapter<String>(this, R.layout.spinner,
				termOptions);
		adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		sp_term.setAdapter(adapter);
		sp_term.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			@Override
			public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
				termPosition = position;
				// Maps the spinner row to months, e.g. position 4 gives termMonths[4] = 6, so the
				// term is sent as "6".
				request.setTerm(termMonths[position] + "");
			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {
				// Only termPosition is reset; the term already written into the request stays, but
				// the click check on termPosition keeps it from being sent.
				termPosition = 0;
			}
		});

		etRepayfrom = (EditText) findViewById(R.id.etRepayfrom);
		etUse = (EditText) findViewById(R.id.etUse);
		etAmount = (EditText) findViewById(R.id.etAmount);
		etCity = (EditText) findViewById(R.id.etCity);
		etPhonenumber = (EditText) findViewById(R.id.etPhonenumber);
		etIdcardno = (EditText) findViewById(R.id.etIdcardno);
		etRepresentative = (EditText) findViewById(R.id.etRepresentative);
		etRegcode = (EditText) findViewById(R.id.etRegcode);
		etName = (EditText) findViewById(R.id.etName);
		// Each registration routes edits in that field through beforeTextChanged, onTextChanged
		// and afterTextChanged below.
		etRepayfrom.addTextChangedListener(this);
		etUse.addTextChangedListener(this);
		etAmount.addTextChangedListener(this);
		etCity.addTextChangedListener(this);
		etPhonenumber.addTextChangedListener(this);
		etIdcardno.addTextChangedListener(this);
		etRepresentative.addTextChangedListener(this);
		etRegcode.addTextChangedListener(this);
		etName.addTextChangedListener(this);

		btnSubmit = (Button) findViewById(R.id.btnSubmit);
		// The button starts disabled with the waiting background because every field starts empty.
		btnSubmit.setBackgroundResource(R.drawable.dengdai);
		btnSubmit.setEnabled(false);
		btnSubmit.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Checked one at a time so only the first blank field gets a hint; the term is
				// checked last because the button-enabling logic ignores the spinner, so the
				// button can be enabled while no term is chosen.
				if (StringUtils.isBlank(etName.getText().toString())) {
					DialogUtil.showHintDialog(InvestActivity.this, "请输入企业名称");
				} else if (StringUtils.isBlank(etRegcode.getText().toString())) {
					DialogUtil.showHintDialog(InvestActivity.this, "请输入注册号");
				} else if (StringUtils.isBlank(etRepresentative.getText().toString())) {
					DialogUtil.showHintDialog(InvestActivity.this, "请输入法人");
				} else if (StringUtils.isBlank(etIdcardno.getText().toString())) {
					DialogUtil.showHintDialog(InvestActivity.this, "请输入身份证号");
				} else if (StringUtils.isBlank(etPhonenumber.getText().toString())) {
					DialogUtil.showHintDialog(InvestActivity.this, "请输入电话");
				} else if (StringUtils.isBlank(etCity.getText().toString())) {
					DialogUtil.showHintDialog(InvestActivity.this, "请输入所在城市");
				} else if (StringUtils.isBlank(etAmount.getText().toString())) {
					DialogUtil.showHintDialog(InvestActivity.this, "请输入借款金额");
				} else if (StringUtils.isBlank(etUse.getText().toString())) {
					DialogUtil.showHintDialog(InvestActivity.this, "请输入借款用途");
				} else if (StringUtils.isBlank(etRepayfrom.getText().toString())) {
					DialogUtil.showHintDialog(InvestActivity.this, "请输入还款来源");
				} else if (termPosition == 0) {
					DialogUtil.showHintDialog(InvestActivity.this, "请选择借款期限");
				} else {
					// Field text is copied as typed, with no trimming or number parsing; the
					// amount goes out as a string.
					request.setName(etName.getText().toString());
					request.setAmount(etAmount.getText().toString());
					request.setCity(etCity.getText().toString());
					request.setIdcardno(etIdcardno.getText().toString());
					request.setPhonenumber(etPhonenumber.getText().toString());
					request.setRegcode(etRegcode.getText().toString());
					request.setRepayfrom(etRepayfrom.getText().toString());
					request.setRepresentative(etRepresentative.getText().toString());
					request.setUse(etUse.getText().toString());
					startRequestSubmitQY(request);
				}
			}
		});
	}

	private void startRequestSubmitQY(SubmitLoanForENTRequest request) {

		request.setSessionId("");
		// The loading dialog is dismissed in onSuccess, in failure and in onDestroy.
		DialogUtil.showLoading(this);
		final RequestManagerZK rm = new RequestManagerZK();
		rm.startHttpRequest(this, request, new RequestManagerZK.IResponseCallBack() {

			@Override
			public void onSuccess(ResponseResult response) {
				DialogUtil.dismisLoading();
				new AlertDialog.Builder(InvestActivity.this).setTitle("温馨提示")
						.setMessage("申请成功，我们会尽快与您联系，请耐心等待，谢谢！").setPositiveButton("确定", new DialogInterface.OnClickListener() {
							@Override
							public void onClick(final DialogInterface dialog, final int which) {
								// Cancelling the dialog before finish keeps it from being left
								// attached to the closing activity.
								dialog.cancel();
								InvestActivity.this.finish();
							}
						}).show();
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

	/**
	 * Empty because init, called from onCreate, already does all view setup.
	 */
	@Override
	protected void initView() {
	}

	@Override
	protected void initListener() {
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {
		// Disables the button before every edit; onTextChanged and afterTextChanged then re-enable
		// it if all nine fields are still filled.
		btnSubmit.setBackgroundResource(R.drawable.dengdai);
		btnSubmit.setEnabled(false);
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
		// The two checks are exact opposites, so exactly one of them acts; e.g. clearing etCity
		// makes Enabledfalse disable the button and EnabledTrue does nothing.
		Enabledfalse();
		EnabledTrue();
	}

	@Override
	public void afterTextChanged(Editable s) {
		// Re-checks once more after the edit is applied, so the final button state reflects the
		// finished text.
		EnabledTrue();
	}

	/**
	 * 设置button为'true'状态
	 */
	private void EnabledTrue() {
		// Uses non-short-circuit &, so all nine checks run, but the result is the same as with &&:
		// enabled only when every field is non-blank.
		if (StringUtils.isNotBlank(etRepayfrom.getText().toString())
				& StringUtils.isNotBlank(etUse.getText().toString())
				& StringUtils.isNotBlank(etAmount.getText().toString())
				& StringUtils.isNotBlank(etCity.getText().toString())
				& StringUtils.isNotBlank(etPhonenumber.getText().toString())
				& StringUtils.isNotBlank(etIdcardno.getText().toString())
				& StringUtils.isNotBlank(etRepresentative.getText().toString())
				& StringUtils.isNotBlank(etRegcode.getText().toString())
				& StringUtils.isNotBlank(etName.getText().toString())) {
			btnSubmit.setBackgroundResource(R.drawable.btn_bottom_selector);
			btnSubmit.setEnabled(true);
		}
	}

	/**
	 * 设置button为'false'状态
	 */
	private void Enabledfalse() {
		// True when any field is blank, which is the negation of the condition in EnabledTrue.
		if (StringUtils.isBlank(etRepayfrom.getText().toString())
				|| StringUtils.isBlank(etUse.getText().toString())
				|| StringUtils.isBlank(etAmount.getText().toString())
				|| StringUtils.isBlank(etCity.getText().toString())
				|| StringUtils.isBlank(etPhonenumber.getText().toString())
				|| StringUtils.isBlank(etIdcardno.getText().toString())
				|| StringUtils.isBlank(etRepresentative.getText().toString())
				|| StringUtils.isBlank(etRegcode.getText().toString())
				|| StringUtils.isBlank(etName.getText().toString())) {
			btnSubmit.setBackgroundResource(R.drawable.dengdai);
			btnSubmit.setEnabled(false);
		}
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Closes a loading dialog that is still showing if the activity is destroyed while a
		// request is pending.
		DialogUtil.dismisLoading();
	}
}
