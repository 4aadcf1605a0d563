package stubs.server;

import java.util.Map;

/** Account messages: login, the account, registration and its codes, passwords, checkUpdate. */
final class AccountApi {

	private AccountApi() {
	}

	static void register(Map<String, BackendServer.Api> apis) {
		apis.put("login", AccountApi::login);
		apis.put("getMyAccount", AccountApi::getMyAccount);
		apis.put("getVfcodeForRegister", AccountApi::getVfcodeForRegister);
		apis.put("checkRegister", m -> m.ok());
		apis.put("register", AccountApi::register);
		apis.put("getVfcodeForResetPassword", AccountApi::getVfcodeForResetPassword);
		apis.put("resetPassword", AccountApi::resetPassword);
		apis.put("changePassword", AccountApi::changePassword);
		apis.put("checkUpdate", AccountApi::checkUpdate);
	}

	static Map<String, Object> login(Msg m) {
		Store.User u = m.store.user(m.s("loginname"));
		if (u == null || !u.password.equals(m.s("password"))) {
			throw Msg.no("用户名或密码错误");
		}
		Map<String, Object> r = m.ok();
		r.put("sessionId", m.store.newSession(u));
		return r;
	}

	static Map<String, Object> getMyAccount(Msg m) {
		Store.User u = m.user();
		Store st = m.store;
		double invested = 0, principal = 0, interest = 0, frozen = 0, borrowed = 0, loaned = 0, repay = 0;
		for (Store.Investment i : st.investmentsOf(u.loginname)) {
			Store.Loan l = st.loan(i.loanid);
			invested += i.amount;
			if (l.status.equals("投标中") || l.status.equals("满标")) {
				frozen += i.amount;
			}
			if (!l.status.equals("已还款")) {
				principal += i.amount;
				interest += st.income(i);
			}
		}
		for (Store.Loan l : st.loans) {
			if (u.loginname.equals(l.owner) && Store.isPublic(l)) {
				borrowed += l.amount;
				if (l.status.equals("还款中") || l.status.equals("已还款")) {
					loaned += l.amount;
				}
				if (l.status.equals("还款中")) {
					for (Store.Phase ph : Store.plan(l)) {
						repay += ph.repaid() ? 0 : ph.amount();
					}
				}
			}
		}
		int invitedRegistered = 0, invitedInvested = 0;
		for (Store.User v : st.users) {
			if (u.code.equals(v.invitedby)) {
				invitedRegistered++;
				invitedInvested += st.investmentsOf(v.loginname).isEmpty() ? 0 : 1;
			}
		}
		Map<String, Object> r = m.ok();
		r.putAll(Msg.row("loginname", u.loginname, "realname", u.realname, "phonenumber", u.phonenumber,
				"email", u.email, "idcardnumber", u.idcardnumber, "roles", u.roles,
				"authstat", u.realname.isEmpty() ? "未认证" : "已认证", "isrealname", u.payuserid,
				"payaccountstat", u.payopened ? "已注册" : "未注册",
				"payaccountname", u.payopened ? "hf_" + u.phonenumber : "", "bankstat", u.bankstat,
				"balamount", Store.money(u.balance), "frozenamount", Store.money(frozen),
				"investamount", Store.money(invested), "principal", Store.money(principal),
				"interest", Store.money(interest), "borrowamount", Store.money(borrowed),
				"actualloanamount", Store.money(loaned), "repayamount", Store.money(repay),
				"websitename", "理财平台", "code", u.code, "investor1", String.valueOf(invitedRegistered),
				"investor2", String.valueOf(invitedInvested), "url", BackendServer.base() + "/invite?code=" + u.code));
		return r;
	}

	static Map<String, Object> getVfcodeForRegister(Msg m) {
		String phone = m.s("phonenumber");
		if (!phone.matches("1\\d{10}")) {
			throw Msg.no("手机号格式不正确");
		}
		if (m.store.user(phone) != null) {
			throw Msg.no("该手机号已注册");
		}
		Map<String, Object> r = m.ok();
		m.store.newCode(phone, "register");
		r.put("statusMessage", "验证码已发送");
		return r;
	}

	static Map<String, Object> register(Msg m) {
		Store st = m.store;
		String phone = m.s("phonenumber"), invit = m.s("invitcode");
		if (!phone.matches("1\\d{10}")) {
			throw Msg.no("手机号格式不正确");
		}
		if (st.user(phone) != null || st.user(m.s("loginname")) != null) {
			throw Msg.no("该手机号已注册");
		}
		checkPassword(m.s("password"));
		if (!invit.isEmpty() && st.userByCode(invit) == null) {
			throw Msg.no("邀请码不存在");
		}
		if (!st.useCode(phone, "register", m.s("vfcode"))) {
			throw Msg.no("验证码错误或已过期");
		}
		Store.User u = new Store.User();
		u.loginname = m.s("loginname").isEmpty() ? phone : m.s("loginname");
		u.password = m.s("password");
		u.phonenumber = phone;
		u.roles = m.s("type").isEmpty() ? "1" : m.s("type");
		u.payuserid = "60000" + st.seq++;
		u.code = "Q" + st.seq++;
		u.invitedby = invit.isEmpty() ? null : invit;
		st.users.add(u);
		return m.ok();
	}

	static Map<String, Object> getVfcodeForResetPassword(Msg m) {
		String phone = m.s("phonenumber");
		if (m.store.user(phone) == null) {
			throw Msg.no("手机号不存在");
		}
		Map<String, Object> r = m.ok();
		m.store.newCode(phone, "reset");
		r.put("statusMessage", "验证码已发送");
		return r;
	}

	static Map<String, Object> resetPassword(Msg m) {
		Store.User u = m.store.user(m.s("phonenumber"));
		if (u == null) {
			throw Msg.no("手机号不存在");
		}
		checkPassword(m.s("password"));
		if (!m.store.useCode(u.phonenumber, "reset", m.s("vfcode"))) {
			throw Msg.no("验证码错误或已过期");
		}
		u.password = m.s("password");
		return m.ok();
	}

	static Map<String, Object> changePassword(Msg m) {
		Store.User u = m.user();
		if (!u.password.equals(m.s("origpassword"))) {
			throw Msg.no("原密码错误");
		}
		checkPassword(m.s("newpassword"));
		u.password = m.s("newpassword");
		return m.ok();
	}

	private static void checkPassword(String password) {
		if (password.length() < 6 || password.length() > 20 || password.contains(" ")) {
			throw Msg.no("密码须为6~20位且不含空格");
		}
	}

	static Map<String, Object> checkUpdate(Msg m) {
		Map<String, Object> r = m.ok();
		r.put("newversion", m.store.newestVersion);
		if (compare(m.store.newestVersion, m.s("version")) > 0) {
			r.put("pkgurl", BackendServer.base() + "/app/P2PApp.apk");
		}
		return r;
	}

	/** Compares dotted versions part by part as numbers ("2.10" > "2.9"); blank counts as 0. */
	static int compare(String a, String b) {
		String[] x = a.split("\\D+"), y = b.split("\\D+");
		for (int i = 0; i < Math.max(x.length, y.length); i++) {
			int p = i < x.length && !x[i].isEmpty() ? Integer.parseInt(x[i]) : 0;
			int q = i < y.length && !y[i].isEmpty() ? Integer.parseInt(y[i]) : 0;
			if (p != q) {
				return Integer.compare(p, q);
			}
		}
		return 0;
	}
}
