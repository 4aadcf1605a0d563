/*
 * Holds one response's status code, message and session ids, row count, income, coupon value,
 * bidding amount, list and map payloads and two protocol response objects. Every field is public.
 * Only useCoupon also has a getter and setter.
 */
package com.quavalor.p2papp.model;

import java.util.HashMap;
import java.util.List;

import net.quavalor.p2p.fep.message.protocol.GetLoanForENTResponse;
import net.quavalor.p2p.fep.message.protocol.SearchInputBorrowInfoResponse;

public class ResponseResult {

	/**
	 * A primitive int that is 0 until it is assigned; the String and payload fields start as null.
	 */
	public int statusCode;
	
	public String messageId;
	
	public String sessionId;
	public String totalRows;
	public String totalincome;
	public String useCoupon;

	/**
	 * Each element is a string-to-string map; the list itself may be null when nothing was stored.
	 */
	public List<HashMap<String, String>> responseListMap;
	public HashMap<String, String> responseMap;
	public SearchInputBorrowInfoResponse searchInputBorrowInfoResponse;
	public  String biddingAmount;
	public  GetLoanForENTResponse getLoanForENTResponse;

	public String getUseCoupon() {
		return useCoupon;
	}
	public void setUseCoupon(String useCoupon) {
		this.useCoupon = useCoupon;
	}
}
