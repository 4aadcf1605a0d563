/*
 * Runs the second step of password recovery: it starts a 60-second resend countdown, checks the
 * verification code and the new password entered twice, and sends a reset request for the phone
 * number passed in by the previous screen. A Timer thread produces one tick per second and hands
 * each tick to a main-thread Handler, which updates the resend button. Three text watchers share
 * the flag fields, so the next button is enabled only while all three inputs are non-empty. A
 * successful reset opens TabHostActivity.
 */
package com.quavalor.p2papp.ui;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.android.sohu.sdk.common.toolbox.StringUtils;
import com.selritor.p2papp.R;
import com.quavalor.p2papp.control.http.RequestManagerZK;
import com.quavalor.p2papp.model.ResponseResult;
import com.quavalor.p2papp.util.DialogUtil;
import com.quavalor.p2papp.util.StringUtil;

import java.util.Timer;
import java.util.TimerTask;

import net.quavalor.p2p.fep.message.protocol.GetVfcodeForResetPasswordRequest;
import net.quavalor.p2p.fep.message.protocol.ResetPasswordRequest;

/**
 * 找回密码
 * 
 */
@SuppressLint("NewApi")
public class FindPassWordCertifyActivity extends BaseActivity {

	/** 验证码控件 */
	private EditText et_certify_code;
	/** 新密码 */
	private EditText et_pwd;
	/** 密码确认 */
	private EditText et_pwd_confirm;
	/** 重获验证 */
	private TextView bt_resend;
	/** 下一步 */
	private Button bt_next;
	/**
	 * Replaced on each startCountBack call. They are cancelled by the handler when the count
	 * reaches zero, and in onDestroy.
	 */
	private Timer timer;
	private TimerTask timerTask;
	private Handler handler;
	private ImageView find1_cha1, find1_cha2, find1_cha3;
	/**
	 * Each flag is true while its matching input (code, password, confirmation) holds text. The
	 * next button becomes clickable only when all three are true.
	 */
	private boolean flag_cha1, flag_cha2, flag_cha3;
	private String tel_num;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.aty_certify);
		setTitleText("验证信息");
		setTitleBack();
		// The launching intent must carry extras containing "tel_num". getExtras() returns null
		// when there are none, so this line would throw.
		tel_num = getIntent().getExtras().getString("tel_num");
		// The handler is built on the main thread, so handleMessage may touch views. The timer
		// thread only sends messages here and never changes the button itself.
		handler = new Handler() {

			public void handleMessage(android.os.Message msg) {
				int num = msg.arg1;
				// Counts 60 down to 1 show "N秒后重新获取" and keep the button unclickable. The 61st
				// tick, about 60 s after the start, carries 0 and restores the button.
				if (num > 0) {
					bt_resend.setText(String.valueOf(num) + "秒后重新获取");
					bt_resend.setClickable(false);
				} else {
					bt_resend.setText("重新获取");
					bt_resend.setClickable(true);
					// Dropping queued ticks and cancelling both timer objects stops later messages
					// from disabling the button again.
					handler.removeCallbacksAndMessages(null);
					timer.cancel();
					timerTask.cancel();
				}

			};
		};
		initView();
		initListener();
	}

	@Override
	protected void initView() {
		et_certify_code = (EditText) findViewById(R.id.et_certify_code);
		bt_resend = (TextView) findViewById(R.id.bt_resend);
		bt_next = (Button) findViewById(R.id.btn_findpass_finish);
		et_pwd = (EditText) findViewById(R.id.edit_newpass);
		find1_cha1 = (ImageView) findViewById(R.id.find1_cha1);
		find1_cha2 = (ImageView) findViewById(R.id.find1_cha2);
		find1_cha3 = (ImageView) findViewById(R.id.find1_cha3);
		et_pwd_confirm = (EditText) findViewById(R.id.edit_newpass_repeat);
		// The handler must already exist here, because the first tick fires with no delay;
		// onCreate builds it before calling initView.
		startCountBack();

	}

	private void startCountBack() {
		timer = new Timer();
		timerTask = new TimerTask() {
			// Each new TimerTask starts its own count at 60, so a resend restarts the full
			// countdown.
			int count = 60;

			@Override
			public void run() {
				Message msg = Message.obtain();
				msg.arg1 = count;
				handler.sendMessage(msg);
				count--;
			}
		};
		// The first run is immediate and later runs are 1000 ms apart, on the Timer's background
		// thread.
		timer.schedule(timerTask, 0, 1000);
	}

	@Override
	protected void initListener() {
		et_certify_code.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
				// The button is enabled only if the other two flags are already set. Otherwise it
				// stays as it is until the last field receives text.
				if (s.length() > 0) {
					find1_cha1.setVisibility(View.VISIBLE);
					flag_cha1 = true;
					if (flag_cha2 && flag_cha3) {
						bt_next.setBackgroundResource(R.drawable.btn_bottom_selector);
						bt_next.setClickable(true);
					}
				} else {
					find1_cha1.setVisibility(View.GONE);
					flag_cha1 = false;
					// Emptying any one of the three fields turns the button grey and unclickable,
					// whatever the other two fields hold.
					bt_next.setBackgroundResource(R.drawable.btn_bottom_hui);
					bt_next.setClickable(false);
				}
			}
		});
		find1_cha1.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// setText("") fires afterTextChanged with an empty value, which hides this icon
				// and disables the button.
				et_certify_code.setText("");
			}
		});
		et_pwd.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
				if (s.length() > 0) {
					find1_cha2.setVisibility(View.VISIBLE);
					flag_cha2 = true;
					if (flag_cha1 && flag_cha3) {
						bt_next.setBackgroundResource(R.drawable.btn_bottom_selector);
						bt_next.setClickable(true);
					}
				} else {
					find1_cha2.setVisibility(View.GONE);
					flag_cha2 = false;
					bt_next.setBackgroundResource(R.drawable.btn_bottom_hui);
					bt_next.setClickable(false);
				}
			}
		});
		find1_cha2.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				et_pwd.setText("");
			}
		});

		et_pwd_confirm.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
				if (s.length() > 0) {
					find1_cha3.setVisibility(View.VISIBLE);
					flag_cha3 = true;
					if (flag_cha1 && flag_cha2) {
						bt_next.setBackgroundResource(R.drawable.btn_bottom_selector);
						bt_next.setClickable(true);
					}
				} else {
					find1_cha3.setVisibility(View.GONE);
					flag_cha3 = false;
					bt_next.setBackgroundResource(R.drawable.btn_bottom_hui);
					bt_next.setClickable(false);
				}
			}
		});
		find1_cha3.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				et_pwd_confirm.setText("");
			}
		});
		bt_next.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// 判断密码是否符合规范
				if (StringUtils.isBlank(et_certify_code.getText().toString())) {
					Toast.makeText(FindPassWordCertifyActivity.this, "验证码不能为空", Toast.LENGTH_SHORT).show();
				} else if (StringUtils.isBlank(et_pwd.getText().toString())
						|| StringUtils.isBlank(et_pwd_confirm.getText().toString())
						|| StringUtil.hasTeshuString(et_pwd.getText().toString())) {
					Toast.makeText(FindPassWordCertifyActivity.this, "输入不能为空", Toast.LENGTH_SHORT).show();
				} else if (!et_pwd.getText().toString().equals(et_pwd_confirm.getText().toString())) {
					Toast.makeText(FindPassWordCertifyActivity.this, "新密码和确认密码必须一致", Toast.LENGTH_SHORT).show();
				} else {
					startRequest();
				}
			}
		});
		bt_resend.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The countdown restarts before the new code is requested, so the button is
				// disabled at once.
				startCountBack();

				startRequestForCode();
			}

		});

	}

	protected void startRequestForCode() {

		// Sends only the stored phone number. The loading dialog is dismissed in onSuccess.
		GetVfcodeForResetPasswordRequest mGetVfcodeForResetPasswordRequest = new GetVfcodeForResetPasswordRequest();
		mGetVfcodeForResetPasswordRequest.setPhonenumber(tel_num);
		DialogUtil.showLoading(this);
		RequestManagerZK rm = new RequestManagerZK();

		rm.startHttpRequest(this, mGetVfcodeForResetPasswordRequest, new RequestManagerZK.IResponseCallBack() {

			@Override
			public void onSuccess(ResponseResult response) {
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

	protected void startRequest() {
		// The code and password are read from the inputs. The phone number is read from the intent
		// extra again rather than from tel_num.
		ResetPasswordRequest resetPasswordRequest = new ResetPasswordRequest();
		resetPasswordRequest.setVfcode(et_certify_code.getText().toString());
		resetPasswordRequest.setPhonenumber(getIntent().getStringExtra("tel_num"));
		resetPasswordRequest.setPassword(et_pwd.getText().toString());
		DialogUtil.showLoading(this);

		RequestManagerZK rm = new RequestManagerZK();

		rm.startHttpRequest(this, resetPasswordRequest, new RequestManagerZK.IResponseCallBack() {

			@Override
			public void onSuccess(ResponseResult response) {
				System.out.println(response);
				// Only statusCode 0 counts as success; it opens TabHostActivity with an empty
				// "from" extra. The loading dialog is dismissed for every onSuccess result.
				if (response.statusCode == 0) {
					Intent intent = new Intent(FindPassWordCertifyActivity.this, TabHostActivity.class);
					Bundle bundle = new Bundle();
					bundle.putString("from", "");
					intent.putExtras(bundle);
					startActivity(intent);
					Toast.makeText(FindPassWordCertifyActivity.this, "修改密码成功", Toast.LENGTH_SHORT).show();
				}
				DialogUtil.dismisLoading();
			}

			@Override
			public void onFailure(ResponseResult response) {
				// Any onFailure result is reported as a wrong verification code.
				Toast.makeText(FindPassWordCertifyActivity.this, "验证码错误，请重试", Toast.LENGTH_SHORT).show();
			}

			@Override
			public void failure() {

			}
		});
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Cancelling the timer stops ticks from reaching the handler after the activity is gone.
		timer.cancel();
		DialogUtil.dismisLoading();
	}

}
