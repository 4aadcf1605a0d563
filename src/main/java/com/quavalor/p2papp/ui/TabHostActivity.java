/*
 * Hosts the bottom tabs and decides on launch whether to show them. After registration it builds
 * the tabs and opens RegisterSuccessActivity. With login name and password from the app user or
 * intent, it either opens GestureActivity without building tabs or builds them. Otherwise it
 * builds them on the home tab. Each build runs initTabItems then initView, and flags in
 * "saved_PWD" steer the gesture choice. A "from" extra and EventBus events later choose the tab.
 */
package com.quavalor.p2papp.ui;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.FragmentTabHost;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TabHost;
import android.widget.TabWidget;
import android.widget.TextView;
import android.widget.Toast;

import com.selritor.p2papp.R;
import com.quavalor.p2papp.model.CompanyLoginEvent;
import com.quavalor.p2papp.model.SaveUploadPic;
import com.quavalor.p2papp.model.TabHostItemModel;
import com.quavalor.p2papp.model.ToLoginEvent;
import com.quavalor.p2papp.model.UserP2P;
import com.quavalor.p2papp.system.ZKBCApplication;
import com.quavalor.p2papp.ui.fragment.BorrowFragment;
import com.quavalor.p2papp.ui.fragment.HomeFragment;
import com.quavalor.p2papp.ui.fragment.InvestFragment;
import com.quavalor.p2papp.ui.fragment.LiCaiFragment;
import com.quavalor.p2papp.ui.fragment.PersonFragment;
import com.quavalor.p2papp.util.CheckNetWork;
import com.quavalor.p2papp.util.ViewUtil;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;

/**
 * 底部标签管理
 */

public class TabHostActivity extends BaseActivity {

	/**
	 * These are static so other classes can read the last measured values. They are written at the
	 * end of each initView.
	 */
	public static int statusBarHeight;//状态栏高度
	public static int mTabHost_height;//tabHost的高度


	public int type = 0;// 用户角色，0为个人，1为企业

	private FragmentTabHost mTabHost;

	// 将类结构存放到list集合中，然后用mTabHost创建以后加入的模式 因为本对象较为简单
	private TabHostItemModel homeTab = new TabHostItemModel(
			HomeFragment.class, "推荐", R.drawable.menu_home_bg);
	private TabHostItemModel investTab = new TabHostItemModel(
			InvestFragment.class,"产品" ,

	R.drawable.menu_invest_bg);

	private TabHostItemModel mineTab = new TabHostItemModel(
			PersonFragment.class,"账户", R.drawable.menu_mine_bg);
	
	
	private TabHostItemModel licaiTab = new TabHostItemModel(
			LiCaiFragment.class,"理财圈" , R.drawable.menu_licai_bg);
	private TabHostItemModel borrowTab = new TabHostItemModel(
			BorrowFragment.class, "借款", R.drawable.menu_borrow_bg);
	/**
	 * Rebuilt by each initTabItems call. Its order fixes the tab indices: 0 home, 1 invest, 2
	 * licai, 3 mine, 4 borrow.
	 */
	private ArrayList<TabHostItemModel> items;
	private LayoutInflater layoutInflater;
	
	/**
	 * This flag is true for one second after a first back press, until mHandler clears it.
	 */
	private boolean isExit = false;
	/**
	 * Opened with MODE_PRIVATE in each onCreate branch before it is used.
	 */
	private SharedPreferences saved_PWD;
	
	
	private String loginName;
	private String loginPwd;
	private String TAG = TabHostActivity.class.getSimpleName();
	/**
	 * Set true only when "from" is "detail"; other classes read it through isDetail.
	 */
	private boolean detail = false;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		
		super.onCreate(savedInstanceState);
		// The network checker started here is stopped by notRun in onDestroy and in exit.
		CheckNetWork.getInstance().checkNetWork(this);
		if (getIntent().getExtras() != null
				&& getIntent().getExtras().getBoolean("isregister")) {

			saved_PWD = getSharedPreferences("saved_PWD", MODE_PRIVATE);
			setContentView(R.layout.aty_tabhost);
			initTabItems();
			initView();
			// Index 3 is mineTab in the order initTabItems adds.
			setCurrentTab(3);

			// Clearing hasJumpGestureLogin lets a later launch consider the gesture screen again.
			saved_PWD.edit().putBoolean("hasJumpGestureLogin", false).commit();

			//跳转到注册成功后面的页面
			Intent intent = new Intent(this ,RegisterSuccessActivity.class);
			startActivity(intent);
		} else {
			// 手势密码登陆的判断
			UserP2P p2pUser = ZKBCApplication.getInstance().getP2pUser();
			// Credentials from the application's user take priority over intent extras.
			if (p2pUser != null) {
				loginName = p2pUser.getLoginname();
				loginPwd = p2pUser.getLoginPwd();
			} else {
				loginName = getIntent().getStringExtra("loginName");
				loginPwd = getIntent().getStringExtra("loginPwd");
			}
			if (loginName != null && loginPwd != null) {
				// Any non-null name and password pair marks the app as logged in, before the
				// gesture decision.
				ZKBCApplication.getInstance().setLogin(true);
				saved_PWD = getSharedPreferences("saved_PWD", MODE_PRIVATE);
				// Example: with hasJumpGestureLogin false, SetSuccess true, hasLogin false and
				// hasShoushi true, GestureActivity opens. If any one of these differs, the tabs
				// are built instead.
				if (!saved_PWD.getBoolean("hasJumpGestureLogin", false)// 没有跳到过手势页面
						&& saved_PWD.getBoolean("SetSuccess", false)// 已手势密码设置成功
						&& !saved_PWD.getBoolean("hasLogin", false)// hasLogin
																	// 判断:true
																	// :不由系统回收
						&& saved_PWD.getBoolean("hasShoushi", false)// 已设置了手势密码
				) {
					// 已设置了手势密码,跳手势登陆
					Intent intent = new Intent(this, GestureActivity.class);
					// This branch sets no content view, so mTabHost stays null and the
					// setCurrentTab calls below do nothing.
					saved_PWD.edit().putBoolean("isLogining", true).commit();

					startActivity(intent);
				} else {
					setContentView(R.layout.aty_tabhost);
					initTabItems();
					initView();
					saved_PWD.edit().putBoolean("hasJumpGestureLogin", false)
							.commit();

					// Both flags are reset once the tabs are shown for a logged-in user.
					saved_PWD.edit().putBoolean("hasLogin", false).commit();

				}

			} else {
				// With no credentials, the tabs are built and open on the home tab.
				saved_PWD = getSharedPreferences("saved_PWD", MODE_PRIVATE);
				setContentView(R.layout.aty_tabhost);
				initTabItems();
				initView();
				setCurrentTab(0);
				saved_PWD.edit().putBoolean("hasJumpGestureLogin", false)
						.commit();
			}
		}
		// Registration happens on every path and is undone in onDestroy. It lets the onEvent
		// methods receive ToLoginEvent and CompanyLoginEvent.
		EventBus.getDefault().register(this);
		// The "from" values are distinct strings, so at most one branch runs. Index 3 is the
		// account tab and 0 the home tab, following the order in initTabItems. "config" also
		// clears loginName and loginPwd on this instance.
		if (getIntent().getExtras() != null) {
			if ("config".equals(getIntent().getExtras().getString("from"))) {
				setCurrentTab(3);
				setLoginName(null);
				setLoginPwd(null);
			}
			if("regist".equals(getIntent().getExtras().getString("from"))) {
				setCurrentTab(0);
			}
			if("disanfang".equals(getIntent().getExtras().getString("from"))) {
				setCurrentTab(3);
			}
			if("detail".equals(getIntent().getExtras().getString("from"))){
				setCurrentTab(3);
				// Only this "from" value sets the detail flag.
				setDetail(true);
			}
			if("shoushiyanzheng".equals(getIntent().getExtras().getString("from"))) {
				setCurrentTab(3);
			}
		}
	}

	@Override
	public void onResume() {
		super.onResume();

	}

	/**
	 * initView builds tabs from items, so this must run first. Roles 0 and 1 give the same five
	 * tabs in the same order. Any other role leaves items empty, and no tabs are added.
	 */
	private void initTabItems() {
		if (ZKBCApplication.getInstance().isHasLogin()) {
			// getP2pUser() is dereferenced without a check, relying on isHasLogin meaning a user
			// object exists.
			type = ZKBCApplication.getInstance().getP2pUser().getRoles();
		} else {
			type = 0;
		}
		items = new ArrayList<TabHostItemModel>();
		switch (type) {
		case 0:// 个人
			items.add(homeTab);
			items.add(investTab);
			items.add(licaiTab);
			items.add(mineTab);
			items.add(borrowTab);
			break;
		case 1:// 企业
			items.add(homeTab);
			items.add(investTab);
			items.add(licaiTab);
			items.add(mineTab);
			items.add(borrowTab);
			break;
		default:
			break;
		}
	}

	/*
	 * 初始化
	 */
	@Override
	public void initView() {
		// 实例化TabHost对象，得到TabHost
		layoutInflater = LayoutInflater.from(this);
		// This lookup needs the layout's tab host to use android.R.id.tabhost. setup must run
		// before any addTab.
		mTabHost = (FragmentTabHost) findViewById(android.R.id.tabhost);
		mTabHost.setup(this, getSupportFragmentManager(), R.id.realtabcontent);
		TabWidget widget = mTabHost.getTabWidget();

		// tabIndex counts tabs added so far, so getChildAt(tabIndex) is the indicator just created. The
		// background can only be set after addTab.
		int tabIndex = 0;
		for (TabHostItemModel item : items) {
			// Each spec's tag is its item's text, and its indicator is the view built by
			// getTabItemView.
			TabHost.TabSpec tabSpec = mTabHost.newTabSpec(item.getText()).setIndicator(
					getTabItemView(item));
			mTabHost.addTab(tabSpec, item.getFragment(), null);
			widget.getChildAt(tabIndex).setBackgroundResource(R.color.white);// 设置背景
			tabIndex++;
		}
		
		/** 测量获取tabHost的高度 */ 
		mTabHost.measure(0, 0); 
		mTabHost_height = mTabHost.getMeasuredHeight(); 
		statusBarHeight = ViewUtil.getStatusBarHeight(this);
	}

	private View getTabItemView(TabHostItemModel item) {
		// A null parent means the view is inflated without a parent's layout params; addTab
		// attaches it later.
		View view = layoutInflater.inflate(R.layout.item_tab_view, null);
		ImageView imageView = (ImageView) view.findViewById(R.id.iv);
		imageView.setImageResource(item.getDrawableResId());
		TextView textView = (TextView) view.findViewById(R.id.tv);
		textView.setText(item.getText());
		return view;
	}

	/**
	 * 设置当前首页
	 * 
	 * @param index
	 */
	public void setCurrentTab(int index) {
		// mTabHost is assigned only in initView; it stays null when onCreate opened the gesture
		// check instead of building the tabs.
		if (mTabHost != null) {
			mTabHost.setCurrentTab(index);
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		EventBus.getDefault().unregister(this);
		// Also unregisters from EventBus first, so no event reaches a destroyed instance.
		CheckNetWork.getInstance().notRun();

	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean result = false;

		// 监听重写返回键,如果是产品列表,返回到首页,如果是首页,则返回到手机屏幕
		if (keyCode == KeyEvent.KEYCODE_BACK) {

			// Any tab other than 1 goes to the exit path. result stays false for the back key.
			if (mTabHost.getCurrentTab() == 1) {
				// Tab 1 is investTab, so back from the product list returns to the home tab.
				mTabHost.setVisibility(View.VISIBLE);
				mTabHost.setCurrentTab(0);
			} else {
				/** 清除缓存的图片名称,防止再有其他的数据堆积在里面 */ 
				SaveUploadPic.arrBitmapPath = null; 
				exit();
			}
		} else {
			result = super.onKeyDown(keyCode, event);
		}
		return result;

	}

	private void exit() {

		// Presses at 0 ms and 600 ms exit. Presses at 0 ms and 1200 ms show the toast twice,
		// because the delayed message has already cleared isExit.
		if (!isExit) {
			isExit = true;
			showExitToast();

			mHandler.sendEmptyMessageDelayed(0, 1000);
		} else {
			// The home screen is brought forward before closeApplication runs.
			Intent intent = new Intent(Intent.ACTION_MAIN);
			intent.addCategory(Intent.CATEGORY_HOME);
			startActivity(intent);
			CheckNetWork.getInstance().notRun();
			closeApplication();
		}

	}

	private void showExitToast() {

		Toast.makeText(this, "再按一次退出程序", Toast.LENGTH_SHORT).show();
	}

	/**
	 * The only message it receives clears isExit, ending the one-second double-press window.
	 */
	Handler mHandler = new Handler() {

		@Override
		public void handleMessage(Message msg) {

			isExit = false;
		}

	};

	@Override
	protected void initListener() {

	}

	public String getLoginName() {
		return loginName;
	}

	public void setLoginName(String loginName) {
		this.loginName = loginName;
	}

	public String getLoginPwd() {
		return loginPwd;
	}

	public void setLoginPwd(String loginPwd) {
		this.loginPwd = loginPwd;
	}

	public boolean isDetail() {
		return detail;
	}

	public void setDetail(boolean detail) {
		this.detail = detail;
	}
	@Override
	protected void onStop() {
		super.onStop();
	}

	public void onEvent(ToLoginEvent event){
		// A ToLoginEvent switches to the account tab, which does nothing if the tabs were never
		// built.
		setCurrentTab(3);
	}
	
	public void onEvent(CompanyLoginEvent event){
		// A CompanyLoginEvent switches to the account tab 200 ms after the event instead of
		// immediately.
		new Handler().postDelayed(new Runnable() {
			
			@Override
			public void run() {
				setCurrentTab(3);
			}
		}, 200);
	}
}
