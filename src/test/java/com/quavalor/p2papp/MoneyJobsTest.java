package com.quavalor.p2papp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.View;
import android.view.Window;
import android.webkit.WebView;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.Spinner;

import com.quavalor.p2papp.ui.DebtTransferActivity;
import com.quavalor.p2papp.ui.DisperseRecordActivity;
import com.quavalor.p2papp.ui.MoneyFlowActivity;
import com.quavalor.p2papp.ui.OpenChargeActivity;
import com.quavalor.p2papp.ui.PersonalProductDetialActivity;
import com.quavalor.p2papp.ui.RedMoneyActivity;
import com.quavalor.p2papp.ui.TabHostActivity;
import com.quavalor.p2papp.ui.TiXianActivity;
import com.quavalor.p2papp.ui.TopUpActivity;
import com.quavalor.p2papp.ui.TopUpTiXian_WebActivity;
import com.selritor.p2papp.R;

import org.junit.Test;
import org.robolectric.fakes.RoboMenu;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import stubs.server.BackendServer;

/** The money jobs of the account tab's grid: top up, withdraw, pay account, records, debts, coupons. */
public class MoneyJobsTest extends AppTestBase {

	/** Taps a tile of the account tab's grid and opens the screen it starts. */
	private static <T extends Activity> T tile(TabHostActivity tabs, int position) {
		GridView grid = (GridView) tabs.findViewById(R.id.mygridview).findViewById(R.id.gridview);
		grid.performItemClick(grid.getChildAt(position), position, position);
		return follow(tabs);
	}

	/** The list's rows, as its adapter builds them (the pull-to-refresh header row left out). */
	private static List<View> rows(Activity activity) {
		ListView list = (ListView) activity.findViewById(android.R.id.list);
		List<View> rows = new ArrayList<View>();
		for (int i = 1; i < list.getAdapter().getCount(); i++) {
			rows.add(list.getAdapter().getView(i, null, list));
		}
		return rows;
	}

	/** The row whose (shortened) title the given title starts with. */
	private static View row(Activity activity, String title) {
		for (View row : rows(activity)) {
			if (title.startsWith(text(row, R.id.tvTitle).replace("...", ""))) {
				return row;
			}
		}
		throw new AssertionError("no row " + title);
	}

	private static void tapRow(Activity activity, int index) {
		ListView list = (ListView) activity.findViewById(android.R.id.list);
		assertTrue("the list takes no tap on row " + index, list.getAdapter().isEnabled(index + 1));
		list.performItemClick(rows(activity).get(index), index + 1, index + 1);
		settle();
	}

	/** The options menu the screen builds, as the menu panel asks for it. */
	private static Menu optionsMenu(Activity activity) {
		Menu menu = new RoboMenu(activity);
		activity.onCreateOptionsMenu(menu);
		activity.onPrepareOptionsMenu(menu);
		return menu;
	}

	/** Picks an entry of the options menu the screen builds, as the menu panel does. */
	private static void menu(Activity activity, String title) {
		Menu menu = optionsMenu(activity);
		for (int i = 0; i < menu.size(); i++) {
			if (menu.getItem(i).getTitle().equals(title)) {
				activity.onMenuItemSelected(Window.FEATURE_OPTIONS_PANEL, menu.getItem(i));
				settle();
				return;
			}
		}
		fail("no menu entry " + title);
	}

	/** Goes through the payment page the screen opened and hands its answer back to the caller. */
	private static void pay(Activity caller) {
		TopUpTiXian_WebActivity web = follow(caller);
		finishPayPage((WebView) web.findViewById(R.id.webView));
		deliverResult(caller, web);
	}

	private static String hint() {
		return shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString();
	}

	@Test
	public void topUpKeepsTheBalanceUnpaidAndRaisesItPaid() {
		TabHostActivity tabs = loginThroughAccountTab(INVESTOR, PASSWORD);
		TopUpActivity topUp = tile(tabs, 0);
		assertEquals("10000.00", text(topUp, R.id.tv_balamount));
		click(topUp, R.id.bt_topup);
		assertEquals("请输入充值金额", ShadowToast.getTextOfLatestToast());
		type(topUp, R.id.et_money, "500");
		click(topUp, R.id.bt_topup);
		TopUpTiXian_WebActivity web = follow(topUp);
		assertEquals("充值", text(web, R.id.tv_title));
		finishPayPage((WebView) web.findViewById(R.id.webView));
		deliverResult(topUp, web);
		assertEquals("您还未开通第三方支付，请先开通，再充值", ShadowToast.getTextOfLatestToast());
		assertEquals(10000, BackendServer.store().user(INVESTOR).balance, 0.001);

		BackendServer.setPaid(true);
		click(topUp, R.id.bt_topup);
		pay(topUp);
		assertEquals("充值成功", ShadowToast.getTextOfLatestToast());
		assertEquals(10500, BackendServer.store().user(INVESTOR).balance, 0.001);
		deliverResult(tabs, topUp);
		assertEquals("￥10500.", text(tabs, R.id.mine_yue1));
	}

	@Test
	public void withdrawBindsTheCardFirst() {
		BackendServer.store().user(INVESTOR).bankstat = "0";
		TabHostActivity tabs = loginThroughAccountTab(INVESTOR, PASSWORD);
		TiXianActivity tiXian = tile(tabs, 1);
		assertEquals(View.VISIBLE, tiXian.findViewById(R.id.rl_bind).getVisibility());
		assertFalse(tiXian.findViewById(R.id.bt_tixian).isClickable());

		BackendServer.setPaid(true);
		click(tiXian, R.id.bt_bindbankcard);
		TopUpTiXian_WebActivity web = follow(tiXian);
		assertEquals("绑定提现银行卡", text(web, R.id.tv_title));
		finishPayPage((WebView) web.findViewById(R.id.webView));
		deliverResult(tiXian, web);
		assertEquals("绑定成功", ShadowToast.getTextOfLatestToast());
		assertEquals("1", BackendServer.store().user(INVESTOR).bankstat);
		assertEquals(View.GONE, tiXian.findViewById(R.id.rl_bind).getVisibility());
		assertTrue(tiXian.findViewById(R.id.bt_tixian).isClickable());

		type(tiXian, R.id.et_money, ".");
		click(tiXian, R.id.bt_tixian);
		assertEquals("请输入提现金额", ShadowToast.getTextOfLatestToast());
		type(tiXian, R.id.et_money, "300");
		click(tiXian, R.id.bt_tixian);
		pay(tiXian);
		assertEquals("提现成功", ShadowToast.getTextOfLatestToast());
		assertEquals(9700, BackendServer.store().user(INVESTOR).balance, 0.001);
		assertTrue(tiXian.isFinishing());
	}

	@Test
	public void opensThePayAccountFromTheAccountTab() {
		TabHostActivity tabs = loginThroughAccountTab(NEWCOMER, PASSWORD);
		assertEquals(View.VISIBLE, tabs.findViewById(R.id.ll_yesno_open).getVisibility());
		click(tabs, R.id.tv_quick_open);
		OpenChargeActivity open = follow(tabs);
		open.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_VOLUME_UP));
		assertFalse("a volume key closes the payment page", open.isFinishing());
		finishPayPage((WebView) open.findViewById(R.id.wv_opencharge));
		assertEquals("未完成支付", ShadowToast.getTextOfLatestToast());
		deliverResult(tabs, open);
		assertFalse(BackendServer.store().user(NEWCOMER).payopened);

		BackendServer.setPaid(true);
		click(tabs, R.id.tv_quick_open);
		open = follow(tabs);
		finishPayPage((WebView) open.findViewById(R.id.wv_opencharge));
		assertEquals("开通成功", ShadowToast.getTextOfLatestToast());
		assertTrue(BackendServer.store().user(NEWCOMER).payopened);
		TabHostActivity after = follow(open);
		waitFor("the account opened", () -> after.findViewById(R.id.ll_yesno_open).getVisibility() == View.GONE);
	}

	@Test
	public void opensThePayAccountFromSettings() {
		TabHostActivity tabs = loginThroughAccountTab(NEWCOMER, PASSWORD);
		click(tabs, R.id.person_config);
		Activity config = follow(tabs);
		assertEquals("未注册", text(config, R.id.tv_ishas_register));
		BackendServer.setPaid(true);
		click(config, R.id.ll_safeset_huanxunpay);
		OpenChargeActivity open = follow(config);
		finishPayPage((WebView) open.findViewById(R.id.wv_opencharge));
		assertEquals("开通成功", ShadowToast.getTextOfLatestToast());
		assertTrue(BackendServer.store().user(NEWCOMER).payopened);
		Activity configAgain = follow(open);
		assertEquals("disanfang", configAgain.getIntent().getStringExtra("from"));
		pull(tabs.findViewById(R.id.mygridview), true);
		waitFor("the account opened", () -> tabs.findViewById(R.id.ll_yesno_open).getVisibility() == View.GONE);
	}

	@Test
	public void myInvestmentsInThreeTabs() {
		BackendServer.setPaid(true);
		get("http://localhost:8765/pay/chinapnr/mobile-start-InitiativeTender.action?payReqFromApp.userId=6000060001"
				+ "&payReqFromApp.transAmt=2000&payReqFromApp.loanId=106");
		TabHostActivity tabs = loginThroughAccountTab(INVESTOR, PASSWORD);
		DisperseRecordActivity records = tile(tabs, 2);
		assertEquals(2, rows(records).size());
		assertEquals("2000.00元", text(row(records, "企业经营周转借款"), R.id.tvAmount));
		assertEquals("1000.00元", text(row(records, "新手专享3月标"), R.id.tvAmount));
		tapRow(records, text(rows(records).get(0), R.id.tvTitle).startsWith("企业") ? 0 : 1);
		assertEquals("企业经营周转借款", text(follow(records), R.id.tv_chanpin_title));

		click(records, R.id.tv_tab_2);
		assertEquals("下期还款额", text(records, R.id.tvBack));
		assertEquals(1, rows(records).size());
		assertTrue(text(row(records, "个体经营12月标"), R.id.tvAmount).endsWith("元"));

		click(records, R.id.tv_tab_3);
		assertEquals("净收益", text(records, R.id.tvBack));
		View repaid = row(records, "短期周转3月标");
		assertEquals("2000.00元", text(repaid, R.id.tvMiddle));
		pull(records.findViewById(R.id.lv_disperserecord_detail), false);
		assertEquals(1, rows(records).size());

		BackendServer.store().investments.clear();
		pull(records.findViewById(R.id.lv_disperserecord_detail), true);
		assertEquals("暂无数据", ShadowToast.getTextOfLatestToast());
		assertEquals(0, rows(records).size());
		int shown = ShadowToast.shownToastCount();
		pull(records.findViewById(R.id.lv_disperserecord_detail), true);
		assertTrue("the empty list takes a new pull", ShadowToast.shownToastCount() > shown);
		BackendServer.breakApi("searchMyInvestList", 503, "");
		pull(records.findViewById(R.id.lv_disperserecord_detail), true);
		assertFalse("the failed list's refresh ends", refreshing(records.findViewById(R.id.lv_disperserecord_detail)));
	}

	@Test
	public void moneyFlowFilteredByType() {
		TabHostActivity tabs = loginThroughAccountTab(INVESTOR, PASSWORD);
		MoneyFlowActivity flow = tile(tabs, 3);
		assertEquals(10, rows(flow).size());
		((Spinner) flow.findViewById(R.id.sp1)).setSelection(4);
		settle();
		assertEquals(1, rows(flow).size());
		assertEquals("充值", text(rows(flow).get(0), R.id.tvTitle));
		assertEquals("10000.00", text(rows(flow).get(0), R.id.tvAmount));
		((Spinner) flow.findViewById(R.id.sp2)).setSelection(1);
		settle();
		assertEquals("暂无数据", ShadowToast.getTextOfLatestToast());
		assertEquals(0, rows(flow).size());
		pullsEnd(flow.findViewById(R.id.lv_money_flow), "searchMoneyRecordList");
	}

	@Test
	public void sellsADebtWithinTheRangeAndWithdrawsIt() {
		TabHostActivity tabs = loginThroughAccountTab(INVESTOR, PASSWORD);
		DebtTransferActivity debts = tile(tabs, 4);
		assertEquals("no row tapped yet", 0, optionsMenu(debts).size());
		assertEquals("个体经营1...", text(rows(debts).get(1), R.id.tvTitle));
		assertEquals("212.00", text(rows(debts).get(1), R.id.tvNeedBack));
		tapRow(debts, 1);
		menu(debts, "查看详情");
		Intent detail = shadowOf(debts).getNextStartedActivity();
		assertEquals(PersonalProductDetialActivity.class.getName(), detail.getComponent().getClassName());
		assertEquals("0", detail.getStringExtra("flag"));

		menu(debts, "转出");
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertEquals("范围0~5", ((android.widget.EditText) dialog.findViewById(R.id.etOut)).getHint().toString());
		type(dialog.findViewById(android.R.id.content), R.id.etOut, ".");
		click(dialog.findViewById(R.id.btn2));
		assertEquals("请输入折让率", hint());
		type(dialog.findViewById(android.R.id.content), R.id.etOut, "8");
		click(dialog.findViewById(R.id.btn2));
		assertEquals("请输入折让率范围不正确", hint());
		type(dialog.findViewById(android.R.id.content), R.id.etOut, "2");
		click(dialog.findViewById(R.id.btn2));
		assertEquals("1960.00", text(dialog.findViewById(android.R.id.content), R.id.tvSoldPrice));
		assertEquals("9.80", text(dialog.findViewById(android.R.id.content), R.id.tvFee));
		click(dialog.findViewById(R.id.btn3));
		assertEquals("转让成功", hint());
		assertTrue(BackendServer.store().debt(201).onsale);
		assertEquals(1960, BackendServer.store().debt(201).soldprice, 0.001);

		click(debts, R.id.tv_tab_2);
		assertEquals("no row of the new list tapped yet", 0, optionsMenu(debts).size());
		int onSale = 0;
		while (!text(rows(debts).get(onSale), R.id.tvSoldPrice).equals("1960.00元")) {
			onSale++;
		}
		tapRow(debts, onSale);
		menu(debts, "撤回");
		assertEquals("撤回成功", hint());
		assertFalse(BackendServer.store().debt(201).onsale);
		assertEquals(1, rows(debts).size());

		BackendServer.store().debts.clear();
		pullsEnd(debts.findViewById(R.id.lv_debt_transfer_detail), "searchMyDebtList");
		assertEquals(0, rows(debts).size());
	}

	@Test
	public void bindsACouponAndListsIt() {
		TabHostActivity tabs = loginThroughAccountTab(INVESTOR, PASSWORD);
		RedMoneyActivity coupons = tile(tabs, 5);
		assertEquals(4, rows(coupons).size());
		type(coupons, R.id.etMoneyPwd, "NOSUCH");
		click(coupons, R.id.btnSubmit);
		assertEquals("优惠券密码错误", ShadowToast.getTextOfLatestToast());
		assertEquals("", text(coupons, R.id.etMoneyPwd));

		type(coupons, R.id.etMoneyPwd, "HB20RED");
		click(coupons, R.id.btnSubmit);
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		settle();
		assertEquals(5, rows(coupons).size());
		View bound = rows(coupons).get(0);
		assertEquals("20.00元", text(bound, R.id.tvAmount));
		assertEquals("满100.00元、1个月可用", text(bound, R.id.tvTitle));
		assertEquals("未使用", text(bound, R.id.tvStatus));
		assertEquals(INVESTOR, BackendServer.store().coupon(311).owner);

		click(coupons, R.id.tvRaiseInterest);
		assertEquals("加息利率", text(coupons, R.id.tv02));
		assertEquals(2, rows(coupons).size());
		assertTrue(text(rows(coupons).get(0), R.id.tvInterest).endsWith("%"));
		BackendServer.breakApi("getUserAllCouponList", 503, "");
		pull(coupons.findViewById(R.id.lv_red_money), true);
		assertFalse("the failed list's refresh ends", refreshing(coupons.findViewById(R.id.lv_red_money)));
	}
}
