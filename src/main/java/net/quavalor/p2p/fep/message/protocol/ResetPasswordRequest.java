/*
 * Request for resetPassword carrying vfcode, phonenumber and password as Strings, each null until
 * set; no field is checked or combined here.
 */
package net.quavalor.p2p.fep.message.protocol;

public class ResetPasswordRequest extends RequestSupport {

	private String vfcode;

	private String phonenumber;

	private String password;

	public ResetPasswordRequest() {
		setMessageId("resetPassword");
	}

	public String getVfcode() {
		return vfcode;
	}

	public void setVfcode(String vfcode) {
		this.vfcode = vfcode;
	}

	public String getPhonenumber() {
		return phonenumber;
	}

	public void setPhonenumber(String phonenumber) {
		this.phonenumber = phonenumber;
	}

	public String getPassword() {
		return password;
	}

	public void setPassword(String password) {
		this.password = password;
	}
}
