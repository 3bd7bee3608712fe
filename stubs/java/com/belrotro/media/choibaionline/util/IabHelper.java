// Stand-in for the in-app billing v3 helper (IabHelper) that talks to the Play store's billing service.
// There is no store here, so this answers as the store does for a user who has not paid: setup succeeds,
// the products asked about come back with prices (a price step for each product in the order asked), a
// purchase ends as not paid, and nothing is owned to consume. Nothing in the app or its settings changes
// that; only test code, reaching into the private field paid, lets purchases through, to run the paid
// path: a purchase is then owned under a new token until it is consumed, and the token stays on record
// for the game server's check (productOf). Results reach the listeners on the main thread, as with the
// real helper.
package com.belrotro.media.choibaionline.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import java.text.NumberFormat;
import java.util.Hashtable;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.UUID;

public class IabHelper {

	static final int BILLING_RESPONSE_RESULT_OK = 0;
	static final int BILLING_RESPONSE_RESULT_USER_CANCELED = 1;
	static final int BILLING_RESPONSE_RESULT_ERROR = 6;
	static final int BILLING_RESPONSE_RESULT_ITEM_NOT_OWNED = 8;

	/** Price step, in dong, between products in the order they are asked about. */
	static final long PRICE_STEP = 20000;

	private static final String TAG = "IabHelper";

	/** Whether the store takes payment; never set by the app (see the top of this file). */
	private static boolean paid = false;
	/** The product of each purchase made, by its token; the purchases not yet consumed, by product. */
	private static final Map<String, String> tokens = new Hashtable<String, String>();
	private static final Map<String, Purchase> owned = new Hashtable<String, Purchase>();

	private final Handler handler = new Handler(Looper.getMainLooper());
	private boolean setupDone = false;

	public interface OnIabSetupFinishedListener {
		void onIabSetupFinished(IabResult result);
	}

	public interface QueryInventoryFinishedListener {
		void onQueryInventoryFinished(IabResult result, Inventory inv);
	}

	public interface OnIabPurchaseFinishedListener {
		void onIabPurchaseFinished(IabResult result, Purchase info);
	}

	public interface OnConsumeFinishedListener {
		void onConsumeFinished(Purchase purchase, IabResult result);
	}

	public IabHelper(Context ctx, String base64PublicKey) {
	}

	public void startSetup(final OnIabSetupFinishedListener listener) {
		setupDone = true;
		final IabResult result = new IabResult(BILLING_RESPONSE_RESULT_OK, "Setup successful.");
		handler.post(new Runnable() {
			public void run() {
				listener.onIabSetupFinished(result);
			}
		});
	}

	public void queryInventoryAsync(QueryInventoryFinishedListener listener) {
		queryInventoryAsync(true, null, listener);
	}

	public void queryInventoryAsync(boolean querySkuDetails, List<String> moreSkus, final QueryInventoryFinishedListener listener) {
		final Inventory inv = new Inventory();
		final IabResult result;
		if (!setupDone) {
			result = new IabResult(BILLING_RESPONSE_RESULT_ERROR, "IAB helper is not set up.");
		} else {
			if (querySkuDetails && moreSkus != null) {
				NumberFormat format = NumberFormat.getCurrencyInstance(new Locale("vi", "VN"));
				for (int i = 0; i < moreSkus.size(); i++)
					inv.addSkuDetails(moreSkus.get(i), new SkuDetails(moreSkus.get(i), format.format((i + 1) * PRICE_STEP)));
			}
			for (Purchase p : owned.values())
				inv.addPurchase(p);
			result = new IabResult(BILLING_RESPONSE_RESULT_OK, "Inventory refresh successful.");
		}
		handler.post(new Runnable() {
			public void run() {
				listener.onQueryInventoryFinished(result, inv);
			}
		});
	}

	public void launchPurchaseFlow(Activity act, String sku, int requestCode, final OnIabPurchaseFinishedListener listener, String extraData) {
		final IabResult result;
		final Purchase purchase;
		if (paid) {
			purchase = new Purchase(sku, extraData, UUID.randomUUID().toString());
			tokens.put(purchase.getToken(), sku);
			owned.put(sku, purchase);
			result = new IabResult(BILLING_RESPONSE_RESULT_OK, "Success");
		} else {
			purchase = null;
			result = new IabResult(BILLING_RESPONSE_RESULT_USER_CANCELED, "Not paid: " + sku + " was not bought.");
		}
		Log.d(TAG, "purchase of " + sku + ": " + result);
		handler.post(new Runnable() {
			public void run() {
				listener.onIabPurchaseFinished(result, purchase);
			}
		});
	}

	public void consumeAsync(final Purchase purchase, final OnConsumeFinishedListener listener) {
		final IabResult result = purchase != null && owned.remove(purchase.getSku(), purchase)
				? new IabResult(BILLING_RESPONSE_RESULT_OK, "Successful consume of sku " + purchase.getSku())
				: new IabResult(BILLING_RESPONSE_RESULT_ITEM_NOT_OWNED, "Item not owned.");
		handler.post(new Runnable() {
			public void run() {
				listener.onConsumeFinished(purchase, result);
			}
		});
	}

	/** The purchase flow here opens no store screen, so no activity result is ever the helper's. */
	public boolean handleActivityResult(int requestCode, int resultCode, Intent data) {
		return false;
	}

	/**
	 * The product that the purchase with this token bought; null when no purchase has it. The
	 * billing service's record, which the game server checks a purchase it is told of against.
	 */
	public static String productOf(String token) {
		return token == null ? null : tokens.get(token);
	}

	public void dispose() {
		setupDone = false;
	}
}
