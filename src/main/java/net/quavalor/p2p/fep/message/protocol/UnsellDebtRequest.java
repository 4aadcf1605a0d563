/*
 * Request tagged "unsellDebt" that names one debt by its int id, which is 0 if never set.
 */
package net.quavalor.p2p.fep.message.protocol;

public class UnsellDebtRequest extends RequestSupport {

	private int debtid;

	public UnsellDebtRequest() {
		setMessageId("unsellDebt");
	}

	public int getDebtid() {
		return debtid;
	}

	public void setDebtid(int debtid) {
		this.debtid = debtid;
	}
}
