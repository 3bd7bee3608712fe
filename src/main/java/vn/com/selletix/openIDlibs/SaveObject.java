package vn.com.selletix.openIDlibs;

/**
 * What SaveFile keeps for a client: the synchronised key (version and public key) and the refresh token.
 */
class SaveObject {
	String version;
	String public_key;
	String RefreshToken;

	public SaveObject(String version, String public_key, String RefreshToken) {
		this.version = version;
		this.public_key = public_key;
		this.RefreshToken = RefreshToken;
	}
}
