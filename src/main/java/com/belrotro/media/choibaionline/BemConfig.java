/*
 * Holds process-wide settings as public static fields: server addresses and port, payment and
 * feature switches, SMS syntaxes, product and SKU data, and identifiers of the signed-in user.
 * Most fields are non-final, so any code can reassign them at run time and every reader sees the
 * change; nothing here synchronizes those writes.
 */
package com.belrotro.media.choibaionline;

import com.belrotro.media.choibaionline.data.ServerInfor;
import com.belrotro.media.choibaionline.data.SmsSyntax;
import com.belrotro.media.choibaionline.parceableobject.Events;
import com.belrotro.media.choibaionline.util.ProductInfo;

import java.util.ArrayList;
import java.util.Vector;

public class BemConfig {
	public static final int INTERVAL_ADD_PKG = 5 * 60;
	/**
	 * Starts empty; the list object is created once at class load and shared by every reader.
	 */
	public static ArrayList<ProductInfo> products = new ArrayList<ProductInfo>();
	public static ArrayList<Long> tygiaIap = new ArrayList<Long>();

	public static String PACKAGE_NAME = "";

	public static SmsSyntax syntaxRecoverPwd;
	public static SmsSyntax syntaxRegister;
	public static SmsSyntax syntaxGift;

	public static ArrayList<SmsSyntax> lstHighSms = new ArrayList<SmsSyntax>();
	public static String htmlTygia = "";

	public static int kmViettel = 0;
	public static int kmMobi = 0;
	public static int kmVina = 0;

	public static boolean onSwitchServer = false;
	public static String AVATAR = "avatar";
	public static int RANDOM_LINHSUNG = 0;
	public static String IMEI = "";
	public static String IMEI2 = "";
	public static String ACCESS_TOKEN = "";
	public static String FB_ID = "";
	public static String EMAIL = "info@contact.example";

	public static final String ANDROID_CLIENT_ID = "1";
	public static final String ANDROID_CLIENT_SECRET = "1";
	public static final String OS_TYPE = "ANDROID";
	public static final String VERSION = "2.0.3";

	public static String CP = "cp32";
	public static String SUBCP = "";
	public static String CP_FULL_FUNCTION = "vmg,cp10";
	/**
	 * Ends with "os=", so a string appended to it becomes the os parameter.
	 */
	public static String URL_SERVER = "http://sv.game.example/server/config.php?os=";
	/**
	 * Built once at class initialization from VERSION and ends with "token=", so a value
	 * concatenated after it becomes that parameter.
	 */
	public static String URL_NOTIFICATION = "http://sv.game.example/server/notification.php?os=ANDROID&vs=" + VERSION + "&token=";
	/**
	 * ForumActivity posts the user's name and password here.
	 */
	public static String URL_FORUM = "http://forum.example/index.php";
	public static boolean showChoseServer = false;
	public static boolean hasSubCp = false;
	public static boolean hasForum = true;
	public static boolean hasCardViettel = true;
	public static boolean hasCardVina = true;
	public static boolean hasCardMobi = true;
	public static boolean hasCardFpt = true;
	public static boolean hasCardVtc = true;
	public static boolean hasCardMega = true;
	public static boolean hasSms = true;
	public static boolean hasCard = true;
	/**
	 * Vector synchronizes each single call, but iterating while another thread edits it still
	 * needs outside locking.
	 */
	public static Vector<ServerInfor> lstServer = new Vector<ServerInfor>();
	public static String HOST = "203.0.113.1";
	public static boolean isTest = false;
	public static int PORT = 6969;
	public static boolean hasGoogleAnalytics = false;

	public static final String SKU_1 = "tvn.pc1";
	public static final String SKU_2 = "tvn.pc2";
	public static final String SKU_3 = "tvn.pc3";
	public static final String SKU_4 = "tvn.pc4";
	public static final String SKU_5 = "tvn.pc5";

	public static int khuyen_mai = 0;
	public static int unRead = 0;
	public static int time = 0;

	public static int mFaceBookGender;

	public static Events events;
}
