/*
 * Request tagged "submitBorrow" that carries a whole loan application as flat properties: the loan
 * itself, the applicant's personal details, address parts for the current home, the home town and
 * the employer, three contact slots and a list of picture entries. Every property is a plain
 * getter and setter pair with no checks, so whatever the caller sets, null included, is what the
 * request holds. Amount and interest are the only numeric properties, held as boxed Double.
 * Everything else is text, including age and income. Picture entries use the nested ElementPicList
 * type.
 */
package net.quavalor.p2p.fep.message.protocol;

import java.io.Serializable;
import java.util.List;

public class SubmitBorrowRequest extends RequestSupport {

	/**
	 * This is the fixed serial version for Java serialization of this type; changing it stops
	 * instances written under the old value from being read back.
	 */
	private static final long serialVersionUID = 1L;

	private String loantitle;

	/**
	 * The amount is a boxed Double rather than a double, so an unset amount is null, not 0, and
	 * unboxing it into a primitive without a null check throws.
	 */
	private Double amount;

	/**
	 * The term travels as text, so no unit or range is enforced here.
	 */
	private String term;

	/**
	 * Interest has the same boxed form as amount, so it is null until setIntrest is called.
	 */
	private Double intrest;

	private String use;

	private String producttype;

	private String description;

	private String gender;

	private String education;

	private String maritalstatus;

	private String qqno;

	private String phonenumber;

	private String name;

	private String nowaddress;

	/**
	 * Age is text like the other applicant fields, and nothing here parses it.
	 */
	private String age;

	private String hometownaddress;

	/**
	 * The current address is split into provice, city and country parts beside the free-text
	 * nowaddress. The home-town and employer addresses follow the same three-part pattern, named
	 * hometowncounty and corpcounty for their last part.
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

	/**
	 * The join date is a plain string with no format enforced by this class.
	 */
	private String officejoindate;

	private String corpaddress;

	private String corptel;

	private String department;

	/**
	 * Monthly income and monthly house loan are text, so any separators or units the caller
	 * includes come through unchanged.
	 */
	private String monthlyincome;

	private String monthlyhouseloan;

	private String corpprovice;

	private String corpcity;

	private String corpcounty;

	/**
	 * These fields form three contact slots, numbered 1 to 3, each with a name, a tel and a
	 * relation field. Nothing here requires a slot to be filled or keeps the three fields of one
	 * slot consistent with each other.
	 */
	private String contactname1;

	private String contactname2;

	private String contactname3;

	private String contacttel1;

	private String contacttel2;

	private String contacttel3;

	private String contactrelation1;

	private String contactrelation2;

	private String contactrelation3;

	/**
	 * The list is null until setPicList is called; an empty list and a null list remain distinct
	 * states here.
	 */
	private List<ElementPicList> picList;

	/**
	 * The constructor fixes the message id, so every instance is tagged "submitBorrow" before any
	 * property is set.
	 */
	public SubmitBorrowRequest() {
		setMessageId("submitBorrow");
	}

	public String getLoantitle() {
		return loantitle;
	}

	public void setLoantitle(String loantitle) {
		this.loantitle = loantitle;
	}

	public Double getAmount() {
		return amount;
	}

	public void setAmount(Double amount) {
		this.amount = amount;
	}

	public String getTerm() {
		return term;
	}

	public void setTerm(String term) {
		this.term = term;
	}

	public Double getIntrest() {
		return intrest;
	}

	public void setIntrest(Double intrest) {
		this.intrest = intrest;
	}

	public String getUse() {
		return use;
	}

	public void setUse(String use) {
		this.use = use;
	}

	public String getProducttype() {
		return producttype;
	}

	public void setProducttype(String producttype) {
		this.producttype = producttype;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public String getGender() {
		return gender;
	}

	public void setGender(String gender) {
		this.gender = gender;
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

	public String getQqno() {
		return qqno;
	}

	public void setQqno(String qqno) {
		this.qqno = qqno;
	}

	public String getPhonenumber() {
		return phonenumber;
	}

	public void setPhonenumber(String phonenumber) {
		this.phonenumber = phonenumber;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getNowaddress() {
		return nowaddress;
	}

	public void setNowaddress(String nowaddress) {
		this.nowaddress = nowaddress;
	}

	public String getAge() {
		return age;
	}

	public void setAge(String age) {
		this.age = age;
	}

	public String getHometownaddress() {
		return hometownaddress;
	}

	public void setHometownaddress(String hometownaddress) {
		this.hometownaddress = hometownaddress;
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

	public String getContactrelation1() {
		return contactrelation1;
	}

	public void setContactrelation1(String contactrelation1) {
		this.contactrelation1 = contactrelation1;
	}

	public String getContactrelation2() {
		return contactrelation2;
	}

	public void setContactrelation2(String contactrelation2) {
		this.contactrelation2 = contactrelation2;
	}

	public String getContactrelation3() {
		return contactrelation3;
	}

	public void setContactrelation3(String contactrelation3) {
		this.contactrelation3 = contactrelation3;
	}

	/**
	 * Returns the stored list itself, so a caller that adds to it changes this request's pictures.
	 */
	public List<ElementPicList> getPicList() {
		return picList;
	}

	/**
	 * Keeps the caller's list by reference with no copy, so later changes to that list show up in
	 * the request.
	 */
	public void setPicList(List<ElementPicList> picList) {
		this.picList = picList;
	}

	/**
	 * Each entry is one picture, made of a name string and a type string. The class is
	 * Serializable on its own, because a list of these can only go through Java serialization if
	 * every element is serializable.
	 */
	public static class ElementPicList implements Serializable {

		private static final long serialVersionUID = 1L;

		private String picname;

		private String pictype;

		public String getPicname() {
			return picname;
		}

		public void setPicname(String picname) {
			this.picname = picname;
		}

		public String getPictype() {
			return pictype;
		}

		public void setPictype(String pictype) {
			this.pictype = pictype;
		}
	}
}
