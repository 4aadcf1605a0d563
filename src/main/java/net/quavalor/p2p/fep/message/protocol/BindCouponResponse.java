/*
 * Response with no fields of its own; it passes "BindCoupon" as its message id.
 */
package net.quavalor.p2p.fep.message.protocol;

public class BindCouponResponse extends ResponseSupport {

	public BindCouponResponse() {
		setMessageId("BindCoupon");
	}
}
