package stubs.server;

import java.time.LocalDateTime;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/** Money messages: the user's money records, filtered by record type and period. */
final class MoneyApi {

	private MoneyApi() {
	}

	static void register(Map<String, BackendServer.Api> apis) {
		apis.put("searchMoneyRecordList", MoneyApi::searchMoneyRecordList);
	}

	/** recordtype "0" all, else that code; timetype "0" all, "1".."3" within that many months, "4" older than 3 months. */
	static Map<String, Object> searchMoneyRecordList(Msg m) {
		Store.User u = m.user();
		String type = m.s("recordtype"), period = m.s("timetype");
		List<Map<String, String>> rows = new ArrayList<>();
		LocalDateTime now = LocalDateTime.now();
		for (Store.MoneyRecord r : m.store.moneyRecords) {
			LocalDateTime at = LocalDateTime.parse(r.createtime, Store.TIME);
			boolean inPeriod = switch (period) {
			case "1", "2", "3" -> !at.isBefore(now.minusMonths(Integer.parseInt(period)));
			case "4" -> at.isBefore(now.minusMonths(3));
			default -> true;
			};
			if (r.owner.equals(u.loginname) && (type.isEmpty() || type.equals("0") || type.equals(r.recordtype)) && inPeriod) {
				rows.add(Msg.row("recordtype", r.recordtype, "recordtypename", Store.RECORD_NAMES.getOrDefault(r.recordtype, ""),
						"createtime", r.createtime, "loantitle", r.loantitle, "amount", Store.money(r.amount)));
			}
		}
		rows.sort((a, b) -> b.get("createtime").compareTo(a.get("createtime")));
		return m.list("moneyRecordList", rows);
	}
}
