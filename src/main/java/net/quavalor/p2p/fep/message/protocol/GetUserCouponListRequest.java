/*
 * Request for getUserCouponList carrying a loanId and a type, both Strings.
 */
package net.quavalor.p2p.fep.message.protocol;

public class GetUserCouponListRequest extends RequestSupport {

	/**
	 * A String here, while GetLoanForENTRequest keeps loanid as an Integer, so convert the value
	 * when passing it between the two.
	 */
	private String loanId;

	private String type;

	public GetUserCouponListRequest() {
		setMessageId("getUserCouponList");
	}

	public String getLoanId() {
		return loanId;
	}

	public void setLoanId(String loanId) {
		this.loanId = loanId;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}
}
