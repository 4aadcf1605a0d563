/*
 * Request for the register message with seven String fields, each null until set. This class
 * neither checks nor combines any of them, so no rule linking phonenumber, vfcode or password is
 * enforced here. Its type field is its own and separate from the type fields of the coupon
 * requests.
 */
package net.quavalor.p2p.fep.message.protocol;

public class RegisterRequest extends RequestSupport {

	private String loginname;

	private String password;

	private String phonenumber;

	private String invitcode;

	private String vfcode;

	private String channel;

	private String type;

	public RegisterRequest() {
		setMessageId("register");
	}

	public String getLoginname() {
		return loginname;
	}

	public void setLoginname(String loginname) {
		this.loginname = loginname;
	}

	public String getPassword() {
		return password;
	}

	public void setPassword(String password) {
		this.password = password;
	}

	public String getPhonenumber() {
		return phonenumber;
	}

	public void setPhonenumber(String phonenumber) {
		this.phonenumber = phonenumber;
	}

	public String getInvitcode() {
		return invitcode;
	}

	public void setInvitcode(String invitcode) {
		this.invitcode = invitcode;
	}

	public String getVfcode() {
		return vfcode;
	}

	public void setVfcode(String vfcode) {
		this.vfcode = vfcode;
	}

	public String getChannel() {
		return channel;
	}

	public void setChannel(String channel) {
		this.channel = channel;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}
}
