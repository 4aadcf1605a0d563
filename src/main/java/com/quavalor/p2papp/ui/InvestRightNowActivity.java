/*
 * Order payment screen for one loan. It reads the loan details and the entered amount from the
 * launching intent and shows the cached user's available balance. It then fetches the red-packet
 * coupon list, and that request's success callback chains a second request for rate-boost coupons.
 * Each coupon row opens a picker with its fetched list and last chosen position, and
 * onActivityResult stores the coupon id, amount and position that come back. The pay button checks
 * account status and balance before doNext forwards everything to the investment step, and result
 * codes 100 or 200 from a child close this screen with the same code.
 */
package com.quavalor.p2papp.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.sohu.sdk.common.toolbox.StringUtils;
import com.selritor.p2papp.R;
import com.quavalor.p2papp.control.http.RequestManagerZK;
import com.quavalor.p2papp.model.ResponseResult;
import com.quavalor.p2papp.model.UserP2P;
import com.quavalor.p2papp.system.ZKBCApplication;
import com.quavalor.p2papp.ui.widget.KaiTongDisanfangDialog;
import com.quavalor.p2papp.util.CommonUtil;
import com.quavalor.p2papp.util.DialogUtil;

import java.io.Serializable;
import java.util.HashMap;
import java.util.List;

import net.quavalor.p2p.fep.message.protocol.GetMyAccountRequest;
import net.quavalor.p2p.fep.message.protocol.GetUserCouponListRequest;

/**
 * 立即投资页面
 */
public class InvestRightNowActivity extends BaseActivity {

	
	/**
	 * Loan details from the product detail page; doNext writes the coupon ids into this same map
	 * before forwarding it.
	 */
	private HashMap<String, String>loanMap;
	
	/**
	 * Loan term from the intent, 0 if the extra is missing, passed unchanged to the coupon picker.
	 */
	private int tv_term_value;
	
	private String termString_pay;
	
	private String tv_chanpin_income_pay;
	
	private String loanid;
	
	private TextView tv_order_keyongmoney;		//可用余额
	
	private TextView tv_chongzi;				//充值
	
	/**
	 * Raw amount string from the "startmoney" extra; parsed into int_orderMoney and forwarded as
	 * "money" by doNext.
	 */
	private String orderMoney;					//订单支付金额
	
	private String myamount;
	
	private HashMap<String, String> map;
	
	private HashMap<String, String> MoneyMap;
	
	private UserP2P investUser;
	
	private Button bt_order_paid;
	
	private TextView tv_order_money;
	
	private String titleString;
	
	/**
	 * Page size passed to both coupon list requests.
	 */
	private int pageSize = 15;
	
	private View view;
	
	private LinearLayout layout_touzihongbao;		//投资选择红包
	private LinearLayout layout_jiaxiquan;			//投资选择加息券
	
	List<HashMap<String, String>> listMap_hongbao;		//红包
	List<HashMap<String, String>> listMap_jiaxi;		//加息券
	
	/**
	 * Replaced by whatever id the red-packet picker returns; doNext sends it as "couponsId".
	 */
	String hongBao_couponid = "";		//红包id
	String jiaxi_couponid = "";		//加息券id
	
	/**
	 * Type of the first coupon request only; the success callback issues the type "1" request
	 * itself.
	 */
	String TYPE = "0";		//0 红包、1加息券请求接口
	
	private TextView tv_chanpin_hongbao;		//红包选择之后显示
	private TextView tv_chanpin_jiaxijuan;		//加息券选择之后显示
	
	private int int_orderMoney;			//订单金额

	private String version = "android3.0.1";		
	
	/**
	 * Starts true so the red-packet row opens before the list arrives, while useJiaXi starts false
	 * and blocks the rate-boost row until the second request answers.
	 */
	boolean useHongBao = true;		//是否可以使用红包
	boolean useJiaXi;				//是否可以使用加息券
	
	/**
	 * Request codes that tell the two picker results apart in onActivityResult.
	 */
	private final int HONGBAO_REQUEST = 501;
	private final int JIAXI_REQUEST = 502;
	
	/**
	 * -1 until a picker returns a position; each value is sent back to its picker as "position".
	 */
	private int hongbao_position = -1;			//红包选择标记
	private int jiaxiquan_position = -1;		//加息券选择标记

	
	/**
	 * Selected coupon amounts, shown in the rows and forwarded to the next screen for display.
	 */
	private String hongbao_back;			//红包返回值
	private String jiaxi_back;			//加息券返回值

	private String hongbao_back_pay;			//红包返回值付款使用
	private String jiaxi_back_pay;			//加息券返回值付款使用
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.aty_invest_rightnow);

        //从产品详情页面获取订单的相关信息
		loanMap = (HashMap<String, String>) getIntent().getExtras()
				.get("loanMap_detial");
		loanid = getIntent().getStringExtra("loanid");
		tv_term_value = getIntent().getIntExtra("tv_term_value", 0);
		titleString = getIntent().getStringExtra("titleString");
		termString_pay = getIntent().getStringExtra("termString");
		tv_chanpin_income_pay = getIntent().getStringExtra("tv_chanpin_income");

		//取得缓存中的用户
		investUser = ZKBCApplication.getInstance().getP2pUser();
        //初始化界面元素
		initView();
        //初始化监听器
		initListener();
	}

	/**
	 * 当Activity可见的时候触发
	 */
	@Override
	protected void onResume() {

		super.onResume();
		//获取用户的可用余额
		String moneyStr = CommonUtil.getTwoPoint(investUser.getBalamount());
		String[] moneyArr = moneyStr.split("\\.");
		if ("".equals(moneyArr[0])) {
			moneyArr[0] = "0";
		} else {
			moneyArr[0] = moneyArr[0];
		}
		//设置用户可用余额的显示
		tv_order_keyongmoney.setText(moneyArr[0]+"."+moneyArr[1]+"元");
	}

	/**
	 * 初始化界面元素
	 */
	@Override
	protected void initView() {
        //设置标题
		setTitleText("订单支付");
        //设置标题的返回按钮
		setTitleBack();
		tv_order_keyongmoney = (TextView) findViewById(R.id.tv_order_keyongmoney);
		bt_order_paid = (Button) findViewById(R.id.bt_order_paid);
		tv_chongzi = (TextView) findViewById(R.id.tv_chongzi);
		tv_order_money = (TextView) findViewById(R.id.tv_order_money);
		
		//获取输入的金额
		orderMoney = getIntent().getStringExtra("startmoney");
		if(!StringUtils.isBlank(orderMoney)){
			int_orderMoney = Integer.parseInt(orderMoney);
			tv_order_money.setText(orderMoney+".00"+"元");
		}else{
			Toast.makeText(this, "请输入投资金额", Toast.LENGTH_SHORT).show();
		}
		
		tv_chanpin_hongbao = (TextView) findViewById(R.id.tv_chanpin_hongbao);
		tv_chanpin_jiaxijuan = (TextView) findViewById(R.id.tv_chanpin_jiaxijuan);
		
		//投资时红包选择点击事件
		layout_touzihongbao = (LinearLayout) findViewById(R.id.layout_touzihongbao);
		//投资时加息券选择点击事件
		layout_jiaxiquan = (LinearLayout) findViewById(R.id.layout_jiaxiquan);
		
		UserP2P uP2P = ZKBCApplication.getInstance().getP2pUser();
		String sessionId = uP2P.getSessionId();
		// Starts the coupon chain with type "0"; its success callback requests type "1".
		requestCouponList(TYPE,pageSize);		//调用红包接口
	}

	@Override
	protected void initListener() {

		//投资选择红包
		layout_touzihongbao.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {		//跳转到选择界面
				// useHongBao is overwritten by the server's useCoupon flag once the first request
				// succeeds.
				if(useHongBao){
					Intent intent = new Intent(InvestRightNowActivity.this,TouZiActivity.class);
					Bundle bundle = new Bundle();
					bundle.putString("title_type", "0");		//标题判断是红包（0）或者是加息券（1）
					intent.putExtra("loanmap",loanMap);
					intent.putExtra("int_orderMoney",int_orderMoney);		
					intent.putExtra("tv_term_value",tv_term_value);		
					// Cast to Serializable for the intent extra; the list stays null until a
					// request returns entries.
					intent.putExtra("listMap_hongbao",(Serializable)listMap_hongbao);		//红包的数据
					intent.putExtra("position",hongbao_position);		
					intent.putExtras(bundle);
					startActivityForResult(intent, HONGBAO_REQUEST);
				}else{
					Toast.makeText(InvestRightNowActivity.this, "当前标不能使用红包", Toast.LENGTH_LONG).show();
				}
			}
		});
		
		//投资选择加息券
		layout_jiaxiquan.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// useJiaXi only becomes true when the type "1" request succeeds with a "true"
				// useCoupon flag.
				if(useJiaXi){
					Intent intent = new Intent(InvestRightNowActivity.this,TouZiActivity.class);
					Bundle bundle = new Bundle();
					bundle.putString("title_type", "1");
					intent.putExtra("loanmap",loanMap);
					intent.putExtra("int_orderMoney",int_orderMoney);
					intent.putExtra("tv_term_value",tv_term_value);
					intent.putExtras(bundle);
					intent.putExtra("listMap_jiaxi",(Serializable)listMap_jiaxi);
					intent.putExtra("position",jiaxiquan_position);
					startActivityForResult(intent, JIAXI_REQUEST);
				}else{
					Toast.makeText(InvestRightNowActivity.this, "当前标不能使用加息券", Toast.LENGTH_LONG).show();
				}
			}
		});
		
		//我要支付
		bt_order_paid.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				
				// Displayed amount text, checked below only for blankness.
				String order_money_pay = tv_order_money.getText().toString().trim();
				
				String order_keyyong_money = tv_order_keyongmoney.getText().toString().trim();
				
				// The available balance is read back from its display text and cut at the dot, so
				// "1234.56元" becomes "1234" before parsing.
				if (order_keyyong_money.contains(".")) {
					order_keyyong_money = order_keyyong_money.substring(0,
							order_keyyong_money.indexOf("."));
				}
				
				float availableMoney = Integer.parseInt(order_keyyong_money);
				float orderAmount = int_orderMoney;
				
				// An unregistered payment account gets the open-account dialog first; otherwise a
				// balance below the order amount or a cached balance under 100 gets the top-up
				// dialog, e.g. balance 150 against order 200.
				if("未注册".equals(investUser.getPayaccountstat())){
					KaiTongDisanfangDialog dialog = new KaiTongDisanfangDialog(
							InvestRightNowActivity.this, "开通", R.drawable.weitongguosan);
					dialog.show();
				} else if (availableMoney < orderAmount || Float.parseFloat(investUser.getBalamount()) < 100f) {
					KaiTongDisanfangDialog dialog = new KaiTongDisanfangDialog(
							InvestRightNowActivity.this, "充值", R.drawable.yuebuzu);
					dialog.show();
				} else {
					// A blank displayed amount resets the text to "0" instead of continuing.
					if (StringUtils.isBlank(order_money_pay)) {
						Toast.makeText(InvestRightNowActivity.this, "请输入投资金额",
								Toast.LENGTH_SHORT).show();
						tv_order_money.setText("0");
					} else {
						doNext();
					}
				}
				
			}
		});
		
		//充值
		tv_chongzi.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(InvestRightNowActivity.this.getContext(),TopUpActivity.class);
				// Request code 0 matches neither picker case, so only result codes 100 or 200 from
				// the top-up screen have an effect.
				InvestRightNowActivity.this.startActivityForResult(intent, 0);
			}
		});
	}
	
	/**
	 * Passes the loan map, now carrying both coupon ids, plus amount, title, term, income and the
	 * selected coupon amounts to the investment operation screen.
	 */
	protected void doNext() {
		Intent intent = new Intent();
		intent.setClass(this,
				InvestOperationActivity.class);
		// Coupon ids travel inside loanMap under these keys rather than as separate extras.
		loanMap.put("couponsId", hongBao_couponid);			//放入红包id
		loanMap.put("couponsJxId",jiaxi_couponid);		//放入加息券id
		intent.putExtra("loanmap", loanMap);
		Bundle bundle = new Bundle();
		bundle.putString("money", orderMoney);
		bundle.putString("titleString", titleString);
		bundle.putString("termString", termString_pay);
		bundle.putString("tv_chanpin_income", tv_chanpin_income_pay);
		bundle.putString("hongbao_back", hongbao_back);		//页面显示用
		bundle.putString("jiaxi_back", jiaxi_back);	//页面显示用
		intent.putExtras(bundle);
		// Request 1000 is handled only through result codes 100 and 200, which finish this screen
		// as well.
		startActivityForResult(intent, 1000);
	}
    
	/**
	 * 加载代金券列表
	 * @param type 0：红包、1：加息券
	 * @param pageSize 每页记录数
	 */
    private void requestCouponList(final String type,int pageSize) {
		DialogUtil.showLoading(this);		
		GetUserCouponListRequest couponRequest = new GetUserCouponListRequest();
		couponRequest.setSessionId(ZKBCApplication.getInstance().getP2pUser().getSessionId());
		couponRequest.setLoanId(loanid);
		couponRequest.setVersion(version);
		couponRequest.setType(type);//0红包  1加息券
		RequestManagerZK request = new RequestManagerZK();
		request.setListFlag("couponList");
		request.startHttpRequest(getApplicationContext(),
				couponRequest, new RequestManagerZK.IResponseCallBack() {
			@Override
			public void onSuccess(ResponseResult responseResult) {
				// Any failure of the type "0" request stops the chain, so the rate-boost list
				// stays null and useJiaXi stays false.
				if (responseResult.responseListMap != null && responseResult.responseListMap.size() > 0) {
					
					if ("0".equals(type)) {
						listMap_hongbao = responseResult.responseListMap;		//红包数据
						useHongBao = "true".equals(responseResult.getUseCoupon());		//判断是否可以使用红包
						tv_chanpin_hongbao.setText("您有"+listMap_hongbao.size()+"个红包可用   ");
						// Uses the method's pageSize parameter, which equals the field for the
						// initial call.
						requestCouponList("1",pageSize);		//调用加息券接口
						
					}else if("1".equals(type)){
						useJiaXi = "true".equals(responseResult.getUseCoupon());		//判断是否可以使用加息券
						listMap_jiaxi = responseResult.responseListMap;		//加息券数据
						tv_chanpin_jiaxijuan.setText("您有"+listMap_jiaxi.size()+"个加息券可用   ");
					}
					
				} else {
					if(type.equals("0")){		//红包
						useHongBao = "true".equals(responseResult.getUseCoupon());		//判断是否可以使用红包
						tv_chanpin_hongbao.setText("您没有红包可用   ");
						requestCouponList("1",pageSize);
					}else if(type.equals("1")){		//加息券
						useJiaXi = "true".equals(responseResult.getUseCoupon());		//判断是否可以使用加息券
						tv_chanpin_jiaxijuan.setText("您没有加息券可用   ");
					}
				}
				DialogUtil.dismisLoading();
			}

			@Override
			public void onFailure(ResponseResult responseResult) {
				DialogUtil.dismisLoading();
			}

			@Override
			public void failure() {
				DialogUtil.dismisLoading();
			}
		});
	}
      
	/**
	 * 查询用户账户，记录可用余额
	 * 
	 * @param sessionId
	 */
	private void startHttpAccount(String sessionId, final UserP2P model) {
		DialogUtil.showLoading(this);
		GetMyAccountRequest request = new GetMyAccountRequest();
		request.setSessionId(sessionId);
		RequestManagerZK requestManager = new RequestManagerZK();
		requestManager.startHttpRequest(InvestRightNowActivity.this,
				request, new RequestManagerZK.IResponseCallBack() {

					@Override
					public void onSuccess(ResponseResult responseResult) {
						map = responseResult.responseMap;
						if (map != null && map.get("balamount") != null) {
							myamount = map.get("balamount");
						}
						DialogUtil.dismisLoading();
					}

					@Override
					public void onFailure(ResponseResult responseResult) {
						DialogUtil.dismisLoading();
					}

					@Override
					public void failure() {
						DialogUtil.dismisLoading();
					}
				});
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
		super.onActivityResult(requestCode, resultCode, intent);
		// Result codes 100 and 200 are passed up and finish this screen; the requestCode switch
		// below still runs afterwards.
		switch (resultCode) {
		case 100:
			setResult(100);
			finish();
			break;
		case 200:
			setResult(200);
			finish();
			break;

		default:
			break;
		}
		
		switch (requestCode) {
		case HONGBAO_REQUEST:		//红包选择返回
			// A null result intent keeps the earlier choice unchanged.
			if (null != intent) {
				hongbao_back = intent.getExtras().getString("hongbao_back");		//红包金额
				// Without a returned amount the row falls back to the available-count text.
				if (hongbao_back!=null) {
					tv_chanpin_hongbao.setText("你选择了一个"+hongbao_back+"元的红包");
				}else{
					tv_chanpin_hongbao.setText("您有"+listMap_hongbao.size()+"个红包可用   ");
				}
				hongBao_couponid = intent.getExtras().getString("hongBao_couponid");		//红包ID
				// Bundle.getInt gives 0 when "position" is absent, so a missing value reads as the
				// first item.
				hongbao_position = intent.getExtras().getInt("position");		//红包位置
			}
			break;
		case JIAXI_REQUEST:
			if (null != intent) {
				// Same handling as the red-packet case, storing the rate-boost amount, id and
				// position.
				jiaxi_back = intent.getExtras().getString("jiaxi_back");		//加息券金额
				if (jiaxi_back!=null) {
					tv_chanpin_jiaxijuan.setText("你选择了一个"+jiaxi_back+"元的加息券");
				}else{
					tv_chanpin_jiaxijuan.setText("您有"+listMap_jiaxi.size()+"个加息券可用   ");
				}
				jiaxi_couponid = intent.getExtras().getString("jiaxi_couponid");		//加息券id
				jiaxiquan_position = intent.getExtras().getInt("position");		//加息券位置
			}
			break;
		default:
			break;
		}
	}

}
