/*
 * Payment page URLs built once, when the class loads, from the "website" value of
 * CommonUtil.getValue; all but OPENCHARGE end in "?" so callers append query parameters.
 */
package com.quavalor.p2papp.util;

public class ServiceUrl {

	public static final String TOPUP =CommonUtil.getValue("website") + "/pay/chinapnr/mobile-start-Recharge.action?";

	public static final String TIXIAN = CommonUtil.getValue("website") + "/pay/chinapnr/mobile-start-Cash.action?";

	public static final String BINDBANKCARD = CommonUtil.getValue("website") + "/pay/chinapnr/mobile-start-BindCard.action?";

	/**
	 * 开通汇付页面
	 */
	public static final String OPENCHARGE = CommonUtil.getValue("website");

}
