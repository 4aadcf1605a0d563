/*
 * Shows the personal-center tab: a login form for signed-out users, or the account summary and a
 * grid of account shortcuts for signed-in users. Login runs as two chained HTTP calls:
 * startHttpDoLogin gets a session id, then startHttpAccount fetches account fields. Those fields
 * are copied into a UserP2P that becomes the application session, and initAccountView then renders
 * it. The fragment is retained, so the last account map and login credentials stay in fields
 * across configuration changes. onResume, pull-to-refresh and some returning activities repeat the
 * account fetch with the stored session id.
 */
package com.quavalor.p2papp.ui.fragment;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Paint;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.sohu.sdk.common.toolbox.DeviceUtils;
import com.android.sohu.sdk.common.toolbox.LogUtils;
import com.android.sohu.sdk.common.toolbox.StringUtils;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshBase.Mode;
import com.handmark.pulltorefresh.library.PullToRefreshBase.OnRefreshListener;
import com.handmark.pulltorefresh.library.PullToRefreshGridView;
import com.selritor.p2papp.R;
import com.quavalor.p2papp.control.http.RequestManagerZK;
import com.quavalor.p2papp.control.http.RequestManagerZK.IResponseCallBack;
import com.quavalor.p2papp.model.ResponseResult;
import com.quavalor.p2papp.model.UserP2P;
import com.quavalor.p2papp.system.AppConstants;
import com.quavalor.p2papp.system.ZKBCApplication;
import com.quavalor.p2papp.ui.ConfigActivity;
import com.quavalor.p2papp.ui.DebtTransferActivity;
import com.quavalor.p2papp.ui.DisperseRecordActivity;
import com.quavalor.p2papp.ui.FindPassWord;
import com.quavalor.p2papp.ui.GestureActivity;
import com.quavalor.p2papp.ui.HelpCenterActivity;
import com.quavalor.p2papp.ui.MoneyFlowActivity;
import com.quavalor.p2papp.ui.OpenChargeActivity;
import com.quavalor.p2papp.ui.RedMoneyActivity;
import com.quavalor.p2papp.ui.RegisterActivity;
import com.quavalor.p2papp.ui.TabHostActivity;
import com.quavalor.p2papp.ui.TiXianActivity;
import com.quavalor.p2papp.ui.TopUpActivity;
import com.quavalor.p2papp.ui.TuijianjiangliActivity;
import com.quavalor.p2papp.ui.ZaixianFankuiActivity;
import com.quavalor.p2papp.util.CommonUtil;
import com.quavalor.p2papp.util.DialogUtil;
import com.quavalor.p2papp.util.ScreenUtils;
import com.quavalor.p2papp.util.StringUtil;

import java.util.HashMap;

import net.quavalor.p2p.fep.message.protocol.GetMyAccountRequest;
import net.quavalor.p2p.fep.message.protocol.LoginRequest;

/**
 * Also acts as the pull-to-refresh listener for its own grid, so every refresh re-requests account
 * data.
 */
public class PersonFragment extends BaseFragment implements OnRefreshListener<GridView>{
	private LinearLayout login_layout;
	private TextView btn_login, tv_register;
	private String loginName,loginPwd;
	private EditText et_username, et_pass;
	/**
	 * isKaitong records whether the pay account counts as registered, and drives the account-name
	 * label. isXianshi records whether the open-account banner is showing, and changes the grid's
	 * height allowance in initView.
	 */
	private boolean isKaitong,isXianshi;
	private TextView tv_forget, mine_daishouyi1, mine_daishouyi2, mine_yue1,
			mine_yue2,huifu_name, user_name;
	/**
	 * Last responseMap from the account request; stays null until one succeeds. Both the
	 * recommend-reward shortcut and the pay-account status check depend on it.
	 */
	private HashMap<String, String> map;
	/**
	 * Drawable ids for the nine grid cells; the order must match the position switch in initView's
	 * item listener.
	 */
	private int[] images;
	private FragmentManager manager;
	private FragmentTransaction ft;
	private ImageView ev_cha1, ev_cha2,iv_cha_account;
	private TextView tv_quick_open,tv_money_flow,tv_investor_disperse_record, tv_investor_debt_transfer;
	private View view;
	private ImageView img_left, person_top_image;
	private RelativeLayout ll_yesno_open;
	private Dialog dialog;
	private PullToRefreshGridView myGridView;
	/**
	 * Each flag is true while its field is non-empty; the login button is enabled only when both
	 * are true.
	 */
	private boolean flag_userName ,flag_pass;
	private ImageView person_config;
	private LinearLayout tv_topup,tv_tixian,between;
	private final String TAG = PersonFragment.class.getSimpleName();
	private LinearLayout person_success;
	/**
	 * Defaults to the not-registered status string; initAccountView overwrites it on each render.
	 */
	String payaccountstat = "未注册";
	@Override
	public String getFragmentTag() {
		return TAG;
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		LogUtils.d(TAG, "onCreate:"+savedInstanceState);
		super.onCreate(savedInstanceState);
		// Retaining the instance keeps map, loginName and loginPwd when the activity is recreated.
		setRetainInstance(true);
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		LogUtils.d(TAG, "onCreateView ");
		return inflater.inflate(R.layout.personal_center, container, false);
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		images = new int[] { R.drawable.mine_button_chongzhi,
				R.drawable.mine_button_tixian, R.drawable.mine_button_yitou,
				R.drawable.mine_button_jiaoyi, R.drawable.mine_button_zhaiquan,
				R.drawable.mine_button_kaquan, R.drawable.mine_button_bangzhu,
				R.drawable.mine_button_zaixian, R.drawable.mine_button_tuijian };
		this.view =  view;
		// Three start states. With an existing session, the cached user is rendered directly. With
		// credentials handed over by TabHostActivity, an automatic login runs. Otherwise only the
		// login form is shown.
		TabHostActivity activity = (TabHostActivity) getActivity();
		// 判断是否已经登陆
		if (ZKBCApplication.getInstance().isHasLogin()) {
			initView(view);
			
			UserP2P p2pUser = ZKBCApplication.getInstance().getP2pUser() ;
			initAccountView(view,p2pUser);
			
		} else if (activity.getLoginName() != null
				&& activity.getLoginPwd() != null) {
			loginName = activity.getLoginName();
			loginPwd = activity.getLoginPwd();
			initView(view);
			startHttpDoLogin(view);
		} else {
			initView(view);
			setTitleText(view,"登录");
			login_layout.setVisibility(View.VISIBLE);
			person_success.setVisibility(View.GONE);
		}
		// Mode.BOTH allows pulling from either end, and both directions call onRefresh.
		myGridView.setMode(Mode.BOTH);
		myGridView.setOnRefreshListener(this);

		myGridView.getLoadingLayoutProxy(true, false).setPullLabel("下拉刷新...");
		myGridView.getLoadingLayoutProxy(true, false).setReleaseLabel("释放刷新...");
		myGridView.getLoadingLayoutProxy(true, false).setRefreshingLabel("正在刷新...");
		
	}
	// 初始化组件
	public void initView(View view) {
		iv_cha_account = (ImageView) view.findViewById(R.id.iv_cha_account);
		tv_quick_open = (TextView) view.findViewById(R.id.tv_quick_open);
		between = (LinearLayout) view.findViewById(R.id.between);
		person_top_image = (ImageView) view.findViewById(R.id.person_top_image);
		// Keeps the header at an 11:20 height-to-width ratio of the screen, e.g. a 1080-pixel-wide
		// screen gives 1080*11/20 = 594.
		person_top_image.getLayoutParams().height = ScreenUtils.getScreenWidth(getContext())*11/20;
		person_success = (LinearLayout) view
				.findViewById(R.id.person_success);
		person_config = (ImageView) view.findViewById(R.id.person_config);
		mine_daishouyi1 = (TextView) view.findViewById(R.id.mine_daishouyi1);
		mine_daishouyi2 = (TextView) view.findViewById(R.id.mine_daishouyi2);
		ll_yesno_open = (RelativeLayout) view
				.findViewById(R.id.ll_yesno_open);
		
		mine_yue1 = (TextView) view.findViewById(R.id.mine_yue1);
		mine_yue2 = (TextView) view.findViewById(R.id.mine_yue2);
		// Height handed to the adapter: header plus spacer, plus the open-account banner while
		// isXianshi is set.
		int upHeight ;
		if(!isXianshi){
			upHeight = person_top_image.getHeight()+between.getHeight();
		}else{
			upHeight = person_top_image.getHeight()+between.getHeight()+ll_yesno_open.getHeight();
		}
		
		
		
		myGridView = (PullToRefreshGridView) view.findViewById(R.id.mygridview);
		
		GridViewAdapter adapter = new GridViewAdapter(images, getContext(),upHeight);
		
		myGridView.setAdapter(adapter);
		myGridView.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				Intent intent = new Intent();
				// Position selects the target screen. Top-up, withdraw, red-money and record
				// screens are started for a result so that onActivityResult can refresh balances.
				switch (position) {
				case 0:
					intent.setClass(getContext(), TopUpActivity.class);
					startActivityForResult(intent, 0);
					break;
				case 1:
					intent.setClass(getContext(), TiXianActivity.class);	
					startActivityForResult(intent, 0);
					break;
				case 2:
					intent.setClass(getContext(), DisperseRecordActivity.class);
					startActivityForResult(intent, AppConstants.ACT_REQUEST_CODE);
					break;
				case 3:
					intent.setClass(getContext(), MoneyFlowActivity.class);
					startActivity(intent);
					break;

				case 4:
					// 债权转让
					intent.setClass(getContext(), DebtTransferActivity.class);
					startActivity(intent);
					break;
				case 5:
					// 红币
					intent.setClass(getContext(), RedMoneyActivity.class);
					startActivityForResult(intent, 0);
					break;
				case 6:
					// 帮助中心
					intent.setClass(getContext(), HelpCenterActivity.class);
					startActivity(intent);
					break;
				case 7:
					// 在线反馈
					intent.setClass(getContext(), ZaixianFankuiActivity.class);
					startActivity(intent);
					break;
				case 8:
					// 推荐奖励：账户信息还没取到时不打开
					if (map == null) {
						break;
					}
					// The reward screen receives the code, investor counts and url taken from the
					// last account response.
					intent.setClass(getContext(), TuijianjiangliActivity.class);
					Bundle bundle = new Bundle();
					bundle.putString("code", map.get("code"));
					bundle.putString("investor1", map.get("investor1"));
					bundle.putString("investor2", map.get("investor2"));
					bundle.putString("url", map.get("url"));
					intent.putExtras(bundle);
					startActivity(intent);
					break;

				}

			}
		});
		user_name = (TextView) view.findViewById(R.id.user_name);
		huifu_name = (TextView) view.findViewById(R.id.huifu_name);
		login_layout = (LinearLayout) view.findViewById(R.id.person_login);
		et_username = (EditText) view.findViewById(R.id.et_username);
		et_pass = (EditText) view.findViewById(R.id.et_pass);
		btn_login = (TextView) view.findViewById(R.id.btn_login);
		btn_login.setBackgroundResource(R.drawable.btn_bottom_hui);
		btn_login.setClickable(false);
		tv_register = (TextView) view.findViewById(R.id.tv_register);
		tv_register.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
		tv_forget = (TextView) view.findViewById(R.id.tv_forget);
		ev_cha1 = (ImageView) view.findViewById(R.id.ev_cha1);
		ev_cha2 = (ImageView) view.findViewById(R.id.ev_cha2);
		ev_cha1.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				et_username.setText("");
			}
		});
		ev_cha2.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				et_pass.setText("");
			}
		});
		
		et_username.addTextChangedListener(new TextWatcher() {
			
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
				// An empty field greys out and disables the login button and hides its clear icon.
				// A non-empty one enables the button only if the password field is also non-empty.
				int charCount = s.length();
				if(charCount<=0){
					btn_login.setBackgroundResource(R.drawable.btn_bottom_hui);
					btn_login.setClickable(false);
					ev_cha1.setVisibility(View.GONE);
					flag_userName = false;
				}else{
					flag_userName = true;
					ev_cha1.setVisibility(View.VISIBLE);
					// setLoginListener is called on each qualifying keystroke; each call replaces
					// the previous click listener.
					if(flag_pass&&flag_userName){
						
						btn_login.setBackgroundResource(R.drawable.btn_bottom_selector);
						btn_login.setClickable(true);
						setLoginListener();
					}
				}
			}
		});
		et_pass.addTextChangedListener(new TextWatcher() {
			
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
				int charCountPassW = s.length();
				if(charCountPassW<=0){
					btn_login.setBackgroundResource(R.drawable.btn_bottom_hui);
					btn_login.setClickable(false);
					ev_cha2.setVisibility(View.GONE);
					flag_pass = false;
				}else{
					ev_cha2.setVisibility(View.VISIBLE);
					flag_pass = true;
					if(flag_pass&&flag_userName){						
						btn_login.setBackgroundResource(R.drawable.btn_bottom_selector);
						btn_login.setClickable(true);
						setLoginListener();
					}
				}
			}
		
		});
		tv_forget.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(getContext(), FindPassWord.class);
				startActivity(intent);
			}
		});
		initListener(view);
		initRegister(view);
		
	}
	/**
	 * Offers the gesture-lock setup. Both buttons close the dialog, and only the first opens
	 * GestureActivity.
	 */
	private void showDialog() {
		  LayoutInflater mInflater = LayoutInflater.from(getContext());
		  View  v = mInflater.inflate(R.layout.shoushimimatip, null);
		  TextView lijikaitong = (TextView) v.findViewById(R.id.tv_lijikaitong);
		  TextView zanbukaitong = (TextView) v.findViewById(R.id.tv_zanbukaitong);
		 
		        dialog = new Dialog(getContext(),R.style.dialog);
		        // Not cancelable, so the user must pick one of the two buttons.
		        dialog.setCancelable(false);
		        dialog.setContentView(v, new LayoutParams(
		                 LayoutParams.WRAP_CONTENT,
		                 LayoutParams.WRAP_CONTENT));
		        dialog.show();
		        lijikaitong.setOnClickListener(new OnClickListener() {
					
					@Override
					public void onClick(View v) {
						Intent intent = new Intent(getContext(), GestureActivity.class);
				    	dialog.dismiss();
						startActivity(intent);
						
					}
				});
		        zanbukaitong.setOnClickListener(new OnClickListener() {
					
					@Override
					public void onClick(View v) {
						dialog.dismiss();
						
					}
				});
		    }

	private void initRegister(View view) {

		tv_register.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent();
				intent.setClass(getActivity(), RegisterActivity.class);
				// Request code 1002 is also used by the quick-open screen; onActivityResult
				// branches on result codes only.
				startActivityForResult(intent, 1002);

			}
		});

	}

	/**
	 * Renders the signed-in state from the user's role and the session user's amounts. Role 1 gets
	 * the pay-account status handling. Roles 2 and 3 only swap the form for the account layout.
	 */
	public void initAccountView(View view,UserP2P user) {
		if (user.getRoles()==1) {
			login_layout.setVisibility(View.GONE);
			person_success.setVisibility(View.VISIBLE);
			person_config.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					Intent intent = new Intent(getContext(),
							ConfigActivity.class);
					Bundle bundle = new Bundle();
					bundle.putString("from", "mine");
					intent.putExtras(bundle);
					startActivity(intent);
				}
			});
			// The tip is shown at most once: the shoushitip flag is written before showing, and
			// the tip is skipped if hasShoushi is already true.
			if(!getContext().getSharedPreferences("saved_PWD", Context.MODE_PRIVATE).getBoolean("shoushitip", false)&&!getContext().getSharedPreferences("saved_PWD", Context.MODE_PRIVATE).getBoolean("hasShoushi", false)){
				getContext().getSharedPreferences("saved_PWD", Context.MODE_PRIVATE).edit().putBoolean("shoushitip", true).commit();
			   showDialog();
			}
			user_name.setText("用户名："
					+ ZKBCApplication.getInstance().getP2pUser().getLoginname());
			// Status comes from the last account map when there is one, even if its key is absent.
			// A null value is not the not-registered string, so it is treated as opened. Without a
			// map, the cached user's isKaitong flag decides.
			payaccountstat = "未注册";
			if(map != null){
				payaccountstat = map.get("payaccountstat");
			}else if (ZKBCApplication.getInstance().getP2pUser().isKaitong()) {
				payaccountstat = "已注册";
			}
			// Not registered: show the banner with its close and quick-open buttons and mark
			// isXianshi so the grid height includes it.
			if("未注册".equals(payaccountstat)){
				ll_yesno_open.setVisibility(View.VISIBLE);
				isKaitong = false;
				isXianshi = true;
				iv_cha_account.setOnClickListener(new OnClickListener() {
					
					@Override
					public void onClick(View v) {
						ll_yesno_open.setVisibility(View.GONE);
						isXianshi = false;
						
					}
				});
				tv_quick_open.setOnClickListener(new OnClickListener() {
					
					@Override
					public void onClick(View v) {
						Intent intent = new Intent();
						intent.setClass(getContext(), OpenChargeActivity.class);
						Bundle bundle = new Bundle();
						bundle.putString("from", "mine");
						intent.putExtras(bundle);
						startActivityForResult(intent, 1002);
					}
				});
				// 显示资金账户的布局
				showInvestAccountView(view);
				
			}else if(!"未注册".equals(payaccountstat)) {
				// Any other status marks the cached session user as opened, so later renders
				// without a map keep showing it as opened.
				ZKBCApplication.getInstance().getP2pUser().setKaitong(true);
				ll_yesno_open.setVisibility(View.GONE);
				isKaitong = true;
				isXianshi = false;
				showInvestAccountView(view);
			}
		}else if (user.getRoles() == 2 || user.getRoles() == 3) {
			login_layout.setVisibility(View.GONE);
			person_success.setVisibility(View.VISIBLE);
		}
		// For roles 2 and 3, isKaitong keeps whatever value the previous render left.
		if(isKaitong){
			huifu_name.setText("汇付账户名："+"pppig_"+ZKBCApplication.getInstance().getP2pUser().getIsrealname());
		}else{
			huifu_name.setText("汇付账户名：未开通");
		}
		// Splits the interest string on the decimal point into whole and fractional display parts,
		// e.g. "123.45" shows "￥123." and "45".
		String[] daishouyi = ZKBCApplication.getInstance().getP2pUser()
				.getInterest().split("\\.");
		// An empty whole part shows as zero, e.g. ".5" gives "￥0." and "5", and "" gives "￥0." and
		// "00".
		if("".equals(daishouyi[0])){
			mine_daishouyi1.setText("￥0.");
		}else{
			mine_daishouyi1.setText("￥" + daishouyi[0] + ".");
		}
		
		mine_daishouyi2.setText(daishouyi.length > 1 ? daishouyi[1] : "00");
		// The balance is first formatted by CommonUtil.getTwoPoint and then split the same way,
		// taking the second element as the fraction.
		String[] yue = CommonUtil.getTwoPoint(
				ZKBCApplication.getInstance().getP2pUser().getBalamount())
				.split("\\.");
		if("".equals(yue[0])){
			mine_yue1.setText("￥0"+".");
		}else{
			mine_yue1.setText("￥" + yue[0] + ".");
		}
		mine_yue2.setText(yue[1]);

	}

	@Override
	public void onResume() {
		super.onResume();
		// Each resume re-requests account data through the refresh path, so balances changed
		// elsewhere show up when the tab returns.
		onRefresh(myGridView);
		getActivity().getWindow().setSoftInputMode(
				WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
	}

	private void showInvestAccountView(View view) {

	}

	public void initListener(View view) {

	}

	/**
	 * Validates the fields on click before logging in. The username must be non-blank with no
	 * spaces. The password must be 6 to 20 characters, with no spaces and no characters that
	 * StringUtil.hasTeshuString flags.
	 */
	protected void setLoginListener() {
			btn_login.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					String stringName = et_username.getText().toString();
					String stringPwd = et_pass.getText().toString();
					if (!(StringUtils.isBlank(stringName)) && (stringName == null || !stringName.contains(" "))) {
						// For example, a 5-character password such as "abc12" only shows the
						// format hint and sends no request.
						if(stringPwd.length() > 20 || stringPwd.length() < 6 ||(stringPwd!= null&&stringPwd.contains(" "))){
							DialogUtil.showHintDialog(getContext(),"请输入6-20位正确格式的密码(不含空格)");
						}else if (StringUtil.hasTeshuString(stringPwd)) {
							DialogUtil.showHintDialog(getContext(), "请输入正确格式的密码（不含特殊符号）");
						} else {
							// The keyboard is hidden only when something has focus, since the
							// window token comes from the focused view.
							InputMethodManager im = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
							if (im != null && getActivity().getCurrentFocus() != null) {
								im.hideSoftInputFromWindow(getActivity().getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS); 
							}
							// Here view is the fragment's stored root view, not the clicked
							// button.
							startHttpDoLogin(view);
						}
					} else {
						DialogUtil.showHintDialog(getContext(), "请输入正确格式的用户名(不含空格)");
					}
				}
			});
	}

	/**
	 * Builds a LoginRequest with credentials typed into the fields first, falling back to the
	 * loginName and loginPwd fields, plus the device IMEI. A successful response chains into
	 * startHttpAccount.
	 */
	private void startHttpDoLogin(final View view) {
		LoginRequest request = new LoginRequest();
		if(ZKBCApplication.getInstance().isHasLogin()){
			 loginName = ZKBCApplication.getInstance().getP2pUser().getLoginname();
			 loginPwd = ZKBCApplication.getInstance().getP2pUser().getLoginPwd();
		}else{
			// Typed values are copied into the fields so that onSuccess stores the same
			// credentials that were sent.
			if (et_username != null && et_pass != null
					&&StringUtil.isNotBlank(et_username.getText().toString()) && StringUtil.isNotBlank(et_pass.getText().toString())) {
				// 记下实际发送的用户名和密码，登录成功后存入会话
				loginName = et_username.getText().toString();
				loginPwd = et_pass.getText().toString();
				request.setLoginname(loginName);
				request.setPassword(loginPwd);
			} else if (loginName != null && loginPwd != null) {
				request.setLoginname(loginName);
				request.setPassword(loginPwd);
			}
		}
		request.setDeviceid(DeviceUtils.getImei(getActivity()));
		// The loading dialog opened here is closed by onFailure, or at the end of the account
		// callback after a successful login.
		DialogUtil.showLoading(getActivity());
		RequestManagerZK rm = new RequestManagerZK();
		rm.startHttpRequest(getActivity(), request,
				new IResponseCallBack() {
					@Override
					public void onSuccess(ResponseResult response) {
						// Builds the new session user from the credentials used; the account call
						// fills in the rest.
						final UserP2P model = new UserP2P();
						if (loginName != null && loginPwd != null) {
							model.setLoginname(loginName);
							model.setLoginPwd(loginPwd);
						} else {
							model.setLoginname(et_username.getText()
									.toString());
							model.setLoginPwd(et_pass.getText().toString());
						}

						// The login flag is set before account data arrives, so isHasLogin is
						// already true while startHttpAccount runs.
						ZKBCApplication.getInstance().setLogin(true);
						model.setSessionId(response.sessionId);
						// Flag 0 means no second loading dialog, and keeps the credentials just
						// set on model.
						startHttpAccount(response.sessionId, model, view,0);

					}

					@Override
					public void onFailure(ResponseResult response) {
						// Any failure response is reported as a wrong username or password.
						DialogUtil.dismisLoading();
						Toast.makeText(getActivity(), "用户名或密码错误",
								Toast.LENGTH_SHORT).show();
					}

					@Override
					public void failure() {
					}
				});
	}

	/**
	 * Fetches account fields for a session id and merges them into model, which then becomes the
	 * application session. Flag 1 is for refreshes of an existing session: it shows its own
	 * loading dialog and takes credentials from the current session user.
	 */
	private void startHttpAccount(String sessionId, final UserP2P model,
			final View view, int flag) {
		GetMyAccountRequest accountRequest = new GetMyAccountRequest();
		accountRequest.setSessionId(sessionId);
		if(flag==1){
			 DialogUtil.showLoading(getActivity());
			 loginName = ZKBCApplication.getInstance().getP2pUser().getLoginname();
			 loginPwd = ZKBCApplication.getInstance().getP2pUser().getLoginPwd();
			 model.setLoginname(loginName);
			 model.setLoginPwd(loginPwd);
		}
		RequestManagerZK rm = new RequestManagerZK();
		rm.startHttpRequest(getActivity(), accountRequest	,
				new IResponseCallBack() {
					@Override
					public void onSuccess(ResponseResult response) {
						// The raw map is kept so that initAccountView and the reward shortcut can
						// read fields not copied onto the model.
						map = response.responseMap;
						ZKBCApplication.getInstance().setSession(model);
						SharedPreferences sp = getActivity().getSharedPreferences("saved_PWD", Context.MODE_PRIVATE);
						// Preferences keyed by "loginname,password" mark remembered credentials; a
						// match sets SetSuccess.
						String remember = sp.getString(model.getLoginname() + "," +model.getLoginPwd(), null);
						if(remember !=null){
							getActivity().getSharedPreferences("saved_PWD", Context.MODE_PRIVATE).edit().putBoolean("SetSuccess", true).commit();
						}
						// Only keys present with non-null values overwrite the model, so missing
						// fields keep earlier values.
						if (map != null&&map.get("actualloanamount")!=null) {
							model.setActualloanamount(map.get("actualloanamount"));
						}
						if (map != null&&map.get("authstat")!=null) {
							model.setAuthstat(map.get("authstat"));
						}
						if (map != null&&map.get("balamount")!=null) {
							model.setBalamount(map.get("balamount"));
						}
						if (map != null&&map.get("borrowamount")!=null) {
							model.setBorrowamount(map.get("borrowamount"));
						}
						if (map != null&&map.get("email")!=null) {
							model.setEmail(map.get("email"));
						}
						if (map != null&&map.get("frozenamount")!=null) {
							model.setFrozenamount(map.get("frozenamount"));
						}
						if (map != null&&map.get("interest")!=null) {
							model.setInterest(map.get("interest"));
						}
						if (map != null&&map.get("investamount")!=null) {
							model.setInvestamount(map.get("investamount"));
						}
						if (map != null&&map.get("isrealname")!=null) {
							model.setIsrealname(map.get("isrealname"));
						}
						if (map != null&&map.get("payaccountstat")!=null) {
							model.setPayaccountstat(map.get("payaccountstat"));
						}
						if (map != null&&map.get("phonenumber")!=null) {
							model.setPhonenumber(map.get("phonenumber"));
						}
						if (map != null&&map.get("principal")!=null) {
							model.setPrincipal(map.get("principal"));
						}
						if (map != null&&map.get("repayamount")!=null) {
							model.setRepayamount(map.get("repayamount"));
						}
						if (map != null&&map.get("loginname")!=null) {
							model.setLoginname(map.get("loginname"));
						}
						if (map != null&&map.get("realname")!=null) {
							model.setRealname(map.get("realname"));
						}
						if (map != null&&map.get("roles")!=null) {
							// A non-numeric roles value makes Integer.parseInt throw a
							// NumberFormatException.
							model.setRoles(Integer.parseInt(map.get("roles")));
						}
						if (map != null&&map.get("idcardnumber")!=null) {
							model.setIdcardnumber(map.get("idcardnumber"));
						}
						if (map != null&&map.get("payaccountname")!=null) {
							model.setPayaccountname(map.get("payaccountname"));
						}
						if (map != null&&map.get("websitename")!=null) {
							model.setWebsitename(map.get("websitename"));
						}
						if (map != null&&map.get("bankstat")!=null) {
							model.setBankstat(map.get("bankstat"));
						}
						// When the tab host is in detail mode it is finished and the view is not
						// redrawn. Otherwise role 1 selects tab 3 and roles 2 or 3 select tab 1
						// before rendering.
						int userType = model.getRoles();
						TabHostActivity tab = (TabHostActivity) getActivity();
						if (tab.isDetail()) {
							tab.finish();
						}
						if (!tab.isDetail()) {
							if (userType == 1) {
								tab.setCurrentTab(3);
							} else if (userType == 2 || userType == 3) {
								tab.setCurrentTab(1);
							}
							initAccountView(view, model);
						}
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

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// RESULT_OK only redraws the balance from the cached session user. Result codes 100, 200
		// and ACT_RESULT_CODE instead re-fetch the account from the server.
		if (resultCode == Activity.RESULT_OK) {
			UserP2P investUser = ZKBCApplication.getInstance().getP2pUser();
			String[] yue = CommonUtil.getTwoPoint(investUser.getBalamount())
					.split("\\.");
			mine_yue1.setText("￥" + yue[0] + ".");
			mine_yue2.setText(yue[1]);
		} else if (resultCode == 100 || resultCode == 200
				|| resultCode == AppConstants.ACT_RESULT_CODE) {
			String sessionId = ZKBCApplication.getInstance().getP2pUser().getSessionId();
			startHttpAccount(sessionId, ZKBCApplication.getInstance().getP2pUser(), view,1);
		}
	}

	@Override
	public void onRefresh(PullToRefreshBase<GridView> refreshView) {
		// Without a session user nothing is requested. onRefreshComplete is called right away in
		// both cases rather than after the response arrives.
		if(ZKBCApplication.getInstance().getP2pUser() !=null){
			String sessionId = ZKBCApplication.getInstance().getP2pUser().getSessionId();
			startHttpAccount(sessionId, ZKBCApplication.getInstance().getP2pUser(), view,1);
			myGridView.onRefreshComplete();
		}else {
			myGridView.onRefreshComplete();
		}
		
	}

}
