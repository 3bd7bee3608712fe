/*
 * Opens a messaging activity with a recipient and prefilled text through an ACTION_SENDTO intent
 * on an sms: URI, rather than sending the message itself. If starting the activity throws, the
 * error is printed and a long toast is shown instead.
 */
package com.belrotro.media.choibaionline;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.widget.Toast;

public class SMSSender {
	public static void sendSMS(String phoneNumber, String message, Activity act) {
		try {
			Intent sendIntent = new Intent(Intent.ACTION_SENDTO,
					Uri.parse("sms:" + phoneNumber));
			// Messaging apps read the sms_body extra as the prefilled message text.
			sendIntent.putExtra("sms_body", message);
			act.startActivity(sendIntent);
		} catch (Exception e) {
			e.printStackTrace();
			System.out.println("EXCEPTION");
			Toast.makeText(
					act.getBaseContext(),
					"Thiết bị không gửi dc tin nhắn SMS, xin vui lòng chuyển sang dùng thẻ cào.",
					Toast.LENGTH_LONG).show();
		}
	}
	/**
	 * This overload does the same for callers holding only a Context. Starting an activity from a
	 * non-activity context can throw, and that lands in the same catch.
	 */
	public static void sendSMS(String phoneNumber, String message, Context act) {
		try {
			Intent sendIntent = new Intent(Intent.ACTION_SENDTO,
					Uri.parse("sms:" + phoneNumber));
			sendIntent.putExtra("sms_body", message);
			act.startActivity(sendIntent);
		} catch (Exception e) {
			e.printStackTrace();
			System.out.println("EXCEPTION");
			Toast.makeText(
					act,
					"Thiết bị không gửi dc tin nhắn SMS, xin vui lòng chuyển sang dùng thẻ cào.",
					Toast.LENGTH_LONG).show();
		}
	}
}
