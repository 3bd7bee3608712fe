/*
 * Background thread that checks every two seconds, until stopped, whether the activity is active
 * and the shared BemContext connection is down, and reconnects if so. Before the first ordinary
 * reconnect it fetches a server list over HTTP and parses the JSON into BemConfig: the server
 * vector, several flags, and the host, port and server id of the first entry. It may also show the
 * activity's connecting dialog. When BemConfig.onSwitchServer is set it skips both the fetch and
 * the dialog and connects straight away. stopWatcher ends the loop after the current pass.
 */
package com.belrotro.media.choibaionline.net;

import com.belrotro.media.choibaionline.BemConfig;
import com.belrotro.media.choibaionline.BemContext;
import com.belrotro.media.choibaionline.activity.BaseActivity;
import com.belrotro.media.choibaionline.data.ServerInfor;
import com.belrotro.media.choibaionline.util.KLog;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.URI;
import java.util.Vector;

import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.json.JSONArray;
import org.json.JSONObject;

public class ConnectionWatcher extends Thread {
	/**
	 * Volatile so that a flag set by stopWatcher on another thread is seen by the loop, which
	 * exits at its next check, after at most one sleep.
	 */
	private volatile boolean stop = false;
	private final int TIME_INTERVAL = 2000;
	private BaseActivity mActivity;
	/**
	 * Static, so it is shared by every watcher: once any instance has loaded the server list,
	 * later instances skip the HTTP fetch.
	 */
	public static boolean isLoadedServerInfo = false; 
	public boolean showLoadingWhileConnecting = true; 
	public ConnectionWatcher(BaseActivity mActivity)
	{
		this.mActivity = mActivity;
	}
	
	public void stopWatcher()
	{
		this.stop = true;
	}
	
	private void loadServerFromHttp() {
		// The vector is replaced before the request, so on failure it stays empty or holds only
		// the entries parsed before the error.
		BemConfig.lstServer = new Vector<ServerInfor>();
		String query_link = BemConfig.URL_SERVER + "ANDROID" + "&vs=" + "2.0.3" + "&cp=" + BemConfig.CP;
		KLog.log(query_link);
		HttpClient client = new DefaultHttpClient();
		try {
			HttpGet request = new HttpGet();
			request.setURI(new URI(query_link));
			HttpResponse response = client.execute(request);
			BufferedReader rd = new BufferedReader(new InputStreamReader(response.getEntity().getContent()));
			StringBuilder sb = new StringBuilder();
			String line = null;
			while ((line = rd.readLine()) != null) {
				sb.append(line + "\n");
			}

			JSONObject arrServer = new JSONObject(sb.toString());
			JSONArray arrJSonServer = arrServer.getJSONArray("server");
			// If the test key is absent, BemConfig.isTest keeps its previous value.
			for (int j = 0; j < arrServer.names().length(); j++) {
				if (arrServer.names().get(j).equals("test")) {

					BemConfig.isTest = arrServer.getBoolean("test");
					break;
				}
			}

			KLog.log("size = " + arrJSonServer.length());
			// show and ga must exist, since getInt throws otherwise and the whole load falls into
			// the catch block; km is optional.
			int show = arrServer.getInt("show");
			int ga = arrServer.getInt("ga");
			if(arrServer.has("km")){
				BemConfig.khuyen_mai = arrServer.getInt("km");
			}

			if (ga == 1) {
				BemConfig.hasGoogleAnalytics = true;
			}
			if (show == 1) {

				BemConfig.showChoseServer = true;
			}
			for (int i = 0; i < arrJSonServer.length(); i++) {
				JSONObject obj = arrJSonServer.getJSONObject(i);

				int id = obj.getInt("id");
				String name = obj.getString("n");
				String ip = obj.getString("ip");
				int status = obj.getInt("st");

				// ip must have the form host:port; without a colon, index 1 is out of range and
				// control jumps to the fallback.
				BemConfig.lstServer.add(new ServerInfor(id, name,
						ip.split(":")[0], Integer.parseInt(ip.split(":")[1]),
						status));

			}
			if (BemConfig.isTest) {
				BemConfig.lstServer.clear();

				BemConfig.lstServer.add(new ServerInfor(1001, "Alpha test",
						"203.0.113.10", 6789, 1));
				BemConfig.showChoseServer = true;
			}
			// An empty list makes get(0) throw, which also leads to the fixed fallback host and
			// port.
			BemConfig.HOST = BemConfig.lstServer.get(0).ip;
			BemConfig.PORT = BemConfig.lstServer.get(0).port;
			BemContext.instance.serverId = BemConfig.lstServer.get(0).id;
		} catch (Exception ex) {
			ex.printStackTrace();
			BemConfig.HOST = "gamesock.example";
			BemConfig.PORT = 6969;
		} finally {
			// Runs on both success and failure, so the client's connections are released.
			client.getConnectionManager().shutdown();
		}
	}
	
	public void run(){
		while(!this.stop)
		{
			BaseActivity.logHeap();
			try{
				if(BemConfig.onSwitchServer  && this.mActivity.isActive && !BemContext.instance.isConnected())
				{
					BemContext.instance.connect();
				}
				else if(this.mActivity.isActive && !BemContext.instance.isConnected())
				{
					if(!isLoadedServerInfo)
					{
						loadServerFromHttp();
						// Set even when the load failed, because loadServerFromHttp catches its
						// own exceptions; the fallback host then stays in use.
						isLoadedServerInfo = true;
					}
					if(this.showLoadingWhileConnecting)
					{
						boolean isShowing = this.mActivity.isConnectingDialogShowing(); 
						if(!isShowing)
							this.mActivity.showConnectingDialog();
					}
					BemContext.instance.connect();
						
				}
				// The sleep is inside the try, so an exception from connect or the dialog skips it
				// and the loop retries at once.
				Thread.sleep(TIME_INTERVAL);
			}catch(Exception ex)
			{
				ex.printStackTrace();
			}
		}
	}
}
