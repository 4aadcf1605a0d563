/*
 * A settings screen for the logged-in user. onCreate opens the "saved_PWD" preferences, then
 * initView binds views and the logout action, initData fills them from the application's current
 * user and the saved gesture flags, and initListener wires the clicks; that order is needed
 * because each step uses fields set by the one before it. The "hasShoushi" preference is shared
 * state: initData reads it into isOpen, and tapping the gesture switch either opens
 * GestureActivity or clears it. Checking for updates sends the app version and screen size to the
 * server and offers a download when a package URL comes back.
 */
package com.quavalor.p2papp.ui;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.selritor.p2papp.R;
import com.quavalor.p2papp.control.http.RequestManagerZK;
import com.quavalor.p2papp.model.ResponseResult;
import com.quavalor.p2papp.model.UserP2P;
import com.quavalor.p2papp.system.ZKBCApplication;
import com.quavalor.p2papp.ui.view.CallDialog;
import com.quavalor.p2papp.util.CheckUpdate;
import com.quavalor.p2papp.util.CommonUtil;
import com.quavalor.p2papp.util.DialogUtil;

import net.quavalor.p2p.fep.message.protocol.CheckUpdateRequest;

/**
 * 设置界面
 */
public class ConfigActivity extends BaseActivity implements View.OnClickListener {
	private LinearLayout ll_update_dl, ll_safeset_gesturepwd,ll_safeset_mobilecertify,ll_telephone_number;
	private LinearLayout ll_safeset_personcertify, ll_safeset_huanxunpay;
	private LinearLayout ll_safeset_loginpwd;
	private Context mContext;
	/**
	 * Status flags filled by initData; only hasSetGesturePwd is read by onClick, where both of its
	 * branches do the same thing.
	 */
	boolean hasSetGesturePwd, hasSetMobileCertify, hasSetPersonCertify;
	boolean hasSetHuanxunPay, hasSetLoginPwd, hasSetMailBind;
	/**
	 * True when saved_PWD holds a value under the key "loginname,loginPwd" of the current user;
	 * stays false when there is no user.
	 */
	private boolean isGestureSet = false;
	private TextView tv_showversion, tv_phone_number, tv_mail_number;
	private TextView tv_identity_certificate, tv_has_identify_tel,
			tv_payment_name;
	/**
	 * Screen size in pixels, written by getDeviceHeightAndWidth just before it is sent in an
	 * update request.
	 */
	private int height;
	private int width;
	private TextView tv_aboutus, tv_ishas_register, tv_tele;
	private ImageView tv_set_gesture;
	/**
	 * Preferences file "saved_PWD", shared with the gesture and login screens through the keys
	 * "hasShoushi", "SetSuccess" and "shoushitip".
	 */
	private SharedPreferences saved_PWD;
	/**
	 * Mirrors the "hasShoushi" preference; it decides whether a tap on the gesture switch opens
	 * GestureActivity or turns gestures off.
	 */
	private boolean isOpen = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.fragment_more);
		mContext = this;
		// 初始化sp文件
		saved_PWD = mContext
				.getSharedPreferences("saved_PWD", Context.MODE_PRIVATE);
		// initView must run before initData, which writes into the views it looks up.
		initView();
		initData();
		initListener();
	}

	@Override
	public void onClick(View v) {
		Intent intent = new Intent();
		switch (v.getId()) {
		// Both branches open GestureActivity and close this screen, so the flag makes no
		// difference here.
		case R.id.ll_safeset_gesturepwd:
			if (hasSetGesturePwd) {
				intent.setClass(mContext, GestureActivity.class);
				startActivity(intent);
				finish();
			} else {
				intent.setClass(mContext, GestureActivity.class);
				startActivity(intent);
				finish();
			}
			break;
		case R.id.tv_set_gesture:
			// When gestures are off, the tap leaves for GestureActivity and finishes this screen;
			// isOpen is still false, so the block below is skipped.
			if (!isOpen) {
				if (hasSetGesturePwd) {
					intent.setClass(mContext, GestureActivity.class);
					startActivity(intent);
					finish();
				} else {
					intent.setClass(mContext, GestureActivity.class);
					startActivity(intent);
					finish();
				}
			}
			// When gestures are on, the tap only turns them off: the preference, icon and isOpen
			// are reset together, so the next tap opens GestureActivity again.
			if (isOpen) {
				saved_PWD.edit().putBoolean("hasShoushi", false).commit();
				tv_set_gesture.setImageResource(R.drawable.close);
				Toast.makeText(this, "手势密码已关闭", Toast.LENGTH_SHORT).show();
				isOpen = false;
			}
			break;
		case R.id.ll_safeset_mobilecertify:// 手机认证框
			// The phone number row can only be shown or hidden while the label reads something
			// other than "已认证"; initData sets that label from the pay account status, not from the
			// phone number.
			if (!"已认证".equals(tv_has_identify_tel.getText().toString())) {
				if( ll_telephone_number.getVisibility()==View.GONE){
					ll_telephone_number.setVisibility(View.VISIBLE);
				}else{
					ll_telephone_number.setVisibility(View.GONE);
				}
			}
			break;
		case R.id.ll_safeset_loginpwd:
			intent.setClass(mContext, ResetPasswordActivity2.class);
			startActivity(intent);
			break;

		case R.id.tv_aboutus:
			intent.setClass(mContext, AboutUsActivity.class);
			startActivity(intent);
			break;
		case R.id.ll_update_dl:// 检查升级
			startRequestUpdate();
			break;
		case R.id.ll_safeset_huanxunpay:
		// The pay account row and its status text open the same screen, tagged with "from" =
		// "config".
		case R.id.tv_ishas_register:
			startActivity(intent.setClass(mContext, OpenChargeActivity.class).putExtra("from", "config"));
			break;
		case R.id.ll_safeset_personcertify:
			startActivity(intent.setClass(mContext, IdentityCertifyActivity.class));
			break;

		}
	}

	/**
	 * 初始化一些数据
	 */
	private void initData() {
		String authstat = ZKBCApplication.getInstance().getP2pUser()
				.getAuthstat();
		String payaccountstat = ZKBCApplication.getInstance().getP2pUser()
				.getPayaccountstat();
		String phonenumber = ZKBCApplication.getInstance().getP2pUser()
				.getPhonenumber();
		String payaccountname = ZKBCApplication.getInstance().getP2pUser()
				.getPayaccountname();
		System.out.println("payaccountname" + payaccountname);
		UserP2P p2pUser = ZKBCApplication.getInstance().getP2pUser();
		if(p2pUser != null){
			// The gesture key joins login name and password with a comma, so a password change
			// gives a different key and isGestureSet becomes false.
			if(saved_PWD.getString(p2pUser.getLoginname()+","+p2pUser.getLoginPwd(),null) != null){
				isGestureSet = true;
			}else{
				isGestureSet = false;
			}
		}
		// A missing "hasShoushi" value counts as off, which shows the closed icon.
		isOpen = saved_PWD.getBoolean("hasShoushi", false);
		if (isOpen) {
			tv_set_gesture.setImageResource(R.drawable.open);
			hasSetGesturePwd = true;
		} else {
			tv_set_gesture.setImageResource(R.drawable.close);
			hasSetGesturePwd = false;
		}
		if ("已认证".equals(authstat)) {
			hasSetPersonCertify = true;
		} else {
			hasSetPersonCertify = false;
		}
		// 注册状态
		tv_ishas_register.setText(payaccountstat);
		if ("已注册".equals(payaccountstat)) {
			tv_has_identify_tel.setText("已认证");
			tv_identity_certificate.setText("已认证");
		} else {
			tv_has_identify_tel.setText("未认证");
			tv_identity_certificate.setText("未认证");
		}
		// The mobile flag depends only on whether a phone number exists, not on its value.
		if (phonenumber == null) {
			hasSetMobileCertify = false;
		} else {
			hasSetMobileCertify = true;
		}
		tv_phone_number.setText(phonenumber);
		tv_payment_name.setText(payaccountname);
	}

	@Override
	protected void initView() {
		setTitleText("设置");
		setTitleBack();
		setRightTextBack("退出", new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// 弹出退出提示对话框
				new AlertDialog.Builder(mContext)
						.setTitle("温馨提示").setMessage("是否退出账户")
						.setPositiveButton("是", new DialogInterface.OnClickListener() {

							@Override
							public void onClick(DialogInterface dialog, int which) {
								DialogUtil.showLoading(mContext);

								// On confirmed logout the session is cleared and both gesture
								// preferences are reset before TabHostActivity starts, so the next
								// screen sees a logged-out state.
								ZKBCApplication.getInstance().clearSession();

								saved_PWD.edit()
										.putBoolean("SetSuccess", false)
										.commit();
								// 关闭手势提示
								saved_PWD.edit()
										.putBoolean("shoushitip", false)
										.commit();
								Intent intent = new Intent(ConfigActivity.this,
										TabHostActivity.class);
								Bundle bundle = new Bundle();
								bundle.putString("from", "config");
								intent.putExtras(bundle);
								// The login flag is cleared before the new activity starts; this
								// screen itself is not finished here.
								ZKBCApplication.getInstance().setLogin(false);
								startActivity(intent);
								DialogUtil.dismisLoading();
								Toast.makeText(mContext, "已退出账户",
										Toast.LENGTH_SHORT).show();
							}
						}).setNegativeButton("否", new DialogInterface.OnClickListener() {

							@Override
							public void onClick(DialogInterface dialog, int which) {
							}
						}).show();
			}

		});

		tv_tele = (TextView) findViewById(R.id.tv_tele);
		tv_aboutus = (TextView) findViewById(R.id.tv_aboutus);
		ll_update_dl = (LinearLayout) findViewById(R.id.ll_update_dl);
		tv_showversion = (TextView) findViewById(R.id.tv_fragmentmore_showversion);
		ll_safeset_gesturepwd = (LinearLayout) findViewById(R.id.ll_safeset_gesturepwd);
		ll_safeset_mobilecertify = (LinearLayout) findViewById(R.id.ll_safeset_mobilecertify);
		ll_safeset_personcertify = (LinearLayout) findViewById(R.id.ll_safeset_personcertify);
		ll_safeset_huanxunpay = (LinearLayout) findViewById(R.id.ll_safeset_huanxunpay);
		ll_safeset_loginpwd = (LinearLayout) findViewById(R.id.ll_safeset_loginpwd);
		tv_set_gesture = (ImageView) findViewById(R.id.tv_set_gesture);

		// 注册状态
		tv_ishas_register = (TextView) findViewById(R.id.tv_ishas_register);
		tv_phone_number = (TextView) findViewById(R.id.tv_phone_number);

		tv_mail_number = (TextView) findViewById(R.id.tv_mail_number);

		tv_payment_name = (TextView) findViewById(R.id.tv_payment_name);
		tv_has_identify_tel = (TextView) findViewById(R.id.tv_has_identify_tel);
		//电话号码
		ll_telephone_number = (LinearLayout) findViewById(R.id.ll_telephone_number);
		// getVersion returns null if the package lookup fails, and the label then ends in "null".
		tv_showversion.setText("当前版本   " + getVersion());

		tv_identity_certificate = (TextView) findViewById(R.id.tv_identity_certificate);

	}

	@Override
	protected void initListener() {
		tv_aboutus.setOnClickListener(this);
		ll_update_dl.setOnClickListener(this);
		ll_safeset_gesturepwd.setOnClickListener(this);
		ll_safeset_mobilecertify.setOnClickListener(this);
		ll_safeset_personcertify.setOnClickListener(this);
		ll_safeset_huanxunpay.setOnClickListener(this);
		ll_safeset_loginpwd.setOnClickListener(this);
		tv_ishas_register.setOnClickListener(this);
		tv_set_gesture.setOnClickListener(this);
		// The support number is read once and captured by the click handler, so the dialog dials
		// the same value that is shown.
		final String webPhone = CommonUtil.getValue("webphone");
		tv_tele.setText(webPhone);
		tv_tele.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Dialog dialog = new CallDialog(mContext, R.style.MyDialog, webPhone);
				Window dialogWindow = dialog.getWindow();
				WindowManager.LayoutParams lp = dialogWindow.getAttributes();
				// The call dialog's window is centred; its layout params are read and written back
				// without change.
				dialogWindow.setGravity(Gravity.CENTER);
				dialogWindow.setAttributes(lp);
				dialog.show();
			}
		});
	}

	/***
	 * 请求网络，查询是否有升级
	 */
	private void startRequestUpdate() {
		// The loading dialog opened here is closed on every callback path and again in onDestroy.
		DialogUtil.showLoading(mContext);
		CheckUpdateRequest mCheckUpdateRequest = new CheckUpdateRequest();
		mCheckUpdateRequest.setVersion(getVersion());
		mCheckUpdateRequest.setDevicetype("android");
		// Must run before the size fields are read, since height and width stay 0 until then.
		getDeviceHeightAndWidth();
		mCheckUpdateRequest.setDeviceheight(String.valueOf(height));
		mCheckUpdateRequest.setDevicewidth(String.valueOf(width));
		RequestManagerZK rm = new RequestManagerZK();
		rm.startHttpRequest(mContext, mCheckUpdateRequest,
				new RequestManagerZK.IResponseCallBack() {
					private String sub_url;

					@Override
					public void onSuccess(ResponseResult response) {
						DialogUtil.dismisLoading();
						// The server signals an update only through "pkgurl": if it is missing the
						// user is told the app is current; otherwise the URL is kept in sub_url
						// for the download button.
						final String url = response.responseMap.get("pkgurl");
						if (url == null) {// 此时无更新
							DialogUtil.showHintDialog(mContext, "已是最新版本");
						} else {// 有更新
							if (url != null) {
								sub_url = url;
							}
							AlertDialog.Builder builder = new AlertDialog.Builder(
									ConfigActivity.this);
							builder.setTitle("温馨提示")
									.setMessage("亲,"+"有新版本了,更省流量更强大\r\n是否下载最新版本?")
									.setCancelable(true)
									.setPositiveButton("确认",
											new DialogInterface.OnClickListener() {
												public void onClick(
														DialogInterface dialog,
														int which) {
													// Download starts only after the user confirms; the
													// negative button just closes the dialog.
													CheckUpdate cu = new CheckUpdate();
													cu.download(sub_url,
															ConfigActivity.this);
													dialog.cancel();
												}
											})
									.setNegativeButton(
											mContext.getResources()
													.getString(R.string.back),
									new DialogInterface.OnClickListener() {
										public void onClick(
												DialogInterface dialog, int id) {
											dialog.cancel();
										}
									}).show();
						}
					}

					@Override
					public void onFailure(ResponseResult response) {
						DialogUtil.dismisLoading();
					}

					@Override
					public void failure() {
						DialogUtil.dismisLoading();
					}
				});
	}

	/** 得到设备的屏幕高度和宽度 */
	private void getDeviceHeightAndWidth() {
		// Uses the default display of the window service; the values are the current display size
		// in pixels.
		WindowManager windowManager = (WindowManager) mContext
				.getSystemService(Context.WINDOW_SERVICE);
		Display display = windowManager.getDefaultDisplay();
		height = display.getHeight();
		width = display.getWidth();
	}

	/**
	 * 获取版本号
	 * 
	 * @return 当前应用的版本号
	 */
	private String getVersion() {
		// Any lookup exception is swallowed, so callers must accept a null version, which is also
		// sent as-is in the update request.
		String version = null;
		try {
			PackageManager manager = mContext.getPackageManager();
			PackageInfo info = manager.getPackageInfo(mContext.getPackageName(),
					0);
			version = info.versionName;
		} catch (Exception e) {
		}
		return version;
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Closes a loading dialog left open if the screen is destroyed while a request is still
		// running.
		DialogUtil.dismisLoading();
	}
}
