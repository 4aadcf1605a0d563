/*
 * Shows the home screen: a top banner pager that advances on a timer, and a bottom pager with one
 * page and one indicator dot per loan product fetched from the server, plus two summary figures.
 * onCreateView inflates and caches one of two layouts, picked by whether the device has both a
 * physical back key and home key; onViewCreated binds the views and listeners. Each onStart sends
 * the product-list request, and its success callback stores the summary figures, builds the pages
 * in initLayout and only then hands them to the pager in initBottomViewpager. onResume starts the
 * banner timer and onPause stops it; onStop removes the dots until the next successful load
 * rebuilds them.
 */
package com.quavalor.p2papp.ui.fragment;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.view.KeyCharacterMap;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.selritor.p2papp.R;
import com.quavalor.p2papp.control.http.RequestManagerZK;
import com.quavalor.p2papp.model.ResponseResult;
import com.quavalor.p2papp.model.UserP2P;
import com.quavalor.p2papp.system.ZKBCApplication;
import com.quavalor.p2papp.ui.NewCompanyProductDetialActivity;
import com.quavalor.p2papp.ui.SafeActivity;
import com.quavalor.p2papp.ui.TabHostActivity;
import com.quavalor.p2papp.ui.adapter.HomeAdvertAdapter;
import com.quavalor.p2papp.ui.adapter.ViewPagerAdapter;
import com.quavalor.p2papp.ui.view.HomepageProgressBarView;
import com.quavalor.p2papp.util.CheckNetWork;
import com.quavalor.p2papp.util.CommonUtil;
import com.quavalor.p2papp.util.DialogUtil;
import com.quavalor.p2papp.util.ScreenUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import net.quavalor.p2p.fep.message.protocol.SearchInvestListRequest;

/**
 * 首页
 */
@SuppressLint({"InflateParams", "NewApi"})
public class HomeFragment extends BaseFragment {
	private final String TAG = HomeFragment.class.getSimpleName();
	private View view;
	private ViewPager viewpager_homepage;// 底部标的viewpager
	private ViewPager viewpager_homepage_banner;// 顶部广告viewpager
	private List<HashMap<String, String>> loanList;// 交易信息list
	int j;
	int count = 0;
	private int FLAG = 0;
	private List<HashMap<String, String>> list_homepageViewpager;// 服务器返回数据集合
	private HashMap<String, String> hash_responseMap;// 服务器返回键值对
	private Button bt_login_homepage;// 登录与我的主账户button
	private UserP2P user;// 存储P2P用户
	private Button bt_anquan_homepage;// 首页安全保障banner
	private FrameLayout layout_homepage_frame;
	private TextView tv_homepage_counttouziperson;// 累计投资人数
	private TextView tv_homepage_peronincome;// 人均收益
	private String response_biddingAmount;// 累计投资人数
	private String response_totalincome;// 人均收益
 
	private View layout;
	// Recreated on each onResume; it drives the banner timer and is cleared in onPause.
	private Handler handler;
	private LinearLayout ll_vp;// 显示小圆点
	private List<View> vp_list;
	private ViewPagerAdapter vp_adapter;
	private HomeAdvertAdapter home_adapterAdapter;
	private List<ImageView> imageViews_list;

	private ImageView iv_hompager_biaotype;// 标类型
	private ImageView no_net;// 无网络图片
	private ImageView home_baise_bg;

	private View rootView;

	private String loanid;
	private String detailurl;

	private static final int PAGE_SIZE = 4;
	private static final int PAGE_NO = 1;

	// Hold the term and interest parsed from the loan whose button was clicked last, overwritten
	// on each click.
	private int tv_term_value;
	private int tv_interest_value;
	private String tv_term_str;
	private String tv_interest_str;

	@Override
	public String getFragmentTag() {
		return TAG;
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Keeps this instance across configuration changes, so the cached rootView field below
		// survives and is reused.
		setRetainInstance(true);
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// Inflates once per instance and reuses the result afterwards; fragment_home is used when
		// both physical keys exist, fragment_home2 otherwise.
		if (rootView == null) {
    		if (!lacksPermanentKey()) {
    			rootView = inflater.inflate(R.layout.fragment_home, null);
    		} else {
    			rootView = inflater.inflate(R.layout.fragment_home2, null);
    		}
    	}
    	// 缓存的rootView需要判断是否已经被加过parent， 如果有parent需要从parent删除，要不然会发生这个rootview已经有parent的错误。
    	ViewGroup parent = (ViewGroup) rootView.getParent();
    	if (parent != null) {
    		parent.removeView(rootView);
    	}
		return rootView;
	}
	
	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		this.view = view;
		
		// 首页布局初始化
		initView(view);

		// 首页控件监听器
		initListener();

		// 从application中获取登录信息
		user = ZKBCApplication.getInstance().getP2pUser();

		// The title's login button appears only for a user who is not logged in; like
		// bt_login_homepage, it switches TabHostActivity to tab index 3.
		if (!ZKBCApplication.getInstance().isHasLogin()) {
			setTilteRight(view, "登录", new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					((TabHostActivity) getActivity()).setCurrentTab(3);
				}
			});
		}
		
		// 显示无网络页面
		if (CheckNetWork.isNotConnetion) {
			// The static CheckNetWork flag is read once, when the view is created; when it is set,
			// the no-network image replaces both the dots and the bottom pager.
			no_net.setVisibility(View.VISIBLE);
			ll_vp.setVisibility(View.GONE);
			viewpager_homepage.setVisibility(View.GONE);
		} else {
			no_net.setVisibility(View.GONE);
			ll_vp.setVisibility(View.VISIBLE);
			viewpager_homepage.setVisibility(View.VISIBLE);
		}
		
	}
	
	@Override
	public void onStart() {
		//产品列表
		startRequestNewLoan();
		// Runs the request on every start, so coming back to this fragment reloads the products
		// and rebuilds the dots that onStop removed.
		super.onStart();
	}

	// Banner position for the next timer tick; it keeps its value across pause and resume.
	private int index = 0;

	@Override
	public void onResume() {
		super.onResume();
		// Each message moves the banner and posts the next one 3000 ms later, so one message keeps
		// the loop going until onPause clears it.
		handler = new Handler() {

			@Override
			public void handleMessage(Message msg) {
				super.handleMessage(msg);
				// 默认图片数
				if (index > 2) {
					// Cycles the page index: index 0, 1 and 2 are shown in turn, then index 3
					// becomes (3 - 1) % 2 = 0, giving 0, 1, 2, 0, 1, 2 and so on.
					index = (index - 1) % 2;
				}
				// 跳转到对应页
				viewpager_homepage_banner.setCurrentItem(index);

				handler.sendEmptyMessageDelayed(0, 3000);

				index++;
			}
		};
		handler.sendEmptyMessageDelayed(0, 3000);
	}

	@Override
	public void onPause() {
		super.onPause();
		if (handler != null) {
			// Dropping every pending message ends the self-posting loop; otherwise the banner
			// would keep advancing while paused.
			handler.removeCallbacksAndMessages(null);
		}
	}

	public void initListener() {
		// Needs initView to have run first, because the image list and both buttons are assigned
		// there; each banner image opens SafeActivity.
		for (ImageView ivs : imageViews_list) {
			ivs.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					Intent intent = new Intent(getContext(),
							SafeActivity.class);
					startActivity(intent);
				}
			});
		}
		// 登录与我的主账户button
		bt_login_homepage.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				((TabHostActivity) getActivity()).setCurrentTab(3);
			}
		});
		// 安全保障button跳转
		bt_anquan_homepage.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(getActivity(), SafeActivity.class);
				startActivity(intent);
			}
		});
	}

	private void initView(View view) {
		
		no_net = (ImageView) view.findViewById(R.id.no_net);
		ll_vp = (LinearLayout) view.findViewById(R.id.ll_vp);

		layout_homepage_frame = (FrameLayout) view
				.findViewById(R.id.layout_homepage_frame);
		// Only the fragment_home layout sizes the banner frame, to 5/8 of the screen width: a 1080
		// px wide screen gives 675 px.
		if(!lacksPermanentKey()){
			layout_homepage_frame.getLayoutParams().height = ScreenUtils
					.getScreenWidth(getContext()) * 5 / 8;
		}
		viewpager_homepage_banner = (ViewPager) view
				.findViewById(R.id.viewpager_homepage_banner);

		viewpager_homepage = (ViewPager) view
				.findViewById(R.id.viewpager_progress_homepage);
		// 底部安全保障button
		bt_anquan_homepage = (Button) view
				.findViewById(R.id.bt_anquan_homepage);
		// 登录与主账号button隐藏与显示
		bt_login_homepage = (Button) view
				.findViewById(R.id.bt_login_homepage);
		// When logged in, the button reads "my account"; otherwise it keeps the text from the
		// layout.
		if (ZKBCApplication.getInstance().isLogin()) {
			bt_login_homepage.setText("我的账户");
		}

		tv_homepage_counttouziperson = (TextView) view
				.findViewById(R.id.tv_homepage_counttouziperson);
		tv_homepage_peronincome = (TextView) view
				.findViewById(R.id.tv_homepage_peronincome);
		// iamageViews跳转E安全活动页
		int[] imageResIDs = { R.drawable.banner2 };
		imageViews_list = new ArrayList<ImageView>();

		// A new adapter is built and set inside the loop; with the single resource id here, that
		// happens once, with a one-image list.
		for (int i = 0; i < imageResIDs.length; i++) {
			ImageView iv = new ImageView(getContext());
			iv.setImageResource(imageResIDs[i]);
			iv.setScaleType(ImageView.ScaleType.FIT_XY);
			imageViews_list.add(iv);

			home_adapterAdapter = new HomeAdvertAdapter();
			home_adapterAdapter.setList(imageViews_list);
			viewpager_homepage_banner.setAdapter(home_adapterAdapter);
			viewpager_homepage_banner.setCurrentItem(0);
		}

	}

	private Object getWindowManager() {
		return null;
	}

	/**
	 * 给产品详情页的传值
	 * 
	 * @param list
	 */
	@SuppressWarnings("unused")
	private void initLayout(final List<HashMap<String, String>> list) {
		// Builds one page and one indicator dot per loan, so ll_vp's child count matches vp_list's
		// size; onPageSelected skips the dots while they don't (after onStop removed them).
		vp_list = new ArrayList<View>();
		// Clears the dots and replaces the page and loan lists, so a reload replaces pages rather
		// than appending; a null or empty list leaves no pages and no dots.
		ll_vp.removeAllViews();
		loanList = new ArrayList<HashMap<String, String>>();
		if (list != null && list.size() > 0) {
			for (int i = 0; i < list.size(); i++) {
				loanList.add(i, list.get(i));
				// Final copy of the index so each page's click listener reads its own loan from
				// the list.
				final int j = i;
					// 按机型是否缺少实体按键选择布局
					if (!lacksPermanentKey()) {
						layout = LayoutInflater.from(getActivity()).inflate(
								R.layout.viewpager_homepage_layout1, null);
					} else {
						layout = LayoutInflater.from(getActivity()).inflate(
								R.layout.viewpager_homepage_layout2, null);
					}

					HomepageProgressBarView progressBar = (HomepageProgressBarView) layout
							.findViewById(R.id.homepage_progress);
					TextView viewpager_left_tv = (TextView) layout
							.findViewById(R.id.tv_homepage_qitou);
					TextView viewpager_right_tv = (TextView) layout
							.findViewById(R.id.tv_homepage_huankuan);
					TextView tv_homepage_ketou = (TextView) layout
							.findViewById(R.id.tv_homepage_ketou);
					TextView tv_homepage_huankuanstyle = (TextView) layout
							.findViewById(R.id.tv_homepage_huankuanstyle);
					
					Button bt_homepager_quickpay = (Button) layout
							.findViewById(R.id.bt_homepager_quickpay);
					iv_hompager_biaotype = (ImageView) layout
							.findViewById(R.id.iv_hompager_biaotype);
					
					home_baise_bg = (ImageView) layout
							.findViewById(R.id.home_baise_bg);
					
					// White background strip is one seventh of the screen width, by integer
					// division: 1080 / 7 gives 154 px.
					home_baise_bg.getLayoutParams().height = ScreenUtils.getScreenWidth(getContext())/7;
					// 一键投标button监听
					bt_homepager_quickpay.setOnClickListener(new View.OnClickListener() {
								@Override
								public void onClick(View v) {
										Intent intent = new Intent();
										intent.setClass(getActivity(),
												NewCompanyProductDetialActivity.class);
											
										// Values are read from the list passed to initLayout at
										// click time, not when the page was built.
										detailurl = list.get(j).get("detailurl");
										loanid = list.get(j).get(
												"loanid");
										
										tv_term_str = list.get(j).get("term");
										tv_interest_str = list.get(j).get("interest");
										
										// Keeps the last run of digits in the term: "12个月" gives
										// "12". If the term has no digits it keeps its text and
										// parseInt then throws NumberFormatException.
										Pattern pattern = Pattern.compile("\\d+");
										Matcher matcher_term = pattern.matcher(tv_term_str);
										while(matcher_term.find()){
											if(!"".equals(matcher_term.group())){
												tv_term_str=matcher_term.group();
											}
										}
										
										// Interest is cut at the first dot before parsing: "8.50"
										// gives 8.
										if (tv_interest_str.contains(".")) {
											tv_interest_str = tv_interest_str.substring(0,tv_interest_str.indexOf("."));
										}
										
										tv_term_value = Integer.parseInt(tv_term_str);
										tv_interest_value = Integer.parseInt(tv_interest_str);
										
										 
										// The detail screen gets the raw URL and id, the two
										// parsed ints and the whole loan map; the HashMap goes
										// through the Serializable overload of putExtra.
										intent.putExtra("detailurl", detailurl);
										intent.putExtra("loanid", loanid);
										intent.putExtra("tv_term_value", tv_term_value);
										intent.putExtra("tv_interest_value", tv_interest_value);
										

										// 将标信息的map传给详情界面参数
										intent.putExtra("loanMap",
												list.get(j));
										startActivity(intent);


								}
							});
					
					// 标类型判断
					String biaoType = list.get(i).get("loanSignType");
					
					Resources res = getResources();
					
					// Three known loan types get their badge image; any other value, including
					// null, clears the badge so no image is left on the page.
					if ("活动标".equals(biaoType)) {

						Bitmap bmp = BitmapFactory
								.decodeResource(
										res,
										R.drawable.homepager_loantype_huodong_big);
						iv_hompager_biaotype.setImageBitmap(bmp);
					} else if ("新手标".equals(biaoType)) {
						Bitmap bmp = BitmapFactory.decodeResource(res,
								R.drawable.homepager_loantype_xinshou_big);
						iv_hompager_biaotype.setImageBitmap(bmp);
					}else if ("节日标".equals(biaoType)) {
						Bitmap bmp = BitmapFactory.decodeResource(res,
								R.drawable.homepager_loantype_jieri_big);
						iv_hompager_biaotype.setImageBitmap(bmp);
					} else {
						iv_hompager_biaotype.setImageBitmap(null);

					}
					// The rate shown in the progress bar is truncated the same way as in the click
					// handler, with no rounding.
					String interest = list.get(i).get("interest");
					if (interest.contains(".")) {
						interest = interest.substring(0, interest.indexOf("."));
					}
					// 判断标状志是否为满标
					if ("满标".equals(list.get(i).get("status"))) {

						bt_homepager_quickpay.setClickable(false);
						bt_homepager_quickpay
								.setBackgroundResource(R.drawable.manbiao_btn);
						bt_homepager_quickpay.setText(list.get(i).get("status"));
					}
					// 判断标状志是否为投标中
					if ("投标中".equals(list.get(i).get("status"))) {

						bt_homepager_quickpay.setClickable(true);
						bt_homepager_quickpay.setText("立即抢购");
					}
					if ("投标未开始".equals(list.get(i).get("status"))) {

						bt_homepager_quickpay.setClickable(true);
						bt_homepager_quickpay.setBackgroundResource(R.drawable.manbiao_btn);
						bt_homepager_quickpay.setText("投标未开始");
					}
					// Progress is truncated at the dot and parsed: "45.6" gives 45 on a 0–100 bar.
					String progressStr = list.get(i).get("progress");
					if (progressStr.contains(".")) {

						progressStr = progressStr.substring(0, progressStr.indexOf("."));
					}
					int progress = Integer.parseInt(progressStr);
					progressBar.setMax(100);
					if (progress <= 0) {
						progressBar.setProgress(0);
					}
					progressBar.setProgress(progress);
					progressBar.setTopText("预计高达");
					progressBar.setRateText(interest);
					progressBar.setBottomText("年化收益");
					
					
					// Both figures come from the fields set in onSuccess before initLayout runs;
					// every page sets the same values again.
					tv_homepage_counttouziperson
							.setText(response_biddingAmount);
					tv_homepage_peronincome.setText(response_totalincome);
					// 获取产品类型
					String term = list.get(i).get("term");
					
					viewpager_right_tv.setText("期限：" + term);
					//判断为按天的产品类型
					if ("天".equals(getChineseChars(term))) {
						tv_homepage_huankuanstyle.setText("生利+");
					}
					//判断为按月的产品类型
					if ("个月".equals(getChineseChars(term))) {
						tv_homepage_huankuanstyle.setText("生财+");
					}
					
					String qitou_amount = list.get(i).get(
							"beginamount");
					viewpager_left_tv.setText("起投：" + qitou_amount);
					String ketou_amount = list.get(i).get(
							"subjectamount");
					// The exact text "0.00元" is shown as "0.00"; any other amount has its number
					// taken out and formatted through CommonUtil.
					if ("0.00元".equals(ketou_amount)) {
						ketou_amount = "0.00";
					}else{
						ketou_amount = CommonUtil.getTwoPoint(CommonUtil.getNumFromStr(ketou_amount));
					}
					
					tv_homepage_ketou.setText(ketou_amount);

					vp_list.add(layout);

				// 显示小圆点
				ImageView points = new ImageView(getContext());
				// 小圆点大小
				LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(15, 15);
				// 小圆点之间的距离：
				params.leftMargin = 15;
				points.setLayoutParams(params);

				points.setImageResource(R.drawable.selectot_points);
				// Only the first dot starts enabled, which matches the pager being set to item 0
				// in initBottomViewpager. The 15 × 15 size and the margin are in pixels.
				if (i == 0) {
					points.setEnabled(true);
				} else {
					points.setEnabled(false);
				}

				ll_vp.addView(points);
			}
		}
	}

	private void initBottomViewpager() {
		// A new adapter is built on each load around the vp_list that initLayout just built, so
		// initLayout must run first.
		vp_adapter = new ViewPagerAdapter();
		vp_adapter.setList(vp_list);

		viewpager_homepage.setAdapter(vp_adapter);
		viewpager_homepage
				.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

					@Override
					public void onPageSelected(int position) {
						// onStop removes the dots and only a reload that answers builds them again,
						// so until then the pages are swiped without dots.
						if (ll_vp.getChildCount() < vp_list.size()) {
							return;
						}
						// position 小圆点选择状态
						ll_vp.getChildAt(position).setEnabled(true);

						// Disables every dot except the selected one; the guard above ensures
						// there is a child for each page index.
						for (int i = 0; i < vp_list.size(); i++) {
							if (i != position) {
								ll_vp.getChildAt(i).setEnabled(false);
							}
						}

					}

					@Override
					public void onPageScrolled(int position,
							float positionOffset, int positionOffsetPixels) {

					}

					@Override
					public void onPageScrollStateChanged(int state) {

					}
				});
		viewpager_homepage.setCurrentItem(0);
	}

	private void startRequestNewLoan() {
		
		
		// 产品列表
		SearchInvestListRequest silr = new SearchInvestListRequest();
		// Asks for page 1 with at most 4 products, search type "0" and an empty session id.
		silr.setSearchtype("0");
		silr.setPageno(PAGE_NO);
		silr.setPagesize(PAGE_SIZE);
		silr.setSessionId("");
		
		// The loading dialog shown here is dismissed in all three callbacks.
		DialogUtil.showLoading(this.getActivity());
		RequestManagerZK rm = new RequestManagerZK();
		rm.setListFlag("investList");
        rm.startHttpRequest(getActivity(), silr, new RequestManagerZK.IResponseCallBack() {

                    @Override
                    public void onSuccess(ResponseResult response) {
                        // The figures must be stored before initLayout, which writes them to the
                        // two summary TextViews.
                        list_homepageViewpager = response.responseListMap;
                        
                        hash_responseMap = response.responseMap;
                    
                        
                        response_biddingAmount = hash_responseMap
        						.get("biddingAmount");
        				response_totalincome = CommonUtil.getTwoPoint(hash_responseMap
        						.get("totalincome"));
        				
        				initLayout(list_homepageViewpager);
        				initBottomViewpager();
        				
                    	DialogUtil.dismisLoading();
                    }

                    @Override
                    public void onFailure(ResponseResult response) {
                        
                    	// Failure only hides the dialog; pages from an earlier successful load
                    	// stay in place.
                    	DialogUtil.dismisLoading();
                    }

					@Override
					public void failure() {
						DialogUtil.dismisLoading();
					}
                });
	}
	
	@Override
	public void onStop() {
		// Only the dots are removed; the pages stay, and onPageSelected skips the dots until a
		// reload adds them back.
		ll_vp.removeAllViews();
		super.onStop();
	}

	// 判断手机是否缺少实体返回键或Home键
	private boolean lacksPermanentKey() {
		// Returns true when either key is missing, which selects the second set of layouts
		// everywhere.
		boolean hasBackKey = KeyCharacterMap
				.deviceHasKey(KeyEvent.KEYCODE_BACK);
		boolean hasHomeKey = KeyCharacterMap
				.deviceHasKey(KeyEvent.KEYCODE_HOME);
		if (hasBackKey && hasHomeKey) {
			return false;
		} else {
			return true;
		}
	}

	// 判断字符串 的汉字
	private String getChineseChars(String str) {
		StringBuffer sb = new StringBuffer();
		for (int i = 0; i < str.length(); i++) {
			// getBytes uses the platform charset, UTF-8 on Android, so any non-ASCII character
			// counts, not only Chinese ones.
			if (String.valueOf(str.charAt(i)).getBytes().length > 1) {
				// 汉字的编码为多字节的，截取非单字节的，即为汉字
				sb.append(str.charAt(i));
			}
		}
		return sb.toString();
	}

	// 截取字符串的数字
	private int getNum(String str) {
		StringBuffer sb = new StringBuffer(); 
		for (int i = 0; i < str.length(); i++) { 
			if (str.charAt(i)<='9' && str.charAt(i)>='0') {
				sb.append(String.valueOf(str.charAt(i)));
			}
		}
		return Integer.parseInt(sb.toString());
	}
	
	@Override
	public void onDestroy() {
		super.onDestroy();
		// Also dismisses the loading dialog here, so it is closed if the fragment is destroyed
		// before the request answers.
		DialogUtil.dismisLoading();
	}
	
}
