/*
 * Drives the top-up flows of the game screens and checks what the client shows and what the test
 * server records. The lobby's balance button and a table's charge button each open a dialog
 * holding the top-up buttons; from it the tests submit cards, tap SMS rows, buy in-app products,
 * open the rates and read the accumulated top-up. topUp returns that dialog, card fills and
 * submits the card dialog opened from it, and message and composed read back the result as popup
 * text or as an SMS intent. The billing class keeps a private static paid flag that lives across
 * tests, so storeUnpaid clears it after each one.
 */
package com.belrotro.media.choibaionline.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.belrotro.media.choibaionline.BemConfig;
import com.belrotro.media.choibaionline.BemContext;
import com.belrotro.media.choibaionline.Util;
import com.belrotro.media.choibaionline.util.IabHelper;
import com.belrotro.media.choibaionline.views.SmsView;
import com.pelnodex.tcqpro.R;

import java.lang.reflect.Field;
import java.net.URLDecoder;

import org.junit.After;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import gameserver.Account;

/**
 * Topping up, from the lobby's balance button, a table's chat box and the top-up
 * screen, against the stand-in server and the billing stand-in.
 */
public class TopUpJobsTest extends GameScreenTest {
	/**
	 * The refusal popup puts this text after the card kind and serial; tests add the balance
	 * sentence to compare the whole message.
	 */
	private static final String REFUSED = " ch\u01b0a n\u1ea1p \u0111\u01b0\u1ee3c: m\u00e1y ch\u1ee7 kh\u00f4ng nh\u1eadn th\u1ebb c\u00e0o";

	/** The billing stand-in takes payment or not: test code alone reaches its private switch. */
	private static void storeTakesPayment(boolean paid) throws Exception {
		// The field is static, so it is set with a null target; if the field is renamed,
		// getDeclaredField throws and the test fails rather than running unpaid.
		Field f = IabHelper.class.getDeclaredField("paid");
		f.setAccessible(true);
		f.setBoolean(null, paid);
	}

	/**
	 * Because the flag is static it outlives a test that set it to paid; clearing it here means a
	 * later test starts with the store refusing payment.
	 */
	@After
	public void storeUnpaid() throws Exception {
		storeTakesPayment(false);
	}

	/** The device can send SMS. */
	private static void phone() {
		// Tests that look at SMS rows or the composer call this before opening the lobby.
		shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).setSystemFeature(PackageManager.FEATURE_TELEPHONY, true);
	}

	private Dialog topUp(GamesActivity g) {
		// The same dialog comes from the table's btn_charge button; either way it is recognised by
		// its btn_nap view.
		click(g.findViewById(R.id.btn_koin));
		return waitForDialogWith(R.id.btn_nap);
	}

	/** Taps the card button, fills in the card dialog and sends it. */
	private void card(Dialog from, int button, String number, String serial) {
		// The card dialog is located by its number field; the fields are filled and the submit
		// button clicked, so the dialog's own empty-field check still runs.
		click(from.findViewById(button));
		Dialog card = waitForDialogWith(R.id.dialog_nap_the_number);
		((EditText) card.findViewById(R.id.dialog_nap_the_number)).setText(number);
		((EditText) card.findViewById(R.id.dialog_nap_the_seri)).setText(serial);
		click(card.findViewById(R.id.dialog_nap_the_btn_nap));
	}

	/** The text of the message popup showing (not the confirm popup of an offer); null when none. */
	private static String message() {
		// getShownDialogs also returns dialogs already dismissed, so isShowing filters out old
		// ones.
		for (Dialog d : ShadowDialog.getShownDialogs()) {
			// The server's offer popup also has popup_message_content but carries close1, so
			// requiring close1 to be absent skips the offer and returns only the plain message.
			if (d.isShowing() && d.findViewById(R.id.popup_message_content) != null && d.findViewById(R.id.popup_message_btn_close1) == null) {
				return ((TextView) d.findViewById(R.id.popup_message_content)).getText().toString();
			}
		}
		// Returning null lets callers poll with waitUntil until a message appears.
		return null;
	}

	private static void composed(Intent sms, String number, String body) {
		// Failing on null first gives a clear assertion instead of a NullPointerException on
		// getAction.
		assertNotNull(sms);
		assertEquals(Intent.ACTION_SENDTO, sms.getAction());
		assertEquals("sms:" + number, sms.getDataString());
		assertEquals(body, sms.getStringExtra("sms_body"));
	}

	@Test
	public void cardFromTheTableIsRefusedWithTheServersMessage() {
		GameBacayActivity g = table(R.id.game_3cay, 0, GameBacayActivity.class);
		click(g.findViewById(R.id.btn_charge));
		Dialog d = waitForDialogWith(R.id.btn_nap);
		System.out.println("Top-up from the table: " + screenText(d.getWindow().getDecorView()));
		// The login's payment bits: Viettel, Vina and Mobi cards.
		assertEquals(View.VISIBLE, d.findViewById(R.id.btn_nap_viettel).getVisibility());
		// Only the card buttons named by the login's payment bits are visible; this one stays
		// GONE.
		assertEquals(View.GONE, d.findViewById(R.id.btn_nap_fpt).getVisibility());
		click(d.findViewById(R.id.btn_nap_viettel));
		Dialog card = waitForDialogWith(R.id.dialog_nap_the_number);
		assertEquals("Th\u1ebb Viettel", ((TextView) card.findViewById(R.id.dialog_nap_the_title)).getText().toString());
		// With both fields empty the submit shows a toast instead of sending anything.
		click(card.findViewById(R.id.dialog_nap_the_btn_nap));
		assertEquals("S\u1ed1 th\u1ebb v\u00e0 s\u1ed1 seri kh\u00f4ng \u0111\u01b0\u1ee3c tr\u1ed1ng!", ShadowToast.getTextOfLatestToast());
		// The empty card dialog is closed before card opens a new one from the same button.
		click(card.findViewById(R.id.dialog_nap_the_btn_close));
		card(d, R.id.btn_nap_viettel, "123456789012", "SR0001");
		// The reply arrives on the session's threads, so the popup is read only after event 92 has
		// come in.
		awaitEvent(92);
		// The server writes the card kind in its own short form, unlike the dialog title, then the
		// serial, the refusal and the unchanged balance of 120000.
		assertEquals("Th\u1ebb VTT seri SR0001" + REFUSED + ". T\u00e0i kho\u1ea3n hi\u1ec7n t\u1ea1i l\u00e0 120000", message());
		// A refused card credits nothing, so the seat's money still shows 120000 in
		// Util.formatCurrency form.
		assertEquals(Util.formatCurrency(120000), g.player_6h.money.getText().toString());
	}

	@Test
	public void smsRowsAndTheServersOfferOpenTheComposer() {
		phone();
		GamesActivity g = lobby();
		Dialog d = topUp(g);
		ViewGroup rows = (ViewGroup) d.findViewById(R.id.layout_nap_sms);
		System.out.println("SMS rows: " + screenText(rows));
		// The second of the two rows is checked: 15K paid for 12K Xu.
		assertEquals(2, rows.getChildCount());
		SmsView second = (SmsView) rows.getChildAt(1);
		assertEquals("15K/SMS", second.tv_vnd.getText().toString());
		assertEquals("12K Xu", second.tv_xu.getText().toString());
		click(second);
		// Tapping a row starts the composer to that row's number, 8785, with "NAP ", BemConfig.CP
		// and the account name as the body.
		composed(shadowOf(g).getNextStartedActivity(), "8785", "NAP " + BemConfig.CP + " alice");
		// After a refused card the server offers the SMS top-up (63999); "Nạp" opens the composer.
		card(d, R.id.btn_nap_mobi, "1111", "2222");
		waitUntil("the offer", () -> dialogWith(R.id.popup_message_btn_close1) != null);
		Dialog offer = dialogWith(R.id.popup_message_btn_close1);
		System.out.println("Offer: " + screenText(offer.getWindow().getDecorView()));
		click(offer.findViewById(R.id.popup_message_btn_close1));
		// getNextStartedActivity hands out each started intent once, and the row's intent was
		// taken at the earlier check, so the 8685 composer here can only come from the offer.
		composed(shadowOf(g).getNextStartedActivity(), "8685", "NAP " + BemConfig.CP + " alice");
	}

	@Test
	public void inAppPurchaseEndsUnpaidUntilTheStoreTakesPayment() throws Exception {
		GamesActivity g = lobby();
		Dialog d = topUp(g);
		click(d.findViewById(R.id.btn_iap));
		// The products load after the click, so the test waits until the fifth product button is
		// visible.
		waitUntil("the products", () -> d.findViewById(R.id.iap5).getVisibility() == View.VISIBLE);
		System.out.println("Products: " + screenText(d.findViewById(R.id.layout_iap)));
		click(d.findViewById(R.id.iap1));
		AlertDialog unpaid = ShadowAlertDialog.getLatestAlertDialog();
		// The product id of iap1 appears in the unpaid alert, and the message is passed as the
		// assertion text so a failure shows it.
		assertTrue(shadowOf(unpaid).getMessage().toString(), shadowOf(unpaid).getMessage().toString().contains("Not paid: tvn.pc1"));
		// An unpaid purchase leaves the balance at 120000.
		assertEquals(Util.formatCurrency(120000), text(g, R.id.btn_koin));
		// Paid: consumed, verified by the server (3013) and credited; the balance arrives (25).
		storeTakesPayment(true);
		click(d.findViewById(R.id.iap2));
		// iap2 adds 45000: 120000 + 45000 = 165000 on the button, matched by the server's account
		// and its accumulated total.
		waitUntil("the new balance", () -> Util.formatCurrency(165000).equals(text(g, R.id.btn_koin)));
		assertEquals(165000, server.accounts.get("alice").balance);
		assertEquals(45000L, (long) server.topUp.accumulated.get("alice"));
	}

	@Test
	public void ratesAndAccumulatedTopUp() throws Exception {
		GamesActivity g = lobby();
		Dialog d = topUp(g);
		click(d.findViewById(R.id.btn_tygia));
		Dialog rates = waitForDialogWith(R.id.tv_tygia);
		// The WebView's load data is URL-encoded, so it is decoded as UTF-8 before the table rows
		// are matched.
		String html = URLDecoder.decode(shadowOf((WebView) rates.findViewById(R.id.tv_tygia)).getLastLoadData().data, "UTF-8");
		System.out.println("Rates: " + html);
		// A row that carries a number in brackets is an SMS rate; the 500.000đ row has none.
		assertTrue(html, html.contains("<tr><td>10.000\u0111 (8685)</td><td>8.000 Xu</td></tr>"));
		assertTrue(html, html.contains("<tr><td>500.000\u0111</td><td>500.000 Xu</td></tr>"));
		click(rates.findViewById(R.id.dialog_ty_gia_btn_close));
		// An SMS top-up of 150000 Xu reaches the server through its gateway.
		server.topUp.credit(server.accounts.get("alice"), 150000);
		click(d.findViewById(R.id.btn_tichluy));
		Dialog progress = waitForDialogWith(R.id.progressBarMoney);
		// 150000 accumulated shows as progress 150 on the bar.
		assertEquals(150, ((ProgressBar) progress.findViewById(R.id.progressBarMoney)).getProgress());
	}

	@Test
	public void topUpScreenByItsIntent() {
		phone();
		GamesActivity g = lobby();
		// NapTienActivity starts only once BemConfig.lstHighSms is filled, so the screen opens
		// with the SMS syntaxes already received.
		waitUntil("the SMS syntaxes", () -> !BemConfig.lstHighSms.isEmpty());
		NapTienActivity n = start(NapTienActivity.class, new Intent(g, NapTienActivity.class));
		System.out.println("Top-up screen: " + screenText(screen(n)));
		assertEquals(View.GONE, n.findViewById(R.id.btn_nap_vtc).getVisibility());
		click(n.findViewById(R.id.sms10));
		// sms10 sends to 8685, the same number the rates list gives for 10.000đ.
		composed(shadowOf(n).getNextStartedActivity(), "8685", "NAP " + BemConfig.CP + " alice");
		click(n.findViewById(R.id.btn_nap_vina));
		Dialog card = waitForDialogWith(R.id.dialog_nap_the_number);
		// The title uses the short card kind here, unlike the table dialog's full name.
		assertEquals("Th\u1ebb VNP", ((TextView) card.findViewById(R.id.dialog_nap_the_title)).getText().toString());
		((EditText) card.findViewById(R.id.dialog_nap_the_number)).setText("999");
		((EditText) card.findViewById(R.id.dialog_nap_the_seri)).setText("888");
		click(card.findViewById(R.id.dialog_nap_the_btn_nap));
		// No event is awaited here; message() is polled until the refusal popup shows.
		waitUntil("the refusal", () -> message() != null);
		assertEquals("Th\u1ebb VNP seri 888" + REFUSED + ". T\u00e0i kho\u1ea3n hi\u1ec7n t\u1ea1i l\u00e0 120000", message());
		// These buttons are found by their visible text rather than by id.
		click(viewWithText(screen(n), "T\u1ef7 gi\u00e1"));
		Dialog rates = waitForDialogWith(R.id.dialog_ty_gia_layout_scroll_view);
		System.out.println("Its rates: " + screenText(rates.findViewById(R.id.dialog_ty_gia_layout_scroll_view)));
		assertEquals(2, ((ViewGroup) rates.findViewById(R.id.dialog_ty_gia_layout_scroll_view)).getChildCount());
		click(rates.findViewById(R.id.dialog_ty_gia_btn_close));
		click(viewWithText(screen(n), "Nh\u1eadn Xu mi\u1ec5n ph\u00ed"));
		// follow is given the screen and MissionActivity, the screen the free-Xu button is
		// expected to open.
		follow(n, MissionActivity.class);
	}
}
