/*
 * Collects feedback text and rejects a blank entry with a hint dialog. Otherwise it posts the text
 * with the current session id through RequestManagerZK behind a loading dialog. The callbacks
 * close that dialog and, on success, show the thanks.
 */
package com.quavalor.p2papp.ui;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.android.sohu.sdk.common.toolbox.StringUtils;
import com.selritor.p2papp.R;
import com.quavalor.p2papp.control.http.RequestManagerZK;
import com.quavalor.p2papp.model.ResponseResult;
import com.quavalor.p2papp.system.ZKBCApplication;
import com.quavalor.p2papp.util.DialogUtil;

import net.quavalor.p2p.fep.message.protocol.SubmitFeedbackRequest;

/**
 * 在线反馈: sends the typed text to the platform.
 */
public class ZaixianFankuiActivity extends BaseActivity {

	/** 反馈内容 */
	private EditText ev_fankui;
	/** 提交 */
	private Button btn_fankui;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_zaixian_fankui);
		initView();
		initListener();
	}

	@Override
	protected void initView() {
		setTitleText("在线反馈");
		setTitleBack();
		ev_fankui = (EditText) findViewById(R.id.ev_fankui);
		btn_fankui = (Button) findViewById(R.id.btn_fankui);
	}

	@Override
	protected void initListener() {
		btn_fankui.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Trimming first means text made only of spaces is caught by the blank check below
				// and never sent.
				String content = ev_fankui.getText().toString().trim();
				if (StringUtils.isBlank(content)) {
					DialogUtil.showHintDialog(ZaixianFankuiActivity.this, "请输入反馈内容");
					return;
				}
				submitFeedback(content);
			}
		});
	}

	private void submitFeedback(String content) {
		// The loading dialog shown here is closed in onSuccess and in failure.
		DialogUtil.showLoading(this);
		SubmitFeedbackRequest request = new SubmitFeedbackRequest();
		request.setContent(content);
		// The session id comes from the logged-in user, so getP2pUser() must be non-null here.
		request.setSessionId(ZKBCApplication.getInstance().getP2pUser().getSessionId());
		RequestManagerZK rm = new RequestManagerZK();
		rm.startHttpRequest(this, request, new RequestManagerZK.IResponseCallBack() {

			@Override
			public void onSuccess(ResponseResult response) {
				DialogUtil.dismisLoading();
				// the screen closes once the thanks are confirmed
				DialogUtil.showHintDialog(ZaixianFankuiActivity.this, "提交成功，感谢您的反馈", true);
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
}
