/*
 * Receives the decrypted token JSON in Accesstoken through Gson. Gson matches the capitalized
 * field names to the JSON keys, so renaming a field changes which key fills it. Every value, dates
 * included, stays a String, and nested bonus entries map to BonusBalance. Accesstoken reads four
 * of the fields to rebuild the text it checks against the server's RSA signature.
 */
package vn.com.selletix.openIDlibs;

import java.util.ArrayList;

class Data {
	 /**
	  * One of the four signed fields, joined second.
	  */
	 String ClientId;
     String ClientIp;
     /**
      * The third signed field. It is null when the key is absent, which adds "null" to the signed
      * text.
      */
     String Email;
     String UserName;
     String LoginSession;
     String IssueDate;
     /**
      * The last signed field, kept as raw text and never parsed into a date.
      */
     String ExpiredDate;
     String PartnerId;
     /**
      * Filled from a JSON array of objects, each mapped by field name into BonusBalance.
      */
     ArrayList<BonusBalance> Bonus;
     String Birthday;
  	 String IdNo;
  	 String Fullname;
  	 String AccountType;
  	 String AccountId;
  	 String IdIssueDate;
  	 String IdIssuePlace;
  	 String AccountLoginIndex;
  	 String CreatedAccIndex;
     String Mobile;
     /**
      * AccessTokenStr is the first signed field. RefreshToken is not signed here; Accesstoken
      * takes the refresh token from the UserInfor parse of the same JSON.
      */
     String AccessTokenStr,RefreshToken;
     String Gender,Address;
  	 
  
     /**
      * Any change to what these four getters return changes the signed text and breaks
      * verification.
      */
     public String getClientId() {
		return ClientId;
	}
	public void setClientId(String clientId) {
		ClientId = clientId;
	}
	public String getClientIp() {
		return ClientIp;
	}
	public void setClientIp(String clientIp) {
		ClientIp = clientIp;
	}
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
	public String getLoginSession() {
		return LoginSession;
	}
	public void setLoginSession(String loginSession) {
		LoginSession = loginSession;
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
	public String getIdNo() {
		return IdNo;
	}
	public void setIdNo(String id) {
		IdNo = id;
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
	 * Returns the access token that begins the signed text.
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
	public String getMobile() {
		return Mobile;
	}
	public void setMobile(String mobile) {
		Mobile = mobile;
	}
	public String getGender() {
		return Gender;
	}
	public void setGender(String gender) {
		Gender = gender;
	}
	public String getAddress() {
		return Address;
	}
	public void setAddress(String address) {
		Address = address;
	}
  
}
