package vn.com.selletix.openIDlibs;

import java.math.BigInteger;
import java.security.MessageDigest;

public class MD5 {

	/**
	 * Lower-case hex MD5 of source, padded to 32 digits; "" if hashing fails. Adapted from
	 * K2P.getMD5.
	 */
	public static String hash(String source) {
		try {
			MessageDigest messageDigest = MessageDigest.getInstance("MD5");
			messageDigest.update(source.getBytes());
			String md5 = new BigInteger(1, messageDigest.digest()).toString(16);
			while (md5.length() < 32)
				md5 = "0" + md5;
			return md5;
		} catch (Exception e) {
		}
		return "";
	}
}
