package vn.com.selletix.openIDlibs;

import android.util.Base64;

import java.security.MessageDigest;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * Decrypts the data of the server's replies: Base64 of Triple DES (ECB, PKCS5 padding) whose key is the
 * MD5 of the key string, the 16 bytes followed again by their first 8.
 */
public class TripleDESEncryption implements IEncryption {

	public static String decryptBase64String(String key, String base64) throws Exception {
		byte[] md5 = MessageDigest.getInstance("MD5").digest(key.getBytes("UTF-8"));
		byte[] keyBytes = new byte[24];
		System.arraycopy(md5, 0, keyBytes, 0, 16);
		System.arraycopy(md5, 0, keyBytes, 16, 8);
		Cipher cipher = Cipher.getInstance("DESede/ECB/PKCS5Padding");
		cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(keyBytes, "DESede"));
		return new String(cipher.doFinal(Base64.decode(base64, Base64.DEFAULT)), "UTF-8");
	}
}
