/*
 * Base bean that every request extends: subclasses set messageId in their constructors, while
 * sessionId and version stay null until a caller sets them.
 */
package net.quavalor.p2p.fep.message.protocol;

import java.io.Serializable;

/**
 * Base of every request: the message id names the server operation and the path it is posted to.
 */
public class RequestSupport implements Serializable {

	/**
	 * Applies to this class only; a subclass that declares no serialVersionUID of its own gets one
	 * computed from its shape.
	 */
	private static final long serialVersionUID = 1L;

	private String messageId;

	private String sessionId;

	private String version;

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

	public String getVersion() {
		return version;
	}

	public void setVersion(String version) {
		this.version = version;
	}
}
