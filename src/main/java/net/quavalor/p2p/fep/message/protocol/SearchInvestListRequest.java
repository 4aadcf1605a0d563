/*
 * Paged request tagged "searchInvestList" that carries a search type string, a page number, a page
 * size and an optional loan id.
 */
package net.quavalor.p2p.fep.message.protocol;

public class SearchInvestListRequest extends RequestSupport {

	private String searchtype;

	/**
	 * pageno and pagesize are primitives, so an unset one reads 0 rather than absent.
	 */
	private int pageno;

	private int pagesize;

	/**
	 * Set by the product detail screen to ask for the one loan it shows.
	 */
	private String loanid;

	public SearchInvestListRequest() {
		setMessageId("searchInvestList");
	}

	public String getSearchtype() {
		return searchtype;
	}

	public void setSearchtype(String searchtype) {
		this.searchtype = searchtype;
	}

	public int getPageno() {
		return pageno;
	}

	public void setPageno(int pageno) {
		this.pageno = pageno;
	}

	public int getPagesize() {
		return pagesize;
	}

	public void setPagesize(int pagesize) {
		this.pagesize = pagesize;
	}

	/**
	 * Unlike the int id of the by-loanid request, the loan id here is text, and it stays null when
	 * unset.
	 */
	public String getLoanid() {
		return loanid;
	}

	public void setLoanid(String loanid) {
		this.loanid = loanid;
	}
}
