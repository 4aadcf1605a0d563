/*
 * Shows the HongBao or JiaXiJuan coupons passed in by the caller and returns the one the user
 * picks if the current order meets its limits. onCreate reads the order amount, term, list type
 * and both coupon lists from the launching intent. requestCouponList fills the list for that type
 * and attaches the click handler. A click parses the coupon's minimum amount and term and
 * highlights the row through the adapter. It then either shows a toast or returns the coupon's
 * cash value, id and position through setResult and finishes.
 */
package com.quavalor.p2papp.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.selritor.p2papp.R;
import com.umeng.socialize.media.UMImage;
import com.quavalor.p2papp.ui.adapter.HongBaoAdapter;
import com.quavalor.p2papp.ui.adapter.JiaXiJuanAdapter;
import com.quavalor.p2papp.util.CommonUtil;

import java.util.HashMap;
import java.util.List;

/**
 * 投资体验券
 *
 */
public class TouZiActivity extends BaseActivity{

	private ListView listview_money;
	private TextView tv_hongbao_count;
	private int pageSize = 15;// 查询条数


	private HongBaoAdapter hongBaoAdapter;
	private JiaXiJuanAdapter jiaXiJuanAdapter;

    private InputMethodManager im;// 输入法管理器

    private String type_red = "0";//红包
    private String type_juan = "1";//加息卷
    
    private List<HashMap<String, String>> listMap_HongBao_lists;  //红包集合
    private List<HashMap<String, String>> listMap_JiaXiJuan_lists;//加息卷集合
    protected static final int HONGBAO_RESLUT = 11;
    protected static final int JIAXI_RESULT = 22;
	private String title_type;//尾部标题
	private String title_type1;
	private String hongbao_back;//红包返回金额
	String hongBao_couponid = "";//红包的id
	private String jiaxi_back;//加息卷返回金额
	String jiaxi_couponid = "";//加息卷id
	
    /**
     * Row index handed to the adapters; it starts from the intent's "position" extra (-1 when
     * absent) and is updated on each click.
     */
    private int selectedPosition=-1;
    
    private String  touzi_listmap;     //头部筹划空间列表
    private String  touzi_listmap1;//底部筹划空间列表
    String coupontype = "";//红包类型 无门槛 还是 有门槛
    
    /**
     * Investment term from "tv_term_value", compared against each coupon's bak3 term in months.
     */
    private int termNo;//期限值
    private double hbbak1;//红包备用1---限制投资的起始资金
    private int hbbak3;//红包备用3---投资期限
    private long hbfailuretime;//红包的失效时间
    private long hbcouponbegintime;//红包的有效起始时间
    private long hbcouponendtime;//红包的有效结束时间
    
    private double jxbak1;//加息卷备用---限制投资的起始资金
    private int jxbak3;//加息卷备用---投资期限
    private long jxfailuretime;//加息卷的失效时间
    private long jxcouponbegintime;//加息卷的有效起始时间
    private long jxcouponendtime;//加息卷的有效结束时间
    
    /**
     * Order amount from "int_orderMoney" (0 if absent), compared against each coupon's bak1
     * minimum.
     */
    private int int_orderMoney;//投资的金额
    
    private String useJiaXi;//选择的加息卷类型
    private String useHongBao;//选择的红包类型
    private HashMap<String, String> loanMap;//投资的标
    
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_tou_zi);
		
		// getExtras() is used without a null check, so this screen must be started with extras.
		loanMap = (HashMap<String, String>) getIntent().getExtras().get("loanMap_detial");
		termNo = getIntent().getIntExtra("tv_term_value", 0);
	    int_orderMoney = getIntent().getIntExtra("int_orderMoney", 0);
	    title_type = getIntent().getStringExtra("title_type");
	    listMap_HongBao_lists = (List<HashMap<String, String>>) getIntent().getSerializableExtra("listMap_hongbao");
	    listMap_JiaXiJuan_lists = (List<HashMap<String, String>>) getIntent().getSerializableExtra("listMap_jiaxi");
	    
		initView();
		initListener();
		
		
		//判断类型，显示对应的优惠券列表
		if ("0".equals(title_type)) {
			requestCouponList(type_red, pageSize);
		}
		
		if ("1".equals(title_type)) {
			requestCouponList(type_juan, pageSize);
		}
	}

	@Override
	protected void initView() {
		setTitleBack();
		// The title-bar share icon opens the share panel of the inherited mController with a fixed
		// link and image.
		setRightImageBack(R.drawable.fenxiang, new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				mController.setShareContent("http://www.share-site.example/");
				mController.setShareMedia(new UMImage(TouZiActivity.this, R.drawable.pig));
				mController.openShare(getTopActivity(), false);
			}
		});
		listview_money = (ListView) findViewById(R.id.listview_money);
		tv_hongbao_count = (TextView) findViewById(R.id.tv_hongbao_count);
		
		 selectedPosition =getIntent().getIntExtra("position", -1);
		 
		jiaXiJuanAdapter = new JiaXiJuanAdapter(this,selectedPosition);
		hongBaoAdapter = new HongBaoAdapter(this, selectedPosition);
		
	}


	@Override
	protected void initListener() {

	}
	
	/**
	 * Fills the list from the lists already received in the intent. A null or empty list only sets
	 * the "none available" text, so no adapter is set and no row can be clicked.
	 */
	private void requestCouponList(final String type, int pageSize) {	
		if (type .equals("0")) {

			if (listMap_HongBao_lists!=null&&listMap_HongBao_lists.size()>0) {
				hongBaoAdapter.setListMap(listMap_HongBao_lists);
				hongBaoAdapter.notifyDataSetChanged();
				listview_money.setAdapter(hongBaoAdapter);
				tv_hongbao_count.setText("您共有"+listMap_HongBao_lists.size()+"张优惠券可以使用");
			}else {
				tv_hongbao_count.setText("没有优惠券可用");
			}
		}
		
		if (type .equals("1")) {
			if (listMap_JiaXiJuan_lists!=null&&listMap_JiaXiJuan_lists.size()>0) {
				jiaXiJuanAdapter.setListMap(listMap_JiaXiJuan_lists);
				jiaXiJuanAdapter.notifyDataSetChanged();
				listview_money.setAdapter(jiaXiJuanAdapter);
				tv_hongbao_count.setText("您共有"+listMap_JiaXiJuan_lists.size()+"张加息券可以使用");
				
			}else {
				tv_hongbao_count.setText("没有加息券可用");
			}
		}
			

			// The type captured here decides which list and adapter a click reads.
			listview_money.setOnItemClickListener(new AdapterView.OnItemClickListener() {

				@Override
				public void onItemClick(AdapterView<?> parent, View view,
						final int position, long id) {
					
				
					// listview中item按钮点击事件,传递给适配器中，保证点击可用   
					if (type .equals("0")) {//红包
						
						
						hbbak1 = 0;
						hbbak3 = 0;
						hbfailuretime = 0;
						hbcouponbegintime = 0;
						hbcouponendtime = 0;
						
						coupontype = "";
						hongBao_couponid = listMap_HongBao_lists.get(position).get("copuponid");
						   
						hbbak1 = CommonUtil.changeToDouble(listMap_HongBao_lists.get(position).get("bak1"));
						hbbak3 = CommonUtil.changeToInt(listMap_HongBao_lists.get(position).get("bak3"));
	                    hbfailuretime = CommonUtil.stringToLong(listMap_HongBao_lists.get(position).get("failuretime"), "yyyy-MM-dd HH:mm:ss");
	                    hbcouponbegintime = CommonUtil.stringToLong(listMap_HongBao_lists.get(position).get("couponbegintime"), "yyyy-MM-dd HH:mm:ss");
	                    hbcouponendtime = CommonUtil.stringToLong(listMap_HongBao_lists.get(position).get("couponendtime"), "yyyy-MM-dd HH:mm:ss");  
	                    coupontype = listMap_HongBao_lists.get(position).get("coupontype");//红包类型

	                    // Writing the adapter's selectedPosition and notifying redraws the list,
	                    // so the clicked row is marked even when the coupon is then refused.
	                    selectedPosition = hongBaoAdapter.selectedPosition = position;
	                  //将点击的item表示出来
	                    hongBaoAdapter.notifyDataSetChanged();


						// Example: an order of 1000 with bak1 "5000" gives the minimum-amount
						// toast. An order of 6000 with termNo 3 and bak3 6 gives 3 - 6 < 0 and the
						// minimum-term toast. An order of 6000 with termNo 12 passes. Both limits
						// are minimums, so equal values pass.
						if (int_orderMoney < hbbak1) {
							Toast.makeText(TouZiActivity.this, "此红包限最小投资额："+hbbak1+"元", Toast.LENGTH_SHORT).show();
						}else if (termNo -hbbak3 < 0) {//投资期限未达到的情况下不让投资
							Toast.makeText(TouZiActivity.this, "此红包限最小投资期限："+hbbak3+"个月", Toast.LENGTH_SHORT).show();
						}else {
							hongBaoAdapter.notifyDataSetChanged();
							
							//将金额返回给上个页面红包显示金额控件
							hongbao_back = listMap_HongBao_lists.get(position).get("cash");
							hongBao_couponid = listMap_HongBao_lists.get(position).get("copuponid");
							
							// The launching intent is reused as the result, so its original extras
							// go back together with the coupon's cash, id and position.
							Intent intent = getIntent();
							Bundle bundle = new Bundle();
		                    bundle.putString("hongbao_back", hongbao_back);
		                    bundle.putString("hongBao_couponid", hongBao_couponid);
		                    bundle.putInt("position", position);
							intent.putExtras(bundle);
							// Result code 20 marks a HongBao pick and 21 a JiaXiJuan pick, so the
							// two kinds can be told apart by code alone.
							setResult(20, intent);
							finish();
						}
                    
                    
                
						
					}else if (type .equals("1")) {//加息卷
						
	                    jxbak1 = 0;
	                    jxbak3 = 0;
	                    jxfailuretime = 0;
	                    jxcouponbegintime = 0;
	                    jxcouponendtime = 0;  
	                    
	                    coupontype = "";
	                    // Same checks as for HongBao, read from the JiaXiJuan entry's bak1 and
	                    // bak3; both lists keep the coupon id under the "copuponid" key.
	                    jxbak1 = CommonUtil.changeToDouble(listMap_JiaXiJuan_lists.get(position).get("bak1"));//加息券备用1--限投金额
	                    jxbak3 = CommonUtil.changeToInt(listMap_JiaXiJuan_lists.get(position).get("bak3"));//加息券备用3--限投期限
	                    jxfailuretime = CommonUtil.stringToLong(listMap_JiaXiJuan_lists.get(position).get("failuretime"), "yyyy-MM-dd HH:mm:ss");//失效时间
	                    jxcouponbegintime = CommonUtil.stringToLong(listMap_JiaXiJuan_lists.get(position).get("couponbegintime"), "yyyy-MM-dd HH:mm:ss");//优惠券开始时间
	                    jxcouponendtime = CommonUtil.stringToLong(listMap_JiaXiJuan_lists.get(position).get("couponendtime"), "yyyy-MM-dd HH:mm:ss");  
              
                    selectedPosition = jiaXiJuanAdapter.selectedPosition = position;
                    jiaXiJuanAdapter.notifyDataSetChanged();
                  
						if (int_orderMoney < jxbak1) {
							Toast.makeText(TouZiActivity.this, "此加息券限最小投资额："+jxbak1+"元", Toast.LENGTH_SHORT).show();
						}else if (termNo -jxbak3 < 0) {//投资期限未达到的情况下不让投资
							Toast.makeText(TouZiActivity.this, "此加息券限最小投资期限："+jxbak3+"个月", Toast.LENGTH_SHORT).show();
						}else {
							jiaxi_back = listMap_JiaXiJuan_lists.get(position).get("cash");
							jiaxi_couponid = listMap_JiaXiJuan_lists.get(position).get("copuponid");
							
							Intent intent = getIntent();
							Bundle bundle = new Bundle();
		                    bundle.putString("jiaxi_back", jiaxi_back);
		                    bundle.putString("jiaxi_couponid", jiaxi_couponid);
		                    bundle.putInt("position", position);
							intent.putExtras(bundle);
							setResult(21, intent);
							finish();
						}

					}
				}
			});
	}



}
