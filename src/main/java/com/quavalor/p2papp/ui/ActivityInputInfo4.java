/*
 * Upload step of the borrow application, with five document categories "0" to "4", one table row
 * each. A row click opens ActivityUpLoanPic with its category in "tr". Upload state lives in the
 * static SaveUploadPic maps, which showUploadSuccess reads to tick rows and set flags. The submit
 * button checks all five flags, fills the request's picture list from the stored picture names,
 * adds the session id and sends the request through RequestManagerZK. On success the result is set
 * to 1001 and the static maps are cleared.
 */
package com.quavalor.p2papp.ui;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TableRow;

import com.selritor.p2papp.R;
import com.quavalor.p2papp.control.http.RequestManagerZK;
import com.quavalor.p2papp.model.ResponseResult;
import com.quavalor.p2papp.model.SaveUploadPic;
import com.quavalor.p2papp.system.AppConstants;
import com.quavalor.p2papp.system.ZKBCApplication;
import com.quavalor.p2papp.util.DialogUtil;
import com.quavalor.p2papp.util.StringUtil;

import java.util.ArrayList;
import java.util.List;

import net.quavalor.p2p.fep.message.protocol.SubmitBorrowRequest;

public class ActivityInputInfo4 extends BaseActivity {
	TableRow tr1, tr2, tr3, tr4, tr5;
	ImageView ivEar01, ivEar02, ivEar03, ivEar04, ivEar05;
	Button btnComplete;

	/**
	 * flag0 to flag4 track categories "0" to "4". They are only ever set to true, by
	 * showUploadSuccess.
	 */
	boolean flag0 = false;
	boolean flag1 = false;
	boolean flag2 = false;
	boolean flag3 = false;
	boolean flag4 = false;
	SubmitBorrowRequest sbr = null;

	@Override
	protected void initView() {

	}

	@Override
	protected void initListener() {

	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_input_info4);
		setTitleText("上传资料");
		setTitleBack();
		sbr = (SubmitBorrowRequest) getIntent().getSerializableExtra(
				"SubmitBorrowRequest");
		// The request starts with an empty, modifiable picture list, which addPicNames appends to.
		List<SubmitBorrowRequest.ElementPicList> elepList = new ArrayList<SubmitBorrowRequest.ElementPicList>();
		sbr.setPicList(elepList);

		tr1 = (TableRow) findViewById(R.id.tr1);
		tr2 = (TableRow) findViewById(R.id.tr2);
		tr3 = (TableRow) findViewById(R.id.tr3);
		tr4 = (TableRow) findViewById(R.id.tr4);
		tr5 = (TableRow) findViewById(R.id.tr5);
		ivEar01 = (ImageView) findViewById(R.id.ivEar01);
		ivEar02 = (ImageView) findViewById(R.id.ivEar02);
		ivEar03 = (ImageView) findViewById(R.id.ivEar03);
		ivEar04 = (ImageView) findViewById(R.id.ivEar04);
		ivEar05 = (ImageView) findViewById(R.id.ivEar05);

		// Runs at creation so that pictures already held in the static SaveUploadPic state show as
		// ticked.
		showUploadSuccess();

		tr1.setOnClickListener(new ThisOnclickListener(R.id.tr1));
		tr2.setOnClickListener(new ThisOnclickListener(R.id.tr2));
		tr3.setOnClickListener(new ThisOnclickListener(R.id.tr3));
		tr4.setOnClickListener(new ThisOnclickListener(R.id.tr4));
		tr5.setOnClickListener(new ThisOnclickListener(R.id.tr5));

		btnComplete = (Button) findViewById(R.id.btnComplete);
		btnComplete.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

				// The first missing category, in order 0 to 4, gives the hint shown.
				if (!flag0) {
					DialogUtil.showHintDialog(ActivityInputInfo4.this, "请上传身份证明");
				} else if (!flag1) {
					DialogUtil.showHintDialog(ActivityInputInfo4.this, "请上传信用报告");
				} else if (!flag2) {
					DialogUtil.showHintDialog(ActivityInputInfo4.this, "请上传收入证明");
				} else if (!flag3) {
					DialogUtil.showHintDialog(ActivityInputInfo4.this, "请上传居住地证明");
				} else if (!flag4) {
					DialogUtil.showHintDialog(ActivityInputInfo4.this, "请上传工作及职务证明");
				} else {
					// These type strings must match the keys in SaveUploadPic and the "tr" values
					// sent to ActivityUpLoanPic. The list is emptied first, so a resubmit after a
					// failure sends each picture once.
					sbr.getPicList().clear();
					addPicNames(sbr, "0");
					addPicNames(sbr, "1");
					addPicNames(sbr, "2");
					addPicNames(sbr, "3");
					addPicNames(sbr, "4");
					requestSubmitBorrow(sbr);
				}
			}
		});
	}

	// 得到图片上传成功之后返回的pictureName路径
	private void addPicNames(SubmitBorrowRequest sbr, String type) {
		List<String> arrPicName = new ArrayList<String>();

		// Picture names for one category come from the map. For example, two names under "2" add
		// two entries, each with pictype "2".
		arrPicName = SaveUploadPic.getArrPicName().get(type);
		for (int i = 0; i < arrPicName.size(); i++) {
			SubmitBorrowRequest.ElementPicList elep = new SubmitBorrowRequest.ElementPicList();
			elep.setPicname(arrPicName.get(i));
			elep.setPictype(type);
			sbr.getPicList().add(elep);
		}
	}

	// 将最后的参数全部传递
	private void requestSubmitBorrow(SubmitBorrowRequest sbr) {
		// Without a session id nothing is sent, and only a hint is shown.
		if (StringUtil.isBlank(ZKBCApplication.getInstance().getP2pUser()
				.getSessionId())) {
			DialogUtil.showHintDialog(ActivityInputInfo4.this, "您的登录账号已过期，请重新登录");
			return;
		} else {
			sbr.setSessionId(ZKBCApplication.getInstance().getP2pUser()
					.getSessionId());
			DialogUtil.showLoading(ActivityInputInfo4.this);
			RequestManagerZK rm = new RequestManagerZK();
			rm.startHttpRequest(ActivityInputInfo4.this, sbr,
					new RequestManagerZK.IResponseCallBack() {
						@Override
						public void onSuccess(ResponseResult response) {
							DialogUtil.dismisLoading();
							new AlertDialog.Builder(ActivityInputInfo4.this)
									.setTitle("温馨提示")
									.setMessage("申请成功，审核需2~3天时间，请耐心等待，谢谢！")
									.setPositiveButton("确定",
											new DialogInterface.OnClickListener() {
												@Override
												public void onClick(
														DialogInterface dialog,
														int which) {
													dialog.cancel();
													Intent intent = new Intent();
													// 1001 is the code ActivityInputInfo3 relays upward
													// before finishing itself.
													ActivityInputInfo4.this
															.setResult(1001,
																	intent);
													// Clearing the static maps means the next
													// application starts with no categories marked as
													// uploaded.
													SaveUploadPic.arrBitmapPath = null;
													SaveUploadPic.arrPicName = null;
													ActivityInputInfo4.this
															.finish();
												}
											}).show();
						}

						@Override
						public void onFailure(ResponseResult response) {
							// On either failure path the screen and sbr stay as they are, so the
							// user can press submit again.
							DialogUtil.showHintDialog(ActivityInputInfo4.this,
									"提交申请失败");
							return;
						}

						@Override
						public void failure() {
							DialogUtil.showHintDialog(ActivityInputInfo4.this,
									"提交申请参数错误");
							return;
						}
					});
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// The upload screen returns ACT_RESULT_CODE after a picture is stored, so the ticks and
		// flags are refreshed.
		if (resultCode == AppConstants.ACT_RESULT_CODE) {
			showUploadSuccess();
		}
	}

	// 设置上传成功
	private void showUploadSuccess() {
		// All keys are joined into one string and each category digit is then searched for. For
		// example, keys "0" and "3" give "03", which ticks the first and fourth rows.
		StringBuilder sb = new StringBuilder();
		if (SaveUploadPic.getArrBitmapPath() != null) {
			for (String key : SaveUploadPic.getArrBitmapPath().keySet()) {
				sb.append(key);
			}
		}
		String str = sb.toString();

		if (str.contains("0")) {
			ivEar01.setBackgroundResource(R.drawable.hong_gou);
			flag0 = true;
		}
		if (str.contains("1")) {
			ivEar02.setBackgroundResource(R.drawable.hong_gou);
			flag1 = true;
		}
		if (str.contains("2")) {
			ivEar03.setBackgroundResource(R.drawable.hong_gou);
			flag2 = true;
		}
		if (str.contains("3")) {
			ivEar04.setBackgroundResource(R.drawable.hong_gou);
			flag3 = true;
		}
		if (str.contains("4")) {
			ivEar05.setBackgroundResource(R.drawable.hong_gou);
			flag4 = true;
		}
	}

	class ThisOnclickListener implements View.OnClickListener {

		/**
		 * The table row id this listener was created for. It selects the category sent as "tr".
		 */
		int rId = 0;

		public ThisOnclickListener(int rId) {
			this.rId = rId;
		}

		@Override
		public void onClick(View v) {

			Intent intent = new Intent();
			intent.putExtra("SubmitBorrowRequest", sbr);
			intent.setClass(ActivityInputInfo4.this, ActivityUpLoanPic.class);
			// Row ids map to category strings "0" to "4", the same keys used by showUploadSuccess
			// and addPicNames.
			switch (rId) {
			case R.id.tr1:
				intent.putExtra("tr", "0");
				break;
			case R.id.tr2:
				intent.putExtra("tr", "1");
				break;
			case R.id.tr3:
				intent.putExtra("tr", "2");
				break;
			case R.id.tr4:
				intent.putExtra("tr", "3");
				break;
			case R.id.tr5:
				intent.putExtra("tr", "4");
				break;
			default:
				break;

			}

			// The result comes back to onActivityResult, which refreshes the ticks.
			startActivityForResult(intent, AppConstants.ACT_REQUEST_CODE);

		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		System.out.println("我pause");
		// The loading dialog is dismissed whenever the screen leaves the foreground.
		DialogUtil.dismisLoading();
	}

}
