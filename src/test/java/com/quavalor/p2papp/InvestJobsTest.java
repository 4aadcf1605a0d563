/*
 * Drives the investing flows end to end against the stub backend, then checks both the screens and
 * the backend Store. A test starts from the tabs or from a detail opened by loan id. It follows
 * each started activity with follow, feeds results back with deliverResult, and ends payment web
 * pages with finishPayPage; BackendServer.setPaid decides whether that payment completes. The
 * order helper walks from a detail through the red-packet picker to the order page, so every
 * invest attempt begins at the detail. Unpaid attempts must leave the Store unchanged. Paid ones
 * must move the balance, mark the coupon used or transfer the debt.
 */
package com.quavalor.p2papp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;

import com.quavalor.p2papp.ui.ComLoanDetailActivity;
import com.quavalor.p2papp.ui.InvestRecordActivity;
import com.quavalor.p2papp.ui.MoreActivity;
import com.quavalor.p2papp.ui.NewCompanyProductDetialActivity;
import com.quavalor.p2papp.ui.PaySuccessActivity;
import com.quavalor.p2papp.ui.PersonalProductDetialActivity;
import com.quavalor.p2papp.ui.TabHostActivity;
import com.quavalor.p2papp.ui.view.MyUrlImageView;
import com.selritor.p2papp.R;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import stubs.server.BackendServer;
import stubs.server.Store;

/**
 * The investing jobs: the product detail, investing with a coupon through the payment page, a
 * loan's records, description and enterprise detail, and buying a debt on the market.
 */
public class InvestJobsTest extends AppTestBase {

	/** Taps the row at the list position (the pull-to-refresh header is position 0). */
	private static void tapRow(ListView list, int position) {
		// The row is built from the adapter rather than taken from the screen, so any position can
		// be tapped; settle then runs the work the click queues.
		View row = list.getAdapter().getView(position, null, list);
		list.performItemClick(row, position, list.getItemIdAtPosition(position));
		settle();
	}

	private static ListView productList(TabHostActivity tabs) {
		// Tab 1 holds the products list, which loads only once the tab is shown.
		tabs.setCurrentTab(1);
		settle();
		ListView list = tabs.findViewById(R.id.lv_product).findViewById(android.R.id.list);
		// A count above 1 is required because position 0 is the header, so at least one product
		// must be loaded.
		waitFor("the products", () -> list.getAdapter() != null && list.getAdapter().getCount() > 1);
		return list;
	}

	private static NewCompanyProductDetialActivity detailOf(String loanId) {
		// The detail is opened straight from an intent that holds only a loan id, without going
		// through a list.
		Intent intent = new Intent().putExtra("loanId", loanId);
		NewCompanyProductDetialActivity detail = launch(NewCompanyProductDetialActivity.class, intent);
		settle();
		return detail;
	}

	@Test
	public void detailFromHomeProductsAndLoanId() {
		TabHostActivity tabs = (TabHostActivity) launchFromLauncher();
		waitFor("the home loans", () -> tabs.findViewById(R.id.bt_homepager_quickpay) != null);
		click(tabs.findViewById(R.id.bt_homepager_quickpay));
		NewCompanyProductDetialActivity detail = follow(tabs);
		assertEquals("新手专享3月标", text(detail, R.id.tv_chanpin_title));
		assertEquals("12.00%", text(detail, R.id.tvInstrest));
		assertEquals("3个月", text(detail, R.id.tvTerm));
		assertEquals("50000.00元", text(detail, R.id.tv_chanpin_touzi_total));
		// With 45 percent of 50000.00 taken (22500), 27500.00 is left to invest.
		assertEquals("27500.00元", text(detail, R.id.tv_chanpin_ketou_total));
		assertEquals(45, ((ProgressBar) detail.findViewById(R.id.chanpin_progress)).getProgress());
		assertEquals("3人已投资", text(detail, R.id.tv_chanpin_person_joincount));
		assertEquals("100", text(detail, R.id.et_chanpin_startmoney));
		type(detail, R.id.et_chanpin_startmoney, "10000");
		click(detail, R.id.iv_jia);
		// The plus button adds 100 to the typed amount: 10000 becomes 10100.
		assertEquals("10100", text(detail, R.id.et_chanpin_startmoney));
		// 10100 at 12.00% for 3 of 12 months gives 10100 × 0.12 ÷ 4 = 303.00.
		assertEquals("303.00", text(detail, R.id.tv_chanpin_income));
		// nobody logged in: the buy button sends to the login
		click(detail, R.id.bt_chanpin_quick_qianggou);
		Intent login = shadowOf(detail).getNextStartedActivity();
		// With nobody logged in, the login opens on TabHostActivity, and the extra from=detail
		// records where it was asked from.
		assertEquals(TabHostActivity.class.getName(), login.getComponent().getClassName());
		assertEquals("detail", login.getStringExtra("from"));

		// Position 2 is the second loan, because position 0 is the header.
		tapRow(productList(tabs), 2);
		detail = follow(tabs);
		assertEquals("企业经营周转借款", text(detail, R.id.tv_chanpin_title));
		assertEquals("1000", text(detail, R.id.et_chanpin_startmoney));
		assertEquals("67.50", text(detail, R.id.tv_chanpin_income));

		detail = detailOf("104");
		assertEquals("车辆抵押12月标", text(detail, R.id.tv_chanpin_title));
		// A fully funded loan shows 100 progress and a disabled button whose text marks it full.
		assertEquals(100, ((ProgressBar) detail.findViewById(R.id.chanpin_progress)).getProgress());
		assertFalse(detail.findViewById(R.id.bt_chanpin_quick_qianggou).isEnabled());
		assertEquals("满标", text(detail, R.id.bt_chanpin_quick_qianggou));
		// the server can't be reached: the detail closes instead of staying blank
		BackendServer.breakApi("searchInvestList", 503, "");
		// The detail must finish even though the load failed asynchronously, and a network toast
		// is shown.
		assertTrue(detailOf("107").isFinishing());
		assertEquals("请确认网络已连接", ShadowToast.getTextOfLatestToast());
	}

	/** From the detail to the order page with the red packet of position, picked in the picker. */
	private static Activity order(NewCompanyProductDetialActivity detail, int tooBig, int position) {
		// tooBig is the row of a coupon whose minimum is above the order amount, and position is
		// the coupon actually chosen.
		click(detail, R.id.bt_chanpin_quick_qianggou);
		Activity order = follow(detail);
		click(order, R.id.layout_touzihongbao);
		Activity picker = follow(order);
		ListView coupons = picker.findViewById(R.id.listview_money);
		tapRow(coupons, tooBig);
		assertEquals("此红包限最小投资额：5000.0元", ShadowToast.getTextOfLatestToast());
		// The mark is read from a freshly built row, so it reflects the adapter's state after the
		// refused tap rather than a stale view.
		ImageView mark = coupons.getAdapter().getView(tooBig, null, coupons).findViewById(R.id.item_img_hongbao_ischeck);
		assertEquals(R.drawable.chanpin_youhui_ok, shadowOf(mark.getBackground()).getCreatedFromResId());
		tapRow(coupons, position);
		// Handing the picker's result back is what fills the order page's red-packet line.
		deliverResult(order, picker);
		return order;
	}

	@Test
	public void investWithRedPacketUnpaidThenPaid() {
		TabHostActivity tabs = (TabHostActivity) launchFromLauncher();
		tapRow(productList(tabs), 2);
		NewCompanyProductDetialActivity detail = follow(tabs);
		// the login the detail asks for finishes back to it
		click(detail, R.id.bt_chanpin_quick_qianggou);
		TabHostActivity login = follow(detail);
		type(login, R.id.et_username, INVESTOR);
		type(login, R.id.et_pass, PASSWORD);
		click(login, R.id.btn_login);
		// The login must finish so that the detail is on top again before the order flow starts.
		waitFor("the login to finish back", login::isFinishing);

		// Coupon row 1 is refused as too big, and row 0, the 10.00 red packet, is chosen.
		Activity order = order(detail, 1, 0);
		assertEquals("1000.00元", text(order, R.id.tv_order_money));
		assertEquals("10000.00元", text(order, R.id.tv_order_keyongmoney));
		assertEquals("你选择了一个10.00元的红包", text(order, R.id.tv_chanpin_hongbao));
		click(order, R.id.bt_order_paid);
		Activity pay = follow(order);
		WebView page = pay.findViewById(R.id.wv_invest_operation);
		String url = shadowOf(page).getLastLoadedUrl();
		// The pay page URL must carry the user, the amount, loan 106 and coupon 301; the paid run
		// later checks that same coupon is marked used.
		assertTrue(url, url.contains("userId=6000060001&payReqFromApp.transAmt=1000&payReqFromApp.loanId=106"
				+ "&payReqFromApp.couponsId=301&"));
		finishPayPage(page);
		assertEquals("未完成支付", ShadowToast.getTextOfLatestToast());
		deliverResult(order, pay);
		assertTrue(order.isFinishing());
		Store store = BackendServer.store();
		// The unpaid attempt closed the order page without recording any investment in loan 106.
		assertEquals(0, store.investmentsOf(INVESTOR).stream().filter(i -> i.loanid == 106).count());

		// From here on the payment page completes, and the same detail starts a fresh order
		// because the previous one finished.
		BackendServer.setPaid(true);
		order = order(detail, 1, 0);
		click(order, R.id.bt_order_paid);
		pay = follow(order);
		finishPayPage(pay.findViewById(R.id.wv_invest_operation));
		PaySuccessActivity success = follow(pay);
		assertEquals("企业经营周转借款", text(success, R.id.tv_chanpin_payservicename));
		assertEquals("1000.00元", text(success, R.id.tv_chanpin_paytouzimoney));
		assertEquals("67.50元", text(success, R.id.tv_chanpin_payyearearning));
		assertEquals("您使用了一个10.00的红包", text(success, R.id.tv_chanpin_payhongbao));
		click(success, R.id.img_menu);
		// The menu starts a chooser, and the real share intent sits inside it under EXTRA_INTENT.
		Intent share = shadowOf(success).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals("http://m.share-site.example/", share.getStringExtra(Intent.EXTRA_TEXT));
		deliverResult(order, pay);
		// Results are passed back down the stack, pay to order to detail, which makes the detail
		// show fresh figures.
		deliverResult(detail, order);
		assertEquals("109000.00元", text(detail, R.id.tv_chanpin_ketou_total));
		assertEquals("2人已投资", text(detail, R.id.tv_chanpin_person_joincount));

		Store.Investment mine = store.investmentsOf(INVESTOR).stream().filter(i -> i.loanid == 106).findFirst().get();
		assertEquals(1000, mine.amount, 0.001);
		assertEquals("301", mine.couponsId);
		// The balance starts at 10000.00 as shown on the order page: 10000 − 1000 + 10 = 9010, so
		// the red packet's 10.00 is counted back.
		assertEquals(9010, store.user(INVESTOR).balance, 0.001);
		assertTrue(store.coupon(301).used);
	}

	@Test
	public void investRecordsOfALoan() {
		NewCompanyProductDetialActivity detail = detailOf("107");
		click(detail, R.id.tv_chanpin_person_joincount);
		InvestRecordActivity records = follow(detail);
		ListView list = records.findViewById(R.id.lv_invest_record).findViewById(android.R.id.list);
		// One is subtracted for the header, which leaves three records.
		assertEquals(3, list.getAdapter().getCount() - 1);
		View newest = list.getAdapter().getView(1, null, list);
		assertEquals("138****0001", text(newest, R.id.tvInvestor));
		assertEquals("1000.00", text(newest, R.id.tvAmount));
		View oldest = list.getAdapter().getView(3, null, list);
		assertEquals("138****0003", text(oldest, R.id.tvInvestor));
		// The row at position 3 is the last record; investors are shown with the middle digits
		// masked.
		assertEquals("16500.00", text(oldest, R.id.tvAmount));
	}

	@Test
	public void descriptionPage() {
		NewCompanyProductDetialActivity detail = detailOf("107");
		click(detail, R.id.ll_chanpin_more);
		MoreActivity more = follow(detail);
		String url = shadowOf((WebView) more.findViewById(R.id.wv_chanpin_more)).getLastLoadedUrl();
		assertEquals("http://localhost:8765/loan/107.html", url);
		// The loaded URL is also fetched directly, to check the page served really holds the
		// loan's description.
		assertTrue(get(url).contains("新手专享的个人消费借款"));
	}

	@Test
	public void enterpriseLoanDetail() {
		NewCompanyProductDetialActivity detail = detailOf("106");
		click(detail, R.id.ll_chanpin_safe);
		ComLoanDetailActivity ent = follow(detail);
		assertEquals("借款明细", text(ent, R.id.tv_title));
		assertEquals("采购原材料", text(ent, R.id.tv_com_loan_detail_money_fun));
		assertEquals("恒信融资担保有限公司", text(ent, R.id.tv_com_loan_detail_gurantee_group));
		assertEquals("担保公司连带责任担保，货物质押", text(ent, R.id.tv_com_loan_detail_control_measure));
		// All five pictures load on their own, so each view is waited for separately.
		for (int id : new int[] { R.id.iv_com_loan_detail_com1, R.id.iv_com_loan_detail_com2,
				R.id.iv_com_loan_detail_guarantee_com1, R.id.iv_com_loan_detail_guarantee_com2,
				R.id.iv_com_loan_detail_guarantee_com3 }) {
			MyUrlImageView picture = ent.findViewById(id);
			waitFor("a picture", () -> picture.getDrawable() != null);
		}
	}

	@Test
	public void buyDebtUnpaidThenPaid() {
		TabHostActivity tabs = (TabHostActivity) launchFromLauncher();
		ListView list = productList(tabs);
		// The same ListView switches from loans to debts.
		click(tabs, R.id.tv_tab_right);
		// Four rows means the header plus three debts.
		waitFor("the debts", () -> list.getAdapter().getCount() == 4);
		tapRow(list, 1);
		PersonalProductDetialActivity debt = follow(tabs);
		assertEquals("车辆抵押12月标", text(debt, R.id.tvTitle));
		assertEquals("7760.00元", text(debt, R.id.tvSoldPrice));
		click(debt, R.id.btn_invest);
		// For a debt, a missing login gives a toast instead of opening the login.
		assertEquals("您尚未登录，请登录", ShadowToast.getTextOfLatestToast());

		// The login happens on the tabs, and the debt detail stays open underneath to be used
		// again.
		loginThroughAccountTab(INVESTOR, PASSWORD);
		click(debt, R.id.btn_invest);
		Activity buy = follow(debt);
		WebView page = buy.findViewById(R.id.wv_transfer_rightnow);
		assertEquals("http://localhost:8765/pay/chinapnr/mobile-start-BuyDebt.action?payReqFromApp.userId=6000060001"
				+ "&payReqFromApp.debtId=204&payReqFromApp.transAmt=7760.00", shadowOf(page).getLastLoadedUrl());
		finishPayPage(page);
		assertEquals("未完成支付", ShadowToast.getTextOfLatestToast());
		deliverResult(debt, buy);
		// After an unpaid run, the debt detail stays open and debt 204 keeps its previous owner.
		assertFalse(debt.isFinishing());
		assertEquals("13800000003", BackendServer.store().debt(204).owner);

		BackendServer.setPaid(true);
		click(debt, R.id.btn_invest);
		buy = follow(debt);
		finishPayPage(buy.findViewById(R.id.wv_transfer_rightnow));
		deliverResult(debt, buy);
		assertTrue(debt.isFinishing());
		Store.Debt bought = BackendServer.store().debt(204);
		assertEquals(INVESTOR, bought.owner);
		assertFalse(bought.onsale);
		// The investor pays the sold price in full: 10000 − 7760 = 2240.
		assertEquals(10000 - 7760, BackendServer.store().user(INVESTOR).balance, 0.001);
	}
}
