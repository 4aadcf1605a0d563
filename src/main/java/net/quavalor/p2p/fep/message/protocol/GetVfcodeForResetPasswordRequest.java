/*
 * Request for getVfcodeForResetPassword carrying only a phonenumber, stored as given with no
 * format check.
 */
package net.quavalor.p2p.fep.message.protocol;

public class GetVfcodeForResetPasswordRequest extends RequestSupport {

	private String phonenumber;

	public GetVfcodeForResetPasswordRequest() {
		setMessageId("getVfcodeForResetPassword");
	}

	public String getPhonenumber() {
		return phonenumber;
	}

	public void setPhonenumber(String phonenumber) {
		this.phonenumber = phonenumber;
	}
}
