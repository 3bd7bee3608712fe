/*
 * Top-up screen: shows SMS exchange rates, offers SMS buttons and a prepaid-card form, and reports
 * the server's result. init builds the views from BemConfig and BemContext.instance.tygia and
 * creates the card and rate dialogs once. The buttons then call napSMS, napTien, showTyGia or
 * getMission. A card submission sends currentCard with the entered number and serial through the
 * session. dispatchEvent clears the loading state and, for event 92, shows the message and stores
 * the new balance. Leaving the screen asks the session to refresh the balance.
 */
package com.belrotro.media.choibaionline.activity;

import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.belrotro.media.choibaionline.BemConfig;
import com.belrotro.media.choibaionline.BemContext;
import com.belrotro.media.choibaionline.SMSSender;
import com.belrotro.media.choibaionline.Util;
import com.belrotro.media.choibaionline.data.SmsSyntax;
import com.belrotro.media.choibaionline.data.Tygia;
import com.belrotro.media.choibaionline.data.Tyle;
import com.belrotro.media.choibaionline.net.KEvent;
import com.belrotro.media.choibaionline.proto.CommonVectorValue;
import com.belrotro.media.choibaionline.util.KLog;
import com.belrotro.media.choibaionline.views.TyGiaView;
import com.belrotro.media.choibaionline.views.ViewKhuyenMai;
import com.pelnodex.tcqpro.R;

import java.util.Vector;

public class NapTienActivity extends BaseActivity {
	/**
	 * Tag of the card button last pressed, set in napTien and sent with napTheCao; it stays empty
	 * until a card button is tapped.
	 */
	String currentCard = "";
	/**
	 * Both dialogs are built once in init and reused on every tap.
	 */
	private Dialog mDialogTyGia;
	private Dialog mDialogNapThe;
	private EditText oldPass, newPass, rePass;
	
	@Override
	public void back2Activity() {
		finish();
	}

	@Override
	public void onClick(View arg0) {
		
	}

	@Override
	protected void init() {
		setContentView(R.layout.activity_nap_tien);
		mainLayout = (RelativeLayout) findViewById(R.id.table);
		// Devices without telephony get both SMS buttons hidden further down.
		boolean hasTelephony = getPackageManager().hasSystemFeature(PackageManager.FEATURE_TELEPHONY);
		
		BemConfig.lstHighSms.get(0);
		// init relies on BemConfig.lstHighSms having at least one entry, since index 0 is read
		// unconditionally.
		String smspricestring = SmsSyntax.getPriceFromServiceNumber(BemConfig.lstHighSms.get(0).serviceNumber);
		
		String str = BemConfig.lstHighSms.get(0).tag.toString();
		str+=" XU ("+smspricestring+")";
		
		Tygia tygia = BemContext.instance.tygia;
		if (tygia != null&&tygia.getSms().size()>1) {
			System.out.println("Ty gia:"+tygia.getSms().get(0).getTien());
			System.out.println("Ty gia:"+tygia.getSms().get(1).getTien());
			System.out.println("Ty gia:"+tygia.getSms().get(0).getTyle());
			System.out.println("Ty gia:"+tygia.getSms().get(1).getTyle());
		}
		// Each SMS row shows the amount and the coins it buys, amount times ratio; an amount of
		// 10000 with ratio 2 shows 10000 and 20000 Xu, each run through Util.formatCurrency. The
		// second row is filled only when a second rate exists.
		if (tygia != null&&tygia.getSms().size()>0) {
			((TextView)findViewById(R.id.nap_tien_sms11)).setText(Util.formatCurrency ( tygia.getSms().get(0).getTien()));
			((TextView)findViewById(R.id.nap_tien_sms12)).setText(Util.formatCurrency (tygia.getSms().get(0).getTien() * tygia.getSms().get(0).getTyle())+ " Xu");
		}
		if (tygia != null&&tygia.getSms().size()>1) {
			((TextView)findViewById(R.id.nap_tien_sms21)).setText(Util.formatCurrency (tygia.getSms().get(1).getTien()));
			((TextView)findViewById(R.id.nap_tien_sms22)).setText(Util.formatCurrency (tygia.getSms().get(1).getTien() * tygia.getSms().get(1).getTyle())+ " Xu");
		}
		
		System.out.println("HAS TELEP="+hasTelephony);
		
		if(!hasTelephony){
			findViewById(R.id.sms10).setVisibility(View.GONE);
			findViewById(R.id.sms15).setVisibility(View.GONE);
		}
		
		 // Full-screen translucent dialog using the custom window animation.
		 mDialogTyGia = new Dialog(this, android.R.style.Theme_Translucent_NoTitleBar_Fullscreen);
		mDialogTyGia.getWindow().getAttributes().windowAnimations = R.style.Animations_SmileWindow;
		mDialogTyGia.setContentView(R.layout.dialog_ty_gia);
		mDialogTyGia.findViewById(R.id.dialog_ty_gia_btn_close).setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				mDialogTyGia.dismiss();
			}
		});
		
		mDialogNapThe = new Dialog(this, android.R.style.Theme_Translucent_NoTitleBar_Fullscreen);
		mDialogNapThe.getWindow().getAttributes().windowAnimations = R.style.Animations_SmileWindow;
		mDialogNapThe.setContentView(R.layout.dialog_nap_the);
		mDialogNapThe.findViewById(R.id.dialog_nap_the_btn_close).setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				mDialogNapThe.dismiss();
			}
		});
		
		mDialogNapThe.findViewById(R.id.dialog_nap_the_btn_nap).setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				// Card number and serial are read at tap time from the dialog's fields.
				String seri_code = ((EditText)mDialogNapThe.findViewById(R.id.dialog_nap_the_number)).getText().toString();
				String seri_number = ((EditText)mDialogNapThe.findViewById(R.id.dialog_nap_the_seri)).getText().toString();
				// Only exact empty strings are rejected; the values are not trimmed.
				if (seri_code.equals("") || seri_number.equals("")) {
					Toast.makeText(NapTienActivity.this, "Số thẻ và số seri không được trống!", Toast.LENGTH_SHORT).show();
					return;
				}
				// The spinner stays up until dispatchEvent receives the next event.
				showLoading();
				BemContext.instance.session.napTheCao(currentCard, seri_code, seri_number);
				// The dialog closes right after the request is sent; the result comes back as
				// event 92.
				mDialogNapThe.dismiss();
			}
		});
		// When a promotion percentage is configured, each of the six card buttons gets a badge
		// showing it.
		if(BemConfig.khuyen_mai>0){
			RelativeLayout cardLayout = (RelativeLayout) findViewById(R.id.btn_nap_fpt);
			String promotion = "Tặng " + BemConfig.khuyen_mai + "%";
			cardLayout.addView(new ViewKhuyenMai(this, promotion));
			
			cardLayout = (RelativeLayout) findViewById(R.id.btn_nap_mega);
			promotion = "Tặng " + BemConfig.khuyen_mai + "%";
			cardLayout.addView(new ViewKhuyenMai(this, promotion));
			
			cardLayout = (RelativeLayout) findViewById(R.id.btn_nap_mobi);
			promotion = "Tặng " + BemConfig.khuyen_mai + "%";
			cardLayout.addView(new ViewKhuyenMai(this, promotion));
			
			cardLayout = (RelativeLayout) findViewById(R.id.btn_nap_viettel);
			promotion = "Tặng " + BemConfig.khuyen_mai + "%";
			cardLayout.addView(new ViewKhuyenMai(this, promotion));
			
			cardLayout = (RelativeLayout) findViewById(R.id.btn_nap_vina);
			promotion = "Tặng " + BemConfig.khuyen_mai + "%";
			cardLayout.addView(new ViewKhuyenMai(this, promotion));
			
			cardLayout = (RelativeLayout) findViewById(R.id.btn_nap_vtc);
			promotion = "Tặng " + BemConfig.khuyen_mai + "%";
			cardLayout.addView(new ViewKhuyenMai(this, promotion));
		}
		// Buttons for disabled card types are hidden, including any promotion badge added above.
		if (!BemConfig.hasCardFpt) {
			findViewById(R.id.btn_nap_fpt).setVisibility(View.GONE);
		}
		
		if (!BemConfig.hasCardMega) {
			findViewById(R.id.btn_nap_mega).setVisibility(View.GONE);
		}
		
		if (!BemConfig.hasCardMobi) {
			findViewById(R.id.btn_nap_mobi).setVisibility(View.GONE);
		}
		
		if (!BemConfig.hasCardViettel) {
			findViewById(R.id.btn_nap_viettel).setVisibility(View.GONE);
		}
		
		if (!BemConfig.hasCardVina) {
			findViewById(R.id.btn_nap_vina).setVisibility(View.GONE);
		}
		
		if (!BemConfig.hasCardVtc) {
			findViewById(R.id.btn_nap_vtc).setVisibility(View.GONE);
		}
		
		addNotification();
	}
	
	public void getMission(View v){
		Intent intent = new Intent(this,MissionActivity.class);
		startActivity(intent);
	}

	@Override
	protected void receiveData() {
		
	}

	@Override
	public void dispatchEvent(KEvent msg) {
		// Any incoming event hides the loading indicator, not only the card top-up result.
		hideLoading();
		super.dispatchEvent(msg);
    	switch (msg.getType()) {
    	case 92:
			CommonVectorValue rs = (CommonVectorValue) msg.getObject();

			Vector<String> v1 = rs.getLstStringValue();
			// The first string is the server's message and the first int the new balance, which is
			// both shown and stored.
			showPopupMessage(v1.get(0) + ". Tài khoản hiện tại là " + rs.getLstIntValue().get(0));
			BemContext.instance.balance = rs.getLstIntValue().get(0);
			break;
		
    	}
	}

	@Override
	protected boolean onKeyBack() {
		back2Activity();
		return true;
	}

	public void napSMS(View v) {
		// The button tag picks the SMS entry: SMS10 uses index 0, SMS15 index 1, and any other tag
		// index 2, so that branch needs three entries. The message body is the service code, a
		// space, then the username.
		String currentSMS = v.getTag().toString();

		if (currentSMS.equals("SMS10")) {
			SMSSender.sendSMS(BemConfig.lstHighSms.get(0).serviceNumber, ""+BemConfig.lstHighSms.get(0).serviceCode+" "+BemContext.instance.username, this);
		} else if (currentSMS.equals("SMS15")) {
			SMSSender.sendSMS(BemConfig.lstHighSms.get(1).serviceNumber, ""+BemConfig.lstHighSms.get(1).serviceCode+" "+BemContext.instance.username, this);
		} else {
			SMSSender.sendSMS(BemConfig.lstHighSms.get(2).serviceNumber, ""+BemConfig.lstHighSms.get(2).serviceCode+" "+BemContext.instance.username, this);
		}
	}
	
	@Override
	public void napTien(View v) {
		// The tag becomes the card type sent later; the tag VTT is titled as Viettel and other
		// tags are shown as they are.
		currentCard = v.getTag().toString();
		if (!currentCard.equals("VTT")) {
			((TextView)mDialogNapThe.findViewById(R.id.dialog_nap_the_title)).setText("Thẻ " + v.getTag().toString());
		} else {
			((TextView)mDialogNapThe.findViewById(R.id.dialog_nap_the_title)).setText("Thẻ Viettel");
		}
		mDialogNapThe.show();
	}
	
	@Override
	public void onDestroy() {
		super.onDestroy();
		// The balance is refreshed whenever this screen is destroyed.
		BemContext.instance.session.updateBalance();
	}
	
	@Override
	public void showTyGia(View v) {
		// As in init, nothing is shown until the rates have been loaded.
		Tygia tygia = BemContext.instance.tygia;
		if (tygia == null) {
			return;
		}
		
		LinearLayout layout = (LinearLayout) mDialogTyGia.findViewById(R.id.dialog_ty_gia_layout_scroll_view);
		// Old rows are removed so reopening the dialog does not duplicate them; SMS rates are
		// listed before card rates.
		layout.removeAllViews();
		for (int i = 0; i < tygia.getSms().size(); i++) {
			String mony = Util.formatCurrency(tygia.getSms().get(i).getTien());
			// Coins are amount times ratio as an int, the same rule init uses for the SMS rows.
			int tyle = tygia.getSms().get(i).getTien() * tygia.getSms().get(i).getTyle();
			String tempMsg = "Nhắn tin " + mony + " - " + Util.formatCurrency(tyle) + " Xu";
			
			TyGiaView view = new TyGiaView(this, tempMsg);
			layout.addView(view);
		}
		
		for (int i = 0; i < tygia.getCard().size(); i++) {
			String mony = Util.formatCurrency(tygia.getCard().get(i).getTien());
			int tyle = tygia.getCard().get(i).getTien() * tygia.getCard().get(i).getTyle();
			String tempMsg = "Thẻ " + mony + " - " + Util.formatCurrency(tyle) + " Xu";
			
			TyGiaView view = new TyGiaView(this, tempMsg);
			layout.addView(view);
		}
		
		mDialogTyGia.show();
	}
	
	public void closeTyGia(View v) {
		mDialogTyGia.dismiss();
	}
	
	@Override
	protected void onStart() {
		super.onStart();
		// Logs a screen view under the top-up name each time the activity starts.
		KLog.googleAnalytics(this, "Nạp tiền");
	}
}
