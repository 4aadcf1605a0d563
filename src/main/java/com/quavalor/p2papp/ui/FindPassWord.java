/*
 * Collects a phone number for password recovery and asks the server for a reset verification code.
 * On success it opens the certification screen with the number and the server's status message.
 * The text watcher keeps the next button grey and unclickable while the field is empty. Once the
 * field holds text, the button becomes active with a click handler that checks the input and calls
 * startRequest. The clear icon empties the field, which through the same watcher hides the icon
 * and disables the button again.
 */
package com.quavalor.p2papp.ui;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.sohu.sdk.common.toolbox.StringUtils;
import com.selritor.p2papp.R;
import com.quavalor.p2papp.control.http.RequestManagerZK;
import com.quavalor.p2papp.model.ResponseResult;
import com.quavalor.p2papp.util.DialogUtil;

import net.quavalor.p2p.fep.message.protocol.GetVfcodeForResetPasswordRequest;

/**
 * 类描述:忘记密码
 */
public class FindPassWord extends BaseActivity {
    private TextView et_tel_num;//手机号码输入
    private TextView bt_next;//下一步
    private ImageView find2_cha;//手机号码差符号

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.aty_find_password);
        setTitleText("找回密码");
        setTitleBack();

        initView();
        initListener();
    }

    @Override
    protected void initView() {
        et_tel_num = (TextView) findViewById(R.id.et_tel_num);
        bt_next = (TextView) findViewById(R.id.bt_next);
        // The button starts grey; only afterTextChanged makes it active.
        bt_next.setBackgroundResource(R.drawable.btn_bottom_hui);
        find2_cha = (ImageView) findViewById(R.id.find2_cha);
    }

    @Override
    protected void initListener() {

        // 输入手机号，验证手机号
        et_tel_num.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                if (s.length() > 0) {
                    find2_cha.setVisibility(View.VISIBLE);
                    bt_next.setBackgroundResource(R.drawable.btn_bottom_selector);
                    bt_next.setClickable(true);
                    // A fresh listener is set on every edit while text is present, replacing the
                    // previous one.
                    bt_next.setOnClickListener(new View.OnClickListener() {

                        @Override
                        public void onClick(View v) {
                            // isBlank also catches input made only of spaces, which passes the
                            // length check above. Such input gets a hint dialog instead of a
                            // request.
                            if (StringUtils.isBlank(et_tel_num.getText().toString())) {
                                AlertDialog.Builder builder = new AlertDialog.Builder(FindPassWord.this);
                                builder.setTitle("温馨提示").setMessage("输入不能为空")
                                        .setCancelable(true)
                                        .setNegativeButton(getResources().getString(R.string.back), new DialogInterface.OnClickListener() {
                                            public void onClick(DialogInterface dialog, int id) {
                                                try {
                                                    dialog.cancel();
                                                } catch (Exception e) {
                                                    e.printStackTrace();
                                                }
                                            }
                                        }).show();
                            } else {
                                // 界面跳转
                                startRequest();
                            }
                        }
                    });
                } else {
                    find2_cha.setVisibility(View.GONE);
                    bt_next.setBackgroundResource(R.drawable.btn_bottom_hui);
                    // Clicks are turned off rather than the listener removed, so the listener set
                    // earlier stays attached but cannot fire.
                    bt_next.setClickable(false);
                }
            }
        });

        // 点击差号清空电话号码
        find2_cha.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Setting empty text fires afterTextChanged, which hides this icon and disables
                // the button.
                et_tel_num.setText("");
            }
        });


    }

    // 请求接口--手机号
    protected void startRequest() {
        final GetVfcodeForResetPasswordRequest mGetVfcodeForResetPasswordRequest = new GetVfcodeForResetPasswordRequest();
        // The number is read once here, so the callback forwards exactly the number that was sent.
        final String tel_num = et_tel_num.getText().toString();
        mGetVfcodeForResetPasswordRequest.setPhonenumber(tel_num);
        DialogUtil.showLoading(this);
        RequestManagerZK rm = new RequestManagerZK();
        rm.startHttpRequest(this, mGetVfcodeForResetPasswordRequest, new RequestManagerZK.IResponseCallBack() {

            @Override
            public void onSuccess(ResponseResult response) {
                DialogUtil.dismisLoading();
                // Only status code 0 moves on. A success reply with any other code just closes the
                // loading dialog and stays on this screen with no message.
                if (response.statusCode == 0) {
                    String statusMessage = response.responseMap.get("statusMessage");
                    Intent intent = new Intent(FindPassWord.this, FindPassWordCertifyActivity.class);
                    intent.putExtra("tel_num", tel_num);
                    // The response's statusMessage is handed to the next screen under the key
                    // vfcode, next to the phone number.
                    intent.putExtra("vfcode", statusMessage);
                    startActivity(intent);
                }
            }

            @Override
            public void onFailure(ResponseResult response) {
                DialogUtil.dismisLoading();
                // Any failure reply is reported to the user as the phone number not existing.
                DialogUtil.showHintDialog(FindPassWord.this, "手机号不存在");
            }

            @Override
            public void failure() {
            }
        });
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Takes down any loading dialog still open when the screen closes.
        DialogUtil.dismisLoading();
    }


}
