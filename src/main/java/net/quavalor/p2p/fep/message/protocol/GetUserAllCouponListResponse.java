/*
 * Response for message id "getUserAllCouponList" that holds a list of coupon records, each an
 * ElementCouponAllList. The list and each record are plain holders: getters return the stored
 * references and setters replace them, with no copying or checking. Every record field is a
 * String, so times, cash amounts and status or type codes arrive as text, and any parsing or
 * comparison is left to callers.
 */
package net.quavalor.p2p.fep.message.protocol;

import java.util.List;

public class GetUserAllCouponListResponse extends ResponseSupport {

	/**
	 * Stays null until setCouponAllList is called, so callers that iterate it should allow for
	 * that.
	 */
	private List<ElementCouponAllList> couponAllList;
	
	public GetUserAllCouponListResponse(){
		setMessageId("getUserAllCouponList");
	}

	public List<ElementCouponAllList> getCouponAllList() {
		return couponAllList;
	}

	public void setCouponAllList(List<ElementCouponAllList> couponAllList) {
		this.couponAllList = couponAllList;
	}
	
	/**
	 * Coupon record whose fields match those of GetUserCouponListResponse.ElementCouponList, minus
	 * useCoupon. The two classes share no base type, so a field added to one is not picked up by
	 * the other.
	 */
	public static class ElementCouponAllList{
		private String copuponid;

		private String couponbegintime;

		private String couponendtime;

		/**
		 * The amount is kept as text; convert it before doing any arithmetic.
		 */
		private String cash;

		private String validity;

		private String bindingtime;

		private String failuretime;

		private String couponstatus;

		private String coupontype;

		private String bak1;

		private String activesid;

		private String bak2;

		private String bak3;


		public String getCopuponid() {
			return copuponid;
		}

		public void setCopuponid(String copuponid) {
			this.copuponid = copuponid;
		}

		public String getCouponbegintime() {
			return couponbegintime;
		}

		public void setCouponbegintime(String couponbegintime) {
			this.couponbegintime = couponbegintime;
		}

		public String getCouponendtime() {
			return couponendtime;
		}

		public void setCouponendtime(String couponendtime) {
			this.couponendtime = couponendtime;
		}

		public String getCash() {
			return cash;
		}

		public void setCash(String cash) {
			this.cash = cash;
		}

		public String getValidity() {
			return validity;
		}

		public void setValidity(String validity) {
			this.validity = validity;
		}

		public String getBindingtime() {
			return bindingtime;
		}

		public void setBindingtime(String bindingtime) {
			this.bindingtime = bindingtime;
		}

		public String getFailuretime() {
			return failuretime;
		}

		public void setFailuretime(String failuretime) {
			this.failuretime = failuretime;
		}

		public String getCouponstatus() {
			return couponstatus;
		}

		public void setCouponstatus(String couponstatus) {
			this.couponstatus = couponstatus;
		}

		public String getCoupontype() {
			return coupontype;
		}

		public void setCoupontype(String coupontype) {
			this.coupontype = coupontype;
		}

		public String getBak1() {
			return bak1;
		}

		public void setBak1(String bak1) {
			this.bak1 = bak1;
		}

		public String getActivesid() {
			return activesid;
		}

		public void setActivesid(String activesid) {
			this.activesid = activesid;
		}

		public String getBak2() {
			return bak2;
		}

		public void setBak2(String bak2) {
			this.bak2 = bak2;
		}

		public String getBak3() {
			return bak3;
		}

		public void setBak3(String bak3) {
			this.bak3 = bak3;
		}
		
	}
}
