/*
 * Shows a top-up dialog with two tabs: btn_nap for SMS and card options, btn_iap for in-app
 * billing. onCreate inflates the layout, wires the buttons, builds the SMS rows and card buttons
 * from BemConfig flags, and starts billing setup, which queries five SKUs whose prices fill
 * BemConfig.products before initIap shows them. A purchase runs as a chain of callbacks:
 * iaponlick, then iap, then mPurchaseFinishedListener, then consumeItem, then
 * mReceivedInventoryListener, then mConsumeFinishedListener, which asks the session to verify the
 * item and token. State is shared through static BemConfig fields and through lastPurchasedItem
 * and lastTokenItem, which carry the pending purchase between callbacks.
 */
package com.belrotro.media.choibaionline.dialog;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import com.facebook.AppEventsLogger;
import com.belrotro.media.choibaionline.BemConfig;
import com.belrotro.media.choibaionline.BemContext;
import com.belrotro.media.choibaionline.SMSSender;
import com.belrotro.media.choibaionline.Util;
import com.belrotro.media.choibaionline.util.IabHelper;
import com.belrotro.media.choibaionline.util.IabResult;
import com.belrotro.media.choibaionline.util.ProductInfo;
import com.belrotro.media.choibaionline.util.Purchase;
import com.belrotro.media.choibaionline.views.IapView;
import com.belrotro.media.choibaionline.views.SmsView;
import com.pelnodex.tcqpro.R;

import java.util.ArrayList;

public class DialogNapTien extends Dialog implements View.OnClickListener {
	Context mContext;
	protected IabHelper mHelper;
	Activity mActivity;

	/**
	 * Holds the view id of the selected tab button; it is 0 until onCreate runs.
	 */
	int current_tab = 0;

	ProgressBar loading;
	Button btn_nap, btn_iap;
	LinearLayout layout_nap, layout_iap, layout_nap_sms;
	IapView iap1, iap2, iap3, iap4, iap5;
	/**
	 * Passed with every launchPurchaseFlow call made from iap.
	 */
	static final int RC_REQUEST = 10001; // arbitrary request code for the
											// purchase flow
	private static final String DEVELOPER_PAYLOAD = "bGoa+V7g/yqDXvKRqq+JTFn4uQZbPiQJo4pf9RzJ";

	/**
	 * The activity is used to launch the purchase flow, to read the package name for verify and to
	 * send SMS. iaHelper may be null, in which case onCreate skips billing setup.
	 */
	public DialogNapTien(Context context, Activity act, int theme,
			IabHelper iaHelper) {
		super(context, theme);
		mContext = context;
		mActivity = act;
		mHelper = iaHelper;
	}

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		final RelativeLayout ll = (RelativeLayout) LayoutInflater
				.from(mContext).inflate(R.layout.dialog_nap_tien, null);
		setContentView(ll);

		loading = (ProgressBar) findViewById(R.id.loading);
		layout_iap = (LinearLayout) findViewById(R.id.layout_iap);
		layout_nap_sms = (LinearLayout) findViewById(R.id.layout_nap_sms);
		layout_nap = (LinearLayout) findViewById(R.id.layout_nap);
		btn_iap = (Button) findViewById(R.id.btn_iap);
		btn_iap.setOnClickListener(this);

		btn_nap = (Button) findViewById(R.id.btn_nap);
		btn_nap.setOnClickListener(this);
		// Set directly rather than through switchTap, so the initial look of the nap tab comes
		// from the layout, and a later switchTap(R.id.btn_nap) does nothing until the IAP tab has
		// been chosen.
		current_tab = R.id.btn_nap;

		// All five views share iaponlick, which maps each view id to its SKU.
		iap1 = (IapView) findViewById(R.id.iap1);
		iap1.setOnClickListener(iaponlick);
		iap2 = (IapView) findViewById(R.id.iap2);
		iap2.setOnClickListener(iaponlick);
		iap3 = (IapView) findViewById(R.id.iap3);
		iap3.setOnClickListener(iaponlick);
		iap4 = (IapView) findViewById(R.id.iap4);
		iap4.setOnClickListener(iaponlick);
		iap5 = (IapView) findViewById(R.id.iap5);
		iap5.setOnClickListener(iaponlick);

		if (mHelper != null) {
			mHelper.startSetup(new IabHelper.OnIabSetupFinishedListener() {
				public void onIabSetupFinished(IabResult result) {
					// A failed setup is only logged; the inventory query below still runs.
					if (!result.isSuccess()) {
						Log.d("ERROR",
								"Problem setting up In-app Billing: " + result);
					}
					System.out.println("success " + result.isSuccess());
					// These five SKU ids are repeated in mQueryFinishedListener and iaponlick, so
					// all three places must change together.
					ArrayList<String> additionalSkuList = new ArrayList<String>();
					additionalSkuList.add("tvn.pc1");
					additionalSkuList.add("tvn.pc2");
					additionalSkuList.add("tvn.pc3");
					additionalSkuList.add("tvn.pc4");
					additionalSkuList.add("tvn.pc5");
					mHelper.queryInventoryAsync(true, additionalSkuList,
							mQueryFinishedListener);
				}
			});
		}
		
		initSms();
		// hasCard is true when at least one card button stays visible; for example, two enabled
		// card flags give 2, which makes it true.
		BemConfig.hasCard = initCard() > 0;
		

		// With neither SMS nor card available, the dialog opens on the IAP tab. The check uses
		// only the BemConfig.hasSms flag, not the telephony check inside initSms.
		if (!BemConfig.hasSms && !BemConfig.hasCard)
			switchTap(R.id.btn_iap);
	}

	/**
	 * On success, rebuilds BemConfig.products in order pc1 to pc5. A SKU with no details or no
	 * price is skipped, so the list can end up shorter than five. On failure, products keeps its
	 * earlier value and initIap is not called.
	 */
	public IabHelper.QueryInventoryFinishedListener mQueryFinishedListener = new IabHelper.QueryInventoryFinishedListener() {
		public void onQueryInventoryFinished(IabResult result,
				com.belrotro.media.choibaionline.util.Inventory inventory) {
			System.out.println("-------------- load products="
					+ result.isFailure() + "|" + result.isSuccess());
			if (result.isFailure()) {

			} else {
				// A new list replaces the shared one, so products from any earlier query are
				// dropped.
				BemConfig.products = new ArrayList<ProductInfo>();
				if (inventory.getSkuDetails("tvn.pc1") != null) {
					System.out.println("--------------SKU 1");
					String pc1 = inventory.getSkuDetails("tvn.pc1").getPrice();
					if (pc1 != null) {
						ProductInfo i1 = new ProductInfo("tvn.pc1", "", pc1);
						BemConfig.products.add(i1);
					}
				}
				if (inventory.getSkuDetails("tvn.pc2") != null) {
					String pc2 = inventory.getSkuDetails("tvn.pc2").getPrice();
					if (pc2 != null) {
						ProductInfo i2 = new ProductInfo("tvn.pc2", "", pc2);
						BemConfig.products.add(i2);
					}
				}
				if (inventory.getSkuDetails("tvn.pc3") != null) {
					String pc3 = inventory.getSkuDetails("tvn.pc3").getPrice();
					if (pc3 != null) {
						ProductInfo i3 = new ProductInfo("tvn.pc3", "", pc3);
						BemConfig.products.add(i3);
					}
				}
				if (inventory.getSkuDetails("tvn.pc4") != null) {
					String pc4 = inventory.getSkuDetails("tvn.pc4").getPrice();
					if (pc4 != null) {
						ProductInfo i4 = new ProductInfo("tvn.pc4", "", pc4);
						BemConfig.products.add(i4);
					}
				}
				if (inventory.getSkuDetails("tvn.pc5") != null) {
					String pc5 = inventory.getSkuDetails("tvn.pc5").getPrice();
					if (pc5 != null) {
						ProductInfo i5 = new ProductInfo("tvn.pc5", "", pc5);
						BemConfig.products.add(i5);
					}
				}
				for (int i = 0; i < BemConfig.products.size(); i++) {
					System.out.println("-------"
							+ BemConfig.products.get(i).id + "-"
							+ BemConfig.products.get(i).price);
				}

				// initIap shows the products only when exactly five were found.
				initIap();
			}
		}
	};

	/**
	 * Index i of products is paired with index i of tygiaIap. For example, if pc3 has no price,
	 * products holds 4 entries, so all five views are hidden and the loading spinner is left as it
	 * was.
	 */
	private void initIap() {
		if (BemConfig.products == null || BemConfig.products.size() != 5
				|| BemConfig.tygiaIap.size() != 5) {
			iap1.setVisibility(View.GONE);
			iap2.setVisibility(View.GONE);
			iap3.setVisibility(View.GONE);
			iap4.setVisibility(View.GONE);
			iap5.setVisibility(View.GONE);
			return;
		}
		loading.setVisibility(View.GONE);
		iap1.setVisibility(View.VISIBLE);
		iap2.setVisibility(View.VISIBLE);
		iap3.setVisibility(View.VISIBLE);
		iap4.setVisibility(View.VISIBLE);
		iap5.setVisibility(View.VISIBLE);
		// Prices come from the store as ready-made strings; the Xu amounts are formatted from the
		// longs in tygiaIap.
		iap1.tv_vnd.setText(BemConfig.products.get(0).price);
		iap2.tv_vnd.setText(BemConfig.products.get(1).price);
		iap3.tv_vnd.setText(BemConfig.products.get(2).price);
		iap4.tv_vnd.setText(BemConfig.products.get(3).price);
		iap5.tv_vnd.setText(BemConfig.products.get(4).price);
		iap1.tv_xu.setText(""
				+ Util.formatCurrency(BemConfig.tygiaIap.get(0).longValue()) + " Xu");
		iap2.tv_xu.setText(""
				+ Util.formatCurrency(BemConfig.tygiaIap.get(1).longValue()) + " Xu");
		iap3.tv_xu.setText(""
				+ Util.formatCurrency(BemConfig.tygiaIap.get(2).longValue()) + " Xu");
		iap4.tv_xu.setText(""
				+ Util.formatCurrency(BemConfig.tygiaIap.get(3).longValue()) + " Xu");
		iap5.tv_xu.setText(""
				+ Util.formatCurrency(BemConfig.tygiaIap.get(4).longValue()) + " Xu");

	}

	View.OnClickListener iaponlick = new View.OnClickListener() {
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.iap1:
				iap("tvn.pc1");
				break;
			case R.id.iap2:
				iap("tvn.pc2");
				break;
			case R.id.iap3:
				iap("tvn.pc3");
				break;
			case R.id.iap4:
				iap("tvn.pc4");
				break;
			case R.id.iap5:
				iap("tvn.pc5");
				break;
			}

		}
	};

	/**
	 * Starts the purchase with the fixed payload; the outcome arrives in
	 * mPurchaseFinishedListener.
	 */
	private void iap(String iap) {
		System.out.println("---------" + mActivity + "|");
		String payload = DEVELOPER_PAYLOAD;
		mHelper.launchPurchaseFlow(mActivity, iap, RC_REQUEST,
				mPurchaseFinishedListener, payload);
	}

	/** Accepts a purchase only if it carries the developer payload sent with it. */
	boolean verifyDeveloperPayload(Purchase p) {
		// A missing purchase is rejected outright.
		if (p == null)
			return false;
		String payload = p.getDeveloperPayload();

		// Calling equals on the constant makes a null payload return false instead of throwing.
		return DEVELOPER_PAYLOAD.equals(payload);
	}

	/**
	 * Runs three checks in order: the helper is gone, the result failed, or the payload does not
	 * match. Each failing check calls buyfailed and stops. Only a purchase that passes all three
	 * is logged and consumed.
	 */
	IabHelper.OnIabPurchaseFinishedListener mPurchaseFinishedListener = new IabHelper.OnIabPurchaseFinishedListener() {
		public void onIabPurchaseFinished(IabResult result, Purchase purchase) {
			Log.d("IAP", "Purchase finished: " + result + ", purchase: "
					+ purchase);

			if (mHelper == null) {
				buyfailed();
				return;
			}

			if (result.isFailure()) {
				complain("Error purchasing: " + result);
				buyfailed();
				return;
			}
			if (!verifyDeveloperPayload(purchase)) {
				complain("Error purchasing. Authenticity verification failed.");
				buyfailed();
				return;
			}

			Log.d(TAG, "Purchase successful.");
			AppEventsLogger.newLogger(mContext).logEvent("fb_mobile_purchase");
			System.out.println("-------TOKEN = " + purchase.getToken());
			// Consumption and server verification follow asynchronously through the listeners
			// below.
			consumeItem(purchase.getSku(), purchase.getToken());
			Log.d(TAG, "Purchase is gas. Starting gas consumption.");
		}
	};

	/**
	 * Keeps one pending purchase in these fields for the later callbacks to read; each call
	 * replaces the previous pair.
	 */
	public void consumeItem(String item, String token) {
		lastPurchasedItem = item;
		lastTokenItem = token;
		mHelper.queryInventoryAsync(mReceivedInventoryListener);
	}

	public String lastPurchasedItem = "";
	public String lastTokenItem = "";
	/**
	 * On success, consumes the purchase found for lastPurchasedItem in the fresh inventory. On
	 * failure nothing further happens, so verify is never reached.
	 */
	IabHelper.QueryInventoryFinishedListener mReceivedInventoryListener = new IabHelper.QueryInventoryFinishedListener() {
		public void onQueryInventoryFinished(IabResult result,
				com.belrotro.media.choibaionline.util.Inventory inventory) {
			if (result.isFailure()) {
			} else {
				mHelper.consumeAsync(inventory.getPurchase(lastPurchasedItem),
						mConsumeFinishedListener);
			}
		}
	};

	IabHelper.OnConsumeFinishedListener mConsumeFinishedListener = new IabHelper.OnConsumeFinishedListener() {
		// Sends the stored item and token to the session rather than reading them from the
		// purchase argument, and result is not checked before verify is called.
		public void onConsumeFinished(Purchase purchase, IabResult result) {
			System.out.println("----------consumed");
			BemContext.instance.session.verify(
					mActivity.getPackageName(), lastPurchasedItem, lastTokenItem);
		}
	};

	String TAG = "Test";

	/**
	 * Called from each rejected branch of the purchase listener; it only prints a message.
	 */
	protected void buyfailed() {
		System.out.println("buy failed");
	}

	/**
	 * For each of the six card flags, hides that button when the flag is off and counts it when
	 * on. For example, flags true, false, true, false, false, false give 2.
	 */
	private int initCard() {
		int card = 0;
		if (!BemConfig.hasCardViettel) {
			findViewById(R.id.btn_nap_viettel).setVisibility(View.GONE);
		} else {
			card++;
		}
		if (!BemConfig.hasCardVina) {
			findViewById(R.id.btn_nap_vina).setVisibility(View.GONE);
		} else {
			card++;
		}
		if (!BemConfig.hasCardMobi) {
			findViewById(R.id.btn_nap_mobi).setVisibility(View.GONE);
		} else {
			card++;
		}
		if (!BemConfig.hasCardFpt) {
			findViewById(R.id.btn_nap_fpt).setVisibility(View.GONE);
		} else {
			card++;
		}
		if (!BemConfig.hasCardMega) {
			findViewById(R.id.btn_nap_mega).setVisibility(View.GONE);
		} else {
			card++;
		}
		if (!BemConfig.hasCardVtc) {
			findViewById(R.id.btn_nap_vtc).setVisibility(View.GONE);
		} else {
			card++;
		}
		System.out.println("------- DIALOG NAP ------- "
				+ BemConfig.hasCardViettel + "|" + BemConfig.hasCardVina + "|"
				+ BemConfig.hasCardMobi + "|" + BemConfig.hasCardFpt + "|"
				+ BemConfig.hasCardMega + "|" + BemConfig.hasCardVtc + "|" + card);
		return card;
	}

	/**
	 * Logs the message and also shows it to the user through alert.
	 */
	void complain(String message) {
		Log.e(TAG, "**** TrivialDrive Error: " + message);
		alert("Error: " + message);
	}

	void alert(String message) {
		AlertDialog.Builder bld = new AlertDialog.Builder(mContext);
		bld.setMessage(message);
		// A null listener means OK only dismisses the dialog.
		bld.setNeutralButton("OK", null);
		Log.d(TAG, "Showing alert dialog: " + message);
		bld.create().show();
	}

	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_nap:
			switchTap(R.id.btn_nap);
			break;
		case R.id.btn_iap:
			switchTap(R.id.btn_iap);
			break;
		}
	}

	/**
	 * Does nothing if the button is already the selected tab, so repeated clicks don't reset any
	 * views.
	 */
	private void switchTap(int button) {
		if (current_tab != button) {
			current_tab = button;
			if (current_tab == R.id.btn_nap) {
				loading.setVisibility(View.GONE);
				btn_nap.setBackgroundResource(R.drawable.btn_nap_enable);
				btn_iap.setBackgroundResource(R.drawable.btn_iap_unable);
				layout_iap.setVisibility(View.GONE);
				// INVISIBLE rather than GONE keeps the empty nap area's space in the layout.
				if (BemConfig.hasSms || BemConfig.hasCard)
					layout_nap.setVisibility(View.VISIBLE);
				else
					layout_nap.setVisibility(View.INVISIBLE);
			} else {
				// The spinner shows until initIap hides it, which happens only after all five
				// products load.
				if (BemConfig.products == null || BemConfig.products.size() == 0)
					loading.setVisibility(View.VISIBLE);
				btn_nap.setBackgroundResource(R.drawable.btn_nap_unable);
				btn_iap.setBackgroundResource(R.drawable.btn_iap_enable);
				layout_nap.setVisibility(View.GONE);
				layout_iap.setVisibility(View.VISIBLE);
			}
		}
	}

	/**
	 * SMS rows are built only when the device reports telephony and BemConfig.hasSms is set;
	 * otherwise the whole SMS section is hidden.
	 */
	private void initSms() {
		final boolean hasTelephony = mContext.getPackageManager()
				.hasSystemFeature("android.hardware.telephony");
		System.out.println("HAS TELEP=" + hasTelephony);
		if (hasTelephony && BemConfig.hasSms) {
			if (BemConfig.lstHighSms != null) {
				for (int i = 0; i < BemConfig.lstHighSms.size(); i++) {
					SmsView sms = new SmsView(mContext);
					sms.tv_vnd.setText(""
							+ Util.formatCurrency(BemConfig.lstHighSms.get(i).money) + "/SMS");
					sms.tv_xu.setText(""
							+ Util.formatCurrency((String) BemConfig.lstHighSms.get(i).tag) + " Xu");
					// the view id is the index into lstHighSms
					sms.setId(i);
					layout_nap_sms.addView(sms);
					sms.setOnClickListener(new View.OnClickListener() {
						public void onClick(View v) {
							int id = v.getId();
							System.out.println("-----id=" + id);
							// The list is read again at click time, and the id is checked against
							// its current size before use.
							if (BemConfig.lstHighSms != null && BemConfig.lstHighSms.size() > id) {
								// Sends to serviceNumber with the body serviceCode, a space, then
								// the username; for example, code ABC and user bob give "ABC bob".
								SMSSender.sendSMS(
										BemConfig.lstHighSms
												.get(id).serviceNumber,
										BemConfig.lstHighSms
												.get(id).serviceCode
												+ " " + BemContext.instance.username, mActivity);
							}

						}
					});
				}
			}

		} else {
			findViewById(R.id.layout_sms).setVisibility(View.GONE);
		}
	}
}
