/*
 * Shows the requests in a list whose adapter works on the activity's own requests list, so each
 * removal is followed by showRequests to refresh the rows and the empty label. The select button
 * checks every row. The send button gathers the checked rows' friend ids into one fbMoney call.
 * Each removed request is also deleted through the Graph API on a background thread, and the
 * server's 3009 reply is shown as a toast.
 */
package com.belrotro.media.choibaionline.activity;

import android.view.View;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.belrotro.media.choibaionline.BemConfig;
import com.belrotro.media.choibaionline.BemContext;
import com.belrotro.media.choibaionline.adapter.AskingAdapter;
import com.belrotro.media.choibaionline.itf.OnButtonOnItemListener;
import com.belrotro.media.choibaionline.net.KEvent;
import com.belrotro.media.choibaionline.object.AppRequest;
import com.pelnodex.tcqpro.R;

import java.io.InputStream;
import java.util.ArrayList;

/**
 * Pending Facebook requests for Xu, handed over by MissionActivity2 in the "request" extra.
 * Accepting a request sends the friend's id to the server (svc 3009) and deletes the request;
 * rejecting only deletes it.
 */
public class XinTienActivity extends BaseActivity implements OnButtonOnItemListener {
	ListView listview;
	AskingAdapter adapter;
	ArrayList<AppRequest> requests;

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.selectfriend:
			for (AppRequest r : requests) {
				r.checked = true;
			}
			adapter.notifyDataSetChanged();
			break;
		case R.id.sendall:
			ArrayList<String> fbids = new ArrayList<String>();
			// Walks backwards so that removing index i does not shift the rows still to be
			// visited.
			for (int i = requests.size() - 1; i >= 0; i--) {
				if (requests.get(i).checked) {
					fbids.add(requests.get(i).fb_id);
					deleteRequest(requests.get(i).request_id);
					requests.remove(i);
				}
			}
			// Skips the server call when no row was checked; the list is still refreshed below.
			if (fbids.size() > 0) {
				BemContext.instance.session.fbMoney(fbids);
			}
			showRequests();
			break;
		default:
			break;
		}
	}

	@Override
	public void dispatchEvent(KEvent ev) {
		super.dispatchEvent(ev);
		switch (ev.getType()) {
		case 3009:
			Object[] arg = ev.getArgs();
			// The first argument arrives as a Long. When it is 0 the gift failed and arg[1] holds
			// the message text; otherwise both arguments are shown in the success text.
			int id = (int) ((long)(Long)arg[0]);
			if(id==0){
				Toast.makeText(getBaseContext(), (String) arg[1], 3000).show();
			}else{
				Toast.makeText(getBaseContext(), "Bạn được tặng "+arg[0]+", tài khoản hiện tại là "+arg[1], 3000).show();
			}
			break;
		default:
			break;
		}
	}

	@Override
	protected void init() {
		setContentView(R.layout.activity_xin_tien);
		requests = this.getIntent().getExtras().getParcelableArrayList("request");
		findViewById(R.id.selectfriend).setOnClickListener(this);
		findViewById(R.id.sendall).setOnClickListener(this);
		listview = (ListView) findViewById(R.id.scrollView1);
		adapter = new AskingAdapter(this);
		// The adapter gets this same list, so the removals made here change what it shows once it
		// is notified.
		adapter.setMyArray(requests);
		adapter.setListener(this);
		listview.setAdapter(adapter);
		// Sets the empty label to match the list as it was received.
		showRequests();
	}

	@Override
	protected void receiveData() {
	}

	@Override
	protected boolean onKeyBack() {
		return false;
	}

	/**
	 * The empty label shows only while no request is left.
	 */
	private void showRequests() {
		((TextView) findViewById(R.id.no_message)).setVisibility(requests.size() > 0 ? View.GONE : View.VISIBLE);
		adapter.notifyDataSetChanged();
	}

	private void deleteRequest(final String rid){
		final String deleteUrl = "https://graph.facebook.com/%s?method=delete&access_token="
				+ BemConfig.ACCESS_TOKEN;
		// Runs the request off the UI thread and only logs the link when a stream comes back; the
		// row is removed locally whatever the outcome.
		new Thread() {
			@Override
			public void run() {

				String link = String.format(deleteUrl, rid);

				InputStream source = retrieveStream(
						link);
				if(source!=null){
					System.out.println("LINK ="+link);
				}
			}
		}.start();

	}

	@Override
	public void onCancelListener(int position) {
		deleteRequest(requests.get(position).request_id);
		requests.remove(position);
		showRequests();
	}

	@Override
	public void onAcceptListener(int position) {
		ArrayList<String> fbids = new ArrayList<String>();
		// Reads fb_id before onCancelListener removes the row at this position.
		fbids.add(requests.get(position).fb_id);
		BemContext.instance.session.fbMoney(fbids);
		onCancelListener(position);
	}

}
