/*
 * Paged request tagged "searchLicaiquanLCknow" that carries a belong_type filter, a page number
 * and size, and a newsid.
 */
package net.quavalor.p2p.fep.message.protocol;

public class SearchLicaiquanLCknowRequest extends RequestSupport {

	private String belong_type;

	/**
	 * The names here are camel-case pageNo and pageSize, unlike the lower-case pageno and pagesize
	 * of the other list requests.
	 */
	private int pageNo;

	private int pageSize;

	/**
	 * newsid is an int, so it reads 0 whenever no item has been set.
	 */
	private int newsid;

	public SearchLicaiquanLCknowRequest() {
		setMessageId("searchLicaiquanLCknow");
	}

	public String getBelong_type() {
		return belong_type;
	}

	public void setBelong_type(String belong_type) {
		this.belong_type = belong_type;
	}

	public int getPageNo() {
		return pageNo;
	}

	public void setPageNo(int pageNo) {
		this.pageNo = pageNo;
	}

	public int getPageSize() {
		return pageSize;
	}

	public void setPageSize(int pageSize) {
		this.pageSize = pageSize;
	}

	public int getNewsid() {
		return newsid;
	}

	public void setNewsid(int newsid) {
		this.newsid = newsid;
	}
}
