/*
 * Verifies a Base64 SHA1withRSA signature over the UTF-8 bytes of the data, using the public key
 * SynPublicKey holds.
 */
package vn.com.selletix.openIDlibs;

import android.util.Base64;

import java.security.PublicKey;
import java.security.Signature;

/**
 * Checks the server's signatures (SHA1withRSA, Base64) with the public key that SynKey synchronised.
 */
public class RSASign implements IEncryption {
	public static String version;
	public static String public_key;

	public static boolean verify(String data, String signature) {
		try {
			PublicKey key = SynPublicKey.getSynPublicKey().getPublic_key();
			// With no key synchronised yet, every signature is refused instead of checked.
			if (key == null)
				return false;
			Signature sig = Signature.getInstance("SHA1withRSA");
			sig.initVerify(key);
			sig.update(data.getBytes("UTF-8"));
			return sig.verify(Base64.decode(signature, Base64.DEFAULT));
		} catch (Exception e) {
			Mylog.writerlog("RSASign ERROR", String.valueOf(e.getMessage()));
			return false;
		}
	}
}
