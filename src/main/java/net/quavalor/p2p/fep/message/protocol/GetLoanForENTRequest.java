/*
 * Request for getLoanForENT carrying a single loanid.
 */
package net.quavalor.p2p.fep.message.protocol;

public class GetLoanForENTRequest extends RequestSupport {

	/**
	 * An Integer, so it stays null, distinct from 0, until setLoanid is called.
	 */
	private Integer loanid;

	public GetLoanForENTRequest() {
		setMessageId("getLoanForENT");
	}

	public Integer getLoanid() {
		return loanid;
	}

	public void setLoanid(Integer loanid) {
		this.loanid = loanid;
	}
}
