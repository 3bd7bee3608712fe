package com.belrotro.media.choibaionline.activity;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.belrotro.media.choibaionline.BaseLoginActivity;
import com.belrotro.media.choibaionline.BemConfig;
import com.belrotro.media.choibaionline.BemContext;
import com.belrotro.media.choibaionline.SMSSender;
import com.belrotro.media.choibaionline.SharePreferenceManager;
import com.belrotro.media.choibaionline.net.KEvent;
import com.belrotro.media.choibaionline.proto.LoginResponse;
import com.belrotro.media.choibaionline.proto.User;
import com.pelnodex.tcqpro.R;

/**
 * Login screen: account login, guest play, trial play, registration, password recovery by SMS
 * and Facebook login. A login reply routes like Splash's and stores the login that Splash
 * repeats on the next launch.
 */
public class LoginActivity extends BaseLoginActivity {

	EditText edtUsername, edtPassword;

	@Override
	protected void init() {
		setContentView(R.layout.activity_login_new);
		mainLayout = (RelativeLayout) findViewById(R.id.table);
		edtUsername = (EditText) findViewById(R.id.edt_username);
		edtPassword = (EditText) findViewById(R.id.edt_password);
		findViewById(R.id.txtForgot).setOnClickListener(this);
		findViewById(R.id.btn_login).setOnClickListener(this);
		findViewById(R.id.btn_reg).setOnClickListener(this);
		findViewById(R.id.btn_playNow).setOnClickListener(this);
		findViewById(R.id.btn_try).setOnClickListener(this);
		findViewById(R.id.btn_resetfb).setOnClickListener(this);
		findViewById(R.id.txtFacebookError).setOnClickListener(this);
		((TextView) findViewById(R.id.version)).setText("v" + BemConfig.VERSION);

		edtUsername.setText(SharePreferenceManager.getDefaults("account_normal", getBaseContext(), ""));
		addNotification();
	}

	@Override
	protected void onFacebookClosed() {
		findViewById(R.id.txtFacebookError).setVisibility(View.VISIBLE);
	}

	@Override
	protected void receiveData() {

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_login:
			typeLogin = 1;
			login(edtUsername.getText().toString(), edtPassword.getText().toString());
			break;
		case R.id.btn_playNow:
			typeLogin = 3;
			loginGuest(SharePreferenceManager.getDefaults("screen_name_guest", getBaseContext(), ""));
			break;
		case R.id.btn_try:
			// A trial login is not stored, so the next launch comes back here.
			typeLogin = 0;
			showLoadingNow();
			BemContext.instance.session.choithu();
			break;
		case R.id.btn_reg:
			typeLogin = 1;
			startActivityForResult(new Intent(this, DangKyActivity.class), 0);
			break;
		case R.id.txtForgot:
			showDialogForgot();
			break;
		case R.id.btn_resetfb:
		case R.id.txtFacebookError:
			loginFacebook();
			break;
		default:
			break;
		}
	}

	/**
	 * The password comes back by SMS: the recovery syntax from the init config, then the account.
	 */
	private void showDialogForgot() {
		final Dialog dialog = new Dialog(this, android.R.style.Theme_Translucent_NoTitleBar_Fullscreen);
		dialog.getWindow().getAttributes().windowAnimations = R.style.Animations_SmileWindow;
		dialog.setContentView(R.layout.dialog_forgot);
		final EditText user = (EditText) dialog.findViewById(R.id.edt_username);
		user.setText(edtUsername.getText().toString());
		((ImageButton) dialog.findViewById(R.id.close)).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				dialog.dismiss();
			}
		});
		((Button) dialog.findViewById(R.id.set)).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				String u = user.getText().toString().trim();
				if (u.equals("")) {
					Toast.makeText(LoginActivity.this, "Bạn cần phải nhập thông tin", 300).show();
				} else if (BemConfig.syntaxRecoverPwd == null) {
					showPopupMessage("Chức năng lấy lại mật khẩu đang tạm khóa.");
				} else {
					dialog.dismiss();
					SMSSender.sendSMS(BemConfig.syntaxRecoverPwd.serviceNumber,
							BemConfig.syntaxRecoverPwd.serviceCode + " " + u, LoginActivity.this);
				}
			}
		});
		dialog.show();
	}

	@Override
	public void dispatchEvent(KEvent event) {
		if (event.getType() == 3) {
			saveLogin((LoginResponse) event.getObject());
		}
		super.dispatchEvent(event);
		switch (event.getType()) {
		case 64000:
			hideLoading();
			break;
		default:
			break;
		}
	}

	/**
	 * Stores the login Splash reads on the next launch. A normal login keeps what was sent (login
	 * put it in BemContext); Facebook keeps the account and password the server gives back.
	 * auto_login is set for every login by BaseLoginActivity.saveUIState.
	 */
	private void saveLogin(LoginResponse loginRps) {
		User userProto = loginRps.getUser();
		switch (typeLogin) {
		case 1:
			SharePreferenceManager.setDefaults("account_normal", BemContext.instance.username, getBaseContext());
			SharePreferenceManager.setDefaults("pass_normal", BemContext.instance.password, getBaseContext());
			break;
		case 2:
			SharePreferenceManager.setDefaults("account_fb", userProto.getUsername(), getBaseContext());
			SharePreferenceManager.setDefaults("pass_fb", String.valueOf(userProto.getUserStatus()), getBaseContext());
			SharePreferenceManager.setDefaults("screen_name_fb", userProto.getScreenName(), getBaseContext());
			break;
		case 3:
			SharePreferenceManager.setDefaults("account_guest", userProto.getUsername(), getBaseContext());
			SharePreferenceManager.setDefaults("screen_name_guest", userProto.getScreenName(), getBaseContext());
			break;
		default:
			return;
		}
		SharePreferenceManager.setDefaults("type_login", typeLogin, getBaseContext());
	}

	/**
	 * A reconnect keeps this screen. After a server was picked in the chooser, the login that
	 * asked for it goes on.
	 */
	@Override
	public void connectionMaked() {
		hideConnectingDialog();
		if (BemConfig.onSwitchServer) {
			switch (typeLogin) {
			case 1:
				login(edtUsername.getText().toString(), edtPassword.getText().toString());
				break;
			case 2:
				BemConfig.onSwitchServer = false;
				BemContext.instance.session.loginFacebook(mUser, mToken, mGender + "", "Android", "ANDROID");
				break;
			case 3:
				loginGuest(SharePreferenceManager.getDefaults("screen_name_guest", getBaseContext(), ""));
				BemConfig.onSwitchServer = false;
				break;
			default:
				break;
			}
		}
	}

	@Override
	protected boolean onKeyBack() {
		return false;
	}

}
