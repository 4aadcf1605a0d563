/*
 * Request for the login message: loginname, password and deviceid, all Strings held exactly as
 * set.
 */
package net.quavalor.p2p.fep.message.protocol;

public class LoginRequest extends RequestSupport {

	private String loginname;

	private String password;

	/**
	 * Stays null until setDeviceid is called; nothing in this class fills it in.
	 */
	private String deviceid;

	public LoginRequest() {
		setMessageId("login");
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

	public String getDeviceid() {
		return deviceid;
	}

	public void setDeviceid(String deviceid) {
		this.deviceid = deviceid;
	}
}
