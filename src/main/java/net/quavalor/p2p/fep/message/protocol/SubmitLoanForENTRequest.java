/*
 * Request tagged "submitLoanForENT" that carries a loan application as ten text properties: term,
 * name, amount, city, idcardno, phonenumber, regcode, repayfrom, representative and use. Every
 * value, the amount included, is a String, so the class does no parsing, and an unset value is
 * null.
 */
package net.quavalor.p2p.fep.message.protocol;

public class SubmitLoanForENTRequest extends RequestSupport {

	private String term;

	private String name;

	/**
	 * The amount is a String here, unlike the Double amount of the submitBorrow request, so the
	 * text the caller sets goes out unchanged.
	 */
	private String amount;

	private String city;

	private String idcardno;

	private String phonenumber;

	private String regcode;

	private String repayfrom;

	private String representative;

	/**
	 * The purpose typed in InvestActivity (借款用途).
	 */
	private String use;

	/**
	 * Fixing the message id in the constructor means every instance is tagged before any field is
	 * filled.
	 */
	public SubmitLoanForENTRequest() {
		setMessageId("submitLoanForENT");
	}

	public String getTerm() {
		return term;
	}

	public void setTerm(String term) {
		this.term = term;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getAmount() {
		return amount;
	}

	public void setAmount(String amount) {
		this.amount = amount;
	}

	public String getCity() {
		return city;
	}

	public void setCity(String city) {
		this.city = city;
	}

	public String getIdcardno() {
		return idcardno;
	}

	public void setIdcardno(String idcardno) {
		this.idcardno = idcardno;
	}

	public String getPhonenumber() {
		return phonenumber;
	}

	public void setPhonenumber(String phonenumber) {
		this.phonenumber = phonenumber;
	}

	public String getRegcode() {
		return regcode;
	}

	public void setRegcode(String regcode) {
		this.regcode = regcode;
	}

	public String getRepayfrom() {
		return repayfrom;
	}

	public void setRepayfrom(String repayfrom) {
		this.repayfrom = repayfrom;
	}

	public String getRepresentative() {
		return representative;
	}

	public void setRepresentative(String representative) {
		this.representative = representative;
	}

	public String getUse() {
		return use;
	}

	public void setUse(String use) {
		this.use = use;
	}
}
