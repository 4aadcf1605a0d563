/*
 * Reply bean for searchInputBorrowInfo with 31 String fields, named with prefixes such as now,
 * hometown, corp and contact, each null until its setter runs. It is serializable on its own even
 * though ResponseSupport is not. The constructor presets the same message id that
 * SearchInputBorrowInfoRequest uses.
 */
package net.quavalor.p2p.fep.message.protocol;

import java.io.Serializable;

public class SearchInputBorrowInfoResponse extends ResponseSupport implements Serializable {

	/**
	 * Fixed, so the serialized form still reads back after compatible field changes. Java
	 * serialization writes only the fields declared in this class. ResponseSupport's fields are
	 * not written; on reading they come from its no-arg constructor, so afterwards statusCode is 0
	 * and messageId is null.
	 */
	private static final long serialVersionUID = 1L;

	/**
	 * Every field is a String, so values such as monthlyincome, monthlyhouseloan and
	 * officejoindate arrive unparsed and unchecked and must be parsed where they are used.
	 */
	private String nowaddress;

	private String hometownaddress;

	private String qqno;

	private String education;

	private String maritalstatus;

	/**
	 * Each field in the now, hometown and corp groups is set on its own, and nothing keeps a group
	 * consistent or complete.
	 */
	private String nowprovice;

	private String nowcity;

	private String nowcountry;

	private String hometownprovice;

	private String hometowncity;

	private String hometowncounty;

	private String corpkind;

	private String title;

	private String housestatus;

	private String carstatus;

	private String corpname;

	private String officejoindate;

	private String corpaddress;

	private String corptel;

	private String department;

	private String monthlyincome;

	private String monthlyhouseloan;

	private String corpprovice;

	private String corpcity;

	private String corpcounty;

	/**
	 * The three contact names and three contact tels are six independent fields: nothing ties
	 * contactname1 to contacttel1, and any one of them may be null while its neighbour is set.
	 */
	private String contactname1;

	private String contactname2;

	private String contactname3;

	private String contacttel1;

	private String contacttel2;

	private String contacttel3;

	/**
	 * Deserialization does not run this constructor, and a later setMessageId call replaces the
	 * value set here.
	 */
	public SearchInputBorrowInfoResponse() {
		setMessageId("searchInputBorrowInfo");
	}

	public String getNowaddress() {
		return nowaddress;
	}

	public void setNowaddress(String nowaddress) {
		this.nowaddress = nowaddress;
	}

	public String getHometownaddress() {
		return hometownaddress;
	}

	public void setHometownaddress(String hometownaddress) {
		this.hometownaddress = hometownaddress;
	}

	public String getQqno() {
		return qqno;
	}

	public void setQqno(String qqno) {
		this.qqno = qqno;
	}

	public String getEducation() {
		return education;
	}

	public void setEducation(String education) {
		this.education = education;
	}

	public String getMaritalstatus() {
		return maritalstatus;
	}

	public void setMaritalstatus(String maritalstatus) {
		this.maritalstatus = maritalstatus;
	}

	public String getNowprovice() {
		return nowprovice;
	}

	public void setNowprovice(String nowprovice) {
		this.nowprovice = nowprovice;
	}

	public String getNowcity() {
		return nowcity;
	}

	public void setNowcity(String nowcity) {
		this.nowcity = nowcity;
	}

	public String getNowcountry() {
		return nowcountry;
	}

	public void setNowcountry(String nowcountry) {
		this.nowcountry = nowcountry;
	}

	public String getHometownprovice() {
		return hometownprovice;
	}

	public void setHometownprovice(String hometownprovice) {
		this.hometownprovice = hometownprovice;
	}

	public String getHometowncity() {
		return hometowncity;
	}

	public void setHometowncity(String hometowncity) {
		this.hometowncity = hometowncity;
	}

	public String getHometowncounty() {
		return hometowncounty;
	}

	public void setHometowncounty(String hometowncounty) {
		this.hometowncounty = hometowncounty;
	}

	public String getCorpkind() {
		return corpkind;
	}

	public void setCorpkind(String corpkind) {
		this.corpkind = corpkind;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getHousestatus() {
		return housestatus;
	}

	public void setHousestatus(String housestatus) {
		this.housestatus = housestatus;
	}

	public String getCarstatus() {
		return carstatus;
	}

	public void setCarstatus(String carstatus) {
		this.carstatus = carstatus;
	}

	public String getCorpname() {
		return corpname;
	}

	public void setCorpname(String corpname) {
		this.corpname = corpname;
	}

	public String getOfficejoindate() {
		return officejoindate;
	}

	public void setOfficejoindate(String officejoindate) {
		this.officejoindate = officejoindate;
	}

	public String getCorpaddress() {
		return corpaddress;
	}

	public void setCorpaddress(String corpaddress) {
		this.corpaddress = corpaddress;
	}

	public String getCorptel() {
		return corptel;
	}

	public void setCorptel(String corptel) {
		this.corptel = corptel;
	}

	public String getDepartment() {
		return department;
	}

	public void setDepartment(String department) {
		this.department = department;
	}

	public String getMonthlyincome() {
		return monthlyincome;
	}

	public void setMonthlyincome(String monthlyincome) {
		this.monthlyincome = monthlyincome;
	}

	public String getMonthlyhouseloan() {
		return monthlyhouseloan;
	}

	public void setMonthlyhouseloan(String monthlyhouseloan) {
		this.monthlyhouseloan = monthlyhouseloan;
	}

	public String getCorpprovice() {
		return corpprovice;
	}

	public void setCorpprovice(String corpprovice) {
		this.corpprovice = corpprovice;
	}

	public String getCorpcity() {
		return corpcity;
	}

	public void setCorpcity(String corpcity) {
		this.corpcity = corpcity;
	}

	public String getCorpcounty() {
		return corpcounty;
	}

	public void setCorpcounty(String corpcounty) {
		this.corpcounty = corpcounty;
	}

	public String getContactname1() {
		return contactname1;
	}

	public void setContactname1(String contactname1) {
		this.contactname1 = contactname1;
	}

	public String getContactname2() {
		return contactname2;
	}

	public void setContactname2(String contactname2) {
		this.contactname2 = contactname2;
	}

	public String getContactname3() {
		return contactname3;
	}

	public void setContactname3(String contactname3) {
		this.contactname3 = contactname3;
	}

	public String getContacttel1() {
		return contacttel1;
	}

	public void setContacttel1(String contacttel1) {
		this.contacttel1 = contacttel1;
	}

	public String getContacttel2() {
		return contacttel2;
	}

	public void setContacttel2(String contacttel2) {
		this.contacttel2 = contacttel2;
	}

	public String getContacttel3() {
		return contacttel3;
	}

	public void setContacttel3(String contacttel3) {
		this.contacttel3 = contacttel3;
	}
}
