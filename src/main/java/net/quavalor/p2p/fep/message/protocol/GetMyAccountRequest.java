/*
 * A request with no fields of its own, sent as message getMyAccount.
 */
package net.quavalor.p2p.fep.message.protocol;

public class GetMyAccountRequest extends RequestSupport {

	public GetMyAccountRequest() {
		setMessageId("getMyAccount");
	}
}
