package vn.com.selletix.openIDlibs;

import android.util.Base64;

import java.security.MessageDigest;
import java.security.SecureRandom;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * Encrypts what SaveFile keeps. The AES key is the SHA-256 of the key string; each text gets a random IV,
 * written before the cipher text, and the whole is Base64 on one line (SaveFile reads it back by line).
 */
public class AES implements IEncryption {

	private static final String TRANSFORMATION = "AES/CBC/PKCS5Padding";

	public static String Encrypt(String plain, String key) throws Exception {
		byte[] iv = new byte[16];
		new SecureRandom().nextBytes(iv);
		Cipher cipher = Cipher.getInstance(TRANSFORMATION);
		cipher.init(Cipher.ENCRYPT_MODE, secretKey(key), new IvParameterSpec(iv));
		byte[] encrypted = cipher.doFinal(plain.getBytes("UTF-8"));
		byte[] out = new byte[iv.length + encrypted.length];
		System.arraycopy(iv, 0, out, 0, iv.length);
		System.arraycopy(encrypted, 0, out, iv.length, encrypted.length);
		return Base64.encodeToString(out, Base64.NO_WRAP);
	}

	public static String Decrypt(String cipherText, String key) throws Exception {
		byte[] in = Base64.decode(cipherText, Base64.DEFAULT);
		Cipher cipher = Cipher.getInstance(TRANSFORMATION);
		cipher.init(Cipher.DECRYPT_MODE, secretKey(key), new IvParameterSpec(in, 0, 16));
		return new String(cipher.doFinal(in, 16, in.length - 16), "UTF-8");
	}

	private static SecretKeySpec secretKey(String key) throws Exception {
		byte[] hash = MessageDigest.getInstance("SHA-256").digest(key.getBytes("UTF-8"));
		return new SecretKeySpec(hash, "AES");
	}
}
