package stubs.server;

import java.io.IOException;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import com.sun.net.httpserver.HttpExchange;

/**
 * Stands in for the payment service's pages (GET /pay/chinapnr/mobile-start-&lt;Name&gt;.action?payReqFromApp.…).
 * Each answers a small page that sends the web view on to p2p://pay?status=&lt;0|1&gt;&amp;message=&lt;text&gt;.
 * Unpaid (status 0) unless a test has called BackendServer.setPaid(true); then the payment is
 * checked and applied to the state, and refused ones still answer status 0 with the reason.
 */
final class PayPages {

	private PayPages() {
	}

	private static final Pattern ACTION = Pattern.compile("/pay/chinapnr/mobile-start-(\\w+)\\.action");
	private static final Map<String, String> TITLES = Map.of("UserRegister", "开通汇付账户", "Recharge", "充值",
			"Cash", "提现", "BindCard", "绑定银行卡", "InitiativeTender", "投标", "BuyDebt", "购买债权");

	static void serve(HttpExchange ex) throws IOException {
		Matcher mt = ACTION.matcher(ex.getRequestURI().getPath());
		if (!mt.matches() || !TITLES.containsKey(mt.group(1))) {
			BackendServer.send(ex, 404, "text/plain", "no such page".getBytes(StandardCharsets.UTF_8));
			return;
		}
		Map<String, String> p = new HashMap<>();
		String query = ex.getRequestURI().getRawQuery();
		for (String pair : query == null ? new String[0] : query.split("&")) {
			int eq = pair.indexOf('=');
			String key = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), StandardCharsets.UTF_8);
			p.put(key.substring(key.indexOf('.') + 1), eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
		}
		String name = mt.group(1), failure = "未完成支付";
		if (BackendServer.paid()) {
			Store st = BackendServer.store();
			synchronized (st) {
				try {
					pay(st, name, p);
					failure = null;
				} catch (Msg.Refused r) {
					failure = r.getMessage();
				}
			}
		}
		String status = failure == null ? "1" : "0", message = failure == null ? "支付成功" : failure;
		String back = "p2p://pay?status=" + status + "&message=" + URLEncoder.encode(message, StandardCharsets.UTF_8);
		String html = "<!DOCTYPE html>\n<html><head><meta charset=\"utf-8\"><title>" + TITLES.get(name) + "</title></head>\n"
				+ "<body><p>" + TITLES.get(name) + "：" + message + "</p>\n<a id=\"back\" href=\"" + back + "\">返回</a>\n"
				+ "<script>window.location.href = \"" + back + "\";</script>\n</body></html>\n";
		BackendServer.send(ex, 200, "text/html; charset=utf-8", html.getBytes(StandardCharsets.UTF_8));
	}

	private static double amount(Map<String, String> p) {
		try {
			double v = Double.parseDouble(p.getOrDefault("transAmt", "").replaceAll("[^0-9.]", ""));
			if (v > 0) {
				return v;
			}
		} catch (NumberFormatException e) {
			// refused below
		}
		throw Msg.no("金额有误");
	}

	/** Checks the payment and applies it; a refusal leaves the state as it was. */
	static void pay(Store st, String name, Map<String, String> p) {
		Store.User u = st.userByPayId(p.getOrDefault("userId", ""));
		if (u == null) {
			throw Msg.no("用户不存在");
		}
		if (name.equals("UserRegister")) {
			u.payopened = true;
			return;
		}
		if (!u.payopened) {
			throw Msg.no("未开通汇付账户");
		}
		switch (name) {
		case "Recharge" -> {
			double amt = amount(p);
			u.balance += amt;
			st.record(u, "100", amt, "");
		}
		case "Cash" -> {
			double amt = amount(p);
			if (!u.bankstat.equals("1")) {
				throw Msg.no("未绑定银行卡");
			}
			if (u.balance < amt) {
				throw Msg.no("余额不足");
			}
			u.balance -= amt;
			st.record(u, "1100", amt, "");
		}
		case "BindCard" -> u.bankstat = "1";
		case "InitiativeTender" -> invest(st, u, p);
		default -> buyDebt(st, u, p);
		}
	}

	private static Store.Coupon coupon(Store st, String id, String type, Store.User u, double amt, Store.Loan l) {
		if (id == null || id.isEmpty()) {
			return null;
		}
		Store.Coupon c = id.matches("\\d+") ? st.coupon(Integer.parseInt(id)) : null;
		String why = c == null || !c.coupontype.equals(type) ? "优惠券不可用" : InvestApi.unusable(c, u, amt, l);
		if (why != null) {
			throw Msg.no(why);
		}
		if (!l.usecoupon) {
			throw Msg.no("该标不可使用优惠券");
		}
		return c;
	}

	/** The investment: red packet cash pays part of the amount, a rate coupon adds its rate. */
	private static void invest(Store st, Store.User u, Map<String, String> p) {
		double amt = amount(p);
		String id = p.getOrDefault("loanId", "");
		Store.Loan l = id.matches("\\d+") ? st.loan(Integer.parseInt(id)) : null;
		if (l == null || !l.status.equals("投标中")) {
			throw Msg.no("该标不可投资");
		}
		if (amt < l.beginamount) {
			throw Msg.no("投资金额不能低于起投金额");
		}
		if (amt > l.amount - l.invested + 0.001) {
			throw Msg.no("投资金额超过可投金额");
		}
		Store.Coupon red = coupon(st, p.get("couponsId"), "0", u, amt, l);
		Store.Coupon jx = coupon(st, p.get("couponsJxId"), "1", u, amt, l);
		double pay = amt - (red == null ? 0 : red.cash);
		if (u.balance < pay) {
			throw Msg.no("余额不足");
		}
		u.balance -= pay;
		l.invested += amt;
		l.investcount++;
		if (l.invested >= l.amount - 0.001) {
			l.status = "满标";
		}
		Store.Investment inv = new Store.Investment();
		inv.id = st.seq++;
		inv.loanid = l.loanid;
		inv.investor = u.loginname;
		inv.amount = amt;
		inv.createtime = Store.now();
		if (red != null) {
			red.used = true;
			inv.couponsId = String.valueOf(red.copuponid);
		}
		if (jx != null) {
			jx.used = true;
			inv.couponsJxId = String.valueOf(jx.copuponid);
			inv.addrate = jx.cash;
		}
		st.investments.add(inv);
		st.record(u, "1350", pay, l.title);
	}

	/** The purchase at the debt's asking price: the seller gets it less the fee, the debt leaves the market. */
	private static void buyDebt(Store st, Store.User u, Map<String, String> p) {
		String id = p.getOrDefault("debtId", "");
		Store.Debt d = id.matches("\\d+") ? st.debt(Integer.parseInt(id)) : null;
		if (d == null || !d.onsale) {
			throw Msg.no("该债权不在转让中");
		}
		if (u.loginname.equals(d.owner)) {
			throw Msg.no("不能购买自己的债权");
		}
		if (u.balance < d.soldprice) {
			throw Msg.no("余额不足");
		}
		Store.User seller = st.user(d.owner);
		String title = st.loan(d.loanid).title;
		u.balance -= d.soldprice;
		seller.balance += d.soldprice - d.fee;
		d.seller = d.owner;
		d.owner = u.loginname;
		d.onsale = false;
		st.record(u, "1600", d.soldprice, title);
		st.record(seller, "600", d.soldprice, title);
		st.record(seller, "1400", d.fee, title);
	}
}
