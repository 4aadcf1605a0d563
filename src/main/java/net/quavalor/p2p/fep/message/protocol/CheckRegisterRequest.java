/*
 * A request with no fields of its own, sent as message checkRegister.
 */
package net.quavalor.p2p.fep.message.protocol;

public class CheckRegisterRequest extends RequestSupport {

	public CheckRegisterRequest() {
		setMessageId("checkRegister");
	}
}
