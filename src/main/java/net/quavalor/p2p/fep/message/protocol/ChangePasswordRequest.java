/*
 * Request for message id "changePassword" that only holds the login name, the current password and
 * the new one. The setters store whatever they are given, null included, without checking it.
 */
package net.quavalor.p2p.fep.message.protocol;

public class ChangePasswordRequest extends RequestSupport {

    private String loginname;

    private String origpassword;

    private String newpassword;

    public ChangePasswordRequest() {
        setMessageId("changePassword");
    }

    public String getLoginname() {
        return loginname;
    }

    public void setLoginname(String loginname) {
        this.loginname = loginname;
    }

    public String getOrigpassword() {
        return origpassword;
    }

    public void setOrigpassword(String origpassword) {
        this.origpassword = origpassword;
    }

    public String getNewpassword() {
        return newpassword;
    }

    public void setNewpassword(String newpassword) {
        this.newpassword = newpassword;
    }

}
