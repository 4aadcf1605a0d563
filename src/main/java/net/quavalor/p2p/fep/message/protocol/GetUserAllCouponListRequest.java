/*
 * Paged request for getUserAllCouponList that also carries a type String.
 */
package net.quavalor.p2p.fep.message.protocol;

public class GetUserAllCouponListRequest extends RequestSupport {

	/**
	 * pageno and pagesize are ints, so when unset they read 0, not null.
	 */
	private int pageno;

	private int pagesize;

	private String type;

	public GetUserAllCouponListRequest() {
		setMessageId("getUserAllCouponList");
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

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}
}
