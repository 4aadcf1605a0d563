/*
 * Base bean for replies, holding status fields and three String totals shared by every reply type.
 * Unlike RequestSupport, it is not Serializable.
 */
package net.quavalor.p2p.fep.message.protocol;

/**
 * The part every reply carries; statusCode 0 means success.
 */
public class ResponseSupport {

	private String messageId;

	private String sessionId;

	/**
	 * An int, so it reads 0 until setStatusCode runs, and a reply whose status was never filled in
	 * reads as 0.
	 */
	private int statusCode;

	private String statusMessage;

	/**
	 * These three fields are unparsed Strings on every response type, and each is null until set.
	 */
	private String totalincome;

	private String biddingAmount;

	private String useCoupon;

	/**
	 * Leaves messageId null; subclasses set it in their own constructors.
	 */
	public ResponseSupport() {
	}

	public String getMessageId() {
		return messageId;
	}

	public void setMessageId(String messageId) {
		this.messageId = messageId;
	}

	public String getSessionId() {
		return sessionId;
	}

	public void setSessionId(String sessionId) {
		this.sessionId = sessionId;
	}

	public int getStatusCode() {
		return statusCode;
	}

	public void setStatusCode(int statusCode) {
		this.statusCode = statusCode;
	}

	public String getStatusMessage() {
		return statusMessage;
	}

	public void setStatusMessage(String statusMessage) {
		this.statusMessage = statusMessage;
	}

	public String getTotalincome() {
		return totalincome;
	}

	public void setTotalincome(String totalincome) {
		this.totalincome = totalincome;
	}

	public String getBiddingAmount() {
		return biddingAmount;
	}

	public void setBiddingAmount(String biddingAmount) {
		this.biddingAmount = biddingAmount;
	}

	public String getUseCoupon() {
		return useCoupon;
	}

	public void setUseCoupon(String useCoupon) {
		this.useCoupon = useCoupon;
	}
}
