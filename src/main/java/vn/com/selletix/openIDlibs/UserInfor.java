/*
 * Holds one user's account record as plain strings plus a list of bonus balances. The record is
 * filled through the constructor or the setters and read back through the getters. No value is
 * parsed or checked, so dates, ids and tokens keep whatever format the caller gave, and nulls are
 * accepted.
 */
package vn.com.selletix.openIDlibs;

import java.util.ArrayList;

public class UserInfor {

	 public String getEmail() {
		return Email;
	}

	public void setEmail(String email) {
		Email = email;
	}

	public String getUserName() {
		return UserName;
	}

	public void setUserName(String userName) {
		UserName = userName;
	}

	/**
	 * Arguments are stored in field order, except that parameter id goes into IdNo and id2 goes
	 * into Id. Swapping those two at a call site mixes up the values without any error. The bonus
	 * list is kept by reference, not copied, so later changes to the caller's list show up here.
	 */
	public UserInfor(String email, String userName, String issueDate,
			String expiredDate, String partnerId, ArrayList<BonusBalance> bonus,
			String birthday, String id, String fullname, String accountType,
			String accountId, String idIssueDate, String idIssuePlace,
			String accountLoginIndex, String address, String createdAccIndex,
			String accessTokenStr, String refreshToken, String id2) {
		super();
		Email = email;
		UserName = userName;
		IssueDate = issueDate;
		ExpiredDate = expiredDate;
		PartnerId = partnerId;
		Bonus = bonus;
		Birthday = birthday;
		IdNo = id;
		Fullname = fullname;
		AccountType = accountType;
		AccountId = accountId;
		IdIssueDate = idIssueDate;
		IdIssuePlace = idIssuePlace;
		AccountLoginIndex = accountLoginIndex;
		Address = address;
		CreatedAccIndex = createdAccIndex;
		AccessTokenStr = accessTokenStr;
		RefreshToken = refreshToken;
		Id = id2;
	}

	public String getIssueDate() {
		return IssueDate;
	}

	public void setIssueDate(String issueDate) {
		IssueDate = issueDate;
	}

	public String getExpiredDate() {
		return ExpiredDate;
	}

	public void setExpiredDate(String expiredDate) {
		ExpiredDate = expiredDate;
	}

	public String getPartnerId() {
		return PartnerId;
	}

	public void setPartnerId(String partnerId) {
		PartnerId = partnerId;
	}

	/**
	 * Returns the stored list itself, so a caller that adds or removes entries changes this
	 * object's bonus list.
	 */
	public ArrayList<BonusBalance> getBonus() {
		return Bonus;
	}

	public void setBonus(ArrayList<BonusBalance> bonus) {
		Bonus = bonus;
	}

	public String getBirthday() {
		return Birthday;
	}

	public void setBirthday(String birthday) {
		Birthday = birthday;
	}

	/**
	 * IdNo and Id are separate fields; getId returns the value that was passed to the constructor
	 * as id2.
	 */
	public String getIdNo() {
		return IdNo;
	}

	public void setIdNo(String id) {
		this.IdNo = id;
	}

	public String getFullname() {
		return Fullname;
	}

	public void setFullname(String fullname) {
		Fullname = fullname;
	}

	public String getAccountType() {
		return AccountType;
	}

	public void setAccountType(String accountType) {
		AccountType = accountType;
	}

	public String getAccountId() {
		return AccountId;
	}

	public void setAccountId(String accountId) {
		AccountId = accountId;
	}

	public String getIdIssueDate() {
		return IdIssueDate;
	}

	public void setIdIssueDate(String idIssueDate) {
		IdIssueDate = idIssueDate;
	}

	public String getIdIssuePlace() {
		return IdIssuePlace;
	}

	public void setIdIssuePlace(String idIssuePlace) {
		IdIssuePlace = idIssuePlace;
	}

	public String getAccountLoginIndex() {
		return AccountLoginIndex;
	}

	public void setAccountLoginIndex(String accountLoginIndex) {
		AccountLoginIndex = accountLoginIndex;
	}

	public String getCreatedAccIndex() {
		return CreatedAccIndex;
	}

	public void setCreatedAccIndex(String createdAccIndex) {
		CreatedAccIndex = createdAccIndex;
	}

	/**
	 * The access and refresh tokens are kept in memory exactly as given; nothing in this class
	 * refreshes them, checks them or clears them.
	 */
	public String getAccessTokenStr() {
		return AccessTokenStr;
	}

	public void setAccessTokenStr(String accessTokenStr) {
		AccessTokenStr = accessTokenStr;
	}

	public String getRefreshToken() {
		return RefreshToken;
	}

	public void setRefreshToken(String refreshToken) {
		RefreshToken = refreshToken;
	}

	public String getAddress() {
		return Address;
	}

	public void setAddress(String address) {
		this.Address = address;
	}

	public String getId() {
		return Id;
	}

	public void setId(String id) {
		this.Id = id;
	}

	/**
	 * The fields have no access modifier, so any class in this package can read or write them
	 * directly, bypassing the setters.
	 */
	String Email;
	 String UserName;
	 String IssueDate;
	 String ExpiredDate;
	 String PartnerId;
	 ArrayList<BonusBalance> Bonus;
	 String Birthday;
	 String IdNo;
	 String Fullname;
	 String AccountType;
	 String AccountId;
	 String IdIssueDate;
	 String IdIssuePlace;
	 String AccountLoginIndex;
	 String Address;
	 String CreatedAccIndex;
	 String AccessTokenStr;
	 String RefreshToken;
	 String Id;

}
