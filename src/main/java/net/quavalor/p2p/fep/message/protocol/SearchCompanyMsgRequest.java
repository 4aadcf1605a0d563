/*
 * Paged request for searchCompanyMsg that also carries an industryid and a belong_type.
 */
package net.quavalor.p2p.fep.message.protocol;

public class SearchCompanyMsgRequest extends RequestSupport {

	/**
	 * Named in camel case as pageNo and pageSize, unlike pageno and pagesize in the other paged
	 * requests, so the setters are setPageNo and setPageSize.
	 */
	private int pageNo;

	private int pageSize;

	/**
	 * An int, so an unset industryid reads 0.
	 */
	private int industryid;

	private String belong_type;

	public SearchCompanyMsgRequest() {
		setMessageId("searchCompanyMsg");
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

	public int getIndustryid() {
		return industryid;
	}

	public void setIndustryid(int industryid) {
		this.industryid = industryid;
	}

	public String getBelong_type() {
		return belong_type;
	}

	public void setBelong_type(String belong_type) {
		this.belong_type = belong_type;
	}
}
