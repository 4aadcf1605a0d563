/*
 * Paged request for searchDebtList with the same three fields as SearchBorrowListRequest:
 * searchtype, pageno and pagesize.
 */
package net.quavalor.p2p.fep.message.protocol;

public class SearchDebtListRequest extends RequestSupport {

	private String searchtype;

	/**
	 * These are ints, so they read 0 until set.
	 */
	private int pageno;

	private int pagesize;

	public SearchDebtListRequest() {
		setMessageId("searchDebtList");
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
}
