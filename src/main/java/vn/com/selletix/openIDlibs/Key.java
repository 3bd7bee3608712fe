package vn.com.selletix.openIDlibs;

/**
 * The key SynKey synchronises with the server: sent with the version and public key held, read back with
 * the current ones.
 */
class Key {
	String version;
	String public_key;
	String signature;

	public Key(String version, String public_key, String signature) {
		this.version = version;
		this.public_key = public_key;
		this.signature = signature;
	}
}
