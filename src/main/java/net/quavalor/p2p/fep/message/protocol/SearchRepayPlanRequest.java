/*
 * Request tagged "searchRepayPlan" that carries one int loan id, which is 0 until set.
 */
package net.quavalor.p2p.fep.message.protocol;

/**
 * Sent by the repayment plan screen (LoanPhaseRepayActivity) for one loan's phases.
 */
public class SearchRepayPlanRequest extends RequestSupport {

	private int loanid;

	public SearchRepayPlanRequest() {
		setMessageId("searchRepayPlan");
	}

	public int getLoanid() {
		return loanid;
	}

	public void setLoanid(int loanid) {
		this.loanid = loanid;
	}
}
