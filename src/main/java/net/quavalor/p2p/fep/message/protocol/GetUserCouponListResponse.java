/*
 * Response for message id "getUserCouponList" that holds a list of ElementCouponList coupon
 * records. Each record carries the same String fields as
 * GetUserAllCouponListResponse.ElementCouponAllList, plus useCoupon. That selection flag is kept
 * on each record, so selection state lives in the same objects that the response returned.
 */
package net.quavalor.p2p.fep.message.protocol;

import java.util.List;

public class GetUserCouponListResponse extends ResponseSupport {

	/**
	 * Null until setCouponList runs. getCouponList returns this same list, so changes made to it,
	 * including useCoupon flags, are seen by every holder of the response.
	 */
	private List<ElementCouponList> couponList;
	
	public GetUserCouponListResponse(){
		setMessageId("getUserCouponList");
	}

	public List<ElementCouponList> getCouponList() {
		return couponList;
	}

	public void setCouponList(List<ElementCouponList> couponList) {
		this.couponList = couponList;
	}
	
	//可用优惠券
	public static class ElementCouponList{
		/**
		 * Held as a String, like every field here; parse it before any numeric use.
		 */
		private String copuponid;

		private String couponbegintime;

		private String couponendtime;

		/**
		 * The amount is text like the other fields; convert it before arithmetic.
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

		private String useCoupon;//是否选中改优惠券状态，0：不选中；1：选中

		/**
		 * Returns the raw flag string, which is null until setUseCoupon is called, so a fresh
		 * record is neither "0" nor "1".
		 */
		public String getUseCoupon() {
			return useCoupon;
		}

		/**
		 * Stores the value as given; nothing limits it to "0" or "1".
		 */
		public void setUseCoupon(String useCoupon) {
			this.useCoupon = useCoupon;
		}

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
