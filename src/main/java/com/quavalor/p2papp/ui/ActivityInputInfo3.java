/*
 * Collects three contacts (home, work, other) for a borrow request passed in through the intent,
 * prefilled from a search response, and forwards the request to ActivityInputInfo4. The spinners
 * write relation codes into the shared SubmitBorrowRequest as soon as a choice is made. The click
 * handler writes names and phone numbers only after every field passes validation. A TextWatcher
 * keeps the complete button enabled only while all six fields are non-blank. A 1001 result from
 * the next screen is passed up, and this screen closes.
 */
package com.quavalor.p2papp.ui;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;

import com.android.sohu.sdk.common.toolbox.StringUtils;
import com.selritor.p2papp.R;
import com.quavalor.p2papp.system.AppConstants;
import com.quavalor.p2papp.util.CommonUtil;
import com.quavalor.p2papp.util.DialogUtil;
import com.quavalor.p2papp.util.StringUtil;

import net.quavalor.p2p.fep.message.protocol.SearchInputBorrowInfoResponse;
import net.quavalor.p2p.fep.message.protocol.SubmitBorrowRequest;

public class ActivityInputInfo3 extends BaseActivity implements TextWatcher {
	/**
	 * sp1, sp2 and sp3 choose the relation for the home, work and other contact, in that order.
	 */
	Spinner sp1, sp2, sp3;
	/**
	 * Each label array is parallel to the code array below it: the spinner position in homeRelationNames
	 * indexes homeRelationCodes, so position 1 sends "200". Both arrays must keep the same length and
	 * order.
	 */
	String[] homeRelationNames = { "父亲", "配偶", "子女" };
	String[] homeRelationCodes = { "100", "200", "300" };
	/**
	 * Parallel to workRelationCodes: position 0 sends "700", position 1 sends "900".
	 */
	String[] workRelationNames = { "同事", "其他" };
	String[] workRelationCodes = { "700", "900" };
	/**
	 * Parallel to otherRelationCodes: position 0 sends "800", position 1 sends "900".
	 */
	String[] otherRelationNames = { "朋友", "其他" };
	String[] otherRelationCodes = { "800", "900" };

	Button btnComplete;
	EditText etHomeName, etHomeTel, etWorkName, etWorkTel, etOtherName,
			etOtherTel;
	private InputMethodManager im;

	/**
	 * Left empty; views and listeners are all set up in onCreate.
	 */
	@Override
	protected void initView() {

	}

	@Override
	protected void initListener() {

	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_input_info3);
		setTitleText("联系人信息填写");
		setTitleBack();

		// This request object is shared by the spinner listeners and the click handler, and is
		// then handed to the next screen as an extra, so every change made here travels forward
		// with it.
		final SubmitBorrowRequest sbr = (SubmitBorrowRequest) getIntent()
				.getSerializableExtra("SubmitBorrowRequest");

		// showContView reads this response without a null check, so the intent must carry it.
		final SearchInputBorrowInfoResponse searchInputBorrowInfoResponse = (SearchInputBorrowInfoResponse) getIntent()
				.getSerializableExtra("searchInputBorrowInfoResponse");

		sp1 = (Spinner) findViewById(R.id.sp1);
		sp2 = (Spinner) findViewById(R.id.sp2);
		sp3 = (Spinner) findViewById(R.id.sp3);
		etHomeName = (EditText) findViewById(R.id.etHomeName);
		etHomeTel = (EditText) findViewById(R.id.etHomeTel);
		etWorkName = (EditText) findViewById(R.id.etWorkName);
		etWorkTel = (EditText) findViewById(R.id.etWorkTel);
		etOtherName = (EditText) findViewById(R.id.etOtherName);
		etOtherTel = (EditText) findViewById(R.id.etOtherTel);

		ArrayAdapter<String> homeRelationAdapter = new ArrayAdapter<String>(this,
				R.layout.spinner, homeRelationNames);
		homeRelationAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		sp1.setAdapter(homeRelationAdapter);
		// A Spinner reports its initial selection (position 0) after layout, so a default relation
		// code is stored even if the user never opens the list.
		sp1.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			@Override
			public void onItemSelected(AdapterView<?> arg0, View arg1,
					int position, long arg3) {
				// For example, choosing the third entry (position 2) stores "300".
				sbr.setContactrelation1(homeRelationCodes[position]);

			}

			@Override
			public void onNothingSelected(AdapterView<?> arg0) {

			}
		});

		ArrayAdapter<String> workRelationAdapter = new ArrayAdapter<String>(this,
				R.layout.spinner, workRelationNames);
		workRelationAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		sp2.setAdapter(workRelationAdapter);
		sp2.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			@Override
			public void onItemSelected(AdapterView<?> arg0, View arg1,
					int position, long arg3) {
				sbr.setContactrelation2(workRelationCodes[position]);

			}

			@Override
			public void onNothingSelected(AdapterView<?> arg0) {

			}
		});

		ArrayAdapter<String> otherRelationAdapter = new ArrayAdapter<String>(this,
				R.layout.spinner, otherRelationNames);
		otherRelationAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		sp3.setAdapter(otherRelationAdapter);
		sp3.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			@Override
			public void onItemSelected(AdapterView<?> arg0, View arg1,
					int position, long arg3) {
				sbr.setContactrelation3(otherRelationCodes[position]);

			}

			@Override
			public void onNothingSelected(AdapterView<?> arg0) {

			}
		});

		btnComplete = (Button) findViewById(R.id.btnComplete);

		// This prefills the fields before the click listener exists, then computes the button
		// state once from the prefilled text.
		showContView(searchInputBorrowInfoResponse);

		btnComplete.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				String homeName = etHomeName.getText().toString();
				String homeTel = etHomeTel.getText().toString();
				String workName = etWorkName.getText().toString();
				String workTel = etWorkTel.getText().toString();
				String otherName = etOtherName.getText().toString();
				String otherTel = etOtherTel.getText().toString();

				// Checks run field by field in screen order, and only the first failure shows a
				// hint. Nothing is written to sbr until all twelve checks pass.
				if (StringUtils.isBlank(homeName)) {
					DialogUtil.showHintDialog(ActivityInputInfo3.this, "请输入家庭联系人姓名");
				} else if (CommonUtil.isExistSpecial(homeName)) {
					DialogUtil.showHintDialog(ActivityInputInfo3.this, "家庭联系人姓名格式有误");
				} else if (StringUtils.isBlank(homeTel)) {
					DialogUtil.showHintDialog(ActivityInputInfo3.this, "请输入家庭联系人手机号");
				} else if (CommonUtil.isFailPhoneNumber(homeTel)) {
					DialogUtil.showHintDialog(ActivityInputInfo3.this, "家庭联系人手机号格式有误");

				} else if (StringUtils.isBlank(workName)) {
					DialogUtil
							.showHintDialog(ActivityInputInfo3.this, "请输入工作联系人姓名");
				} else if (CommonUtil.isExistSpecial(workName)) {
					DialogUtil.showHintDialog(ActivityInputInfo3.this, "工作联系人姓名格式有误");
				} else if (StringUtils.isBlank(workTel)) {
					DialogUtil.showHintDialog(ActivityInputInfo3.this, "请输入工作联系人手机号");
				} else if (CommonUtil.isFailPhoneNumber(workTel)) {
					DialogUtil.showHintDialog(ActivityInputInfo3.this, "工作联系人手机号格式有误");

				} else if (StringUtils.isBlank(otherName)) {
					DialogUtil
							.showHintDialog(ActivityInputInfo3.this, "请输入其他联系人姓名");
				} else if (CommonUtil.isExistSpecial(otherName)) {
					DialogUtil.showHintDialog(ActivityInputInfo3.this, "其他联系人姓名格式有误");
				} else if (StringUtil.isBlank(otherTel)) {
					DialogUtil.showHintDialog(ActivityInputInfo3.this, "请输入其他联系人手机号");
				} else if (CommonUtil.isFailPhoneNumber(otherTel)) {
					DialogUtil.showHintDialog(ActivityInputInfo3.this, "其他联系人手机号格式有误");
				} else {
					// Relation codes are already in sbr from the spinners, so only names and phone
					// numbers are copied here.
					sbr.setContactname1(homeName);
					sbr.setContactname2(workName);
					sbr.setContactname3(otherName);
					sbr.setContacttel1(homeTel);
					sbr.setContacttel2(workTel);
					sbr.setContacttel3(otherTel);

					Intent intent = new Intent();
					intent.setClass(ActivityInputInfo3.this,
							ActivityInputInfo4.class);
					intent.putExtra("SubmitBorrowRequest", sbr);

					// A result is requested so that onActivityResult can relay the completion code
					// back up the chain.
					startActivityForResult(intent, AppConstants.ACT_REQUEST_CODE);

				}

			}
		});
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// ActivityInputInfo4 sets 1001 after a successful submit. Relaying it with the same data
		// and finishing closes this screen as well. Any other result, such as a back press, leaves
		// the form open for edits.
		if (resultCode == 1001) {
			setResult(resultCode, data);
			ActivityInputInfo3.this.finish();
		}
	}

	/**
	 * Copies the three stored contacts into the fields, then starts watching them.
	 */
	private void showContView(
			SearchInputBorrowInfoResponse searchInputBorrowInfoResponse) {
		etHomeName.setText(searchInputBorrowInfoResponse.getContactname1());
		etHomeTel.setText(searchInputBorrowInfoResponse.getContacttel1());
		etWorkName.setText(searchInputBorrowInfoResponse.getContactname2());
		etWorkTel.setText(searchInputBorrowInfoResponse.getContacttel2());
		etOtherName.setText(searchInputBorrowInfoResponse.getContactname3());
		etOtherTel.setText(searchInputBorrowInfoResponse.getContacttel3());
		// Watchers are attached only after setText, so prefilling does not trigger them. The state
		// is instead computed once by the two calls below.
		etHomeName.addTextChangedListener(this);
		etHomeTel.addTextChangedListener(this);
		etWorkName.addTextChangedListener(this);
		etWorkTel.addTextChangedListener(this);
		etOtherName.addTextChangedListener(this);
		etOtherTel.addTextChangedListener(this);
		// The two conditions are exact opposites, so only one of these calls changes the button.
		Enabledfalse();
		EnabledTrue();

	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count,
			int after) {

		// The button is disabled at the start of every edit, and the later callbacks turn it back
		// on if all fields are still filled.
		btnComplete.setBackgroundResource(R.drawable.dengdai);
		btnComplete.setEnabled(false);

	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
		// The state is recomputed after each change, so clearing any field disables the button and
		// filling the last blank one enables it.
		Enabledfalse();
		EnabledTrue();
	}

	@Override
	public void afterTextChanged(Editable s) {
		EnabledTrue();
	}

	// 满足条件，设置成是可以点击的
	private void EnabledTrue() {
		// 监听的六个EditText都不为空时，确认按钮才可点击
		if (StringUtils.isNotBlank(etHomeName.getText().toString())
				& StringUtils.isNotBlank(etHomeTel.getText().toString())
				& StringUtils.isNotBlank(etWorkName.getText().toString())
				& StringUtils.isNotBlank(etWorkTel.getText().toString())
				& StringUtils.isNotBlank(etOtherName.getText().toString())
				& StringUtils.isNotBlank(etOtherTel.getText().toString())) {
			// Reached only when none of the six fields is blank.
			btnComplete.setBackgroundResource(R.drawable.btn_bottom_selector);
			btnComplete.setEnabled(true);
		}
	}

	// 不满足条件，设置成不可点击的
	private void Enabledfalse() {
		// 监听的六个EditText中有一个为空，确认按钮就不可点击
		if (StringUtils.isBlank(etHomeName.getText().toString())
				|| StringUtils.isBlank(etHomeTel.getText().toString())
				|| StringUtils.isBlank(etWorkName.getText().toString())
				|| StringUtils.isBlank(etWorkTel.getText().toString())
				|| StringUtils.isBlank(etOtherName.getText().toString())
				|| StringUtils.isBlank(etOtherTel.getText().toString())) {
			btnComplete.setBackgroundResource(R.drawable.dengdai);
			btnComplete.setEnabled(false);

		}
	}

}
