package stubs.server;

import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.UUID;

import com.google.gson.Gson;

/**
 * The state of the backend replacement, read from seed.json (Gson fills the public fields below,
 * JSON keys = field names) and changed by the messages and the payment pages. Public so that
 * tests can look at it through BackendServer.store(). Seed items give their times as "daysago".
 */
public class Store {

	public static class User {
		public String loginname, password, phonenumber, realname = "", idcardnumber = "", email = "";
		public String payuserid, bankstat = "0", roles = "1", code, invitedby;
		public boolean payopened;
		public double balance;
		public Map<String, String> profile = new LinkedHashMap<>();
		public List<String> feedback = new ArrayList<>();
	}

	public static class Loan {
		public int loanid, term, investcount, repaidphases, startdaysago;
		public String title, status, owner, loanSignType = "普通标", producttype = "1", type = "1";
		public String termunit = "个月", repaytype = "等额本息", assurename = "", description = "", begindate;
		public double amount, invested, interest, beginamount = 100;
		public boolean usecoupon = true;
		public Map<String, String> ent = new LinkedHashMap<>();
		public List<String> entpics = new ArrayList<>(), assurepics = new ArrayList<>();
		public Map<String, Object> application;
	}

	public static class Investment {
		public int id, loanid, daysago;
		public String investor, createtime, couponsId = "", couponsJxId = "";
		public double amount, addrate;
	}

	public static class Debt {
		public int debtid, loanid, lefttermcount, nextdays;
		public String owner, seller, nextrepaydate;
		public double value, principalinterest, nextamount, discount, soldprice, fee;
		public boolean onsale;
	}

	public static class Coupon {
		public int copuponid, bak3, days, bounddaysago;
		public String couponpwd, owner, coupontype, bindingtime = "", failuretime = "", activesid = "", bak2 = "";
		public double cash, bak1;
		public boolean used;
	}

	public static class MoneyRecord {
		public String owner, recordtype, loantitle = "", createtime;
		public double amount;
		public int daysago;
	}

	public static class News {
		public int id, daysago;
		public String belong_type, title, newsType, pic, content;
		public long createTime;
	}

	public static class Help {
		public int id;
		public String info_title, info_content;
	}

	public static class Code {
		public String phone, purpose, code;
		public long expires;
		public boolean used;
	}

	/** One phase of a loan's repayment plan. */
	public record Phase(int no, LocalDate date, double principal, double interest, boolean repaid) {
		public double amount() {
			return principal + interest;
		}
	}

	public static final DateTimeFormatter TIME = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");
	public static final long CODE_LIFE_MS = 10 * 60 * 1000L;

	public List<User> users = new ArrayList<>();
	public List<Loan> loans = new ArrayList<>();
	public List<Investment> investments = new ArrayList<>();
	public List<Debt> debts = new ArrayList<>();
	public List<Coupon> coupons = new ArrayList<>();
	public List<MoneyRecord> moneyRecords = new ArrayList<>();
	public List<News> news = new ArrayList<>();
	public Map<String, List<Help>> help = new LinkedHashMap<>();
	public String discountMin = "0", discountMax = "5", newestVersion = "2.0";
	/** The loan products the 借款 tab offers (searchBorrowProduct); "id" is submitBorrow's producttype. */
	public List<Map<String, String>> products = new ArrayList<>();
	public List<Map<String, Object>> entRequests = new ArrayList<>();
	public Map<String, String> sessions = new HashMap<>();
	public List<Code> codes = new ArrayList<>();
	public Map<String, byte[]> uploads = new LinkedHashMap<>();
	public int seq = 1000;

	static Store load() {
		try (Reader r = new InputStreamReader(Store.class.getResourceAsStream("/seed.json"), StandardCharsets.UTF_8)) {
			Store s = new Gson().fromJson(r, Store.class);
			LocalDateTime now = LocalDateTime.now();
			for (Loan l : s.loans) {
				if (l.status.equals("还款中") || l.status.equals("已还款")) {
					l.begindate = now.toLocalDate().minusDays(l.startdaysago).toString();
				}
			}
			for (Investment i : s.investments) {
				i.createtime = now.minusDays(i.daysago).format(TIME);
				s.loan(i.loanid).invested += i.amount;
				s.loan(i.loanid).investcount++;
			}
			for (MoneyRecord m : s.moneyRecords) {
				m.createtime = now.minusDays(m.daysago).format(TIME);
			}
			for (News n : s.news) {
				n.createTime = System.currentTimeMillis() - n.daysago * 86400000L;
			}
			for (Debt d : s.debts) {
				d.nextrepaydate = now.toLocalDate().plusDays(d.nextdays).toString();
				if (d.soldprice == 0 && (d.onsale || d.seller != null)) {
					d.soldprice = InvestApi.price(d, d.discount);
					d.fee = InvestApi.fee(d.soldprice);
				}
			}
			for (Coupon c : s.coupons) {
				if (c.owner != null) {
					c.bindingtime = now.minusDays(c.bounddaysago).format(TIME);
					c.failuretime = now.minusDays(c.bounddaysago).plusDays(c.days).format(TIME);
				}
			}
			int id = 1;
			for (List<Help> list : s.help.values()) {
				for (Help h : list) {
					h.id = id++;
				}
			}
			return s;
		} catch (Exception e) {
			throw new IllegalStateException("seed.json unreadable", e);
		}
	}

	// ---- lookups

	public User user(String loginname) {
		for (User u : users) {
			if (u.loginname.equals(loginname) || u.phonenumber.equals(loginname)) {
				return u;
			}
		}
		return null;
	}

	public User userByPayId(String payuserid) {
		for (User u : users) {
			if (u.payuserid.equals(payuserid)) {
				return u;
			}
		}
		return null;
	}

	public User userByCode(String code) {
		for (User u : users) {
			if (u.code.equals(code)) {
				return u;
			}
		}
		return null;
	}

	public Loan loan(int loanid) {
		for (Loan l : loans) {
			if (l.loanid == loanid) {
				return l;
			}
		}
		return null;
	}

	public Debt debt(int debtid) {
		for (Debt d : debts) {
			if (d.debtid == debtid) {
				return d;
			}
		}
		return null;
	}

	public Coupon coupon(int id) {
		for (Coupon c : coupons) {
			if (c.copuponid == id) {
				return c;
			}
		}
		return null;
	}

	public List<Investment> investmentsOf(String investor) {
		List<Investment> list = new ArrayList<>();
		for (Investment i : investments) {
			if (i.investor.equals(investor)) {
				list.add(i);
			}
		}
		return list;
	}

	// ---- sessions and codes

	public String newSession(User u) {
		String id = "S" + UUID.randomUUID().toString().replace("-", "");
		sessions.put(id, u.loginname);
		return id;
	}

	public String newCode(String phone, String purpose) {
		Code c = new Code();
		c.phone = phone;
		c.purpose = purpose;
		c.code = String.format("%06d", (int) (Math.random() * 1000000));
		c.expires = System.currentTimeMillis() + CODE_LIFE_MS;
		codes.add(c);
		return c.code;
	}

	/** The newest code sent to the phone for the purpose ("register", "reset"), for tests. */
	public String lastCode(String phone, String purpose) {
		String code = null;
		for (Code c : codes) {
			if (c.phone.equals(phone) && c.purpose.equals(purpose)) {
				code = c.code;
			}
		}
		return code;
	}

	/** Uses up the code if it is the one sent to the phone, unused and unexpired. */
	public boolean useCode(String phone, String purpose, String code) {
		for (Code c : codes) {
			if (c.phone.equals(phone) && c.purpose.equals(purpose) && c.code.equals(code) && !c.used
					&& c.expires > System.currentTimeMillis()) {
				c.used = true;
				return true;
			}
		}
		return false;
	}

	// ---- money

	public void record(User u, String type, double amount, String loantitle) {
		MoneyRecord m = new MoneyRecord();
		m.owner = u.loginname;
		m.recordtype = type;
		m.amount = amount;
		m.loantitle = loantitle == null ? "" : loantitle;
		m.createtime = now();
		moneyRecords.add(m);
	}

	static final Map<String, String> RECORD_NAMES = new HashMap<>();
	static {
		String[] pairs = { "100", "充值", "220", "回收本金", "230", "回收利息", "260", "收到逾期罚息", "300", "借款成功",
				"600", "卖出债权", "650", "流标", "1100", "提现", "1110", "提现手续费", "1200", "偿还本息", "1260", "借款逾期罚息",
				"1350", "投标", "1400", "债权转让手续费", "1500", "平台手续费", "1510", "借款逾期滞纳金", "1550", "风险保证金",
				"1600", "买入债权" };
		for (int i = 0; i < pairs.length; i += 2) {
			RECORD_NAMES.put(pairs[i], pairs[i + 1]);
		}
	}

	// ---- loans

	public static int termMonths(Loan l) {
		return l.termunit.equals("天") ? l.term / 30 : l.term;
	}

	public static boolean isPublic(Loan l) {
		return !l.status.equals("审核中") && !l.status.equals("未通过");
	}

	/** The repayment plan from the loan's amount, rate, term and repayment type. */
	public static List<Phase> plan(Loan l) {
		List<Phase> list = new ArrayList<>();
		LocalDate start = l.begindate == null ? LocalDate.now() : LocalDate.parse(l.begindate);
		double p = l.amount, i = l.interest / 1200;
		if (l.termunit.equals("天") || l.repaytype.equals("到期还本付息")) {
			double years = l.termunit.equals("天") ? l.term / 365.0 : l.term / 12.0;
			LocalDate due = l.termunit.equals("天") ? start.plusDays(l.term) : start.plusMonths(l.term);
			list.add(new Phase(1, due, p, p * l.interest / 100 * years, l.repaidphases >= 1));
			return list;
		}
		int n = l.term;
		double left = p;
		double instalment = p * i * Math.pow(1 + i, n) / (Math.pow(1 + i, n) - 1);
		for (int k = 1; k <= n; k++) {
			double interest = left * i, principal;
			if (l.repaytype.equals("等额本金")) {
				principal = p / n;
			} else if (l.repaytype.equals("按月付息到期还本")) {
				principal = k == n ? p : 0;
			} else {
				principal = k == n ? left : instalment - interest;
			}
			left -= principal;
			list.add(new Phase(k, start.plusMonths(k), principal, interest, k <= l.repaidphases));
		}
		return list;
	}

	public static Phase nextPhase(Loan l) {
		for (Phase ph : plan(l)) {
			if (!ph.repaid()) {
				return ph;
			}
		}
		return null;
	}

	/** What an investment earns over the loan's whole plan, rate coupon included. */
	public double income(Investment inv) {
		Loan l = loan(inv.loanid);
		double total = 0;
		for (Phase ph : plan(l)) {
			total += ph.interest();
		}
		double years = l.termunit.equals("天") ? l.term / 365.0 : l.term / 12.0;
		return inv.amount / l.amount * total + inv.amount * inv.addrate / 100 * years;
	}

	// ---- formats

	public static String money(double v) {
		return String.format(Locale.ROOT, "%.2f", v);
	}

	public static String now() {
		return LocalDateTime.now().format(TIME);
	}

	public static String mask(String phone) {
		return phone.length() == 11 ? phone.substring(0, 3) + "****" + phone.substring(7) : phone;
	}
}
