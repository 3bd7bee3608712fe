/*
 * Shows the string passed in the launching intent's "text" extra, logs an analytics event on
 * start, and on event type 26 hides the loading overlay and pops up the event's string.
 * receiveData depends on init having already set the activity_common_text layout, because it looks
 * up R.id.content in it.
 */
package com.belrotro.media.choibaionline.activity;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.belrotro.media.choibaionline.net.KEvent;
import com.belrotro.media.choibaionline.proto.CommonString;
import com.belrotro.media.choibaionline.util.KLog;
import com.pelnodex.tcqpro.R;

public class TextCommonActivity extends BaseActivity {
	public String text;

	@Override
	public void onClick(View view) {

	}

	@Override
	protected void onStart() {
		super.onStart();
		KLog.googleAnalytics(this, "Text event");
	}

	@Override
	protected void init() {
		setContentView(R.layout.activity_common_text);
		mainLayout = (RelativeLayout) findViewById(R.id.table);
		addNotification();
	}

	@Override
	protected void receiveData() {
		text = getIntent().getStringExtra("text");
		((TextView) findViewById(R.id.content)).setText(text);
	}

	@Override
	public void dispatchEvent(KEvent event) {
		super.dispatchEvent(event);
		switch (event.getType()) {
		// Event 26 carries a CommonString, and its value is shown only after the base class has
		// handled the same event.
		case 26:
			hideLoading();
			final CommonString rs = (CommonString) event.getObject();
			showPopupMessage(rs.getValue());

			break;

		default:
			break;
		}
	}

	@Override
	protected boolean onKeyBack() {
		return false;
	}
}
