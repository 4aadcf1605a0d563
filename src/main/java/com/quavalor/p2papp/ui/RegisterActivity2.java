/*
 * Runs the second registration screen: it takes an SMS verification code, a password and an
 * optional invitation code for the phone number passed in by Intent. It then chains four HTTP
 * calls through RequestManagerZK callbacks: a register check, the registration, an automatic login
 * and an account-info fetch, before it opens RegisterSuccessActivity. Text watchers, the agreement
 * checkbox and the flags flag_code, flag_pwd and isUnchecked together decide when the register
 * button is enabled and which validating click listener it carries. A java.util.Timer sends a
 * 60-second countdown to a main-thread Handler, which keeps the resend button disabled until the
 * count reaches zero. onDestroy cancels the timer and dismisses any loading dialog.
 */
package com.quavalor.p2papp.ui;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.sohu.sdk.common.toolbox.DeviceUtils;
import com.android.sohu.sdk.common.toolbox.StringUtils;
import com.selritor.p2papp.R;
import com.quavalor.p2papp.control.http.RequestManagerZK;
import com.quavalor.p2papp.control.http.RequestManagerZK.IResponseCallBack;
import com.quavalor.p2papp.model.ResponseResult;
import com.quavalor.p2papp.model.UserP2P;
import com.quavalor.p2papp.system.AppConstants;
import com.quavalor.p2papp.system.ZKBCApplication;
import com.quavalor.p2papp.util.DialogUtil;
import com.quavalor.p2papp.util.StringUtil;

import java.util.HashMap;
import java.util.Timer;
import java.util.TimerTask;

import net.quavalor.p2p.fep.message.protocol.CheckRegisterRequest;
import net.quavalor.p2p.fep.message.protocol.GetMyAccountRequest;
import net.quavalor.p2p.fep.message.protocol.GetVfcodeForRegisterRequest;
import net.quavalor.p2p.fep.message.protocol.LoginRequest;
import net.quavalor.p2p.fep.message.protocol.RegisterRequest;

/**
 * 第二界面
 */
@SuppressLint("NewApi")
public class RegisterActivity2 extends BaseActivity implements  OnClickListener{

    /*
     验证码输入框
     */
    private TextView et_vfcode;
    /**
     * Tapping it opens UseTermActivity; see initListener.
     */
    private TextView tv_protocol;

    /*
    获取验证码
     */
    private TextView btn_vfcode2;
    /*
    密码输入框
     */
    private EditText et_password;

    /**
     * Text watchers or the checkbox enable it, and each of these paths installs its own click
     * listener in place of the previous one, so the validation that runs on click depends on which
     * path enabled it last.
     */
    private Button btn_register;
    /**
     * Optional; its text is always sent as the invitation code in the RegisterRequest, even when
     * empty.
     */
    private EditText et_invitCode;
    private TextView tv_invitCode;
    /**
     * Container that taps on tv_invitCode show or hide.
     */
    private LinearLayout ll_xuantian;
    private ImageView iv_checkbox;
    private ImageView iv_yan;
    /**
     * Clear icons for the code, password and invitation fields; each is visible only while its
     * field is non-empty and empties that field when tapped.
     */
    private ImageView re2_ivcha1;
    private ImageView re2_ivcha2;
    private ImageView re2_ivcha3;
    
    /**
     * Sent unchanged as the RegisterRequest type.
     */
    private String type = "1";
    /**
     * Tracks whether iv_yan currently shows the password as plain text.
     */
    private boolean isPasswordShown=false;
    /**
     * True while ll_xuantian is visible; the first tap on tv_invitCode hides it.
     */
    private boolean isShowZhuYou=true;
    private boolean isUnchecked=true;//true：协议尚未勾选
    private String phone;//手机号
    /**
     * True while et_vfcode is non-empty; only its text watcher sets it.
     */
    private boolean flag_code;
    /**
     * True while et_password is non-empty; only its text watcher sets it.
     */
    private boolean flag_pwd;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
    	super.onCreate(savedInstanceState);
    	setContentView(R.layout.aty_register_end);
        // Phone number from the starting Intent, used as both login name and phone number in the
        // register, verification-code and login requests; it is null if the extra is missing.
        phone = getIntent().getStringExtra("et_telphone");
    	// initView must run before initListener, because the listeners attach to the views that
    	// initView looks up.
    	initView();
		initListener();
    }
    
    @Override
    protected void initView() {
    	et_vfcode = (TextView)findViewById(R.id.et_vfcode);
        tv_protocol = (TextView)findViewById(R.id.tv_protocol);
    	btn_vfcode2 = (TextView)findViewById(R.id.btn_vfcode2);
    	et_password = (EditText)findViewById(R.id.et_password);
    	btn_register = (Button)findViewById(R.id.btn_register);
        et_invitCode = (EditText)findViewById(R.id.et_invitCode);
        tv_invitCode = (TextView)findViewById(R.id.tv_invitCode);
        ll_xuantian = (LinearLayout)findViewById(R.id.ll_xuantian);
        iv_checkbox = (ImageView)findViewById(R.id.iv_checkbox);
        iv_yan = (ImageView) findViewById(R.id.iv_yan);
        re2_ivcha1 = (ImageView) findViewById(R.id.re2_ivcha1);
        re2_ivcha2 = (ImageView) findViewById(R.id.re2_ivcha2);
        re2_ivcha3 = (ImageView) findViewById(R.id.re2_ivcha3);
        // The countdown starts as soon as the screen is built, so the resend button stays disabled
        // for the first 60 seconds; its click listener is attached only when the count reaches
        // zero.
        startCountBack();
    }
    
    @Override
    protected void initListener() {
    	
        // The code watcher enables the register button only when the password field is also
        // non-empty and the agreement is checked; emptying the field always greys and disables it.
        et_vfcode.addTextChangedListener(new TextWatcher() {
                                             @Override
                                             public void onTextChanged(CharSequence s, int start, int before, int count) {
                                             }

                                             @Override
                                             public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                                             }

                                             @Override
                                             public void afterTextChanged(Editable s) {
                                                 // s is the whole field text, so this tests emptiness
                                                 // after every edit.
                                                 if (s.length()>0) {
                                                     re2_ivcha1.setVisibility(View.VISIBLE);
                                                     flag_code= true;
                                                     // Example: with the agreement checked and a password
                                                     // typed, typing the first code digit runs this
                                                     // branch and installs the listener below.
                                                     if (flag_pwd && !isUnchecked) {
                                                         btn_register.setBackgroundResource(R.drawable.btn_bottom_selector);
                                                         btn_register.setClickable(true);
                                                         btn_register.setOnClickListener(new OnClickListener() {
                                                             @Override
                                                             public void onClick(View v) {
                                                                 // Requires exactly six code characters; "12345" and
                                                                 // "1234567" both lead to the code toast.
                                                                 if (!StringUtils
                                                                         .isBlank(et_vfcode
                                                                                 .getText()
                                                                                 .toString())
                                                                         && et_vfcode.getText()
                                                                         .toString()
                                                                         .length() == 6) {
                                                                     // The password must have 6 to 16 characters, contain
                                                                     // no space, and not be flagged by
                                                                     // StringUtil.hasTeshuString; this listener is the
                                                                     // only one of the three register listeners that
                                                                     // applies that last check.
                                                                     if (!StringUtils
                                                                             .isBlank(et_password
                                                                                     .getText()
                                                                                     .toString())
                                                                             && et_password
                                                                             .getText()
                                                                             .toString()
                                                                             .length() >= 6
                                                                             && et_password
                                                                             .getText()
                                                                             .toString()
                                                                             .length() <= 16
                                                                             && et_password
                                                                             .getText()
                                                                             .toString()
                                                                             .contains(" ") == false
                                                                             && StringUtil
                                                                             .hasTeshuString(et_password
                                                                                     .getText()
                                                                                     .toString()) == false) {
                                                                         doNext();

                                                                     } else {

                                                                         Toast.makeText(
                                                                                 RegisterActivity2.this,
                                                                                 "请输入正确的密码(不含空格和特殊字符)",
                                                                                 Toast.LENGTH_LONG)
                                                                                 .show();
                                                                     }
                                                                 } else {
                                                                     Toast.makeText(
                                                                             RegisterActivity2.this,
                                                                             "请输入正确的验证码",
                                                                             Toast.LENGTH_LONG)
                                                                             .show();
                                                                 }
                                                             }
                                                         });
                                                     }
                                                 }else {
                                                     re2_ivcha1.setVisibility(View.GONE);
                                                     flag_code=false;
                                                     // Runs whatever the other conditions are, so
                                                     // clearing the code always locks the button.
                                                     btn_register.setBackgroundResource(R.drawable.btn_bottom_hui);
                                                     btn_register.setClickable(false);
                                                 }
                                             }
                                         }
        );
        // Mirrors the code watcher with the roles of flag_code and flag_pwd swapped.
        et_password.addTextChangedListener(new TextWatcher() {
                                               @Override
                                               public void onTextChanged(CharSequence s, int start, int before, int count) {
                                               }

                                               @Override
                                               public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                                               }

                                               @Override
                                               public void afterTextChanged(Editable s) {
                                                   if (s.length()>0) {
                                                       re2_ivcha2.setVisibility(View.VISIBLE);
                                                       flag_pwd=true;
                                                       if (flag_code && !isUnchecked) {
                                                           btn_register.setBackgroundResource(R.drawable.btn_bottom_selector);
                                                           btn_register.setClickable(true);
                                                           btn_register.setOnClickListener(new OnClickListener() {
                                                               @Override
                                                               public void onClick(View v) {
                                                                   if (!StringUtils
                                                                           .isBlank(et_vfcode
                                                                                   .getText()
                                                                                   .toString())
                                                                           && et_vfcode.getText()
                                                                           .toString()
                                                                           .length() == 6) {
                                                                       // Same length and space checks as the code watcher's
                                                                       // listener, but without the hasTeshuString test; for
                                                                       // example "abc 12345" fails on the space and "abcde"
                                                                       // fails on length.
                                                                       if (!StringUtils
                                                                               .isBlank(et_password
                                                                                       .getText()
                                                                                       .toString())
                                                                               && et_password
                                                                               .getText()
                                                                               .toString()
                                                                               .length() >= 6
                                                                               && et_password
                                                                               .getText()
                                                                               .toString()
                                                                               .length() <= 16
                                                                               && et_password
                                                                               .getText()
                                                                               .toString()
                                                                               .contains(" ") == false) {
                                                                           doNext();

                                                                       } else {

                                                                           Toast.makeText(
                                                                                   RegisterActivity2.this,
                                                                                   "请输入正确的密码(不含空格)",
                                                                                   Toast.LENGTH_LONG)
                                                                                   .show();
                                                                       }
                                                                   } else {
                                                                       Toast.makeText(
                                                                               RegisterActivity2.this,
                                                                               "请输入正确的验证码",
                                                                               Toast.LENGTH_LONG)
                                                                               .show();
                                                                   }
                                                               }
                                                           });
                                                       }
                                                   }else {
                                                       re2_ivcha2.setVisibility(View.GONE);
                                                       flag_pwd=false;
                                                       btn_register.setBackgroundResource(R.drawable.btn_bottom_hui);
                                                       btn_register.setClickable(false);
                                                   }
                                               }
                                           }
        );

        // Only toggles the clear icon; the invitation code never affects whether the button is
        // enabled.
        et_invitCode.addTextChangedListener(new TextWatcher() {
                                                @Override
                                                public void onTextChanged(CharSequence s, int start, int before, int count) {
                                                }

                                                @Override

                                                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                                                }

                                                @Override
                                                public void afterTextChanged(Editable s) {
                                                    if (s.length()>0) {
                                                        re2_ivcha3.setVisibility(View.VISIBLE);
                                                    }else {
                                                        re2_ivcha3.setVisibility(View.GONE);
                                                    }
                                                }
                                            }
        );
        re2_ivcha1.setOnClickListener( new OnClickListener() {
                                           @Override
                                           public void onClick(View v) {
                                               // Clearing the text fires the field's watcher, which
                                               // hides this icon, resets flag_code and disables the
                                               // register button.
                                               et_vfcode.setText("");
                                           }
                                       }

        );
        re2_ivcha2.setOnClickListener( new OnClickListener() {
                                           @Override
                                           public void onClick(View v) {
                                               // Same effect through the password watcher: flag_pwd
                                               // becomes false and the button greys out.
                                               et_password.setText("");
                                           }
                                       }

        );
        re2_ivcha3.setOnClickListener( new OnClickListener() {
                                           @Override
                                           public void onClick(View v) {
                                               et_invitCode.setText("");
                                           }
                                       }

        );
    	
    	setTitleText("注册账户");
        setTitleBack();
    	tv_invitCode.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Flips between hiding and showing the invitation area and swaps tv_invitCode's
				// background to match.
				if (isShowZhuYou) {
					tv_invitCode.setBackgroundResource(R.drawable.zhuyouma_up);
					ll_xuantian.setVisibility(View.GONE);
					isShowZhuYou=false;
				} else {
					tv_invitCode.setBackgroundResource(R.drawable.zhuyouma_down);
					ll_xuantian.setVisibility(View.VISIBLE);

					isShowZhuYou=true;
				}
			}
		});
    	iv_checkbox.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Checking the agreement enables the button and installs a validating listener
				// without looking at flag_code or flag_pwd, so the button can be clickable while
				// fields are empty; the validation then rejects them with a toast.
				if(isUnchecked){
					iv_checkbox.setBackgroundResource(R.drawable.checkbox_yes);
					btn_register.setClickable(true);
					btn_register.setOnClickListener(new OnClickListener() {
					
					@Override
					public void onClick(View v) {
                        if (!StringUtils.isBlank(et_vfcode.getText().toString()) && et_vfcode.getText().toString().length() == 6) {
                            if (!StringUtils.isBlank(et_password.getText().toString()) && et_password.getText().toString().length() >= 6 && et_password.getText().toString().length() <= 16 && et_password.getText().toString().contains(" ") == false) {
                                doNext();

                            } else {
                                Toast.makeText(RegisterActivity2.this, "请输入正确的密码(不含空格)", Toast.LENGTH_LONG).show();
                            }
                        } else {
                            Toast.makeText(RegisterActivity2.this, "请输入正确的验证码", Toast.LENGTH_LONG).show();
                        }
					}
				});
					isUnchecked=false;
				}else{
					// Unchecking only disables the button and leaves its background as it is; the
					// text watchers won't re-enable it until isUnchecked is false again.
					iv_checkbox.setBackgroundResource(R.drawable.checkbox_no);
					btn_register.setClickable(false);
					isUnchecked=true;
				}
			}
		});
    	iv_yan.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if(!isPasswordShown){
					iv_yan.setBackgroundResource(R.drawable.yan_open);
					// HideReturnsTransformationMethod shows the characters in clear text;
					// PasswordTransformationMethod masks them again.
					et_password.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
					isPasswordShown=true;
				}else{
					iv_yan.setBackgroundResource(R.drawable.yan_close);
					et_password.setTransformationMethod(PasswordTransformationMethod.getInstance());
					isPasswordShown=false;
				}
			}
		});

        tv_protocol.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the terms screen without waiting for a result; only iv_checkbox ticks the
                // agreement.
                Intent intent = new Intent(RegisterActivity2.this, UseTermActivity.class);
                startActivity(intent);
            }
        });
    }


    /*
处理点击事件，提交注册
 */
    public void doNext() {
        //显示进度条
        DialogUtil.showLoading(this);

        // The check request is sent with no fields set; a failure with statusCode 1 shows the
        // name-exists dialog, and only success leads on to registration.
        CheckRegisterRequest checkRegisterRequest = new CheckRegisterRequest();
        final RequestManagerZK zk = new RequestManagerZK();
        zk.startHttpRequest(this, checkRegisterRequest,
                new IResponseCallBack() {
                    // Kept in the callback so that the nested success handler can pass the same
                    // request, with its login name and password, to the login call.
                    private RegisterRequest mRegisterRequest;

                    @Override
                    public void onSuccess(ResponseResult response) {
                        mRegisterRequest = new RegisterRequest();
                        //注册请求，参数为手机号
                        mRegisterRequest.setLoginname(phone);
                        //注册请求，参数为密码
                        mRegisterRequest.setPassword(et_password.getText().toString());
                        //注册请求，参数为手机号
                        mRegisterRequest.setPhonenumber(phone);
                        //注册请求，参数为邀请码
                        mRegisterRequest.setInvitcode(et_invitCode.getText().toString());
                        //注册请求，参数为验证码
                        mRegisterRequest.setVfcode(et_vfcode.getText().toString());
                        // The first loading dialog is dismissed and a new one shown for the
                        // register call, so only one is up at a time.
                        DialogUtil.dismisLoading();
                        mRegisterRequest.setChannel("100");
                        mRegisterRequest.setType(type);
                        DialogUtil.showLoading(RegisterActivity2.this);

                        // Each step nests its follow-up inside the previous onSuccess, so the
                        // order check, register, login, account is fixed.
                        final RequestManagerZK rm = new RequestManagerZK();
                        rm.startHttpRequest(RegisterActivity2.this,
                                mRegisterRequest,
                                new IResponseCallBack() {

                                    @Override
                                    public void onSuccess(ResponseResult response) {

                                        //解除朦层
                                        DialogUtil.dismisLoading();
                                        System.out.println("注册成功");
                                        // 注册成功后，直接调用登录的接口
                                        startHttpDoLogin(mRegisterRequest);
                                    }

                                    @Override
                                    public void onFailure(ResponseResult response) {
                                        // On failure the code field is cleared, which through its
                                        // watcher also disables the register button until a new
                                        // code is typed.
                                        System.out.println("注册失败");
                                        DialogUtil.dismisLoading();
                                        et_vfcode.setText("");
                                    }

                                    @Override
                                    public void failure() {

                                    }
                                }
                        );
                    }

                    @Override
                    public void failure() {

                    }

                    @Override
                    public void onFailure(ResponseResult response) {
                        DialogUtil.dismisLoading();
                        // Other status codes only dismiss the dialog and show no message.
                        if(response.statusCode ==1){
                            DialogUtil.showHintDialog(RegisterActivity2.this,"用户名已存在");
                        }
                    }
                }
        );
    }

    /**
     * 倒计时
     */
    private Timer timer;
    private TimerTask timerTask;

    /**
     * Each call builds a new Timer and TimerTask and overwrites the fields, so onDestroy and the
     * Handler cancel only the latest pair.
     */
    protected void startCountBack() {
		timer = new Timer();
		timerTask = new TimerTask() {
			// The count lives on the Timer's thread; the task sends 60, 59 and so on down to 0,
			// one value per second, starting at once.
			int count = 60;
			@Override
			public void run() {
				// Message.obtain takes a Message from the shared pool; only arg1 carries data.
				Message msg = Message.obtain();
				msg.arg1 = count;
				// Views may only be touched on the main thread, so the count goes through the
				// Handler rather than updating the button here.
				handler.sendMessage(msg);
				count--;
			}
		};
		timer.schedule(timerTask, 0, 1000);
	}

    /**
     * Created while the activity is constructed on the main thread, so it handles messages on the
     * main looper.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            int num = msg.arg1;
            // Example: arg1 45 shows "45秒后重新获取" and keeps the button disabled; arg1 0 re-enables
            // it.
            if (num > 0) {
                btn_vfcode2.setText(num + "秒后重新获取");
                btn_vfcode2.setClickable(false);
            } else {
                btn_vfcode2.setText("重新获取");
                btn_vfcode2.setClickable(true);
                // Drops any tick still queued and stops both timer and task, so no further counts
                // arrive.
                handler.removeCallbacksAndMessages(null);
                timer.cancel();
                timerTask.cancel();
                // From now on the activity's own onClick handles taps, restarting the countdown
                // and requesting a new code.
                btn_vfcode2.setOnClickListener(RegisterActivity2.this);
            }
        };


    };

	/**
	 * 网络请求------获取验证码服务
	 */
	private void startHttpGetVFCode() {
		// Asks the server to send a registration code by SMS to phone; the result is reported only
		// by toast.
		DialogUtil.showLoading(this);
		final RequestManagerZK rm = new RequestManagerZK();
		GetVfcodeForRegisterRequest request = new GetVfcodeForRegisterRequest();
        request.setPhonenumber(phone);
		request.setSessionId("");
		rm.startHttpRequest(this,
				request, new IResponseCallBack() {
					@Override
					public void onSuccess(ResponseResult response) {
						System.out.println("__________vfcode_________________");

						DialogUtil.dismisLoading();
                        Toast.makeText(RegisterActivity2.this,
                                                        "短信验证码发送成功，请注意查收",
                                                        Toast.LENGTH_LONG).show();
					}

					@Override
					public void onFailure(ResponseResult response) {
						DialogUtil.dismisLoading();
                        // Status code 1 shows the already-registered toast; any other failure
                        // shows the generic send-failed toast.
                        if(response.statusCode ==1){
                            Toast.makeText(RegisterActivity2.this,
                                    "该手机号已注册过"
                                    ,
                                    Toast.LENGTH_LONG).show();
                            // Makes the resend button clickable again; the countdown started by
                            // the same tap keeps sending ticks that disable it until they reach
                            // zero.
                            btn_vfcode2.setClickable(true);
                        }else {
                            Toast.makeText(RegisterActivity2.this,
                                            "验证码发送失败"
                                    ,
                                    Toast.LENGTH_SHORT).show();
                        }

					}
					@Override
					public void failure() {
					}
				});
	}


	/**
	 * 调用登录
	 * 
	 * @param mRegisterRequest
	 */
	public void startHttpDoLogin(final RegisterRequest mRegisterRequest) {
		// Logs in with the login name and password just registered, plus the device IMEI from
		// DeviceUtils.
		LoginRequest request = new LoginRequest();
        request.setLoginname(mRegisterRequest.getLoginname());
        request.setPassword(mRegisterRequest.getPassword());
		request.setDeviceid(DeviceUtils.getImei(this));

		final RequestManagerZK rm = new RequestManagerZK();
		rm.startHttpRequest(this,
				request, new IResponseCallBack() {

					@Override
					public void onSuccess(ResponseResult response) {
						System.out.println("response   "
								+ response.responseMap.toString());
						final UserP2P model = new UserP2P();
						model.setSessionId(response.sessionId);
						// Starts the account fetch with the new session id; the UserP2P holds only
						// that id until the fetch fills it in.
						startHttpAccount(response.sessionId, model);

						// Remembers the login name under "name" in the saved_login preferences.
						SharedPreferences saved_login = getSharedPreferences("saved_login", MODE_PRIVATE);
						final SharedPreferences.Editor editor = saved_login.edit();
						editor.putString("name", mRegisterRequest.getLoginname());
						editor.commit();
					}

					@Override
					public void onFailure(ResponseResult response) {
                        // Login failure only shows a toast; the loading state and the screen stay
                        // as they are.
                        Toast.makeText(RegisterActivity2.this,
                                "登录失败",
                                Toast.LENGTH_LONG).show();

					}

					@Override
					public void failure() {

					}
				});

	}

	/**
	 * 用 SessionId 请求账户信息
	 * 
	 * @param sessionId
	 * @param model
	 */
	private void startHttpAccount(String sessionId, final UserP2P model) {
		// Uses the session id from login to fetch account details; success fills the UserP2P built
		// in startHttpDoLogin and ends the flow.
		GetMyAccountRequest accountRequest = new GetMyAccountRequest();
		accountRequest.setSessionId(sessionId);
		final RequestManagerZK rm = new RequestManagerZK();
		rm.startHttpRequest(this,
				accountRequest, new IResponseCallBack() {

					@Override
					public void onSuccess(ResponseResult response) {
						// Field values are read by key from the response map; a missing key gives
						// null to the string setters.
						HashMap<String, String> map = response.responseMap;
						// setSession receives the model before the setters below fill in its
						// fields.
						ZKBCApplication.getInstance().setSession(model);
						model.setActualloanamount(map.get("actualloanamount"));
						model.setAuthstat(map.get("authstat"));
						model.setBalamount(map.get("balamount"));
						model.setBorrowamount(map.get("borrowamount"));
						model.setEmail(map.get("email"));
						model.setFrozenamount(map.get("frozenamount"));
						model.setInterest(map.get("interest"));
						model.setInvestamount(map.get("investamount"));
						model.setIsrealname(map.get("isrealname"));
						//记录用户信息
						SharedPreferences sp=getContext().getSharedPreferences("sp", MODE_PRIVATE);
						SharedPreferences.Editor editor=sp.edit();
						// isrealname is also stored on its own in the "sp" preferences.
						editor.putString("isrealname", map.get("isrealname"));
						editor.commit();
						
						model.setPayaccountstat(map.get("payaccountstat"));
						model.setPhonenumber(map.get("phonenumber"));
						model.setPrincipal(map.get("principal"));
						model.setRepayamount(map.get("repayamount"));
						model.setLoginname(map.get("loginname"));

						// Integer.parseInt throws NumberFormatException if roles is missing or not
						// a whole number, which ends this handler before the success screen opens.
						model.setRoles(Integer.parseInt(map.get("roles")));

                        model.setIdcardnumber(map.get("idcardnumber"));
						model.setPayaccountname(map.get("payaccountname"));
						model.setWebsitename(map.get("websitename"));
                        // The loginPwd Intent extra takes priority when present; otherwise the
                        // typed password is used, trimmed.
                        model.setLoginPwd((getIntent().getStringExtra("loginPwd") == null) ? et_password.getText().toString().trim() : getIntent().getStringExtra("loginPwd"));
                        System.out.println("用户角色为：" + model.getRoles());

						InputMethodManager im = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
						// Hides the soft keyboard only when a view has focus, since the window
						// token comes from that view.
						if(im!=null&&RegisterActivity2.this.getCurrentFocus()!=null)
						im.hideSoftInputFromWindow( RegisterActivity2.this.getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);

						//跳转注册成功界面
						Intent intent=new Intent();
						// Marks a login that came from registration, then resets several
						// preference flags, including LoginCount to 0 and hasLogin to false,
						// before moving on.
						SharedPreferences saved_PWD = getSharedPreferences("saved_PWD", MODE_PRIVATE);
						saved_PWD.edit().putBoolean("registorLogin", true).commit();
						intent.putExtra("registorLogin","registorLogin");
						intent.setClass(RegisterActivity2.this, RegisterSuccessActivity.class);
						// Passes the name and password joined by a comma; for login name "u1" and
						// password "p123456" the extra is "u1,p123456".
						intent.putExtra("loginUserInfo", model.getLoginname() + "," + model.getLoginPwd());
						getSharedPreferences("saved_PWD", MODE_PRIVATE).edit().putInt("LoginCount", 0).commit();
						getSharedPreferences("GUE_PWD", MODE_PRIVATE).edit().putBoolean("IS_SET_FIRST", false).commit();
						getSharedPreferences("GUE_PWD", MODE_PRIVATE).edit().putBoolean("SECOND_ERROR", false).commit();
						getSharedPreferences("saved_PWD", MODE_PRIVATE).edit().putBoolean("hasLogin", false).commit();
						DialogUtil.dismisLoading();
						// The success screen is started for a result and this activity then
						// finishes.
						startActivityForResult(intent,AppConstants.ACT_REQUEST_CODE);
						finish();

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
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only the ACT_RESULT_CODE result is acted on: it goes on to this activity's caller with
		// registorLogin set to "000", and then this screen closes.
		if(resultCode==AppConstants.ACT_RESULT_CODE){
            System.out.println("关闭第一步");
			Intent intent=new Intent();
			intent.putExtra("registorLogin","000");
			setResult(AppConstants.ACT_RESULT_CODE,intent);
			finish();
		}
		
	}
	
	@Override
	public void onClick(View v) {
		 // Tapping the resend button, which is wired only after a countdown ends, swaps its
		 // background, restarts the 60-second countdown and requests a new code.
		 btn_vfcode2.setBackground(getResources().getDrawable(R.drawable.bg_coner));
		 startCountBack();
		 startHttpGetVFCode();
		
	}
    
    @Override
    protected void onDestroy() {
    	super.onDestroy();
    	// Cancels the current Timer so that no more ticks are posted once the activity is gone;
    	// timer is always set because initView starts the countdown.
    	timer.cancel();
    	//解除朦层
        DialogUtil.dismisLoading();
    }
}
