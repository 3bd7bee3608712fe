/*
 * Shows a player leaderboard chosen by the "top_player" intent extra and lets the user add a
 * listed player as a friend or join their game. init picks the layout and sends the first
 * requestTopUser. showTop switches tab highlighting and requests another board, at most once every
 * 10 seconds, and event 22 in dispatchEvent fills the adapter list, appending pages that share a
 * session key. Tapping a row opens a dialog whose play button either joins the player's table
 * directly or, for a player on another server, asks for confirmation. After that, onMessage checks
 * that server and event 3502 switches host and port, with currentServer as the state these steps
 * share.
 */
package com.belrotro.media.choibaionline.activity;

import android.app.Dialog;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.belrotro.media.choibaionline.BemConfig;
import com.belrotro.media.choibaionline.BemContext;
import com.belrotro.media.choibaionline.Util;
import com.belrotro.media.choibaionline.adapter.TopUserAdapter;
import com.belrotro.media.choibaionline.data.ServerInfor;
import com.belrotro.media.choibaionline.data.TopLevel;
import com.belrotro.media.choibaionline.data.User;
import com.belrotro.media.choibaionline.net.KEvent;
import com.belrotro.media.choibaionline.proto.CommonInt;
import com.belrotro.media.choibaionline.util.KLog;
import com.pelnodex.tcqpro.R;

import java.util.Vector;

public class TopPlayerActivity extends BaseActivity {
	LinearLayout currentLayout;
	TopUserAdapter adapterUser;
	ListView layoutPlayer;
	/**
	 * Popup id passed to showPopupMessageConfirm and matched in onMessage to recognise the
	 * server-switch confirmation.
	 */
	int ACT_JOIN_SERVER = 111000;
	/**
	 * Server of the player picked in the dialog; set by the play button and read afterwards by
	 * onMessage and by event types 3 and 3502.
	 */
	private ServerInfor currentServer;
	/**
	 * Id of the server this client is on, found by the play button's lookup; keeps its previous
	 * value, starting at 0, when nothing matches.
	 */
	int serverIds;
	Dialog dialogInfo;
	public boolean isRich = true;
	public final static int BXH_TYPE_LEVEL = 1;
	public final static int BXH_TYPE_RICH = 2;
	/**
	 * Session key of the pages now in the list; a response with a different key restarts the list.
	 */
	private String currentSession = "";
	int countTop = 0;
	/**
	 * Time of the last accepted showTop call; because it starts at 0, the first call always passes
	 * the 10-second check.
	 */
	long lastTime ;

	/**
	 * Accepts a call only if more than 10 seconds passed since the last accepted one: after one at
	 * 5 s, a call at 12 s gets a toast and one at 16 s goes through. The time is recorded before
	 * the tab check, so tapping the already selected tab also starts a new wait. A new tab resets
	 * the old tab's icon to its "1" variant by tag, highlights v, clears the list and requests the
	 * board named by v's tag.
	 */
	public void showTop(View v) {
		long currentTime = System.currentTimeMillis();
		if(currentTime - lastTime > 10*1000){
			lastTime = currentTime;
			if (v != currentLayout) {
				currentLayout.setBackgroundColor(Color.TRANSPARENT);
				for (int i = 0; i < currentLayout.getChildCount(); i++) {
					if (currentLayout.getChildAt(i) instanceof ImageView) {
						ImageView img = (ImageView) currentLayout.getChildAt(i);
						if (currentLayout.getTag().toString().equals("phom")) {
							img.setImageResource(R.drawable.game_phom1);
						} else if (currentLayout.getTag().toString().equals("bacay")) {
							img.setImageResource(R.drawable.game_3cay1);
						} else if (currentLayout.getTag().toString().equals("bacaychuong")) {
							img.setImageResource(R.drawable.game_3cay_chuong1);
						} else if (currentLayout.getTag().toString().equals("lieng")) {
							img.setImageResource(R.drawable.game_lieng1);
						} else if (currentLayout.getTag().toString().equals("bing")) {
							img.setImageResource(R.drawable.game_maubinh1);
						} else if (currentLayout.getTag().toString().equals("tienlenmn")) {
							img.setImageResource(R.drawable.game_tlmn1);
						} else if (currentLayout.getTag().toString().equals("tienlenmndc")) {
							img.setImageResource(R.drawable.game_tlmn_dl1);
						} else if (currentLayout.getTag().toString().equals("sam")) {
							img.setImageResource(R.drawable.game_sam1);
						}
					}
				}
	
				currentLayout = (LinearLayout) v;
				v.setBackgroundResource(R.drawable.hover);
				for (int i = 0; i < currentLayout.getChildCount(); i++) {
					if (currentLayout.getChildAt(i) instanceof ImageView) {
						if (currentLayout.getChildAt(i) instanceof ImageView) {
							ImageView img = (ImageView) currentLayout.getChildAt(i);
							if (v.getTag().toString().equals("phom")) {
								img.setImageResource(R.drawable.game_phom);
							} else if (v.getTag().toString().equals("bacay")) {
								img.setImageResource(R.drawable.game_3cay);
							} else if (v.getTag().toString().equals("bacaychuong")) {
								img.setImageResource(R.drawable.game_3cay_chuong);
							} else if (v.getTag().toString().equals("lieng")) {
								img.setImageResource(R.drawable.game_lieng);
							} else if (v.getTag().toString().equals("bing")) {
								img.setImageResource(R.drawable.game_maubinh);
							} else if (v.getTag().toString().equals("tienlenmn")) {
								img.setImageResource(R.drawable.game_tlmn);
							} else if (v.getTag().toString().equals("tienlenmndc")) {
								img.setImageResource(R.drawable.game_tlmn_dl);
							} else if (currentLayout.getTag().toString().equals("sam")) {
								img.setImageResource(R.drawable.game_sam);
							}
						}
					}
				}
	
				// Clearing the list before the request lets the event 22 response assign a fresh
				// list instead of appending to the previous tab's users.
				adapterUser.myArray = null;
				adapterUser.notifyDataSetChanged();
				showLoadingNow();
				BemContext.instance.session.requestTopUser(v.getTag().toString());
			}
		}
		else{
			Toast.makeText(this, "Bạn tương tác quá nhanh, hãy đợi 10s để tương tác lại", Toast.LENGTH_SHORT).show();
		}
	}

	@Override
	protected void onStart() {
		super.onStart();
		KLog.googleAnalytics(this, "Top");
	}

	@Override
	public void onClick(View view) {

	}

	@Override
	protected void init() {
		Bundle data = getIntent().getExtras();
		if (data != null) {
			// "rich", "level" and "vip" pick the layout, adapter mode and first request; "level"
			// starts on the "phom" board, which the tabs can then change through showTop.
			String top = data.getString("top_player");
			if (top.equals("rich")) {
				setContentView(R.layout.activity_top_daigia);
				mainLayout = (RelativeLayout) findViewById(R.id.table);
				layoutPlayer = (ListView) findViewById(R.id.players);
				isRich = true;
				adapterUser = new TopUserAdapter(this, "rich");
				BemContext.instance.session.requestTopUser("rich");
				addNotification();
			} else if (top.equals("level")) {
				setContentView(R.layout.activity_top_caothu);
				mainLayout = (RelativeLayout) findViewById(R.id.table);
				layoutPlayer = (ListView) findViewById(R.id.players);
				adapterUser = new TopUserAdapter(this, "level");
				isRich = false;
				BemContext.instance.session.requestTopUser("phom");
				addNotification();
			} else if (top.equals("vip")) {
				setContentView(R.layout.activity_top_huyhieu);
				mainLayout = (RelativeLayout) findViewById(R.id.table);
				addNotification();
				layoutPlayer = (ListView) findViewById(R.id.players);
				adapterUser = new TopUserAdapter(this, "vip");
				isRich = false;
				BemContext.instance.session.requestTopUser("vip");
			}
		}
		
		layoutPlayer.setAdapter(adapterUser);

		layoutPlayer.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> arg0, View view, int pos, long id) {
				// pos indexes the adapter's current list; the dialog's play button later looks
				// this user up again by username.
				User user = adapterUser.myArray.get(pos);
				showDialogUserTop(user.isOnline(), user.screen_name, user.getUsername(), user.getGender(),
						user.gameCode, user.roomId, user.tableId);
			}
		});
		showLoadingNow();
		
		// Starting highlighted tab for showTop, whose tag is read to restore its icon when another
		// tab is chosen.
		currentLayout = (LinearLayout) findViewById(R.id.layout_show_help);
	}

	/**
	 * Builds a fullscreen dialog for one listed player: male == 1 shows the male icon and any
	 * other value the female one, screenname falls back to username, and a non-empty gameCode
	 * shows the game title, otherwise online or offline. Every button dismisses the dialog and
	 * unbinds drawables from its root layout.
	 */
	public void showDialogUserTop(boolean isOnline, String screenname, final String username, int male,
			final String gameCode, int roomId, int tableId) {
		try {
			dialogInfo = new Dialog(this, android.R.style.Theme_Translucent_NoTitleBar_Fullscreen);
			dialogInfo.getWindow().getAttributes().windowAnimations = R.style.Animations_SmileWindow;
			dialogInfo.setContentView(R.layout.dialog_top_vip);
			final LinearLayout ll = (LinearLayout) dialogInfo.findViewById(R.id.bgr_top);

			ImageView gender = (ImageView) dialogInfo.findViewById(R.id.gender_top);
			if (male == 1) {
				gender.setBackgroundResource(R.drawable.icon_male);
			} else {
				gender.setBackgroundResource(R.drawable.icon_female);
			}

			TextView name = (TextView) dialogInfo.findViewById(R.id.player_name_top);
			TextView playing = (TextView) dialogInfo.findViewById(R.id.playing_top);
			if (screenname != null) {
				name.setText(screenname);
			} else {
				name.setText(username);
			}

			if (gameCode != null && !gameCode.equals("")) {
				playing.setText("Đang chơi: " + Util.getGameTitle(gameCode));
			} else if (isOnline) {
				playing.setText("Đang không chơi game nào!");
			} else {
				playing.setText("Offline");
			}

			Button make = (Button) dialogInfo.findViewById(R.id.btn_make_friend_top);
			make.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					BemContext.instance.session.makeFriend(username);
					dialogInfo.dismiss();
					unbindDrawables(ll);
				}
			});

			Button playWith = (Button) dialogInfo.findViewById(R.id.btn_play_with_top);
			playWith.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View arg0) {
					// Looks the player up by username in the current list so the latest gameCode,
					// room, table and server are used; null if the player is no longer listed.
					User mUser = getDataUser(username);
					System.out.println("------------------------------------User : " + username);
					if (mUser != null) {
						// A non-empty gameCode joins that table directly; the reply comes back as
						// event 5, which picks the table screen from currentGameCode.
						if (mUser.gameCode != null && !mUser.gameCode.equals("")) {
							showLoadingNow();
							BemContext.instance.currentGameCode = mUser.gameCode;
							BemContext.instance.session.joinTableQuick(mUser.roomId, mUser.tableId);
						} else {
							if (mUser.serverID != 0) {
								// The last match wins. With no match, the player cannot be
								// joined.
								currentServer = null;
								for (int i = 0; i < BemConfig.lstServer.size(); i++) {
									if (BemConfig.lstServer.get(i).id == mUser.getServerId()) {
										currentServer = BemConfig.lstServer.get(i);
									}
								}
								if (currentServer == null) {
									Toast.makeText(getBaseContext(), "Không thể tham gia chơi cùng", Toast.LENGTH_SHORT).show();
									dialogInfo.dismiss();
									unbindDrawables(ll);
									return;
								}
	
								String serverName = "";
	
								System.out.println("=Friend>> server size: " + BemConfig.lstServer.size());
								System.out.println("=Friend>> server name my : " + BemContext.instance.serverId);
								System.out.println("=Friend>> server name my : " + currentServer.id);
								for (int i = 0; i < BemConfig.lstServer.size(); i++) {
									System.out.println("=Friend>> server id: " + BemConfig.lstServer.get(i).id);
									// Finds the name and id of the server this client is on, for
									// the confirmation text.
									if (BemConfig.lstServer.get(i).id == BemContext.instance.serverId) {
										serverName = BemConfig.lstServer.get(i).name;
										serverIds = BemConfig.lstServer.get(i).id;
										System.out.println("=Friend>> server name: " + serverName);
										break;
									}
								}
	
								// Only a different server asks for confirmation; on the same
								// server the dialog simply closes without joining.
								if (serverIds != currentServer.id) {
									showPopupMessageConfirm(ACT_JOIN_SERVER, "Đồng ý", "Bạn đang ở máy chủ " + serverName
											+ " bạn có muốn chuyển sang máy chủ " + currentServer.name);
								}
							} else {
								Toast.makeText(getBaseContext(), "Không thể tham gia chơi cùng", Toast.LENGTH_SHORT).show();
							}
						}
					} else {
						Toast.makeText(getBaseContext(), "Không thể chơi cùng!", Toast.LENGTH_LONG).show();
					}
					dialogInfo.dismiss();
					unbindDrawables(ll);
				}
			});
			ImageButton close = (ImageButton) dialogInfo.findViewById(R.id.dialog_close_top);
			close.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View arg0) {
					dialogInfo.dismiss();
					unbindDrawables(ll);
				}
			});
			dialogInfo.show();
		} catch (OutOfMemoryError err) {
			System.gc();
			err.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	protected void receiveData() {

	}

	@Override
	public void dispatchEvent(KEvent event) {
		// Any exception while handling an event is logged and the loading overlay hidden.
		try {
			super.dispatchEvent(event);
			switch (event.getType()) {
			// Event 3 is answered with a success popup naming currentServer.
			case 3:
				hideLoading();
				showPopupMessage("Bạn đã vào thành công máy chủ " + currentServer.name);
				break;
			case 5:
	
				hideLoading();
				// The game code set by the play button decides the table screen: poker, xocdia, or
				// TablesActivity for any other code.
				if (BemContext.instance.currentGameCode.equals("poker")) {
					TablesPokerActivity.join_table(TopPlayerActivity.this, event);
				} else if (BemContext.instance.currentGameCode.equals("xocdia")) {
					TablesXocdiaActivity.join_table(TopPlayerActivity.this, event);
				} else {
					TablesActivity.join_table(TopPlayerActivity.this, event, false);
				}
	
				break;
			case 22:
				// Locks on the adapter while the list is replaced or extended; args[0] is a Vector
				// whose first element holds the page of users and args[1] is the session key.
				// Example: with no list, 10 users under key A become the list, 10 more under A
				// make it 20, and a page under key B clears it and becomes the new list. Once
				// assigned, later pages are added into that same received list.
				synchronized (adapterUser) {
	
					Object[] vTop = event.getArgs();
					hideLoading();
					Vector vUser = (Vector) vTop[0];
					if (!currentSession.equals(vTop[1].toString())) {
						currentSession = vTop[1].toString();
						adapterUser.myArray = null;
						countTop = 1;
					}
					if (vUser.size() > 0 && currentSession.equals(vTop[1].toString())) {
						TopLevel top = (TopLevel) vUser.get(0);
						if (adapterUser.myArray != null) {
							for (int j = 0; j < top.vUser.size(); j++) {
								User user = (User) top.vUser.get(j);
								System.out.println("User " + user.getUsername() + " online? " + user.isOnline());
								adapterUser.myArray.add((User) top.vUser.get(j));
							}
							adapterUser.notifyDataSetChanged();
						} else {
							adapterUser.myArray = top.vUser;
							adapterUser.notifyDataSetChanged();
						}
					}
				}
	
				break;
			case 3502:
				// A value of 1 disconnects the session, points host and port at currentServer and
				// records its id as serverId; any other value shows a popup that the server is
				// overloaded.
				CommonInt value = (CommonInt) event.getObject();
				if (value.getValue() == 1) {
					BemContext.instance.session.disConnect();
					BemConfig.HOST = currentServer.ip;
					BemConfig.PORT = currentServer.port;
					connectionWatcher.showLoadingWhileConnecting = false;
					hideConnectingDialog();
					BemContext.instance.serverId = currentServer.id;
				} else {
					showPopupMessage("Máy chủ " + currentServer.name + " đang quá tải. Bạn hãy thử lại sau.");
				}
	
				break;
			default:
				break;
			}
		} catch (Exception e) {
			hideLoading();
			e.printStackTrace();
		}

	}

	/**
	 * Linear search of the adapter list by username, returning the first match; null when none
	 * matches or when the list is null, since the resulting exception is caught.
	 */
	public User getDataUser(String username) {
		try {
			for (int i = 0; i < adapterUser.myArray.size(); i++) {
				if (username.equals(adapterUser.myArray.get(i).getUsername())) {
					return adapterUser.myArray.get(i);
				}
			}
		} catch (Exception e) {

			return null;
		}
		return null;
	}

	/**
	 * Logs in again once connected: Facebook login when FB_ID is non-empty, otherwise the stored
	 * username and password.
	 */
	@Override
	protected void connectionMaked() {
		hideConnectingDialog();
		if (BemConfig.FB_ID.equals("")) {
			BemContext.instance.session.login(BemContext.instance.username, BemContext.instance.password);
		} else {
			BemContext.instance.session.loginFacebook(BemConfig.FB_ID, BemConfig.ACCESS_TOKEN, BemConfig.mFaceBookGender + "",
					"Android", "ANDROID");
		}
	}

	/**
	 * A popup message whose first argument parses to ACT_JOIN_SERVER is taken as the confirmation,
	 * so the chosen server is checked, with the reply arriving as event 3502; parse and null
	 * errors are ignored.
	 */
	@Override
	public void onMessage(String message, Object[] data) {
		super.onMessage(message, data);
		if (message.equals("msg_popup")) {
			try {
				int popupId = Integer.parseInt(data[0].toString());
				if (popupId == ACT_JOIN_SERVER) {
					BemContext.instance.session.checkServerInfor(currentServer.ip, currentServer.port + "");
				}
			} catch (Exception e) {
			}
		}
	}

	@Override
	protected boolean onKeyBack() {
		return false;
	}
}
