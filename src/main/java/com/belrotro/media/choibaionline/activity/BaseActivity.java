/*
 * Provides the shared base for this app's screens. onCreate sets up a wake lock, the loading and
 * reconnect dialogs, a connection watcher and a slide-in friend panel, then calls the subclass
 * hooks init and receiveData. Between onResume and onPause the activity is registered with the
 * session. Session events arrive through dispatch, are posted to a Handler, and are turned into
 * popups, toasts or navigation by dispatchEvent. Popups built with an id send their button click
 * back through onMessage, which reconnects, exits, sends an SMS or joins a table depending on that
 * id.
 */
package com.belrotro.media.choibaionline.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.DialogInterface.OnDismissListener;
import android.content.Intent;
import android.media.AudioManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.PowerManager;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.facebook.AppEventsLogger;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GooglePlayServicesUtil;
import com.belrotro.media.choibaionline.BemConfig;
import com.belrotro.media.choibaionline.BemContext;
import com.belrotro.media.choibaionline.BemMsg;
import com.belrotro.media.choibaionline.SMSSender;
import com.belrotro.media.choibaionline.SharePreferenceManager;
import com.belrotro.media.choibaionline.adapter.FriendAdapterNew;
import com.belrotro.media.choibaionline.data.User;
import com.belrotro.media.choibaionline.dialog.DialogNapTien;
import com.belrotro.media.choibaionline.net.ConnectionWatcher;
import com.belrotro.media.choibaionline.net.IKEventListener;
import com.belrotro.media.choibaionline.net.KEvent;
import com.belrotro.media.choibaionline.proto.CommonInt;
import com.belrotro.media.choibaionline.proto.CommonString;
import com.belrotro.media.choibaionline.sound.SoundManager;
import com.belrotro.media.choibaionline.util.IabHelper;
import com.belrotro.media.choibaionline.util.KLog;
import com.belrotro.media.choibaionline.views.LayoutFriendFBView;
import com.belrotro.media.choibaionline.views.LoadingBox;
import com.belrotro.media.choibaionline.views.NotificationView;
import com.belrotro.media.choibaionline.views.SliderOnOffView;
import com.pelnodex.tcqpro.R;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.URLEncoder;
import java.util.Vector;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;

/**
 * Subclasses must supply init, receiveData and onKeyBack, and also onClick, which the
 * OnClickListener interface requires and this abstract class leaves unimplemented.
 */
public abstract class BaseActivity extends Activity implements OnClickListener, IKEventListener {
	protected ConnectionWatcher connectionWatcher;
	public FriendAdapterNew aDapTerFriend;
	public RelativeLayout mainLayout;
	/**
	 * Popup ids are handed to the showPopupMessage variants and come back to onMessage when the
	 * button is pressed. An id matching none of these, such as the -1 used by
	 * showServerErrorMessage, only closes the popup.
	 */
	public static final int POP_CONNECTION_LOST = 696969;
	public static final int POP_DUPLICATE_LOGIN = 696968;
	public static final int POP_ERROR_CONNECTION = 696967;
	public static final int POP_INVITE_PLAY = 696965;
	public final static int POP_SEND_SMS = 696966;
	/**
	 * onMessage acts only when its msg argument equals this key.
	 */
	public final String MSG_POPUP = "msg_popup";
	public Dialog pDialog;
	/**
	 * Set by showLoading and showLoadingNow, and cleared by hideLoading and by pDialog's dismiss
	 * listener. The delayed loading threads check it before showing anything, and onTouchEvent
	 * swallows touches while it is true.
	 */
	public boolean showdialog = false;
	/**
	 * True only between onResume and onPause. Popups and the loading dialog refuse to appear while
	 * it is false.
	 */
	public boolean isActive = false;
	/**
	 * Set when the user declines all invites in showPopupInvite; nothing in this class reads it.
	 */
	protected boolean ignoreInvite = false;
	/**
	 * Acquired in onCreate and released in onDestroy, so the screen stays on for the whole life of
	 * the activity.
	 */
	PowerManager.WakeLock wl;
	private Dialog connectingDialog;
	/**
	 * isLockTouch blocks a second slide animation while one is running; isShowMenuFriend records
	 * whether the friend panel is currently open.
	 */
	public boolean isLockTouch = false;
	public boolean isShowMenuFriend = false;
	LayoutFriendFBView layoutFriend;
	public NotificationView nv;
	/**
	 * Bound to the thread that constructs the activity, so dispatchEvent runs there rather than on
	 * the session's thread. A cast failure or any error in handling is printed and the event is
	 * dropped.
	 */
	Handler handler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			try {
				KEvent event = (KEvent) msg.obj;
				dispatchEvent(event);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	};

	/**
	 * Called from onCreate after the dialogs and the watcher exist, followed directly by
	 * receiveData.
	 */
	protected abstract void init();

	protected abstract void receiveData();

	/**
	 * Return true to consume the first back press; false lets the default back handling run.
	 */
	protected abstract boolean onKeyBack();

	/**
	 * true plays the push-left pair, used when starting an activity; false plays the push-right
	 * pair, used on finish and back.
	 */
	public void transitionActivityAnimation(boolean LeftToRight) {
		if (!LeftToRight) {
			overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
		} else {
			overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
		}
	}

	@Override
	public void connectionError(boolean isError) {

	}

	public void logout() {
		BemContext.instance.session.logout();
	}

	public void back2Activity() {
		this.finish();
	}

	public void backActivity(View v) {
		this.back2Activity();
	}

	/**
	 * Each slider writes its static SoundManager flag and saves it at once, so there is no
	 * separate save step. Closing the dialog also strips drawables from its bgr container.
	 */
	public void setting(View v) {
		final Dialog mDialogSetting = new Dialog(this, android.R.style.Theme_Translucent_NoTitleBar_Fullscreen);
		mDialogSetting.getWindow().getAttributes().windowAnimations = R.style.Animations_SmileWindow;
		mDialogSetting.setContentView(R.layout.dialog_setting);
		final LinearLayout ll = (LinearLayout) mDialogSetting.findViewById(R.id.bgr);
		SliderOnOffView sound = (SliderOnOffView) mDialogSetting.findViewById(R.id.sliderOnOffVibrate);
		sound.setIsOn(SoundManager.soundOn, new SliderOnOffView.SliderChange() {

			@Override
			public void change(boolean value) {
				SoundManager.soundOn = value;
				SoundManager.saveState(getBaseContext());
			}
		});
		SliderOnOffView vibarate = (SliderOnOffView) mDialogSetting.findViewById(R.id.sliderOnOffRung);
		vibarate.setIsOn(SoundManager.vibrateOn, new SliderOnOffView.SliderChange() {

			@Override
			public void change(boolean value) {
				SoundManager.vibrateOn = value;
				SoundManager.saveState(getBaseContext());
			}
		});
		mDialogSetting.show();
		mDialogSetting.findViewById(R.id.dialog_close).setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				mDialogSetting.dismiss();
				unbindDrawables(ll);
			}
		});
	}

	/**
	 * overridePendingTransition must follow startActivity to take effect, so every start in
	 * subclasses gets the slide animation.
	 */
	@Override
	public void startActivity(Intent intent) {
		super.startActivity(intent);
		transitionActivityAnimation(true);
	}

	@Override
	public void finish() {
		super.finish();
		transitionActivityAnimation(false);
	}

	/**
	 * Runs the action for the popup id in param[0]. For example, closing a popup with id 696969
	 * tries to connect, clears reconnect and restarts LoginActivity as a fresh task. A non-numeric
	 * or missing param throws, and the exception is caught and printed.
	 */
	public void onMessage(String msg, Object[] param) {
		boolean equals = msg.equals(MSG_POPUP);
		try {
			if (equals) {
				int popupId = Integer.parseInt(param[0].toString());
				System.out.println("ACT ID="+popupId);				
				if (popupId == POP_CONNECTION_LOST || popupId == POP_DUPLICATE_LOGIN) {
					try {
						// If connect fails, an error popup is queued whose close exits the
						// process, but the jump to LoginActivity below still happens.
						BemContext.instance.connect();
					} catch (Exception e) {
						showPopupMessage(POP_ERROR_CONNECTION, BemMsg.ERROR_CONNECTION);
					}
					BemContext.instance.reconnect = false;
					Intent intent = new Intent(BaseActivity.this, LoginActivity.class);
					intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
					intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					// FLAG_ACTIVITY_CLEAR_TASK exists only from API 11, hence the version check.
					if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
						intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
					}
					startActivity(intent);
				} else if (popupId == POP_ERROR_CONNECTION) {
					System.out.println("HERE 2");
					System.exit(0);
				} else if (popupId == POP_SEND_SMS) {
					System.out.println("HERE 3");
					// number and syntax come from the last type 63999 event handled by
					// dispatchEvent.
					SMSSender.sendSMS(number, syntax, BaseActivity.this);
				} else if (popupId == POP_INVITE_PLAY) {
					System.out.println("HERE 4");
					BemContext.instance.session.joinTable(BaseActivity.this.tableId);
				}
				System.out.println("HERE 5");
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Plain popup whose close button only dismisses it; ignored for null or empty text, or while
	 * the activity is not resumed.
	 */
	public void showPopupMessage(final String message) {
		if (message == null || message.equals("") || !isActive) {
			return;
		}
		final Dialog mDialog = new Dialog(this, android.R.style.Theme_Translucent_NoTitleBar_Fullscreen);
		mDialog.getWindow().getAttributes().windowAnimations = R.style.Animations_SmileWindow;
		mDialog.setContentView(R.layout.popup_message);
		mDialog.findViewById(R.id.popup_message_btn_close).setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				mDialog.dismiss();
			}
		});
		((TextView) mDialog.findViewById(R.id.popup_message_content)).setText(message);
		mDialog.show();
	}

	/**
	 * Text is sent only when non-empty; otherwise a toast asks for content and the dialog stays
	 * open for another try.
	 */
	public void showPopupFeedBack() {
		final Dialog mDialog = new Dialog(this, android.R.style.Theme_Translucent_NoTitleBar_Fullscreen);
		mDialog.getWindow().getAttributes().windowAnimations = R.style.Animations_SmileWindow;
		mDialog.setContentView(R.layout.dialog_feedback);
		final LinearLayout ll = (LinearLayout) mDialog.findViewById(R.id.bgr);
		mDialog.findViewById(R.id.close).setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				mDialog.dismiss();
				unbindDrawables(ll);
			}
		});
		final TextView mTextView = (TextView) mDialog.findViewById(R.id.edt_feedback);
		mDialog.findViewById(R.id.set).setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				if (mTextView.getText().toString().length() > 0) {
					BemContext.instance.session.sendFeedback("[Android 2.0.3] " + mTextView.getText().toString());
					mDialog.dismiss();
				} else {
					Toast.makeText(BaseActivity.this, "Bạn cần phải điền nội dung trước khi gửi góp ý", Toast.LENGTH_SHORT).show();
				}
			}
		});
		mDialog.show();
	}

	/**
	 * The close button first routes idActClose through onMessage and then dismisses, so the id
	 * decides what happens after the user reads the message.
	 */
	public void showPopupMessage(final int idActClose, String message) {
		if (message == null || message.equals("") || !isActive) {
			return ;
		}
		final Dialog mDialog = new Dialog(this, android.R.style.Theme_Translucent_NoTitleBar_Fullscreen);
		mDialog.getWindow().getAttributes().windowAnimations = R.style.Animations_SmileWindow;
		mDialog.setContentView(R.layout.popup_message);
		mDialog.findViewById(R.id.popup_message_btn_close).setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				onMessage(MSG_POPUP, new Object[] { "" + idActClose });
				mDialog.dismiss();
			}
		});
		((TextView) mDialog.findViewById(R.id.popup_message_content)).setText(message);
		mDialog.show();

	}

	/**
	 * Same flow as the two-argument version, with the button label replaced by btnName.
	 */
	public void showPopupMessage(final int idActClose, final String btnName, String message) {
		if (message == null || message.equals("") || !isActive) {
			return ;
		}
		final Dialog mDialog = new Dialog(this, android.R.style.Theme_Translucent_NoTitleBar_Fullscreen);
		mDialog.getWindow().getAttributes().windowAnimations = R.style.Animations_SmileWindow;
		mDialog.setContentView(R.layout.popup_message);
		((Button) mDialog.findViewById(R.id.popup_message_btn_close)).setText(btnName);
		mDialog.findViewById(R.id.popup_message_btn_close).setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				onMessage(MSG_POPUP, new Object[] { "" + idActClose });
				mDialog.dismiss();
			}
		});
		((TextView) mDialog.findViewById(R.id.popup_message_content)).setText(message);
		mDialog.show();
	}

	/**
	 * Two-button form: btn_close1, labelled btnName, runs the idActClose action through onMessage,
	 * while btn_close only dismisses.
	 */
	public void showPopupMessageConfirm(final int idActClose, final String btnName, String message) {
		if (message == null || message.equals("") || !isActive) {
			return;
		}
		final Dialog mDialog = new Dialog(this, android.R.style.Theme_Translucent_NoTitleBar_Fullscreen);
		mDialog.getWindow().getAttributes().windowAnimations = R.style.Animations_SmileWindow;
		mDialog.setContentView(R.layout.popup_message_confirm);
		((Button) mDialog.findViewById(R.id.popup_message_btn_close1)).setText(btnName);
		mDialog.findViewById(R.id.popup_message_btn_close1).setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				onMessage(MSG_POPUP, new Object[] { "" + idActClose });
				mDialog.dismiss();
			}
		});
		mDialog.findViewById(R.id.popup_message_btn_close).setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				mDialog.dismiss();
			}
		});
		((TextView) mDialog.findViewById(R.id.popup_message_content)).setText(message);
		mDialog.show();
	}

	/**
	 * Table joined when an invite is accepted. It is not assigned in this class.
	 */
	public int tableId;

	/**
	 * Offers three choices: join tableId while showing the immediate loading overlay, decline
	 * every invite by setting ignoreInvite, or just close.
	 */
	public void showPopupInvite(String message) {
		if (message == null || message.equals("") || !isActive) {
			return;
		}
		final Dialog mDialog = new Dialog(this, android.R.style.Theme_Translucent_NoTitleBar_Fullscreen);
		mDialog.getWindow().getAttributes().windowAnimations = R.style.Animations_SmileWindow;
		mDialog.setContentView(R.layout.popup_message_invite);
		mDialog.findViewById(R.id.btn_ok).setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				mDialog.dismiss();
				showLoadingNow();
				BemContext.instance.session.joinTable(BaseActivity.this.tableId);
			}
		});
		mDialog.findViewById(R.id.btn_all).setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				mDialog.dismiss();
				BaseActivity.this.ignoreInvite = true;
				Toast.makeText(BaseActivity.this, "Bạn đã từ chối tất cả lời mời", Toast.LENGTH_SHORT).show();
			}
		});
		mDialog.findViewById(R.id.btn_close).setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				mDialog.dismiss();
			}
		});
		((TextView) mDialog.findViewById(R.id.popup_message_content)).setText(message);
		mDialog.show();
	}

	/**
	 * Empty hook run first in onCreate, before any dialog or subclass setup.
	 */
	public void loadServerConfig() {
	};

	/**
	 * The order matters: the dialogs and the watcher must exist before init and receiveData run,
	 * and the friend panel is added after them. Any exception here finishes the activity.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		try {
			super.onCreate(savedInstanceState);
			loadServerConfig();
			
			PowerManager pm = (PowerManager) getSystemService(Context.POWER_SERVICE);
			wl = pm.newWakeLock(PowerManager.FULL_WAKE_LOCK, "My Tag");
			wl.acquire();
			// pDialog is shared by showLoading, showLoadingNow and hideLoading. Its dismiss
			// listener clears showdialog so that a pending delayed thread will not show it again.
			pDialog = new Dialog(this, android.R.style.Theme_Translucent_NoTitleBar_Fullscreen);
			pDialog.setContentView(R.layout.dialog_loading);
			pLoading = (LoadingBox) pDialog.findViewById(R.id.loading);
			pDialog.setOnDismissListener(new OnDismissListener() {

				@Override
				public void onDismiss(DialogInterface dialog) {
					showdialog = false;
				}
			});
			// Reuses the loading layout with its text replaced by a reconnecting message.
			connectingDialog = new Dialog(this, android.R.style.Theme_Translucent_NoTitleBar_Fullscreen);
			connectingDialog.setContentView(R.layout.dialog_loading);
			((TextView) connectingDialog.findViewById(R.id.text_loading)).setText("Kết nối của nhà mạng có vấn đề.Đang thực hiện kết nối lại mạng...");
			// The watcher receives this activity and runs until onDestroy stops it.
			connectionWatcher = new ConnectionWatcher(this);
			connectionWatcher.start();
			setVolumeControlStream(AudioManager.STREAM_MUSIC);
			init();
			receiveData();
			// The panel is inserted at index 0 of the content frame, behind views already there.
			// The open and close methods depend on this child order.
			final FrameLayout mRoot = (FrameLayout) getWindow().getDecorView().findViewById(android.R.id.content);
			layoutFriend = new LayoutFriendFBView(this);
			aDapTerFriend = new FriendAdapterNew(this);
			aDapTerFriend.myArray = new Vector<User>();
			// The list starts with ten default-constructed User rows.
			for (int i = 0; i < 10; i++) {
				User mUser = new User();
				aDapTerFriend.myArray.add(mUser);
			}
			aDapTerFriend.notifyDataSetChanged();
			layoutFriend.mList.setAdapter(aDapTerFriend);
			mRoot.addView(layoutFriend, 0);

		} catch (Exception e) {
			e.printStackTrace();
			finish();
		}
	}

	/**
	 * Reverses openMenuFriend. With children [content, panel], the content slides from -width back
	 * to 0 while the panel slides right. When it ends, the content is brought to front, restoring
	 * [panel, content].
	 */
	public void closeMenuFriend(View v) {
		if (isLockTouch || !isShowMenuFriend) {
			return;
		}
		isShowMenuFriend = false;
		final FrameLayout mRoot = (FrameLayout) getWindow().getDecorView().findViewById(android.R.id.content);
		isLockTouch = true;
		TranslateAnimation anim = new TranslateAnimation(-layoutFriend.mList.getWidth(), 0, 0, 0);
		anim.setDuration(300);
		anim.setFillAfter(true);
		anim.setFillEnabled(true);
		mRoot.getChildAt(0).startAnimation(anim);
		TranslateAnimation anim1 = new TranslateAnimation(0, layoutFriend.mList.getWidth(), 0, 0);
		anim1.setDuration(300);
		layoutFriend.startAnimation(anim1);
		anim1.setAnimationListener(new Animation.AnimationListener() {
			@Override
			public void onAnimationStart(Animation animation) {
			}

			@Override
			public void onAnimationRepeat(Animation animation) {
			}

			@Override
			public void onAnimationEnd(Animation animation) {
				mRoot.getChildAt(0).bringToFront();
				isLockTouch = false;
			}
		});
	}

	/**
	 * Starting from [panel, content], this slides child 1 (the content) left by the list width and
	 * holds it there with fill-after. At the end the panel is brought to front, giving [content,
	 * panel], the order closeMenuFriend expects.
	 */
	public void openMenuFriend(View v) {
		if (isLockTouch || isShowMenuFriend) {
			return;
		}
		isShowMenuFriend = true;
		final FrameLayout mRoot = (FrameLayout) getWindow().getDecorView().findViewById(android.R.id.content);
		isLockTouch = true;
		TranslateAnimation anim = new TranslateAnimation(0, -layoutFriend.mList.getWidth(), 0, 0);
		anim.setDuration(300);
		anim.setFillAfter(true);
		anim.setFillEnabled(true);
		anim.setAnimationListener(new Animation.AnimationListener() {
			@Override
			public void onAnimationStart(Animation animation) {
			}

			@Override
			public void onAnimationRepeat(Animation animation) {
			}

			@Override
			public void onAnimationEnd(Animation animation) {
				layoutFriend.bringToFront();
				isLockTouch = false;
			}
		});

		mRoot.getChildAt(1).startAnimation(anim);

	}

	/**
	 * Click target that deliberately does nothing.
	 */
	public void nothing(View v) {

	}

	/**
	 * hideLoading runs first so the two overlays never stack. The show is posted to the UI thread,
	 * so callers may be on other threads, and the isShowing check prevents a double show.
	 */
	public void showConnectingDialog() {
		hideLoading();
		runOnUiThread(new Runnable() {

			@Override
			public void run() {
				if (!connectingDialog.isShowing()) {
					KLog.log("------- Show connecting dialog");
					connectingDialog.show();
				}
			}
		});
	}

	public void hideConnectingDialog() {
		connectingDialog.dismiss();
	}

	public boolean isConnectingDialogShowing() {
		return connectingDialog.isShowing();
	}
	/**
	 * Animated box inside pDialog; its parent's visibility is toggled by the loading methods.
	 */
	LoadingBox pLoading;
	/**
	 * Delays the overlay by 2500 ms, so a request answered sooner (hideLoading clears showdialog)
	 * never shows it. The inner Handler binds to the calling thread, so this must be called from a
	 * thread with a Looper, normally the UI thread.
	 */
	public void showLoading() {
		if (!isActive) {
			return;
		}
		showdialog = true;
		final Handler handler = new Handler() {

			@Override
			public void handleMessage(Message msg) {
				super.handleMessage(msg);
				if (isActive && showdialog) {
					((View) pLoading.getParent()).setVisibility(View.VISIBLE);
					pDialog.show();
					pLoading.startRun();
				}
			}
		};
		Thread thread = new Thread() {
			public void run() {
				try {
					Thread.sleep(2500);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
				if (showdialog) {
					Message msg = handler.obtainMessage();
					handler.sendMessage(msg);
				}
			}
		};
		thread.start();

	}
	/**
	 * Shows pDialog at once with the loading box's parent hidden, which blocks input with nothing
	 * drawn. After 1000 ms the box appears and animates, if loading is still wanted.
	 */
	public void showLoadingNow() {
		if (!isActive) {
			return;
		}
		showdialog = true;
		pDialog.show();
		((View) pLoading.getParent()).setVisibility(View.GONE);
		final Handler handler = new Handler() {

			@Override
			public void handleMessage(Message msg) {
				super.handleMessage(msg);
				if (isActive && showdialog) {
					((View) pLoading.getParent()).setVisibility(View.VISIBLE);
					pLoading.startRun();
				}
			}
		};
		Thread thread = new Thread() {
			public void run() {
				System.out.println("SHOW 2="+showdialog+"|"+isActive);
				try {
					Thread.sleep(1000);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
				System.out.println("SHOW 3="+showdialog+"|"+isActive);
				if (showdialog) {
					Message msg = handler.obtainMessage();
					handler.sendMessage(msg);
				}
			}
		};
		thread.start();

	}

	/**
	 * showdialog is cleared even while paused so pending delayed threads skip their show.
	 * Dismissal happens only while the activity is active.
	 */
	public void hideLoading() {
		if (pDialog != null) {
			showdialog = false;
			if(isActive){
				pLoading.run = false;
				pDialog.dismiss();
			}
		}
	}
	
	/**
	 * Registering here and removing in onPause means only the resumed activity receives session
	 * events.
	 */
	@Override
	public void onResume() {
		super.onResume();
		isActive = true;
		BemContext.instance.session.addEventListener(this);
		AppEventsLogger.activateApp(this);
	}
	
	/**
	 * Releases what onCreate acquired: the wake lock, the watcher, and the helper created by
	 * showPopupNapTien.
	 */
	@Override
	public void onDestroy() {
		super.onDestroy();
		System.runFinalization();
		Runtime.getRuntime().gc();
		System.gc();		
		
		BemContext.instance.session.removeEventListener(this);
		wl.release();
		if (connectionWatcher != null) {
			connectionWatcher.stopWatcher();
		}
		if (mHelper != null) mHelper.dispose();
		mHelper = null;
	}

	@Override
	public void onPause() {
		super.onPause();
		isActive = false;
		BemContext.instance.session.removeEventListener(this);
		AppEventsLogger.deactivateApp(this);
	}

	@Override
	protected void onStop() {
		KLog.googleAnalyticsStop(this);
		super.onStop();
	}

	/**
	 * Calls Activity.onPause directly, skipping this class's onPause, so isActive and the session
	 * listener stay unchanged.
	 */
	public void activityPause() {
		super.onPause();
	}

	/**
	 * May be called from the session's thread; the event is handed to handler so UI work happens
	 * on the activity's thread.
	 */
	@Override
	public boolean dispatch(KEvent event) {
		Message msg = handler.obtainMessage(0, event);
		handler.sendMessage(msg);
		return false;
	};

	/**
	 * -1 matches no onMessage branch, so the popup just closes.
	 */
	public void showServerErrorMessage(String message) {
		hideLoading();
		showPopupMessage(-1, message);
	}

	public void showDisconnectMessage() {
		KLog.log("---------- Show disconnect message");
		hideLoading();
		showPopupMessage(POP_CONNECTION_LOST, BemMsg.ERROR_LOST_CONNECTION);
	}

	public void processDuplicateLogin() {
		hideLoading();
		showPopupMessage(POP_DUPLICATE_LOGIN, BemMsg.MSG_DUPLICATE_LOGIN);
	}

	/*
	 * =============================== SMS Process ======================
	 */
	String syntax;
	/**
	 * syntax and number are filled by event 63999 and used when the POP_SEND_SMS confirmation is
	 * accepted.
	 */
	String number;

	/*
	 * =============================== END SMS Process ================================
	 */

	public void dispatchEvent(KEvent event) {
		// Each event type expects its own payload, either getObject or getArgs. Unlisted types are
		// ignored, and a wrong payload type throws into the handler's catch.
		switch (event.getType()) {
		case 1:
			showDisconnectMessage();
			break;
		case 26:
			CommonString x = (CommonString) event.getObject();
			showPopupMessage(x.getValue());
			break;

		case 63994:
			CommonString cvv = (CommonString) event.getObject();
			String message = cvv.getValue();
			showPopupMessage(message);
			break;
		case 20005:
			hideLoading();
			CommonInt rps = (CommonInt) event.getObject();
			// The value is narrowed to int before it feeds the progress bar in showTichLuyXu.
			int xu = (int) rps.getValue();
			showTichLuyXu(xu);
			System.out.println("=-------TICH LUY XU|>xu" + xu);
			break;
		case 64000:
			hideLoading();
			String mes1 = (String) event.getArgs()[0];
			Toast.makeText(this, mes1, Toast.LENGTH_SHORT).show();
			break;
		// args: SMS syntax, SMS number, confirmation message
		case 63999:
			hideLoading();
			Object[] s = event.getArgs();
			syntax = s[0].toString();
			number = s[1].toString();
			// Tapping the confirm button, labelled "Nạp", sends the SMS through onMessage; the
			// other button only closes.
			showPopupMessageConfirm(POP_SEND_SMS, "Nạp", s[2].toString());
			break;

		case 63995:
			String msgS = (String) event.getArgs()[0];
			// Does nothing unless addNotification has already created nv.
			showNotification(msgS);
			break;

		case 64001:
			processDuplicateLogin();
			break;

		case 123654: {
			KLog.log("------ Base activity connection maked");
			connectionMaked();
			break;
		}
		}
	}

	/**
	 * Protected so subclasses can change what happens once the connection is back. By default it
	 * hides the reconnect dialog, restarts LoginActivity as a fresh task and finishes this screen.
	 */
	protected void connectionMaked() {
		KLog.log("connect mark");
		hideConnectingDialog();
		Intent intent = new Intent(BaseActivity.this, LoginActivity.class);
		intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
			intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
		}
		startActivity(intent);
		BaseActivity.this.finish();
	}

	/**
	 * Swallows touches while a loading overlay is pending or shown.
	 */
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (showdialog) {
			return true;
		}
		return super.onTouchEvent(event);
	}

	/**
	 * Only the first back press, with repeat count 0, goes to onKeyBack. If onKeyBack returns
	 * false, or the key is repeated, default handling runs, which leads to onBackPressed and its
	 * exit animation.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if ((keyCode == KeyEvent.KEYCODE_BACK) && event.getRepeatCount() == 0) {
			if (onKeyBack()) {
				return true;
			} else {
				System.out.println("ON RETURN TRUE");
			}

		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
		transitionActivityAnimation(false);

	}

	/**
	 * Detaches drawables and children from the view tree, then requests a garbage collection.
	 */
	public void unbindDrawables(final View view) {
		unbindDrawableNotGC(view);
		gc();
	}

	/**
	 * Works depth-first: each child's background callback is cleared before the parent's children
	 * are removed. The root view stays attached to its own parent. An exception stops the walk
	 * where it happened, and it is printed.
	 */
	public void unbindDrawableNotGC(View view) {
		
		try {
			if (view.getBackground() != null) {
				view.getBackground().setCallback(null);
			}

			if (view instanceof ViewGroup) {
				for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
					unbindDrawableNotGC(((ViewGroup) view).getChildAt(i));
				}
				((ViewGroup) view).removeAllViews();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		
	}

	/**
	 * Runs pending finalizers, then requests collection twice; the VM may ignore either request.
	 */
	public static void gc() {
		System.runFinalization();
		Runtime.getRuntime().gc();
		System.gc();		
	}

	public static void logHeap() {
	}
	/**
	 * Needs mainLayout set by the subclass first; otherwise no NotificationView is made and
	 * showNotification stays a no-op.
	 */
	public void addNotification() {
		if (mainLayout != null) {
			nv = new NotificationView(getBaseContext());
			RelativeLayout.LayoutParams params3 = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
			params3.addRule(RelativeLayout.CENTER_HORIZONTAL);
			mainLayout.addView(nv, params3);
			Button btnClose = nv.btn_close;
			btnClose.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					nv.showlayoutmain(false, "");

				}
			});
		}
	}

	public void showNotification(String txt) {
		if (nv != null) {
			nv.showlayoutmain(true, txt);
		}
	}

	Dialog mDialogNapThe;

	/**
	 * The card type comes from the clicked view's tag. Both fields must be non-empty before
	 * napTheCao is sent with the loading overlay. The tag "VTT" gets a fixed title; any other tag
	 * is shown as is.
	 */
	public void napTien(View v) {
		final String currentCard = v.getTag().toString();
		mDialogNapThe = new Dialog(this, android.R.style.Theme_Translucent_NoTitleBar_Fullscreen);
		mDialogNapThe.getWindow().getAttributes().windowAnimations = R.style.Animations_SmileWindow;
		mDialogNapThe.setContentView(R.layout.dialog_nap_the);
		final LinearLayout ll = (LinearLayout) mDialogNapThe.findViewById(R.id.bgr);
		mDialogNapThe.findViewById(R.id.dialog_nap_the_btn_close).setOnClickListener(new OnClickListener() {

			public void onClick(View arg0) {
				mDialogNapThe.dismiss();
				unbindDrawables(ll);
			}
		});
		mDialogNapThe.findViewById(R.id.dialog_nap_the_btn_nap).setOnClickListener(new OnClickListener() {

			public void onClick(View arg0) {
				
				String cardCode = ((EditText) mDialogNapThe.findViewById(R.id.dialog_nap_the_number)).getText().toString();
				String cardSerial = ((EditText) mDialogNapThe.findViewById(R.id.dialog_nap_the_seri)).getText().toString();
				if (!cardCode.equals("") && !cardSerial.equals("")) {
					BaseActivity.this.showLoading();
					BemContext.instance.session.napTheCao(currentCard, cardCode, cardSerial);
					mDialogNapThe.dismiss();
					unbindDrawables(ll);
				} else {
					Toast.makeText(BaseActivity.this, "Số thẻ và số seri không được trống!", Toast.LENGTH_SHORT).show();
				}
			}
		});
		if (!currentCard.equals("VTT")) {
			((TextView) mDialogNapThe.findViewById(R.id.dialog_nap_the_title)).setText("Thẻ " + v.getTag().toString());
		} else {
			((TextView) mDialogNapThe.findViewById(R.id.dialog_nap_the_title)).setText("Thẻ Viettel");
		}
		mDialogNapThe.show();
	}

	/**
	 * Created in showPopupNapTien and disposed in onDestroy.
	 */
	public IabHelper mHelper;

	/**
	 * A new helper is created only when Google Play services reports SUCCESS; otherwise the
	 * current mHelper, possibly null, is passed to DialogNapTien. The tichluy button's request is
	 * answered by event 20005, which opens showTichLuyXu.
	 */
	public void showPopupNapTien() {
		int status = GooglePlayServicesUtil.isGooglePlayServicesAvailable(getApplicationContext());
		System.out.println("status=" + status);
		if (status == ConnectionResult.SUCCESS) {
			// khoi tao va cau hinh IAB Helper
			String base64EncodedPublicKey = "YOUR_BASE64_ENCODED_PUBLIC_KEY";
			mHelper = new IabHelper(this, base64EncodedPublicKey);
		}
		final DialogNapTien dialog = new DialogNapTien(this, this, android.R.style.Theme_Translucent_NoTitleBar_Fullscreen, mHelper);
		dialog.getWindow().getAttributes().windowAnimations = R.style.Animations_SmileWindow;
		dialog.setContentView(R.layout.dialog_nap_tien);
		dialog.show();
		Button btn_tygia = (Button) dialog.findViewById(R.id.btn_tygia);
		btn_tygia.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				showTyGia(v);
			}
		});
		Button btn_tichluy = (Button) dialog.findViewById(R.id.btn_tichluy);
		btn_tichluy.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				BaseActivity.this.showLoadingNow();
				BemContext.instance.session.getTichluyXu();
			}
		});
		ImageButton close = (ImageButton) dialog.findViewById(R.id.close);
		close.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});

	}

	Dialog mDialogTichLuy;
	Dialog mDialogTyGia;

	public void showTyGia(View v) {
		mDialogTyGia = new Dialog(this, android.R.style.Theme_Translucent_NoTitleBar_Fullscreen);
		mDialogTyGia.getWindow().getAttributes().windowAnimations = R.style.Animations_SmileWindow;
		mDialogTyGia.setContentView(R.layout.dialog_ty_gia);
		mDialogTyGia.findViewById(R.id.dialog_ty_gia_btn_close).setOnClickListener(new OnClickListener() {

			public void onClick(View arg0) {
				mDialogTyGia.dismiss();
			}
		});
		WebView tv_tygia = (WebView) mDialogTyGia.findViewById(R.id.tv_tygia);
		tv_tygia.getSettings().setDefaultTextEncodingName("utf-8");
		// loadData needs percent-encoded data, and URLEncoder turns spaces into '+', so each '+'
		// is turned back into a space. For example "a b" becomes "a+b" and then "a b", while a
		// literal '+' is already encoded as %2B and stays intact.
		tv_tygia.loadData(URLEncoder.encode(BemConfig.htmlTygia).replaceAll("\\+", " "), "text/html; charset=UTF-8", null);
		mDialogTyGia.show();
	}

	/**
	 * The bar gets xu / 1000, and anything above 200 is set to 250. For example 150000 gives 150,
	 * and 201000 gives 201, which becomes 250. A negative xu leaves the bar unchanged.
	 */
	public void showTichLuyXu(int xu) {
		mDialogTichLuy = new Dialog(this, android.R.style.Theme_Translucent_NoTitleBar_Fullscreen);
		mDialogTichLuy.getWindow().getAttributes().windowAnimations = R.style.Animations_SmileWindow;
		mDialogTichLuy.setContentView(R.layout.dialog_tichluy_nap);
		mDialogTichLuy.findViewById(R.id.close).setOnClickListener(new OnClickListener() {

			public void onClick(View arg0) {
				mDialogTichLuy.dismiss();
			}
		});
		ProgressBar progress = (ProgressBar) mDialogTichLuy.findViewById(R.id.progressBarMoney);
		if (xu >= 0) {
			int status = xu / 1000;
			if (status > 200)
				status = 250;
			progress.setProgress(status);
		}
		mDialogTichLuy.show();
	}

	/**
	 * Only logs the request and result codes.
	 */
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		KLog.log("requestCode " + requestCode + " resultCode " + resultCode);
	}

	/**
	 * Resolves screen_name only once, while it is null. type_login 1 uses the username; 2 and 3
	 * read the stored Facebook or guest name and fall back to the username. Any other value,
	 * including the default 0, leaves it null.
	 */
	public void getScreenName() {
		if (BemContext.instance.screen_name == null) {
			int typeLogin = SharePreferenceManager.getDefaults("type_login", getBaseContext(), 0);
			switch (typeLogin) {
			case 1:
				BemContext.instance.screen_name = BemContext.instance.username;
				break;
			case 2:
				BemContext.instance.screen_name = SharePreferenceManager.getDefaults("screen_name_fb", getBaseContext(), BemContext.instance.username);
				break;
			case 3:
				BemContext.instance.screen_name = SharePreferenceManager.getDefaults("screen_name_guest", getBaseContext(), BemContext.instance.username);
				break;

			default:
				break;
			}
		}
	}

	/**
	 * For example, 3000000000L is above Integer.MAX_VALUE and throws instead of wrapping to a
	 * negative int.
	 */
	public int safeLongToInt(long l) {
		if (l < Integer.MIN_VALUE || l > Integer.MAX_VALUE) {
			throw new IllegalArgumentException(l + " cannot be cast to int without changing its value.");
		}
		return (int) l;
	}

	/**
	 * Blocks during the request. It returns the body stream only on status 200, and the caller
	 * must close it. Any other status shuts down the client and returns null, and an IOException
	 * aborts the request and also returns null.
	 */
	public InputStream retrieveStream(String url) {
		DefaultHttpClient client = new DefaultHttpClient();
		HttpGet getRequest = new HttpGet(url);
		try {
			HttpResponse getResponse = client.execute(getRequest);
			final int statusCode = getResponse.getStatusLine().getStatusCode();
			if (statusCode != HttpStatus.SC_OK) {
				Log.w(getClass().getSimpleName(), "Error " + statusCode + " for URL " + url);
				client.getConnectionManager().shutdown();
				return null;
			}
			HttpEntity getResponseEntity = getResponse.getEntity();
			return getResponseEntity.getContent();
		} catch (IOException e) {
			getRequest.abort();
			Log.w(getClass().getSimpleName(), "Error for URL " + url, e);
		}
		return null;
	}

	/**
	 * Lines are joined without separators, so "a\nb" becomes "ab". The stream is closed in the
	 * finally block, and is must be non-null.
	 */
	public String getStringFromInputStream(InputStream is) {
		BufferedReader br = null;
		StringBuilder sb = new StringBuilder();
		String line;
		try {
			br = new BufferedReader(new InputStreamReader(is));
			while ((line = br.readLine()) != null) {
				sb.append(line);
			}
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			if (br != null) {
				try {
					br.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
		return sb.toString();
	}

}
