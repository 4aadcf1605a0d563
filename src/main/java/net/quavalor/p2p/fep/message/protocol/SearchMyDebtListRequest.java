/*
 * Paged request tagged "searchMyDebtList" and filtered by a search type string.
 */
package net.quavalor.p2p.fep.message.protocol;

public class SearchMyDebtListRequest extends RequestSupport {

	/**
	 * Both page fields are primitives and read 0 if never set, while searchtype reads null.
	 */
	private int pageno;

	private int pagesize;

	private String searchtype;

	public SearchMyDebtListRequest() {
		setMessageId("searchMyDebtList");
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

	public String getSearchtype() {
		return searchtype;
	}

	public void setSearchtype(String searchtype) {
		this.searchtype = searchtype;
	}
}
