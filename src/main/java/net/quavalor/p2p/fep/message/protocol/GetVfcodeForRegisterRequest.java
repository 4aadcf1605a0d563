/*
 * Request for getVfcodeForRegister carrying a phonenumber and a nickname exactly as given, with no
 * format checks.
 */
package net.quavalor.p2p.fep.message.protocol;

public class GetVfcodeForRegisterRequest extends RequestSupport {

	private String phonenumber;

	private String nickname;

	public GetVfcodeForRegisterRequest() {
		setMessageId("getVfcodeForRegister");
	}

	public String getPhonenumber() {
		return phonenumber;
	}

	public void setPhonenumber(String phonenumber) {
		this.phonenumber = phonenumber;
	}

	public String getNickname() {
		return nickname;
	}

	public void setNickname(String nickname) {
		this.nickname = nickname;
	}
}
