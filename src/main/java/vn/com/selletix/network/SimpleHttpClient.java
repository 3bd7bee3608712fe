/*
 * Performs blocking HTTP GETs through one static Apache HttpClient that is built on the first call
 * to httpget. Setup configures HTTP/1.1, a UTF-8 content charset, plain sockets on port 80 and TLS
 * on port 443 with browser-compatible hostname checks. A thread-safe pooled connection manager
 * lets callers on different threads, such as the runnables in openIDlibs, share the client.
 * httpget logs the URL and the body and returns the body as a string.
 */
package vn.com.selletix.network;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.HttpVersion;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.conn.ClientConnectionManager;
import org.apache.http.conn.scheme.PlainSocketFactory;
import org.apache.http.conn.scheme.Scheme;
import org.apache.http.conn.scheme.SchemeRegistry;
import org.apache.http.conn.ssl.SSLSocketFactory;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.impl.conn.tsccm.ThreadSafeClientConnManager;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpParams;
import org.apache.http.params.HttpProtocolParams;
import org.apache.http.util.EntityUtils;

import vn.com.selletix.openIDlibs.Mylog;

public class SimpleHttpClient {
	/**
	 * Null until installpolicy runs, after which every call reuses this instance and its
	 * connection pool.
	 */
	static HttpClient httpClient=null;
	private static void installpolicy() throws Exception
	{
		HttpParams params=new BasicHttpParams();
		HttpProtocolParams.setVersion(params, HttpVersion.HTTP_1_1);
		HttpProtocolParams.setContentCharset(params, "UTF-8");
        SSLSocketFactory sslFactory = SSLSocketFactory.getSocketFactory();
	    // The browser-compatible verifier lets a wildcard certificate name match subdomains at any
	    // depth.
	    sslFactory.setHostnameVerifier(SSLSocketFactory.BROWSER_COMPATIBLE_HOSTNAME_VERIFIER);

		SchemeRegistry registry=new SchemeRegistry();
		registry.register(new Scheme("http", PlainSocketFactory.getSocketFactory(), 80));
		registry.register(new Scheme("https", sslFactory, 443));
		// The pooling manager is what makes one shared static client usable from concurrent
		// threads.
		ClientConnectionManager ccm=new ThreadSafeClientConnManager(params, registry);
		httpClient=new DefaultHttpClient(ccm, params);
		
	}
	public  static String httpget(String strUrl) throws Exception
	{
		
		
		try {
			// Setup runs only while the client is null, and any setup exception is dropped here.
			if(httpClient==null)
				installpolicy();
		} catch (Exception e) {			
		}
		HttpGet get=new HttpGet(strUrl);
		Mylog.writerlog("SimpleHttpepay:-----HttpGet", strUrl);
		HttpResponse  httpresponse=httpClient.execute(get);
		HttpEntity entities=httpresponse.getEntity();
		entities.toString();
        // Reads the whole body, using the charset the response declares and the library default
        // when none is declared.
        String  response=EntityUtils.toString(httpresponse.getEntity());
        Mylog.writerlog("SimpleHttpepay:-----response", response);
		return response;
	}
}
