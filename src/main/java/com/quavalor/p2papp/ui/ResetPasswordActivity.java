/*
 * Builds a reset-password form. onCreate sets the layout and title, initView looks up the button
 * and both new-password fields, and initListener attaches the button handler. That handler only
 * shows a short toast.
 */
package com.quavalor.p2papp.ui;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.selritor.p2papp.R;

public class ResetPasswordActivity extends BaseActivity {

	private Button bt_complete;
	private EditText et_newpw;
	private EditText et_newpw_confirm;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.aty_reset_password);
		
		setTitleText("重置密码");
		setTitleBack();
		initView();
		initListener();
	}

	@Override
	protected void initView() {
		// These lookups depend on onCreate having called setContentView first.
		bt_complete = (Button)findViewById(R.id.bt_complete);
		et_newpw = (EditText)findViewById(R.id.et_newpw);
		et_newpw_confirm = (EditText)findViewById(R.id.et_newpw_confirm);
		
	}

	@Override
	protected void initListener() {

		bt_complete.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Toast.makeText(ResetPasswordActivity.this, "密码设置完成了", Toast.LENGTH_SHORT).show();
			}
		});
	}

}
