/*
 * Paged request tagged "searchMoneyRecordList", filtered by a record type and a time type that are
 * both kept as free text.
 */
package net.quavalor.p2p.fep.message.protocol;

public class SearchMoneyRecordListRequest extends RequestSupport {

	/**
	 * Neither type string is checked here, so any value, null included, stays as set.
	 */
	private String recordtype;

	private String timetype;

	/**
	 * Both page fields default to 0 when unset.
	 */
	private int pageno;

	private int pagesize;

	public SearchMoneyRecordListRequest() {
		setMessageId("searchMoneyRecordList");
	}

	public String getRecordtype() {
		return recordtype;
	}

	public void setRecordtype(String recordtype) {
		this.recordtype = recordtype;
	}

	public String getTimetype() {
		return timetype;
	}

	public void setTimetype(String timetype) {
		this.timetype = timetype;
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
