/*
 * Lists the betting tables for one of four game tiers and lets the user switch tier, refresh, sort
 * the list, or join a table by tapping it, by typing its number or by quick join. A tier change or
 * refresh clears the rows, sets tables to null and asks the session for that tier. The reply comes
 * back through dispatchEvent as event 4 or 18 and is turned into TableInfo rows for lstTableInfo
 * and the adapter. A join reply, event 5, goes to join_table, which opens the game screen.
 * currentGameCode decides which replies are shown, and lastTime limits how often a tier change or
 * refresh can start.
 */
package com.belrotro.media.choibaionline.activity;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.belrotro.media.choibaionline.BemContext;
import com.belrotro.media.choibaionline.adapter.TableXocdiaAdapter;
import com.belrotro.media.choibaionline.gambling.XocdiaPlayer;
import com.belrotro.media.choibaionline.net.KEvent;
import com.belrotro.media.choibaionline.parceableobject.TableInfo;
import com.belrotro.media.choibaionline.parceableobject.Tables;
import com.belrotro.media.choibaionline.parceableobject.XocdiaPlayers;
import com.belrotro.media.choibaionline.proto.GambTable;
import com.belrotro.media.choibaionline.proto.ListGambTableResponse;
import com.belrotro.media.choibaionline.util.KLog;
import com.pelnodex.tcqpro.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

public class TablesXocdiaActivity extends BaseActivity {
	protected ListView scrollview;

	private Button btnNewbie, btnJunior, btnAmatuer, btnSenior,
			btnSortStatus;
	/**
	 * Screen size in pixels, filled in onCreate and shared through static fields rather than per
	 * instance.
	 */
	public static int width, height;

	private TableXocdiaAdapter mTableAdapter;

	/**
	 * Used as a flag by dispatchEvent: null means the next list reply replaces the rows, and
	 * non-null means its tables are appended.
	 */
	protected Tables tables;
	String gameCode = "";

	/**
	 * The tier whose replies are accepted; dispatchEvent drops any list reply whose game code
	 * differs, so a late answer for an earlier tier cannot fill the list.
	 */
	String currentGameCode;

	/**
	 * Model for lookup and sorting; it is kept apart from the adapter's array, and sortTable(int,
	 * View) replaces it with the sorted result.
	 */
	public List<TableInfo> lstTableInfo = new ArrayList<TableInfo>();
	
	@Override
	protected void receiveData() {
		// Screen entry always starts on the first tier; currentGameCode has to match it so the
		// first reply is not dropped.
		gameCode = "xocdia0";
		currentGameCode = gameCode;
		BemContext.instance.currentGameCode = gameCode;
		System.out.println("JOIN GAME=" + gameCode);
		BemContext.instance.session.getListRoom(gameCode);
	}

	@Override
	public void onClick(View v) {
		// Each of the four tier buttons maps to a fixed game code; other views fall through and
		// nothing happens.
		switch (v.getId()) {
		case R.id.btn_newbie:
			getListTable("xocdia0");
			break;

		case R.id.btn_junior:
			getListTable("xocdia1");
			break;

		case R.id.btn_amatuer:
			getListTable("xocdia2");
			break;

		case R.id.btn_senior:

			getListTable("xocdia3");
			break;

		}
	}

	/**
	 * Time of the last accepted tier change or refresh, shared by getListTable and refeshTable, so
	 * one also holds back the other.
	 */
	private long lastTime;

	/**
	 * Does nothing when less than 2000 ms have passed since the last accepted request or when the
	 * code is already selected. For example, tapping the selected tier, or another tier 1.5 s
	 * after a refresh, is ignored.
	 */
	protected void getListTable(String gamecode) {
		long currentTime = System.currentTimeMillis();
		if (currentTime - lastTime > 2000
				&& !gamecode.equals(currentGameCode)) {
			currentGameCode = gamecode;
			lastTime = currentTime;
			showLoadingNow();
			// Rows are cleared before the request so that the reply starts a fresh list: tables is
			// set to null below, so dispatchEvent replaces rather than appends.
			lstTableInfo.clear();
			if (mTableAdapter != null) {
				mTableAdapter.myArray = new ArrayList<TableInfo>();
				mTableAdapter.notifyDataSetChanged();
			}
			tables = null;
			BemContext.instance.session.joinRoom(gamecode);
			Toast.makeText(this, "Tải danh sách bàn chơi", Toast.LENGTH_SHORT)
					.show();
			// Only the chosen tier's button gets the highlighted background and white text; the
			// other three are reset to the plain style and black text.
			if (gamecode.equals("xocdia0")) {
				btnNewbie.setBackgroundResource(R.drawable.selector_btn);
				btnNewbie.setTextColor(Color.WHITE);
				btnJunior.setBackgroundResource(R.drawable.selector_btn_2);
				btnJunior.setTextColor(Color.BLACK);
				btnAmatuer.setBackgroundResource(R.drawable.selector_btn_2);
				btnAmatuer.setTextColor(Color.BLACK);
				btnSenior.setBackgroundResource(R.drawable.selector_btn_2);
				btnSenior.setTextColor(Color.BLACK);
			} else if (gamecode.equals("xocdia1")) {
				btnNewbie.setBackgroundResource(R.drawable.selector_btn_2);
				btnNewbie.setTextColor(Color.BLACK);
				btnJunior.setBackgroundResource(R.drawable.selector_btn);
				btnJunior.setTextColor(Color.WHITE);
				btnAmatuer.setBackgroundResource(R.drawable.selector_btn_2);
				btnAmatuer.setTextColor(Color.BLACK);
				btnSenior.setBackgroundResource(R.drawable.selector_btn_2);
				btnSenior.setTextColor(Color.BLACK);
			} else if (gamecode.equals("xocdia2")) {
				
				btnNewbie.setBackgroundResource(R.drawable.selector_btn_2);
				btnNewbie.setTextColor(Color.BLACK);
				btnJunior.setBackgroundResource(R.drawable.selector_btn_2);
				btnJunior.setTextColor(Color.BLACK);
				btnAmatuer.setBackgroundResource(R.drawable.selector_btn);
				btnAmatuer.setTextColor(Color.WHITE);
				btnSenior.setBackgroundResource(R.drawable.selector_btn_2);
				btnSenior.setTextColor(Color.BLACK);
			} else if (gamecode.equals("xocdia3")) {
				btnNewbie.setBackgroundResource(R.drawable.selector_btn_2);
				btnNewbie.setTextColor(Color.BLACK);
				btnJunior.setBackgroundResource(R.drawable.selector_btn_2);
				btnJunior.setTextColor(Color.BLACK);
				btnAmatuer.setBackgroundResource(R.drawable.selector_btn_2);
				btnAmatuer.setTextColor(Color.BLACK);
				btnSenior.setBackgroundResource(R.drawable.selector_btn);
				btnSenior.setTextColor(Color.WHITE);
			}
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		DisplayMetrics displaymetrics = new DisplayMetrics();
		// Stored statically so that other code can read the size without an activity reference.
		getWindowManager().getDefaultDisplay().getMetrics(displaymetrics);
		height = displaymetrics.heightPixels;
		width = displaymetrics.widthPixels;
	}

	/**
	 * Opens a full-screen dialog where the user types a table number and an optional password; a
	 * blank number closes the dialog without joining.
	 */
	public void goTable(View v) {
		final Dialog dialog = new Dialog(this,
				android.R.style.Theme_Translucent_NoTitleBar_Fullscreen);
		dialog.getWindow().getAttributes().windowAnimations = R.style.Animations_SmileWindow;
		dialog.setContentView(R.layout.dialog_go_table);
		dialog.show();
		final LinearLayout ll = (LinearLayout) dialog.findViewById(R.id.bgr);
		ImageButton close = (ImageButton) dialog.findViewById(R.id.close);
		close.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				dialog.dismiss();
				// The dialog's background drawables are released on close, as they are after a
				// join attempt below.
				unbindDrawables(ll);
			}
		});
		final EditText edtId = (EditText) dialog.findViewById(R.id.edt_table_id);
		final EditText edtPass = (EditText) dialog
				.findViewById(R.id.edt_table_pass);
		Button set = (Button) dialog.findViewById(R.id.set);
		set.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				try {
					String dep = "" + edtId.getText();
					if (!dep.equals("")) {
						// Non-numeric or out-of-range input throws here. The catch then skips
						// the join and shows a notice, and the dialog still closes below.
						int tableID = Integer.valueOf(dep);

						// the entered number is one higher than the table id
						if (tableID > 0)
							tableID -= 1;
						showLoadingNow();
						// An empty password field uses the one-argument join; otherwise the
						// password is sent with the id.
						if (edtPass.getText().toString().length() == 0) {
							KLog.log("------------ Join table id:" + tableID);
							BemContext.instance.session.joinTable(tableID);
						} else {
							BemContext.instance.session.joinTable(tableID, edtPass.getText().toString());
						}
					}
				} catch (Exception ex) {
					Toast.makeText(TablesXocdiaActivity.this, "Số bàn không hợp lệ",
							Toast.LENGTH_SHORT).show();
				}
				
				unbindDrawables(ll);
				dialog.dismiss();
			}
		});

	}

	/**
	 * Shows the loading indicator until the join reply, event 5, hides it in dispatchEvent.
	 */
	public void quickTable(View v) {
		showLoadingNow();
		 // Quick join and refresh use currentGameCode, the tier that is selected now.
		 BemContext.instance.session.quickTabke(currentGameCode);
		
	}

	/**
	 * Same reload as getListTable but for the tier already selected, with a 1500 ms gap instead of
	 * 2000 ms and no tier check. It also assigns a new list to lstTableInfo instead of clearing
	 * the old one.
	 */
	public void refeshTable(View v) {
		long currentTime = System.currentTimeMillis();
		if (currentTime - lastTime > 1500) {
			lastTime = currentTime;
			showLoadingNow();
			lstTableInfo = new ArrayList<TableInfo>();
			if (mTableAdapter != null) {
				mTableAdapter.myArray = new ArrayList<TableInfo>();
				mTableAdapter.notifyDataSetChanged();
			}
			tables = null;
			BemContext.instance.session.joinRoom(currentGameCode);
			Toast.makeText(this, "Đang tải", Toast.LENGTH_SHORT).show();
		}

	}

	/**
	 * Linear scan that returns the first row with this id, or null when no row matches.
	 */
	public TableInfo getTableByID(int id) {
		TableInfo tb = null;
		for (int i = 0; i < lstTableInfo.size(); i++) {
			if (lstTableInfo.get(i).tblId == id) {
				tb = lstTableInfo.get(i);
				break;
			}
		}
		return tb;
	}

	/**
	 * The id must be in lstTableInfo, since the lookup result is used without a null check. A
	 * table with a password opens a dialog first, and any other table is joined at once.
	 */
	public void selectTable(final int id) {
		if (getTableByID(id).isSetPwd) {
			final Dialog dialog = new Dialog(this,
					android.R.style.Theme_Translucent_NoTitleBar_Fullscreen);
			dialog.getWindow().getAttributes().windowAnimations = R.style.Animations_SmileWindow;
			dialog.setContentView(R.layout.dialog_input_pass_new);
			dialog.show();
			ImageButton close = (ImageButton) dialog.findViewById(R.id.close);
			close.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					dialog.dismiss();
				}
			});

			final EditText edt = (EditText) dialog.findViewById(R.id.edt_pass);

			edt.setImeOptions(EditorInfo.IME_FLAG_NO_EXTRACT_UI);
			Button set = (Button) dialog.findViewById(R.id.set);
			set.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					String pwd = edt.getText().toString();
					// An empty password sends nothing and the dialog just closes.
					if (!pwd.equals("")) {
						showLoadingNow();
						KLog.log("-------------- Join table by select - tbl id:"
								+ id);
						 BemContext.instance.session.joinTable(id, pwd);
					}
					dialog.dismiss();
				}
			});
		
			
		} else{
			showLoadingNow();
			BemContext.instance.session.joinTable(id);
		}
	}

	@Override
	protected void init(){
		setContentView(R.layout.activity_xocdia_table);
		// The inherited mainLayout is set to this screen's root view.
		mainLayout = (RelativeLayout) findViewById(R.id.table);
		scrollview = (ListView) findViewById(R.id.table_scrollView);
		// The adapter is created once here; later code only swaps its myArray and calls
		// notifyDataSetChanged.
		mTableAdapter = new TableXocdiaAdapter(this);
		scrollview.setAdapter(mTableAdapter);
		btnNewbie = (Button) findViewById(R.id.btn_newbie);
		btnNewbie.setOnClickListener(this);
		btnJunior = (Button) findViewById(R.id.btn_junior);
		btnJunior.setOnClickListener(this);
		btnAmatuer = (Button) findViewById(R.id.btn_amatuer);
		btnAmatuer.setOnClickListener(this);
		btnSenior = (Button) findViewById(R.id.btn_senior);
		btnSenior.setOnClickListener(this);
		Button button = (Button) findViewById(R.id.table_sort_id);
		btnSortStatus = (Button) findViewById(R.id.table_sort_status);
		refeshTable();
		addNotification();
	}

	/**
	 * Sort kinds for sortTable(int, View). The string constants are the view tags it reads and
	 * writes to pick and flip the direction.
	 */
	public static final int TYPE_ID = 0, TYPE_MONEY = 1, TYPE_STATUS = 2;

	public static final String TYPE_1 = "up", TYPE_2 = "down",
			TYPE_PLAYING = "playing", TYPE_PAUSE = "pause";

	/**
	 * Sorts a copy of lstTableInfo by the chosen key, then flips the button's tag so the next tap
	 * sorts the other way. The result becomes both lstTableInfo and a new adapter array. An empty
	 * list returns at once, with the tag unchanged.
	 */
	public void sortTable(int type, View v) {
		if (lstTableInfo == null || lstTableInfo.size() <= 0)
			return;
		List<TableInfo> tmpLstTableInfo = new ArrayList<TableInfo>();
		TableInfo[] tmp = new TableInfo[lstTableInfo.size()];

		for (int i = 0; i < tmp.length; i++) {
			tmp[i] = lstTableInfo.get(i);
		}

		TableInfo tmp1;

		switch (type) {
		case TYPE_ID:

			// Exchange sort by table id: tag "up" gives ascending order and any other tag gives
			// descending.
			for (int i = 0; i < tmp.length; i++) {
				for (int j = i + 1; j < tmp.length; j++) {
					if (v.getTag().equals(TYPE_1)) {
						if (tmp[i].tblId > tmp[j].tblId) {
							tmp1 = tmp[i];
							tmp[i] = tmp[j];
							tmp[j] = tmp1;
						}
					} else {
						if (tmp[i].tblId < tmp[j].tblId) {
							tmp1 = tmp[i];
							tmp[i] = tmp[j];
							tmp[j] = tmp1;
						}
					}

				}
			}
			// The tag is read once more after sorting so that the notice matches the order just
			// used, then it is flipped.
			if (v.getTag().equals(TYPE_1)) {
				v.setTag(TYPE_2);
				Toast.makeText(this, "Hiển thị bàn theo số bàn tăng dần", 0)
						.show();
			} else {
				Toast.makeText(this, "Hiển thị bàn theo số bàn giảm dần", 0)
						.show();
				v.setTag(TYPE_1);
			}
			for (int i = 0; i < tmp.length; i++) {
				tmpLstTableInfo.add(tmp[i]);
			}
			break;
		case TYPE_MONEY:
			// Orders by the desc string, which dispatchEvent fills with the blind as a decimal
			// number. Comparing length first makes the text order follow the number: "500" comes
			// before "1000" because it is shorter, whereas plain text order would put "1000"
			// first.
			for (int i = 0; i < tmp.length; i++) {
				for (int j = i + 1; j < tmp.length; j++) {
					if (v.getTag().equals(TYPE_1)) {
						if (tmp[i].desc.length() > tmp[j].desc.length()) {
							tmp1 = tmp[i];
							tmp[i] = tmp[j];
							tmp[j] = tmp1;
						} else if (tmp[i].desc.length() == tmp[j].desc.length()) {
							if (tmp[i].desc.compareToIgnoreCase(tmp[j].desc) > 0) {
								tmp1 = tmp[i];
								tmp[i] = tmp[j];
								tmp[j] = tmp1;
							}
						}
					} else {
						if (tmp[i].desc.length() < tmp[j].desc.length()) {
							tmp1 = tmp[i];
							tmp[i] = tmp[j];
							tmp[j] = tmp1;
						} else if (tmp[i].desc.length() == tmp[j].desc.length()) {
							if (tmp[i].desc.compareToIgnoreCase(tmp[j].desc) < 0) {
								tmp1 = tmp[i];
								tmp[i] = tmp[j];
								tmp[j] = tmp1;
							}
						}
					}

				}
			}
			if (v.getTag().equals(TYPE_1)) {
				Toast.makeText(this, "Hiển thị bàn theo số tiền tăng dần", 300)
						.show();
				v.setTag(TYPE_2);
			} else {
				Toast.makeText(this, "Hiển thị bàn theo số tiền giảm dần", 300)
						.show();
				v.setTag(TYPE_1);
			}
			// maxSlot is the seat count of whichever table sorted first. Tables whose free seats
			// equal it come last, so with 9 seats a table with 0 players drops to the end.
			int maxSlot = tmp[0].maxPlayer;
			// The three passes each take rows that some pass has not yet taken. Tables with some
			// but not all seats free come first, then full tables, then tables with maxSlot seats
			// free, each group in sorted order.
			for (int i = 0; i < tmp.length; i++) {
				if ((tmp[i].maxPlayer - tmp[i].numPlayer) != 0
						&& (tmp[i].maxPlayer - tmp[i].numPlayer) != maxSlot) {
					tmpLstTableInfo.add(tmp[i]);
				}
			}

			// full tables
			for (int i = 0; i < tmp.length; i++) {
				if ((tmp[i].maxPlayer - tmp[i].numPlayer) == 0
						&& (tmp[i].maxPlayer - tmp[i].numPlayer) != maxSlot) {
					tmpLstTableInfo.add(tmp[i]);
				}
			}

			for (int i = 0; i < tmp.length; i++) {
				if ((tmp[i].maxPlayer - tmp[i].numPlayer) == maxSlot) {
					tmpLstTableInfo.add(tmp[i]);
				}
			}

			break;
		case TYPE_STATUS:
			for (int i = 0; i < tmp.length; i++) {
				for (int j = i + 1; j < tmp.length; j++) {
					// Tag "pause" moves waiting tables ahead of playing ones and tag "playing"
					// does the reverse; any other tag leaves the order as it was.
					if (v.getTag().equals(TYPE_PAUSE)) {
						if (tmp[i].isPlaying
								&& tmp[i].isPlaying != tmp[j].isPlaying) {
							tmp1 = tmp[i];
							tmp[i] = tmp[j];
							tmp[j] = tmp1;
						}
					} else if (v.getTag().equals(TYPE_PLAYING)) {
						if (!tmp[i].isPlaying
								&& tmp[j].isPlaying) {
							tmp1 = tmp[i];
							tmp[i] = tmp[j];
							tmp[j] = tmp1;
						}
					}

				}
			}
			// isPlay is the state listed first: false for the "pause" tag and true otherwise.
			boolean isPlay = false;
			if (v.getTag().equals(TYPE_PAUSE)) {
				isPlay = false;
			} else {
				isPlay = true;
			}
			maxSlot = 4;

			// Rows are grouped by free seats from 1 to 3 among tables in the wanted state,
			// followed by full tables in that state. Tables in the other state come next, and
			// tables with exactly 4 free seats, or more in the wanted state, come last.
			for (int i = 1; i < maxSlot; i++) {
				for (int j = 0; j < tmp.length; j++) {
					if ((tmp[j].maxPlayer - tmp[j].numPlayer) == i
							&& tmp[j].isPlaying == isPlay) {
						tmpLstTableInfo.add(tmp[j]);
					}
				}
			}

			for (int i = 0; i < tmp.length; i++) {
				if ((tmp[i].maxPlayer - tmp[i].numPlayer) == 0
						&& tmp[i].isPlaying == isPlay) {
					tmpLstTableInfo.add(tmp[i]);
				}
			}

			for (int i = 0; i < tmp.length; i++) {
				if (tmp[i].isPlaying != isPlay
						&& (tmp[i].maxPlayer - tmp[i].numPlayer) != maxSlot) {
					tmpLstTableInfo.add(tmp[i]);
				}
			}

			for (int i = 0; i < tmp.length; i++) {
				if ((tmp[i].maxPlayer - tmp[i].numPlayer) == maxSlot
						|| ((tmp[i].maxPlayer - tmp[i].numPlayer) > maxSlot
								&& tmp[i].isPlaying == isPlay)) {
					tmpLstTableInfo.add(tmp[i]);
				}
			}

			// The tag alternates between "pause" and "playing"; any other tag is kept as it was.
			if (v.getTag().equals(TYPE_PAUSE)) {
				Toast.makeText(this, "Hiển thị bàn trạng thái bàn chờ", 300)
						.show();
				v.setTag(TYPE_PLAYING);
			} else if (v.getTag().equals(TYPE_PLAYING)) {
				Toast.makeText(this, "Hiển thị bàn trạng thái bàn đang chơi",
						300).show();
				v.setTag(TYPE_PAUSE);
			}
			break;
		default:
			break;
		}
		lstTableInfo = tmpLstTableInfo;
		if (lstTableInfo != null) {
			// The adapter gets its own copy, so later edits to lstTableInfo do not change the rows
			// on screen.
			mTableAdapter.myArray = new ArrayList<TableInfo>(lstTableInfo);
			mTableAdapter.notifyDataSetChanged();
		}

	}

	/**
	 * An empty list is returned as it is, before the copy array is built.
	 */
	public List<TableInfo> sortTable(List<TableInfo> lstTableInfo) {
		List<TableInfo> tmpLstTableInfo = new ArrayList<TableInfo>();
		if (lstTableInfo.size() <= 0)
			return lstTableInfo;
		TableInfo[] tmp = new TableInfo[lstTableInfo.size()];

		for (int i = 0; i < tmp.length; i++) {
			tmp[i] = lstTableInfo.get(i);
		}

		TableInfo tmp1;

		for (int i = 0; i < tmp.length; i++) {
			for (int j = i + 1; j < tmp.length; j++) {
				if (tmp[i].isPlaying && !tmp[j].isPlaying) {
					tmp1 = tmp[i];
					tmp[i] = tmp[j];
					tmp[j] = tmp1;
				}
			}
		}
		boolean isPlay = false;
		int maxSlot = 9;

		for (int i = 1; i < maxSlot; i++) {
			for (int j = 0; j < tmp.length; j++) {
				if ((tmp[j].maxPlayer - tmp[j].numPlayer) == i
						&& tmp[j].isPlaying == isPlay) {
					tmpLstTableInfo.add(tmp[j]);
				}
			}
		}

		for (int i = 1; i < maxSlot; i++) {
			for (int j = 0; j < tmp.length; j++) {
				if ((tmp[j].maxPlayer - tmp[j].numPlayer) == i
						&& tmp[j].isPlaying != isPlay) {
					tmpLstTableInfo.add(tmp[j]);
				}
			}
		}

		for (int i = 0; i < tmp.length; i++) {
			if ((tmp[i].maxPlayer - tmp[i].numPlayer) == 0) {
				tmpLstTableInfo.add(tmp[i]);
			}
		}

		for (int i = 0; i < tmp.length; i++) {
			if (tmp[i].isPlaying != isPlay
					&& (tmp[i].maxPlayer - tmp[i].numPlayer) != maxSlot) {
				tmpLstTableInfo.add(tmp[i]);
			}
		}

		for (int i = 0; i < tmp.length; i++) {
			if ((tmp[i].maxPlayer - tmp[i].numPlayer) == maxSlot) {
				tmpLstTableInfo.add(tmp[i]);
			}
		}

		// the sorted copy is not used; the list is returned unchanged
		return lstTableInfo;
	}

	@Override
	public void back2Activity() {
		BemContext.instance.session.leaveRoom();
		Intent intent = new Intent(this,
				GamesActivity.class);
		startActivity(intent);
		finish();
	}

	public void refeshTable() {

	}

	@Override
	public void dispatchEvent(KEvent event) {
		super.dispatchEvent(event);
		switch (event.getType()) {

		case 4:
		case 18:
			hideLoading();
			ListGambTableResponse rps = (ListGambTableResponse) event.getObject();
			
			// A null response means there are no tables: the notice is shown and the current rows
			// are left in place.
			if(rps == null) {
				Toast.makeText(this, "Hiện tại không có bàn nào, bạn hãy tạo bàn mới để chơi", 200).show();
				return;
			}
			String gamecode = rps.getGameCode();
			System.out.println("GAMECODE RECEIVED=" + gamecode);
			if(gamecode.equals(currentGameCode)) {
				// build the table list
				Vector vGambTable = rps.getLstTable();
				if(vGambTable.size() < 1) {
					Toast.makeText(this, "Hiện tại không có bàn nào, bạn hãy tạo bàn mới để chơi",200).show();
					return;
				}
				List<TableInfo> lstTable = new ArrayList<TableInfo>();
				
				// Each server table becomes a TableInfo, with the playing, locked and quick flags
				// set when the server value equals 1 and the blind kept as text for the money
				// sort.
				for(int i = 0;i < vGambTable.size(); i++){
					GambTable table = (GambTable)vGambTable.elementAt(i);
					TableInfo kTable = new TableInfo(table.getId(), table.getMaxPlayer(), table.getNumPlayer(), table.getIsPlaying() == 1, table.getIsLocked() == 1, table.getBlind()+"");
					kTable.isQuick = table.getIsQuick() == 1; 
					lstTable.add(kTable);

				}
				
				Tables tables =  new Tables(lstTable);
				long balance = rps.getBalance();
				// Each list reply also carries the user's balance, which is stored for other
				// screens.
				BemContext.instance.balance = balance;
				
		
				
				// On the first reply after a reset, the adapter shares lstTable itself and
				// lstTableInfo gets its own copy of the rows. Later replies append to both lists.
				if (this.tables == null) {
					this.tables = tables;
					mTableAdapter.myArray = lstTable;
					for(int i = 0;i < lstTable.size();i++) {
						lstTableInfo.add(lstTable.get(i));
					}
					
					mTableAdapter.myArray = sortTable(mTableAdapter.myArray);
					mTableAdapter.notifyDataSetChanged();
				} else {
					for(int i = 0;i < lstTable.size();i++) {
						mTableAdapter.myArray.add(lstTable.get(i));
						lstTableInfo.add(lstTable.get(i));
					}
					mTableAdapter.myArray = sortTable(mTableAdapter.myArray);
					mTableAdapter.notifyDataSetChanged();
					
				}
			}
			break;
		case 5:
			hideLoading();
			
			// Shared with other activities, which is why join_table is static and takes the
			// activity as a parameter.
			join_table(this, event);
			break;
		case 803:
			// The invite arguments are a string, the message and the table id. The id is kept in
			// the inherited tableId, and the popup is skipped while invitations are being ignored.
			Object[] objs = (Object[]) event.getArgs();
			String s = (String) objs[0];
			String message = (String) objs[1];
			tableId = (Integer) objs[2];
		
			if (!ignoreInvite) {
				showPopupInvite(message);
			}
			break;
		default:
			break;
		}
	}
	
	
	

	/**
	 * Expects event arguments in a fixed order: a XocdiaPlayer array, the blind as a Long and the
	 * table name as a String. They are passed to the game screen under the keys "players",
	 * "deposit" and "tblname".
	 */
	public static void join_table(BaseActivity act, KEvent event) {
		System.out.println("JOIN Table");
		Object[] args = event.getArgs();
		XocdiaPlayer[] pls = (XocdiaPlayer[]) args[0];
		long blind = ((Long) args[1]).longValue();
		List<XocdiaPlayer> players = new ArrayList<XocdiaPlayer>();
		for (int i = 0; i < pls.length; i++) {
			players.add(pls[i]);
		}
		XocdiaPlayers tps = new XocdiaPlayers(players);
		Intent intent = new Intent(act,
				GameXocdiaActivity.class);
		intent.putExtra("players", tps);
		intent.putExtra("deposit", blind);
		String name = (String) args[2];
		intent.putExtra("tblname", name);
		act.startActivity(intent);
	}
	
	@Override
	protected boolean onKeyBack() {
		// The back key runs the same leave-and-return path as back2Activity, and true reports the
		// key as handled.
		back2Activity();
		return true;
	}
}
