/*
 * Reply bean for getLoanForENT: two picture lists whose elements each hold one String, plus a set
 * of text fields. The constructor presets the same message id that GetLoanForENTRequest uses.
 * Every other field stays null until its setter runs.
 */
package net.quavalor.p2p.fep.message.protocol;

import java.util.List;

public class GetLoanForENTResponse extends ResponseSupport {

	/**
	 * Null until set. The getter returns the stored list itself rather than a copy, so a caller's
	 * change to it shows up in this response.
	 */
	private List<ElementEntpicList> entpicList;

	/**
	 * Handled like entpicList: it is not copied and stays null until set.
	 */
	private List<ElementAssurepicList> assurepicList;

	/**
	 * All text fields are plain Strings with no checks or trimming, and each reads null, not "",
	 * until it is set.
	 */
	private String loandescr;

	private String use;

	private String repayfrom;

	private String entdescr;

	private String entscope;

	private String entstatus;

	private String assurename;

	private String assuredescr;

	private String assureloan;

	private String assureopinion;

	private String pawndescr;

	private String riskmeasures;

	public GetLoanForENTResponse() {
		// A later setMessageId call replaces this value.
		setMessageId("getLoanForENT");
	}

	public List<ElementEntpicList> getEntpicList() {
		return entpicList;
	}

	public void setEntpicList(List<ElementEntpicList> entpicList) {
		this.entpicList = entpicList;
	}

	public List<ElementAssurepicList> getAssurepicList() {
		return assurepicList;
	}

	public void setAssurepicList(List<ElementAssurepicList> assurepicList) {
		this.assurepicList = assurepicList;
	}

	public String getLoandescr() {
		return loandescr;
	}

	public void setLoandescr(String loandescr) {
		this.loandescr = loandescr;
	}

	public String getUse() {
		return use;
	}

	public void setUse(String use) {
		this.use = use;
	}

	public String getRepayfrom() {
		return repayfrom;
	}

	public void setRepayfrom(String repayfrom) {
		this.repayfrom = repayfrom;
	}

	public String getEntdescr() {
		return entdescr;
	}

	public void setEntdescr(String entdescr) {
		this.entdescr = entdescr;
	}

	public String getEntscope() {
		return entscope;
	}

	public void setEntscope(String entscope) {
		this.entscope = entscope;
	}

	public String getEntstatus() {
		return entstatus;
	}

	public void setEntstatus(String entstatus) {
		this.entstatus = entstatus;
	}

	public String getAssurename() {
		return assurename;
	}

	public void setAssurename(String assurename) {
		this.assurename = assurename;
	}

	public String getAssuredescr() {
		return assuredescr;
	}

	public void setAssuredescr(String assuredescr) {
		this.assuredescr = assuredescr;
	}

	public String getAssureloan() {
		return assureloan;
	}

	public void setAssureloan(String assureloan) {
		this.assureloan = assureloan;
	}

	public String getAssureopinion() {
		return assureopinion;
	}

	public void setAssureopinion(String assureopinion) {
		this.assureopinion = assureopinion;
	}

	public String getPawndescr() {
		return pawndescr;
	}

	public void setPawndescr(String pawndescr) {
		this.pawndescr = pawndescr;
	}

	public String getRiskmeasures() {
		return riskmeasures;
	}

	public void setRiskmeasures(String riskmeasures) {
		this.riskmeasures = riskmeasures;
	}

	/**
	 * Static, so an element can be created without an enclosing response, for example new
	 * GetLoanForENTResponse.ElementEntpicList().
	 */
	public static class ElementEntpicList {

		private String entpic;

		public String getEntpic() {
			return entpic;
		}

		public void setEntpic(String entpic) {
			this.entpic = entpic;
		}
	}

	/**
	 * Holds one assurepic String per element, the same way ElementEntpicList holds entpic.
	 */
	public static class ElementAssurepicList {

		private String assurepic;

		public String getAssurepic() {
			return assurepic;
		}

		public void setAssurepic(String assurepic) {
			this.assurepic = assurepic;
		}
	}
}
