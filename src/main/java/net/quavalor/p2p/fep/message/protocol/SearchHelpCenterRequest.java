/*
 * Request for searchHelpCenter carrying an int infoId and a String infoType.
 */
package net.quavalor.p2p.fep.message.protocol;

public class SearchHelpCenterRequest extends RequestSupport {

	/**
	 * Reads 0 until setInfoId runs.
	 */
	private int infoId;

	private String infoType;

	public SearchHelpCenterRequest() {
		setMessageId("searchHelpCenter");
	}

	public int getInfoId() {
		return infoId;
	}

	public void setInfoId(int infoId) {
		this.infoId = infoId;
	}

	public String getInfoType() {
		return infoType;
	}

	public void setInfoType(String infoType) {
		this.infoType = infoType;
	}
}
