/*
 * Request tagged "sellDebt" that names a debt by its int id and carries a discount.
 */
package net.quavalor.p2p.fep.message.protocol;

public class SellDebtRequest extends RequestSupport {

	private int debtid;

	/**
	 * The discount is kept as text, and this class neither parses nor checks it.
	 */
	private String discount;

	public SellDebtRequest() {
		setMessageId("sellDebt");
	}

	public int getDebtid() {
		return debtid;
	}

	public void setDebtid(int debtid) {
		this.debtid = debtid;
	}

	public String getDiscount() {
		return discount;
	}

	public void setDiscount(String discount) {
		this.discount = discount;
	}
}
