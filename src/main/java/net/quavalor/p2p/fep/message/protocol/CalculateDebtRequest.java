/*
 * Request for message id "calculateDebt" that carries a debt id and a rate; both are boxed types,
 * so null means the caller left the value unset.
 */
package net.quavalor.p2p.fep.message.protocol;

public class CalculateDebtRequest extends RequestSupport {

	private Double diccountrate;

	private Integer debtid;

	public CalculateDebtRequest() {
		setMessageId("calculateDebt");
	}

	public Double getDiccountrate() {
		return diccountrate;
	}

	public void setDiccountrate(Double diccountrate) {
		this.diccountrate = diccountrate;
	}

	public Integer getDebtid() {
		return debtid;
	}

	public void setDebtid(Integer debtid) {
		this.debtid = debtid;
	}
}
