package vn.com.selletix.openIDlibs;

/**
 * The key synchronisation request SynKey sends: the client id and the Key, as JSON, in data.
 */
class RequestSynKey {
	String clientid;
	String method;
	String signature;
	String data;

	public RequestSynKey(String clientid, String method, String signature, String data) {
		this.clientid = clientid;
		this.method = method;
		this.signature = signature;
		this.data = data;
	}
}
