/*
 * Lets a logged-in user change the login password. Each of the three fields has a TextWatcher that
 * shows its clear icon only while the field holds text, and tapping an icon empties its field. The
 * complete button checks the entries in a fixed order. When every check passes it calls
 * startRequestResetPassword, which sends the session id, login name, old and new password through
 * RequestManagerZK behind a loading dialog. On success a dialog confirms the change and its button
 * closes the screen.
 */
package com.quavalor.p2papp.ui;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import com.android.sohu.sdk.common.toolbox.StringUtils;
import com.selritor.p2papp.R;
import com.quavalor.p2papp.control.http.RequestManagerZK;
import com.quavalor.p2papp.model.ResponseResult;
import com.quavalor.p2papp.system.ZKBCApplication;
import com.quavalor.p2papp.util.DialogUtil;
import com.quavalor.p2papp.util.StringUtil;

import net.quavalor.p2p.fep.message.protocol.ChangePasswordRequest;

/**
 * 修改登录密码界面
 */
public class ResetPasswordActivity2 extends BaseActivity {

	private Button bt_complete;
	private EditText et_password_before;//原密码
	private EditText et_password_new;//新密码
	private EditText et_password_new2;//确认密码
	private ImageView reset_cha1;
	private ImageView reset_cha2;
	private ImageView reset_cha3;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.aty_reset_password_2);
		
		setTitleText("修改登录密码");
		setTitleBack();
		initView();
		initListener();
	}

	@Override
	protected void initView() {
		
		bt_complete = (Button)findViewById(R.id.bt_complete);
		et_password_before = (EditText)findViewById(R.id.et_password_before);
		et_password_new = (EditText)findViewById(R.id.et_password_new);
		et_password_new2 = (EditText)findViewById(R.id.et_password_new2);
		
		reset_cha1 = (ImageView)findViewById(R.id.reset_cha1);
		reset_cha2 = (ImageView)findViewById(R.id.reset_cha2);
		reset_cha3 = (ImageView)findViewById(R.id.reset_cha3);
		
	}

	@Override
	protected void initListener() {
		
		et_password_before.addTextChangedListener(new TextWatcher() {
			
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				
			}
			
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
				
			}
			
			@Override
			public void afterTextChanged(Editable s) {
				// This runs after every edit, including setText("") from the clear icon, so the
				// icon's visibility follows whether the field is empty.
				if (s.length()>0) {
					reset_cha1.setVisibility(View.VISIBLE);
				}else {
					reset_cha1.setVisibility(View.GONE);
				}
			}
		});
		et_password_new.addTextChangedListener(new TextWatcher() {
			
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				
			}
			
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
				
			}
			
			@Override
			public void afterTextChanged(Editable s) {
				if (s.length()>0) {
					reset_cha2.setVisibility(View.VISIBLE);
				}else {
					reset_cha2.setVisibility(View.GONE);
				}
			}
		});
		et_password_new2.addTextChangedListener(new TextWatcher() {
			
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				
			}
			
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
				
			}
			
			@Override
			public void afterTextChanged(Editable s) {
				if (s.length()>0) {
					reset_cha3.setVisibility(View.VISIBLE);
				}else {
					reset_cha3.setVisibility(View.GONE);
				}
			}
		});
		
		reset_cha1.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Emptying the field fires afterTextChanged with length 0, which hides reset_cha1
				// again.
				et_password_before.setText("");
				
			}
		});
		reset_cha2.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				et_password_new.setText("");
				
			}
		});
		reset_cha3.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				et_password_new2.setText("");
				
			}
		});

		bt_complete.setOnClickListener(new View.OnClickListener() {
			
			// These are fields of the listener, not locals; each click overwrites them before
			// reading.
			String pwd_before;
			String pwd_new;
			String pwd_new2;
			
			@Override
			public void onClick(View v) {
				// 点击时读取当前输入
				pwd_before = et_password_before.getText().toString();
				pwd_new = et_password_new.getText().toString();
				pwd_new2 = et_password_new2.getText().toString();
				// Only the first failing check shows a dialog. Blank fields come first, as judged
				// by StringUtils.isBlank, then length and characters, then equality. For example,
				// "abc12" typed twice fails the length check (length 5) before equality is tested.
				if (StringUtils.isBlank(pwd_before)||StringUtils.isBlank(pwd_new)||StringUtils.isBlank(pwd_new2)) {
					DialogUtil.showHintDialog(ResetPasswordActivity2.this,"输入不能为空");
				}else if ((pwd_new.length()<6||pwd_new.length()>20)||(pwd_new2.length()<6||pwd_new2.length()>20)||StringUtil.hasTeshuString(pwd_new)) {
					DialogUtil.showHintDialog(ResetPasswordActivity2.this,"请输入正确的密码");
				}else if (!pwd_new.equals(pwd_new2)) {
					DialogUtil.showHintDialog(ResetPasswordActivity2.this,"两次密码输入不一致");
				}else {
					
					// Reaching this call means all three fields are non-blank and pwd_new equals
					// pwd_new2.
					startRequestResetPassword();
					
				}
			}
		});
	}

	/**
	 * This method reads the EditTexts again rather than the strings checked in onClick. It runs
	 * synchronously from that click, so the values are the same.
	 */
	protected void startRequestResetPassword() {
		ChangePasswordRequest changePasswordRequest = new ChangePasswordRequest();
		// getP2pUser() is dereferenced directly, so this needs a user object already held by the
		// application.
		changePasswordRequest.setSessionId(ZKBCApplication.getInstance().getP2pUser().getSessionId());
		changePasswordRequest.setLoginname(ZKBCApplication.getInstance().getP2pUser().getLoginname());
		changePasswordRequest.setOrigpassword(et_password_before.getText().toString());
		changePasswordRequest.setNewpassword(et_password_new2.getText().toString());
		
		// The loading dialog is dismissed in onSuccess, or in onDestroy if the screen closes
		// first.
		DialogUtil.showLoading(this);
		RequestManagerZK rm = new RequestManagerZK();
		rm.startHttpRequest(this, changePasswordRequest, new RequestManagerZK.IResponseCallBack() {
			
			@Override
			public void onSuccess(ResponseResult response) {
				DialogUtil.dismisLoading();
				new AlertDialog.Builder(ResetPasswordActivity2.this)
				.setTitle("温馨提示")
				.setMessage("密码修改成功")
				.setPositiveButton("确定", new DialogInterface.OnClickListener() { 
					@Override
					public void onClick(DialogInterface dialog, int which) {
						// Closing the dialog and finishing the activity returns the user to the
						// previous screen.
						dialog.cancel();
						ResetPasswordActivity2.this.finish();
					}
				})
				.show();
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
	protected void onDestroy() {
		super.onDestroy();
		// This stops the loading dialog from outliving the screen when the request has not reached
		// onSuccess.
		DialogUtil.dismisLoading();
	}

}
