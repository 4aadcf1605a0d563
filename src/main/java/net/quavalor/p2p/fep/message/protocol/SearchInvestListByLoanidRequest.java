/*
 * Request tagged "searchInvestListByLoanid" that carries one numeric loan id, which is 0 until
 * setLoanid is called.
 */
package net.quavalor.p2p.fep.message.protocol;

public class SearchInvestListByLoanidRequest extends RequestSupport {

	private int loanid;

	public SearchInvestListByLoanidRequest() {
		setMessageId("searchInvestListByLoanid");
	}

	public int getLoanid() {
		return loanid;
	}

	public void setLoanid(int loanid) {
		this.loanid = loanid;
	}
}
