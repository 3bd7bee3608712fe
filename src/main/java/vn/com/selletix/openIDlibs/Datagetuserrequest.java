/*
 * Holds a user profile as public fields without accessors, capitalized like the JSON keys that
 * Data is parsed from, with bonus entries kept as BonusBalance objects.
 */
package vn.com.selletix.openIDlibs;

import java.util.ArrayList;

class Datagetuserrequest {
	 
	   public String Id;
	   public String PartnerId;
	   public ArrayList<BonusBalance> Bonus;
	   public String   Birthday;
	   public String IdNo;
	   public String Fullname;
	   public String AccountType;
	   public String AccountId;
	   public String IdIssueDate;
	   public String IdIssuePlace;
	   public String IssueDate;
	   public String ExpiredDate;
	   public String AccountLoginIndex;
	   public String CreatedAccIndex;
	   public String UserName;
	   public String Email;
	   public String Address;
	

}
