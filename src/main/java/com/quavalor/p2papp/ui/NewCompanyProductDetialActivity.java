/*
 * Product detail screen for one loan. The loan map comes either from the intent extras or from a
 * request by loan id. showLoan fills the views and sets the default amount to the minimum
 * investment. The amount field, its ±100 buttons and the expected income stay linked through a
 * text watcher. The buy button checks the login and the amount bounds before it opens the
 * investment screen, and a result code of 100 from that screen reloads this loan.
 */
package com.quavalor.p2papp.ui;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.selritor.p2papp.R;
import com.quavalor.p2papp.control.http.RequestManagerZK;
import com.quavalor.p2papp.model.ResponseResult;
import com.quavalor.p2papp.system.ZKBCApplication;
import com.quavalor.p2papp.util.CommonUtil;
import com.quavalor.p2papp.util.DialogUtil;

import java.util.HashMap;
import java.util.Locale;

import net.quavalor.p2p.fep.message.protocol.SearchInvestListRequest;

/**
 * 产品详情：标的信息、投资金额与预期收益、立即抢购
 */
public class NewCompanyProductDetialActivity extends BaseActivity {

	/**
	 * Null until it arrives either as an extra or through requestLoan's reply.
	 */
	private HashMap<String, String> loanMap;	//标信息
	private String loanid;
	/**
	 * The loan term as a number, read as days or months depending on the term text.
	 */
	private int tv_term_value;			//期限值

	private TextView tv_chanpin_title;
	private TextView tvInstrest;			//年化利率
	private TextView tvTerm;				//期限
	private TextView tv_chanpin_touzi_total;	//借款总额
	private ProgressBar chanpin_progress;		//投资进度
	private TextView tv_chanpin_ketou_total;	//可投金额
	private ImageView iv_jian;
	private EditText et_chanpin_startmoney;	//投资金额
	private ImageView iv_jia;
	private TextView tv_chanpin_income;		//预期收益
	private TextView tv_chanpin_person_joincount;	//投资人数
	private LinearLayout ll_chanpin_safe;		//借款明细
	private LinearLayout ll_chanpin_more;		//更多介绍
	private Button bt_chanpin_quick_qianggou;	//立即抢购

	/**
	 * Lower and upper bounds for the amount, cut to whole units.
	 */
	private int startMoney;		//起投金额
	private int ketouMoney;		//可投金额

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.aty_productdetial_new);
		loanMap = (HashMap<String, String>) getIntent().getSerializableExtra("loanMap");
		// 首页和产品列表传loanid及标信息，投资和借款记录只传loanId
		loanid = getIntent().getStringExtra("loanid");
		if (loanid == null) {
			loanid = getIntent().getStringExtra("loanId");
		}
		// 0 means no term value was passed in, so showLoan works it out from the term text.
		tv_term_value = getIntent().getIntExtra("tv_term_value", 0);
		// initListener runs before showLoan, so showLoan's setText on the amount field already
		// fires the watcher and fills the income.
		initView();
		initListener();
		if (loanMap != null) {
			showLoan();
		} else {
			requestLoan();
		}
	}

	@Override
	protected void initView() {
		setTitleText("产品详情");
		setTitleBack();
		tv_chanpin_title = (TextView) findViewById(R.id.tv_chanpin_title);
		tvInstrest = (TextView) findViewById(R.id.tvInstrest);
		tvTerm = (TextView) findViewById(R.id.tvTerm);
		tv_chanpin_touzi_total = (TextView) findViewById(R.id.tv_chanpin_touzi_total);
		chanpin_progress = (ProgressBar) findViewById(R.id.chanpin_progress);
		tv_chanpin_ketou_total = (TextView) findViewById(R.id.tv_chanpin_ketou_total);
		iv_jian = (ImageView) findViewById(R.id.iv_jian);
		et_chanpin_startmoney = (EditText) findViewById(R.id.et_chanpin_startmoney);
		iv_jia = (ImageView) findViewById(R.id.iv_jia);
		tv_chanpin_income = (TextView) findViewById(R.id.tv_chanpin_income);
		tv_chanpin_person_joincount = (TextView) findViewById(R.id.tv_chanpin_person_joincount);
		ll_chanpin_safe = (LinearLayout) findViewById(R.id.ll_chanpin_safe);
		ll_chanpin_more = (LinearLayout) findViewById(R.id.ll_chanpin_more);
		bt_chanpin_quick_qianggou = (Button) findViewById(R.id.bt_chanpin_quick_qianggou);
	}

	/**
	 * 显示标的信息，投资金额默认为起投金额
	 */
	private void showLoan() {
		if (tv_term_value == 0) {
			// Without a passed term value, the number is taken from the loan's term text.
			tv_term_value = CommonUtil.changeToInt(CommonUtil.getNumFromStr(loanMap.get("term")));
		}
		// The (int) cast drops decimals: 100.50 becomes 100.
		startMoney = (int) CommonUtil.changeToDouble(CommonUtil.getNumFromStr(loanMap.get("beginamount")));
		ketouMoney = (int) CommonUtil.changeToDouble(CommonUtil.getNumFromStr(loanMap.get("subjectamount")));
		tv_chanpin_title.setText(loanMap.get("title"));
		tvInstrest.setText(loanMap.get("interest") + "%");
		tvTerm.setText(loanMap.get("term"));
		tv_chanpin_touzi_total.setText(loanMap.get("amount") + "元");
		chanpin_progress.setProgress(CommonUtil.changeToInt(loanMap.get("progress")));
		tv_chanpin_ketou_total.setText(loanMap.get("subjectamount"));
		tv_chanpin_person_joincount.setText(loanMap.get("investcount") + "人已投资");
		et_chanpin_startmoney.setText(String.valueOf(startMoney));
		// 只有投标中的标可以投资
		bt_chanpin_quick_qianggou.setEnabled("投标中".equals(loanMap.get("status")));
		// A loan that is not 投标中 shows its status text on the disabled button.
		bt_chanpin_quick_qianggou.setText("投标中".equals(loanMap.get("status")) ? "立即抢购" : loanMap.get("status"));
	}

	private int inputMoney() {
		return (int) CommonUtil.changeToDouble(et_chanpin_startmoney.getText().toString().trim());
	}

	/**
	 * 预期收益 = 投资金额 × 年化利率 × 期限(年)
	 */
	private String income() {
		// A term containing 天 counts days out of 365; any other term counts months out of 12. For
		// 10000 at 12% over 6 months the result is 10000 × 12 / 100 × 0.5 = 600.00.
		double years = loanMap.get("term").contains("天") ? tv_term_value / 365.0 : tv_term_value / 12.0;
		// Locale.ROOT keeps a dot as the decimal separator whatever the device language is.
		return String.format(Locale.ROOT, "%.2f",
				inputMoney() * CommonUtil.changeToDouble(loanMap.get("interest")) / 100 * years);
	}

	@Override
	protected void initListener() {
		et_chanpin_startmoney.addTextChangedListener(new TextWatcher() {
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
			}

			@Override
			public void afterTextChanged(Editable s) {
				// Runs on every change, including the ones the ±100 buttons make, so the income
				// always matches the field.
				tv_chanpin_income.setText(income());
			}
		});
		// 每次减少或增加100元
		iv_jian.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// A step is taken only if the result stays within bounds: with a minimum of 100
				// and an input of 150, the minus button does nothing.
				if (inputMoney() - 100 >= startMoney) {
					et_chanpin_startmoney.setText(String.valueOf(inputMoney() - 100));
				}
			}
		});
		iv_jia.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (inputMoney() + 100 <= ketouMoney) {
					et_chanpin_startmoney.setText(String.valueOf(inputMoney() + 100));
				}
			}
		});
		// 投资记录
		tv_chanpin_person_joincount.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(NewCompanyProductDetialActivity.this, InvestRecordActivity.class);
				// Both screens get the loan id under the key loanId.
				intent.putExtra("loanId", loanid);
				startActivity(intent);
			}
		});
		// 借款明细
		ll_chanpin_safe.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(NewCompanyProductDetialActivity.this, ComLoanDetailActivity.class);
				intent.putExtra("loanId", loanid);
				startActivity(intent);
			}
		});
		// 更多介绍
		ll_chanpin_more.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(NewCompanyProductDetialActivity.this, MoreActivity.class);
				intent.putExtra("detailUrl", loanMap.get("detailurl"));
				startActivity(intent);
			}
		});
		// 立即抢购：未登录先去登录
		bt_chanpin_quick_qianggou.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Without a session user, the tab host is opened with from=detail instead of the
				// investment screen.
				if (!ZKBCApplication.getInstance().isHasLogin()) {
					Intent intent = new Intent(NewCompanyProductDetialActivity.this, TabHostActivity.class);
					intent.putExtra("from", "detail");
					startActivity(intent);
				} else if (inputMoney() < startMoney) {
					Toast.makeText(NewCompanyProductDetialActivity.this, "起投金额为" + startMoney + "元", Toast.LENGTH_SHORT).show();
				} else if (inputMoney() > ketouMoney) {
					Toast.makeText(NewCompanyProductDetialActivity.this, "可投金额为" + ketouMoney + "元", Toast.LENGTH_SHORT).show();
				} else {
					Intent intent = new Intent(NewCompanyProductDetialActivity.this, InvestRightNowActivity.class);
					intent.putExtra("loanMap_detial", loanMap);
					intent.putExtra("loanid", loanid);
					intent.putExtra("tv_term_value", tv_term_value);
					intent.putExtra("titleString", loanMap.get("title"));
					intent.putExtra("termString", loanMap.get("term"));
					intent.putExtra("tv_chanpin_income", income());
					intent.putExtra("startmoney", String.valueOf(inputMoney()));
					// Request code 1000; onActivityResult looks only at the result code.
					startActivityForResult(intent, 1000);
				}
			}
		});
	}

	/**
	 * 按loanId查询该标
	 */
	private void requestLoan() {
		SearchInvestListRequest silr = new SearchInvestListRequest();
		// The reply is read under the investList flag; its first entry becomes the loan map.
		silr.setSearchtype("0");
		silr.setLoanid(loanid);
		silr.setSessionId("");
		DialogUtil.showLoading(this);
		RequestManagerZK rm = new RequestManagerZK();
		rm.setListFlag("investList");
		rm.startHttpRequest(this, silr, new RequestManagerZK.IResponseCallBack() {
			@Override
			public void onSuccess(ResponseResult response) {
				// A null list leaves the screen unfilled but still closes the loading dialog.
				if (response.responseListMap != null) {
					loanMap = response.responseListMap.get(0);
					showLoan();
				}
				DialogUtil.dismisLoading();
			}

			@Override
			public void onFailure(ResponseResult response) {
				DialogUtil.dismisLoading();
				// The screen closes on failure, because it has no loan to show.
				finish();
			}

			@Override
			public void failure() {
				DialogUtil.dismisLoading();
				finish();
			}
		});
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// 投资成功：刷新该标，返回时产品列表也刷新
		if (resultCode == 100) {
			setResult(RESULT_OK);
			// Reloads the loan, so the amounts and progress reflect the new investment.
			requestLoan();
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Closes a loading dialog that is still showing when the screen goes away.
		DialogUtil.dismisLoading();
	}
}
