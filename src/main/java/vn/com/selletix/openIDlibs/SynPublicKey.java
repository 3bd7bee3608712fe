/*
 * Builds an RSA PublicKey from the Base64 X.509 text in RSASign.public_key and pairs it with
 * RSASign.version. Both statics must be set, for example by a successful key sync, before calling
 * getSynPublicKey.
 */
package vn.com.selletix.openIDlibs;

import Decoder.BASE64Decoder;

import java.security.KeyFactory;
import java.security.PublicKey;
import java.security.spec.X509EncodedKeySpec;

public class SynPublicKey {

	  PublicKey public_key;
	  String version;
	public PublicKey getPublic_key() {
		return public_key;
	}
	
	public String getVersion() {
		return version;
	}
	
	public static SynPublicKey getSynPublicKey(){
		SynPublicKey publickey=new SynPublicKey();
		publickey.version=RSASign.version;
		
		  BASE64Decoder decode=new BASE64Decoder();

		  try {
			  byte[] publicKeyBytes =decode.decodeBuffer(RSASign.public_key);
			  KeyFactory keyFactory = KeyFactory.getInstance("RSA");
			  PublicKey mpublicKey = keyFactory.generatePublic(new X509EncodedKeySpec(publicKeyBytes));
			  publickey.public_key=mpublicKey;
			} catch (Exception e) {
				e.printStackTrace();
				
			}
		 
		
		return publickey;
	}
	
}
