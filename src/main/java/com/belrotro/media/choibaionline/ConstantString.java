/*
 * Holds Vietnamese labels, alert texts and URL templates as static strings. Most are non-final, so
 * any code can replace a label at run time; the level and benefit strings and TXT_XAM are final
 * and cannot change.
 */
package com.belrotro.media.choibaionline;

public class ConstantString {
	
	public static String TXT_XOCDIA ="Xóc đĩa";
	public static String TXT_BACAY ="Ba cây";
	public static String TXT_PHOM ="Phỏm";
	public static String TXT_CHAN ="Chắn";

	public static String TXT_QUIZ="Olympia";
	
	public static String TXT_TLMN ="Tiến lên miền nam";
	public static String TXT_TLMB ="Tiến lên miền bắc";
	public static String TXT_MB ="Mậu Binh";
	public static String TXT_LIENG ="Liêng";
	
	public static String TXT_POKER ="Poker";
	public static String TXT_SIGIN ="Đăng nhập";
	public static String TXT_SIGUP ="Đăng ký";
	public static String TXT_CHANGE_PWD ="Đổi mật khẩu";
	public static String TXT_OLD_PASS ="Mật khẩu cũ";
	public static String TXT_NEW_PASS ="Mật khẩu mới";
	
	public static String TXT_ACCOUNT ="Tài khoản";
	public static String TXT_PASSWORD ="Mật khẩu";
	public static String TXT_REPASSWORD ="Nhập lại mật khẩu";

	
	public static String TXT_CLOSE ="Đóng";
	public static String TXT_ACCECPT ="Đồng ý";
	/**
	 * The alert constants are numbered 1, 5, 2, 3 in file order, so the suffix gives no ordering.
	 */
	public static String TXT_ALERT_1 ="Tên đăng nhập,mật khẩu và mã bảo vệ không được trống!";
	public static String TXT_ALERT_5 ="Mật khẩu và nhập lại mật khẩu phải giống nhau!";
			 
			 
	public static String TXT_ALERT_2 ="Tài khoản đã tồn tại";
	public static String TXT_ALERT_3 ="Đăng ký không thành công. ";
	public static String TXT_CONFIRM_QUIT = "Bạn có muốn thoát?";
	public static String TXT_BAN_BI_KICK_KHOI_BAN = "Bạn bị kick khỏi bàn";
	
	public static String TXT_UNKNOW = "Unknow";
	
	/**
	 * A String.format template taking two ints and then a string, in that order; format with 3, 7
	 * and "x" yields a path ending in /pi/3-7-x.
	 */
	public static String LINK_DOWNLOAD_AVATAR ="http://avatar.example/pi/%d-%d-%s";
	
	
	
	public static final String LEVEL_DIAMOND ="Hạng Kim cương";
	public static final String LEVEL_GOLD ="Hạng Vàng";
	public static final String LEVEL_SILVER ="Hạng Bạc";
	public static final String LEVEL_NORMAL ="Hạng Thường";
	
	/**
	 * CURRENT_LV_IS, NEXT_LV_IS and BENEFITS end with ": " so a value can be concatenated directly
	 * after them.
	 */
	public static final String CURRENT_LV_IS ="Hạng hiện tại: ";
	public static final String NEXT_LV_IS = "Hạng tiếp theo: ";
	public static final String FINAL_LV_HERE = "Hạng Kim cương (Hạng cao nhất)";
	public static final String BENEFITS ="Quyền lợi: ";
	public static final String TXT_XAM = "Xâm";

	public static String TXT_START = "Bắt đầu";
	public static String TXT_QUICK_PLAY ="Chơi nhanh";
	public static String TXT_NO_QUICK_PLAY ="Bắt chơi nhanh";
	
	public static String TXT_REDY ="Sẵn sàng";
	public static String TXT_UNREDY ="Bắt sẵn sàng";
	
	public static String TXT_DROP_CARD ="Đánh bài";
	public static String TXT_IGNORE_TURN ="Bỏ lượt";

	public static String TXT_DONE ="Xong";
	public static String TXT_DONE_GAME ="Xong game";
	public static String TXT_OPEN_ALL ="Lật tất";

	public static String TXT_BANGGIA ="Bảng giá";
	public static String TXT_TLMNDL ="Tiến lên đếm lá";

	public static String TXT_LIENG_SAP ="Sáp";
	/**
	 * Same text as TXT_LIENG, kept as a separate field.
	 */
	public static String TXT_LIENG_LIENG ="Liêng";
	public static String TXT_LIENG_ANH ="Ảnh";
	
	public static String TXT_BACAY_CHUONG = "Ba cây chương";
	public static String TXT_BACAY_GA ="Ba cây gà";

	public static String TXT_TO = "Tố";
	public static String TXT_UP_BO = "Úp bỏ";

	/**
	 * Takes two strings: the Graph API node id in the path, then the access token as the
	 * access_token query value.
	 */
	public static String LINK_REQUEST_FACEBOOK ="https://graph.facebook.com/%s?fields=apprequests.fields(id,from,data)&access_token=%s";
	/**
	 * Takes a node id string, then width and height as ints, for the picture endpoint.
	 */
	public static String LINK_DOWNLOAD_AVATAR_FACEBOOK ="https://graph.facebook.com/%s/picture?width=%d&height=%d";

	public static String TXT_NAP_TIEN ="Nạp tiền"; 
	public static  String TXT_HELP ="Hướng dẫn";

	/**
	 * Same text as TXT_CHANGE_PWD; editing one leaves the other unchanged.
	 */
	public static  String TXT_CHANGE_PASS = "Đổi mật khẩu";
	public static String TXT_BXH = "Bảng xếp hạng";

	

}
