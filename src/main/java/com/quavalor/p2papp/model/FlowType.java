/*
 * Looks up the Chinese label for a flow-type code string, such as "100" or "1550". The table is
 * rebuilt on every call, and an unknown code returns null.
 */
package com.quavalor.p2papp.model;

import java.util.HashMap;

public class FlowType {

	public static String getValueOfType(String key) {
		HashMap<String, String> flowTypeMap = new HashMap<>();
		flowTypeMap.put("100", "充值");
		flowTypeMap.put("220", "回收本金");
		flowTypeMap.put("230", "回收利息");
		flowTypeMap.put("260", "收到逾期罚息");
		flowTypeMap.put("300", "借款成功");
		flowTypeMap.put("600", "债权转让");
		flowTypeMap.put("650", "流标");
		flowTypeMap.put("1100", "提现");
		flowTypeMap.put("1200", "偿还本息");
		flowTypeMap.put("1260", "借款逾期罚息");
		flowTypeMap.put("1350", "投标");
		flowTypeMap.put("1400", "债权转让手续费");
		flowTypeMap.put("1500", "借款手续费");
		flowTypeMap.put("1510", "借款逾期滞纳金");
		flowTypeMap.put("1550", "风险保证金");

		// The lookup is an exact string match, so "0100" or "100 " return null, and a null key
		// also returns null.
		return flowTypeMap.get(key);
	}

}
