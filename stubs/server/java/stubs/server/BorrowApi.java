package stubs.server;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import com.google.gson.reflect.TypeToken;

/** Borrowing messages: the loan products, my loans, the borrower profile, applications, repayment plans, enterprise loans. */
final class BorrowApi {

	private BorrowApi() {
	}

	/** The keys of the saved borrower profile (SearchInputBorrowInfoResponse). */
	static final String[] PROFILE = { "nowaddress", "hometownaddress", "qqno", "education", "maritalstatus",
			"nowprovice", "nowcity", "nowcountry", "hometownprovice", "hometowncity", "hometowncounty", "corpkind",
			"title", "housestatus", "carstatus", "corpname", "officejoindate", "corpaddress", "corptel", "department",
			"monthlyincome", "monthlyhouseloan", "corpprovice", "corpcity", "corpcounty", "contactname1",
			"contactname2", "contactname3", "contacttel1", "contacttel2", "contacttel3" };

	static final String[] ENT_TEXTS = { "loandescr", "use", "repayfrom", "entdescr", "entscope", "entstatus",
			"assurename", "assuredescr", "assureloan", "assureopinion", "pawndescr", "riskmeasures" };

	static void register(Map<String, BackendServer.Api> apis) {
		apis.put("searchBorrowProduct", m -> m.list("borrowProductList", m.store.products));
		apis.put("searchBorrowList", BorrowApi::searchBorrowList);
		apis.put("searchInputBorrowInfo", BorrowApi::searchInputBorrowInfo);
		apis.put("submitBorrow", BorrowApi::submitBorrow);
		apis.put("searchRepayPlan", BorrowApi::searchRepayPlan);
		apis.put("getLoanForENT", BorrowApi::getLoanForENT);
		apis.put("submitLoanForENT", BorrowApi::submitLoanForENT);
	}

	/**
	 * The user's own loans: searchtype "1" repaying, "2" in progress (applications under review and
	 * loans still bidding), "3" refused, "4" repaid.
	 */
	static Map<String, Object> searchBorrowList(Msg m) {
		Store.User u = m.user();
		String type = m.s("searchtype");
		List<Map<String, String>> rows = new ArrayList<>();
		for (Store.Loan l : m.store.loans) {
			String tab = switch (l.status) {
			case "还款中" -> "1";
			case "未通过" -> "3";
			case "已还款" -> "4";
			default -> "2";
			};
			if (u.loginname.equals(l.owner) && tab.equals(type)) {
				Store.Phase next = Store.nextPhase(l);
				rows.add(0, Msg.row("loanid", String.valueOf(l.loanid), "title", l.title, "status", l.status,
						"amount", Store.money(tab.equals("1") && next != null ? next.amount() : l.amount),
						"nextrepaydate", tab.equals("1") && next != null ? next.date().toString() : "",
						"progress", l.status.equals("审核中") ? "审核中" : (int) Math.floor(l.invested * 100 / l.amount) + "%",
						"intrest", Store.money(l.interest)));
			}
		}
		return m.list("borrowList", rows);
	}

	/** The saved profile, all keys present ("" when never saved), with the last application's pictures. */
	static Map<String, Object> searchInputBorrowInfo(Msg m) {
		Store.User u = m.user();
		Map<String, Object> r = m.ok();
		for (String key : PROFILE) {
			r.put(key, u.profile.getOrDefault(key, ""));
		}
		Object pics = new ArrayList<>();
		for (Store.Loan l : m.store.loans) {
			if (u.loginname.equals(l.owner) && l.application != null && l.application.get("picList") != null) {
				pics = l.application.get("picList");
			}
		}
		r.put("picList", pics);
		return r;
	}

	/** Stores the application as a loan under review (with all its fields) and saves the profile. */
	static Map<String, Object> submitBorrow(Msg m) {
		Store.User u = m.user();
		if (m.s("loantitle").isEmpty() || m.d("amount") <= 0 || m.i("term") <= 0 || m.d("intrest") <= 0) {
			throw Msg.no("提交申请参数错误");
		}
		Store.Loan l = new Store.Loan();
		l.loanid = m.store.seq++;
		l.title = m.s("loantitle");
		l.status = "审核中";
		l.owner = u.loginname;
		l.amount = m.d("amount");
		l.term = m.i("term");
		l.interest = m.d("intrest");
		l.producttype = m.s("producttype");
		l.description = m.s("description");
		l.application = BackendServer.GSON.fromJson(m.body, new TypeToken<Map<String, Object>>() {
		}.getType());
		m.store.loans.add(l);
		for (String key : PROFILE) {
			if (m.get(key) != null) {
				u.profile.put(key, m.s(key));
			}
		}
		Map<String, Object> r = m.ok();
		r.put("loanid", String.valueOf(l.loanid));
		return r;
	}

	/** The loan's plan: phase, amount (principal + interest), repaydate, status 未还/已还. */
	static Map<String, Object> searchRepayPlan(Msg m) {
		m.user();
		Store.Loan l = m.store.loan(m.i("loanid"));
		if (l == null) {
			throw Msg.no("借款不存在");
		}
		List<Map<String, String>> rows = new ArrayList<>();
		for (Store.Phase ph : Store.plan(l)) {
			rows.add(Msg.row("phase", String.valueOf(ph.no()), "amount", Store.money(ph.amount()),
					"principal", Store.money(ph.principal()), "interest", Store.money(ph.interest()),
					"repaydate", ph.date().toString(), "status", ph.repaid() ? "已还" : "未还"));
		}
		return m.list("repayPlanList", rows);
	}

	static Map<String, Object> getLoanForENT(Msg m) {
		Store.Loan l = m.store.loan(m.i("loanid"));
		if (l == null) {
			throw Msg.no("借款不存在");
		}
		Map<String, Object> r = m.ok();
		List<Map<String, String>> ent = new ArrayList<>(), assure = new ArrayList<>();
		for (String pic : l.entpics) {
			ent.add(Msg.row("entpic", BackendServer.base() + "/img/" + pic + ".png"));
		}
		for (String pic : l.assurepics) {
			assure.add(Msg.row("assurepic", BackendServer.base() + "/img/" + pic + ".png"));
		}
		r.put("entpicList", ent);
		r.put("assurepicList", assure);
		for (String key : ENT_TEXTS) {
			r.put(key, l.ent.getOrDefault(key, ""));
		}
		if (l.ent.get("assurename") == null) {
			r.put("assurename", l.assurename);
		}
		return r;
	}

	/** Stores the company's loan request as sent (with "use"). */
	static Map<String, Object> submitLoanForENT(Msg m) {
		for (String key : new String[] { "name", "amount", "phonenumber", "term" }) {
			if (m.s(key).isEmpty() || m.s(key).equals("0")) {
				throw Msg.no("请填写完整的借款信息");
			}
		}
		Map<String, Object> request = BackendServer.GSON.fromJson(m.body, new TypeToken<Map<String, Object>>() {
		}.getType());
		request.put("createtime", Store.now());
		m.store.entRequests.add(request);
		return m.ok();
	}
}
