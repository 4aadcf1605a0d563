/*
 * Request that carries a coupon password to bind, sent under the message id "bindCoupon".
 */
package net.quavalor.p2p.fep.message.protocol;

public class BindCouponRequest extends RequestSupport {

	private String couponpwd;
	
	public BindCouponRequest() {
		setMessageId("bindCoupon");
	}

	public String getCouponpwd() {
		return couponpwd;
	}

	public void setCouponpwd(String couponpwd) {
		this.couponpwd = couponpwd;
	}
	
}
