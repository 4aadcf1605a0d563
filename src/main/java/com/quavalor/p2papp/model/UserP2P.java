/*
 * Keeps one user's account state in public fields that have matching getters and setters. The data
 * covers credentials, the session id, money amounts stored as strings, several status strings,
 * contact and identity data, an int role and a boolean kaitong. Each accessor reads or writes its
 * field with no checks, so callers can use either the fields or the accessors to reach the same
 * values.
 */
package com.quavalor.p2papp.model;

public class UserP2P {
	
	public String getLoginPwd() {
		return loginPwd;
	}
	/**
	 * Stores the value as given, with no hashing or validation; the gesture password setter works
	 * the same way.
	 */
	public void setLoginPwd(String loginPwd) {
		this.loginPwd = loginPwd;
	}
	public String getGesturePwd() {
		return gesturePwd;
	}
	public void setGesturePwd(String gesturePwd) {
		this.gesturePwd = gesturePwd;
	}
	public String getLoginname() {
		return loginname;
	}
	public void setLoginname(String loginname) {
		this.loginname = loginname;
	}
	public String getSessionId() {
		return sessionId;
	}
	/**
	 * Overwrites the previous session id; passing null clears it.
	 */
	public void setSessionId(String sessionId) {
		this.sessionId = sessionId;
	}
	public String getBalamount() {
		return balamount;
	}
	/**
	 * Amounts are kept as the strings they were set with, so arithmetic needs parsing first, and a
	 * null or non-numeric value is passed through unchanged.
	 */
	public void setBalamount(String balamount) {
		this.balamount = balamount;
	}
	public String getInvestamount() {
		return investamount;
	}
	public void setInvestamount(String investamount) {
		this.investamount = investamount;
	}
	public String getBorrowamount() {
		return borrowamount;
	}
	public void setBorrowamount(String borrowamount) {
		this.borrowamount = borrowamount;
	}
	public String getIsrealname() {
		return isrealname;
	}
	/**
	 * isrealname is a String, not a boolean, so its accepted values depend entirely on what
	 * callers store.
	 */
	public void setIsrealname(String isrealname) {
		this.isrealname = isrealname;
	}
	public int getRoles() {
		return roles;
	}
	/**
	 * roles is a primitive int, so a new object reports 0 until setRoles is called.
	 */
	public void setRoles(int roles) {
		this.roles = roles;
	}
	public String getRepayamount() {
		return repayamount;
	}
	public void setRepayamount(String repayamount) {
		this.repayamount = repayamount;
	}
	public String getFrozenamount() {
		return frozenamount;
	}
	public void setFrozenamount(String frozenamount) {
		this.frozenamount = frozenamount;
	}
	public String getActualloanamount() {
		return actualloanamount;
	}
	public void setActualloanamount(String actualloanamount) {
		this.actualloanamount = actualloanamount;
	}
	public String getPrincipal() {
		return principal;
	}
	public void setPrincipal(String principal) {
		this.principal = principal;
	}
	public String getInterest() {
		return interest;
	}
	public void setInterest(String interest) {
		this.interest = interest;
	}
	public String getPhonenumber() {
		return phonenumber;
	}
	public void setPhonenumber(String phonenumber) {
		this.phonenumber = phonenumber;
	}
	public String getEmail() {
		return email;
	}
	public void setEmail(String email) {
		this.email = email;
	}
	public String getAuthstat() {
		return authstat;
	}
	public void setAuthstat(String authstat) {
		this.authstat = authstat;
	}
	public String getPayaccountstat() {
		return payaccountstat;
	}
	public void setPayaccountstat(String payaccountstat) {
		this.payaccountstat = payaccountstat;
	}
	public String getIdcardnumber() {
		return idcardnumber;
	}
	public void setIdcardnumber(String idcardnumber) {
		this.idcardnumber = idcardnumber;
	}
	public String getPayaccountname() {
		return payaccountname;
	}
	public void setPayaccountname(String payaccountname) {
		this.payaccountname = payaccountname;
	}
	public String getBankstat() {
		return bankstat;
	}
	public void setBankstat(String bankstat) {
		this.bankstat = bankstat;
	}
	public String getWebsitename() {
		return websitename;
	}
	public void setWebsitename(String websitename) {
		this.websitename = websitename;
	}
	public String getRealname() {
		return realname;
	}
	public void setRealname(String realname) {
		this.realname = realname;
	}
	/**
	 * Uses the is- prefix for a boolean getter, so the pair is isKaitong and setKaitong.
	 */
	public boolean isKaitong() {
		return kaitong;
	}
	public void setKaitong(boolean kaitong) {
		this.kaitong = kaitong;
	}
	/**
	 * The declarations come after the accessors; because they are public, outside code can skip
	 * the accessors and change them directly.
	 */
	public String loginPwd;
	public String gesturePwd;
	public String loginname;
	public String sessionId;
	/**
	 * These amounts and the ones that follow start as null, so a getter called before its setter
	 * returns null.
	 */
	public String balamount;
	public String investamount;
	public String borrowamount;
	public String isrealname;
	public int roles;
	public String repayamount;
	public String frozenamount;
	public String actualloanamount;
	public String principal;
	public String interest;
	public String phonenumber;
	public String email;
	public String authstat;
	public String payaccountstat;
	public String idcardnumber;
	public String payaccountname;
	public String bankstat;
	public String websitename;
	public String realname;
	/**
	 * The only boolean field; it starts as false on a new object.
	 */
	public boolean kaitong;
}
