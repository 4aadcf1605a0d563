/*
 * First step of registration: the user enters a phone number, it is checked, and a verification
 * code is requested for it. On success the number is passed to RegisterActivity2, and when that
 * step returns ACT_RESULT_CODE this screen passes the same code, with a "registorLogin" extra,
 * back to its own caller and finishes. The send button gets its click listener only after text has
 * been typed, and a failed check fades in an on-screen hint instead of making a request. The
 * static instance field is set in onCreate so other code can reach the current screen.
 */
package com.quavalor.p2papp.ui;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.AlphaAnimation;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.sohu.sdk.common.toolbox.StringUtils;
import com.selritor.p2papp.R;
import com.quavalor.p2papp.control.http.RequestManagerZK;
import com.quavalor.p2papp.model.ResponseResult;
import com.quavalor.p2papp.system.AppConstants;
import com.quavalor.p2papp.ui.view.RegisterDialog;
import com.quavalor.p2papp.util.DialogUtil;

import java.util.Timer;
import java.util.TimerTask;

import net.quavalor.p2p.fep.message.protocol.GetVfcodeForRegisterRequest;

/** 注册页面 */
public class RegisterActivity extends BaseActivity {
	private RelativeLayout toast_layout;
	private TextView et_telphone;
	private ImageView iv_cha;
	private Button btn_vfcode1;
	private TimerTask timerTask;
	private Timer timer;
	private Handler handler;
	/**
	 * Assigned in onCreate to the most recently created instance.
	 */
	public static Activity instance;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.aty_register_first);
		instance = this;
		initView();
		initListener();
	}

	@Override
	protected void initView() {
		toast_layout = (RelativeLayout) findViewById(R.id.layout_showtoast);
		iv_cha = (ImageView) findViewById(R.id.ev_cha_re1);
		et_telphone = (TextView) findViewById(R.id.et_telphone);
		iv_cha.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				et_telphone.setText("");
			}
		});
		btn_vfcode1 = (Button) findViewById(R.id.btn_vfcode1);
		// The button starts grey and has no click listener; typing is what attaches one.
		btn_vfcode1.setBackgroundResource(R.drawable.btn_bottom_hui);
		et_telphone.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
				// Each non-empty change attaches a new listener that replaces the previous one,
				// and emptying the field greys the button but leaves that listener in place, so a
				// later tap runs the check below.
				if (s.length() > 0) {
					iv_cha.setVisibility(View.VISIBLE);
					btn_vfcode1.setBackgroundResource(R.drawable.btn_bottom_selector);
					btn_vfcode1.setOnClickListener(new View.OnClickListener() {

						@Override
						public void onClick(View v) {
							// The number passes only if it is 11 characters long and matches 1,
							// then a digit from 3 to 9, then nine more digits; a number starting
							// "12" fails.
							if ((StringUtils.isBlank(et_telphone.getText().toString())
									|| et_telphone.getText().toString().length() != 11
									|| !et_telphone
											.getText()
											.toString()
											.matches("^1[3-9]\\d{9}$"))) {
								toastLayoutAnimation(toast_layout);
							} else {
								startHttpGetVFCode();
							}
						}
					});

				}
				if (s.length() == 0) {
					iv_cha.setVisibility(View.GONE);
					btn_vfcode1.setBackgroundResource(R.drawable.btn_bottom_hui);
				}
			}
		});
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Hides any hint left over from a failed check when the screen comes back.
		toast_layout.setVisibility(View.GONE);
	}

	private void toastLayoutAnimation(RelativeLayout toastLayout) {
		toast_layout.setVisibility(View.VISIBLE);
		// Fades from fully opaque to transparent over 3000 ms, and fill-after keeps it transparent
		// until onResume sets it to GONE.
		AlphaAnimation animation = new AlphaAnimation(1.0f, 0.0f);
		animation.setRepeatCount(0); // 动画的重复次数
		animation.setDuration(3000);
		animation.setFillAfter(true);
		animation.setFillBefore(false);
		toastLayout.startAnimation(animation);
	}

	@Override
	protected void initListener() {
		// Also sets the title and the back action; the clear-icon listener is set again here with
		// the same behavior as in initView.
		setTitleText("注册");
		setTitleBack();
		iv_cha.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				et_telphone.setText("");
			}
		});
	}

	/**
	 * 描述：调用获取验证码的接口
	 */
	private void startHttpGetVFCode() {
		DialogUtil.showLoading(this);
		RequestManagerZK rm = new RequestManagerZK();
		final GetVfcodeForRegisterRequest request = new GetVfcodeForRegisterRequest();
		// The number is read again at send time, and the request goes out with an empty session
		// id.
		request.setPhonenumber(et_telphone.getText().toString());
		request.setNickname("aaaaa");
		request.setSessionId("");
		rm.startHttpRequest(this, request, new RequestManagerZK.IResponseCallBack() {

			@Override
			public void onSuccess(ResponseResult response) {

				// 验证码只发到手机上，注册时由服务器核对
				Intent intent = new Intent(RegisterActivity.this, RegisterActivity2.class);
				// The phone extra is read by the next step, and ACT_REQUEST_CODE ties its answer
				// to onActivityResult below.
				String phone = et_telphone.getText().toString();
				intent.putExtra("et_telphone", phone);
				DialogUtil.dismisLoading();
				Toast.makeText(RegisterActivity.this, "短信验证码发送成功，请注意查收", Toast.LENGTH_LONG).show();
				startActivityForResult(intent, AppConstants.ACT_REQUEST_CODE);
			}

			@Override
			public void onFailure(ResponseResult response) {
				DialogUtil.dismisLoading();
				// A status code of 0 opens RegisterDialog at the left edge, centred vertically,
				// and any other failure shows a short toast.
				if (response.statusCode == 0) {
					Dialog dialog = new RegisterDialog(RegisterActivity.this, R.style.MyDialog);
					Window dialogWindow = dialog.getWindow();
					WindowManager.LayoutParams lp = dialogWindow.getAttributes();
					dialogWindow.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
					dialogWindow.setAttributes(lp);
					dialog.show();
				} else {
					Toast.makeText(RegisterActivity.this, "验证码发送失败", Toast.LENGTH_SHORT).show();
				}
			}

			@Override
			public void failure() {
				DialogUtil.dismisLoading();
			}
		});
	}

	/**
	 * 倒数计时
	 */
	protected void startCountBack() {
		// Posts the count in arg1 at once and then every 1000 ms (60, 59, 58 and so on), so the
		// handler field must be assigned before this runs.
		timer = new Timer();
		timerTask = new TimerTask() {
			int count = 60;

			@Override
			public void run() {
				Message msg = Message.obtain();
				msg.arg1 = count;
				handler.sendMessage(msg);
				count--;
			}
		};
		timer.schedule(timerTask, 0, 1000);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only the second step's result code triggers this; the extra and the code go back to
		// whoever started registration.
		if (resultCode == AppConstants.ACT_RESULT_CODE) {
			System.out.println("关闭第一步");
			Intent intent = new Intent();
			intent.putExtra("registorLogin", "000");
			setResult(AppConstants.ACT_RESULT_CODE, intent);
			finish();
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Closes a loading dialog that is still open if the screen is destroyed while a request is
		// running.
		DialogUtil.dismisLoading();
	}

}
