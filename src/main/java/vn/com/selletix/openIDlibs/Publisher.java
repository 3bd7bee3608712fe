/*
 * A mutable holder for three publisher strings, filled either through the three-argument
 * constructor or through setters after the empty constructor; nothing is validated or defaulted,
 * so unset fields stay null.
 */
package vn.com.selletix.openIDlibs;

public class Publisher {
	String PublisherID;//Mã website nhận thông tin doanh thu ,
	String SubCPID;//Mã ứng dụng ,
	String Refer_url;//Url tham chiếu 
	
	public Publisher(String publisherID, String subCPID, String refer_url) {
		super();
		PublisherID = publisherID;
		SubCPID = subCPID;
		Refer_url = refer_url;
	}
	
	public Publisher(){
		
	}
	public String getPublisherID() {
		return PublisherID;
	}
	public void setPublisherID(String publisherID) {
		PublisherID = publisherID;
	}
	public String getSubCPID() {
		return SubCPID;
	}
	public void setSubCPID(String subCPID) {
		SubCPID = subCPID;
	}
	public String getRefer_url() {
		return Refer_url;
	}
	public void setRefer_url(String refer_url) {
		Refer_url = refer_url;
	}
	

}
