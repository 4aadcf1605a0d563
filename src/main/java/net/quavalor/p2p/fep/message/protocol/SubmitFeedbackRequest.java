/*
 * Request tagged "submitFeedback" that carries one free-text content string, which is null until
 * set and is not checked for length or emptiness.
 */
package net.quavalor.p2p.fep.message.protocol;

/**
 * Sent by the feedback screen (ZaixianFankuiActivity) with the typed text.
 */
public class SubmitFeedbackRequest extends RequestSupport {

	private String content;

	public SubmitFeedbackRequest() {
		setMessageId("submitFeedback");
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}
}
