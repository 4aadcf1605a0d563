package stubs.server;

import java.time.LocalDateTime;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Map;

/** Investing messages: loans and their records, coupons, the debt market, my investments and debts. */
final class InvestApi {

	private InvestApi() {
	}

	static void register(Map<String, BackendServer.Api> apis) {
		apis.put("searchInvestList", InvestApi::searchInvestList);
		apis.put("searchInvestListByLoanid", InvestApi::searchInvestListByLoanid);
		apis.put("getUserCouponList", InvestApi::getUserCouponList);
		apis.put("getUserAllCouponList", InvestApi::getUserAllCouponList);
		apis.put("bindCoupon", InvestApi::bindCoupon);
		apis.put("searchMyInvestList", InvestApi::searchMyInvestList);
		apis.put("searchDebtList", InvestApi::searchDebtList);
		apis.put("searchMyDebtList", InvestApi::searchMyDebtList);
		apis.put("searchSys", InvestApi::searchSys);
		apis.put("calculateDebt", InvestApi::calculateDebt);
		apis.put("sellDebt", InvestApi::sellDebt);
		apis.put("unsellDebt", InvestApi::unsellDebt);
	}

	// ---- loans

	static String term(Store.Loan l) {
		return l.term + l.termunit;
	}

	static Map<String, String> loanItem(Store.Loan l) {
		return Msg.row("loanid", String.valueOf(l.loanid), "title", l.title, "loanSignType", l.loanSignType,
				"status", l.status, "interest", Store.money(l.interest), "term", term(l),
				"progress", String.valueOf((int) Math.floor(l.invested * 100 / l.amount)),
				"subjectamount", Store.money(l.amount - l.invested) + "元",
				"beginamount", (int) l.beginamount + "元", "amount", Store.money(l.amount),
				"investedamount", Store.money(l.invested), "investcount", String.valueOf(l.investcount),
				"producttype", l.producttype, "type", l.type, "repaytype", l.repaytype,
				"assurename", l.assurename, "description", l.description,
				"detailurl", BackendServer.base() + "/loan/" + l.loanid + ".html");
	}

	/** searchtype "0" all public loans, another value the loans of that product type; a loanid just that loan. */
	static Map<String, Object> searchInvestList(Msg m) {
		List<Map<String, String>> rows = new ArrayList<>();
		List<Store.Loan> loans = new ArrayList<>(m.store.loans);
		loans.sort(Comparator.comparingInt((Store.Loan l) -> l.loanid).reversed());
		String type = m.s("searchtype"), loanid = m.s("loanid");
		for (Store.Loan l : loans) {
			if (!loanid.isEmpty() ? loanid.equals(String.valueOf(l.loanid))
					: Store.isPublic(l) && (type.isEmpty() || type.equals("0") || type.equals(l.producttype))) {
				rows.add(loanItem(l));
			}
		}
		if (!loanid.isEmpty() && rows.isEmpty()) {
			throw Msg.no("标的不存在");
		}
		Map<String, Object> r = m.list("investList", rows);
		List<String> investors = new ArrayList<>();
		double income = 0;
		for (Store.Investment i : m.store.investments) {
			income += m.store.income(i);
			if (!investors.contains(i.investor)) {
				investors.add(i.investor);
			}
		}
		r.put("totalincome", investors.isEmpty() ? 0.0 : Math.round(income / investors.size() * 100) / 100.0);
		r.put("biddingAmount", investors.size());
		return r;
	}

	static Map<String, Object> searchInvestListByLoanid(Msg m) {
		Store.Loan l = m.store.loan(m.i("loanid"));
		if (l == null) {
			throw Msg.no("标的不存在");
		}
		List<Map<String, String>> rows = new ArrayList<>();
		double income = 0;
		for (Store.Investment i : m.store.investments) {
			if (i.loanid == l.loanid) {
				rows.add(0, Msg.row("investor", Store.mask(i.investor), "createtime", i.createtime,
						"amount", Store.money(i.amount)));
				income += m.store.income(i);
			}
		}
		Map<String, Object> r = m.list("investList", rows);
		r.put("totalincome", Math.round(income * 100) / 100.0);
		r.put("biddingAmount", l.invested);
		return r;
	}

	/** searchtype "1" loans still bidding, "2" loans repaying, "3" loans repaid. */
	static Map<String, Object> searchMyInvestList(Msg m) {
		Store.User u = m.user();
		String type = m.s("searchtype");
		List<Map<String, String>> rows = new ArrayList<>();
		double income = 0, bidding = 0;
		for (Store.Investment i : m.store.investmentsOf(u.loginname)) {
			Store.Loan l = m.store.loan(i.loanid);
			String tab = l.status.equals("还款中") ? "2" : l.status.equals("已还款") ? "3" : "1";
			income += m.store.income(i);
			bidding += tab.equals("1") ? i.amount : 0;
			if (tab.equals(type)) {
				Store.Phase next = Store.nextPhase(l);
				// investdate in timestamp form ("….0"): the list shows it less its last two characters
				rows.add(0, Msg.row("loanid", String.valueOf(l.loanid), "title", l.title,
						"investamount", Store.money(i.amount), "investdate", i.createtime + ".0",
						"nextrepaydate", next == null ? "" : next.date().toString(),
						"nextamount", next == null ? "0.00" : Store.money(i.amount / l.amount * next.amount()),
						"netincome", Store.money(m.store.income(i)), "status", l.status));
			}
		}
		Map<String, Object> r = m.list("investList", rows);
		r.put("totalincome", Math.round(income * 100) / 100.0);
		r.put("biddingAmount", bidding);
		return r;
	}

	// ---- coupons

	static boolean expired(Store.Coupon c) {
		return !c.failuretime.isEmpty() && LocalDateTime.parse(c.failuretime, Store.TIME).isBefore(LocalDateTime.now());
	}

	/** Null when the user may use the coupon on this amount and loan, else why not. */
	static String unusable(Store.Coupon c, Store.User u, double amount, Store.Loan l) {
		if (!u.loginname.equals(c.owner) || c.used || expired(c)) {
			return "优惠券不可用";
		}
		if (amount < c.bak1) {
			return "优惠券限最小投资额" + Store.money(c.bak1) + "元";
		}
		return Store.termMonths(l) < c.bak3 ? "优惠券限最小投资期限" + c.bak3 + "个月" : null;
	}

	static Map<String, String> couponItem(Store.Coupon c) {
		return Msg.row("copuponid", String.valueOf(c.copuponid), "coupontype", c.coupontype,
				"cash", Store.money(c.cash), "bak1", Store.money(c.bak1), "bak2", c.bak2, "bak3", String.valueOf(c.bak3),
				"validity", String.valueOf(c.days), "bindingtime", c.bindingtime, "couponbegintime", c.bindingtime,
				"couponendtime", c.failuretime, "failuretime", c.failuretime, "activesid", c.activesid,
				"couponstatus", c.used ? "1" : expired(c) ? "2" : "0");
	}

	/** The user's unused, unexpired coupons of the type that fit the loan's remaining amount and term. */
	static Map<String, Object> getUserCouponList(Msg m) {
		Store.User u = m.user();
		Store.Loan l = m.store.loan(m.i("loanId"));
		if (l == null) {
			throw Msg.no("标的不存在");
		}
		List<Map<String, String>> rows = new ArrayList<>();
		for (Store.Coupon c : m.store.coupons) {
			if (c.coupontype.equals(m.s("type")) && unusable(c, u, l.amount - l.invested, l) == null) {
				Map<String, String> row = couponItem(c);
				row.put("useCoupon", "0");
				rows.add(row);
			}
		}
		Map<String, Object> r = m.list("couponList", rows);
		r.put("useCoupon", l.usecoupon);
		return r;
	}

	static Map<String, Object> getUserAllCouponList(Msg m) {
		Store.User u = m.user();
		List<Map<String, String>> rows = new ArrayList<>();
		for (Store.Coupon c : m.store.coupons) {
			if (u.loginname.equals(c.owner) && c.coupontype.equals(m.s("type"))) {
				rows.add(0, couponItem(c));
			}
		}
		return m.list("couponAllList", rows);
	}

	static Map<String, Object> bindCoupon(Msg m) {
		Store.User u = m.user();
		for (Store.Coupon c : m.store.coupons) {
			if (c.couponpwd != null && c.couponpwd.equals(m.s("couponpwd"))) {
				if (c.owner != null) {
					throw Msg.no("该优惠券已被绑定");
				}
				LocalDateTime now = LocalDateTime.now();
				c.owner = u.loginname;
				c.bindingtime = now.format(Store.TIME);
				c.failuretime = now.plusDays(c.days).format(Store.TIME);
				m.store.coupons.remove(c);
				m.store.coupons.add(c);
				return m.ok();
			}
		}
		throw Msg.no("优惠券密码错误");
	}

	// ---- debts

	static Map<String, String> debtItem(Store store, Store.Debt d) {
		Store.Loan l = store.loan(d.loanid);
		return Msg.row("debtid", String.valueOf(d.debtid), "loanid", String.valueOf(d.loanid), "title", l.title,
				"type", l.type, "annualinterestrate", Store.money(l.interest), "repaytype", l.repaytype,
				"assurename", l.assurename, "lefttermcount", d.lefttermcount + "个月", "value", Store.money(d.value) + "元",
				"soldprice", Store.money(d.soldprice) + "元", "fee", Store.money(d.fee), "discount", Store.money(d.discount),
				"nextamount", Store.money(d.nextamount), "nextrepaydate", d.nextrepaydate,
				"principalinterest", Store.money(d.principalinterest));
	}

	/** The debts on sale, newest first. */
	static Map<String, Object> searchDebtList(Msg m) {
		List<Map<String, String>> rows = new ArrayList<>();
		for (Store.Debt d : m.store.debts) {
			if (d.onsale) {
				rows.add(0, debtItem(m.store, d));
			}
		}
		return m.list("debtList", rows);
	}

	/** searchtype "0" held, "1" on sale, "20" sold by the user, "21" bought by the user. */
	static Map<String, Object> searchMyDebtList(Msg m) {
		String me = m.user().loginname, type = m.s("searchtype");
		List<Map<String, String>> rows = new ArrayList<>();
		for (Store.Debt d : m.store.debts) {
			boolean mine = me.equals(d.owner);
			if (type.equals("0") && mine && !d.onsale || type.equals("1") && mine && d.onsale
					|| type.equals("20") && me.equals(d.seller) || type.equals("21") && mine && d.seller != null) {
				rows.add(0, debtItem(m.store, d));
			}
		}
		return m.list("debtList", rows);
	}

	static Map<String, Object> searchSys(Msg m) {
		Map<String, Object> r = m.ok();
		r.put("diccountratemin", m.store.discountMin);
		r.put("diccountratemax", m.store.discountMax);
		return r;
	}

	/** The user's own held debt, with the rate checked against the allowed range. */
	private static Store.Debt ownDebt(Msg m, double rate) {
		Store.User u = m.user();
		Store.Debt d = m.store.debt(m.i("debtid"));
		if (d == null || !u.loginname.equals(d.owner)) {
			throw Msg.no("债权不存在");
		}
		if (rate < Double.parseDouble(m.store.discountMin) || rate > Double.parseDouble(m.store.discountMax)) {
			throw Msg.no("折让率须在" + m.store.discountMin + "~" + m.store.discountMax + "之间");
		}
		return d;
	}

	static double price(Store.Debt d, double rate) {
		return Math.round(d.value * (100 - rate)) / 100.0;
	}

	static double fee(double price) {
		return Math.round(price * 0.5) / 100.0;
	}

	/** Price = value less the discount rate; fee = 0.5% of the price. */
	static Map<String, Object> calculateDebt(Msg m) {
		double rate = m.d("diccountrate");
		Store.Debt d = ownDebt(m, rate);
		Map<String, Object> r = m.ok();
		r.put("debtamount", Store.money(price(d, rate)));
		r.put("fee", Store.money(fee(price(d, rate))));
		return r;
	}

	static Map<String, Object> sellDebt(Msg m) {
		double rate;
		try {
			rate = Double.parseDouble(m.s("discount"));
		} catch (NumberFormatException e) {
			throw Msg.no("请输入折让率");
		}
		Store.Debt d = ownDebt(m, rate);
		if (d.onsale) {
			throw Msg.no("该债权已在转让中");
		}
		d.onsale = true;
		d.discount = rate;
		d.soldprice = price(d, rate);
		d.fee = fee(d.soldprice);
		return m.ok();
	}

	static Map<String, Object> unsellDebt(Msg m) {
		Store.Debt d = ownDebt(m, Double.parseDouble(m.store.discountMin));
		if (!d.onsale) {
			throw Msg.no("该债权不在转让中");
		}
		d.onsale = false;
		return m.ok();
	}
}
