/*
 * Shows the poker table lobby for four stake rooms, "poker0" to "poker3". A room button or the
 * refresh button asks the session to join the room, and the table list arrives later through
 * dispatchEvent as event 4 or 18. That event fills lstTableInfo and the adapter's myArray, which
 * the sort buttons then reorder in place. Tapping a table, typing an id or asking for a quick
 * table sends a join request, and event 5 hands the joined table's data to join_table, which opens
 * the 5-seat or 9-seat game screen. lastTime, currentGameCode and tables are shared state that
 * throttles requests, filters late responses and marks the first batch after a reset.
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
import com.belrotro.media.choibaionline.adapter.TablePokerAdapter;
import com.belrotro.media.choibaionline.gambling.PokerPlayer;
import com.belrotro.media.choibaionline.net.KEvent;
import com.belrotro.media.choibaionline.parceableobject.PokerPlayers;
import com.belrotro.media.choibaionline.parceableobject.TableInfo;
import com.belrotro.media.choibaionline.parceableobject.Tables;
import com.belrotro.media.choibaionline.proto.GambTable;
import com.belrotro.media.choibaionline.proto.ListGambTableResponse;
import com.belrotro.media.choibaionline.util.KLog;
import com.pelnodex.tcqpro.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

public class TablesPokerActivity extends BaseActivity
{
	/**
	 * Screen size in pixels, stored in static fields by onCreate so any class can read it without
	 * a Context.
	 */
	public static int height;
	public static int width;
	
	/**
	 * Room used by refresh and quick join; currentGameCode is the one incoming table lists must
	 * match.
	 */
	String gameCode="";
	
	/**
	 * Sort kinds passed from onClick to sortTable.
	 */
	public static final int TYPE_ID = 0;
	public static final int TYPE_MONEY = 1;
	public static final int TYPE_STATUS = 2;
	
	/**
	 * Tag values kept on the sort buttons: sortTable reads the tag to pick the direction, then
	 * swaps it so the next tap reverses the order.
	 */
	public static final String TYPE_PLAYING="playing";
	public static final String TYPE_PAUSE="pause";
	public static final String TYPE_1="up";
	public static final String TYPE_2="down";
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		DisplayMetrics displaymetrics = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(displaymetrics);
		height = displaymetrics.heightPixels;
		width = displaymetrics.widthPixels;
	}
	
	String currentGameCode;
	private long lastTime;
	/**
	 * Switches rooms only if more than 2000 ms have passed since the last room or refresh request
	 * and the code differs from the current room. For example, a refresh at 1000 ms followed by a
	 * room tap at 2500 ms is ignored, because the two calls share lastTime. Tapping the current
	 * room's button again does nothing.
	 */
	protected void getListTable(String gamecode)
	{
		long currentTime = System.currentTimeMillis();
		if(currentTime - lastTime > 2000 && !gamecode.equals(currentGameCode))
		{
			currentGameCode = gamecode;
			gameCode = gamecode;
			lastTime=currentTime;
			
			showLoadingNow();
	
			// Empties both lists and sets tables to null, so the next table response takes the
			// first-batch branch in dispatchEvent.
			lstTableInfo.clear();
			if(mTableAdapter != null)
			{
				mTableAdapter.myArray = new ArrayList<TableInfo>();
				mTableAdapter.notifyDataSetChanged();
			}
			tables = null;
			
			BemContext.instance.session.joinRoom(gamecode);
			
			Toast.makeText(this, "Tải danh sách bàn chơi", Toast.LENGTH_SHORT).show();
			
			// The selected room's button gets selector_btn with white text and the other three get
			// selector_btn_2 with black text; an unknown code leaves all four unchanged.
			if(gamecode.equals("poker0"))
			{
				btnNewbie.setBackgroundResource(R.drawable.selector_btn);
				btnNewbie.setTextColor(Color.WHITE);
				btnJunior.setBackgroundResource(R.drawable.selector_btn_2);
				btnJunior.setTextColor(Color.BLACK);
				btnAmatuer.setBackgroundResource(R.drawable.selector_btn_2);
				btnAmatuer.setTextColor(Color.BLACK);
				btnSenior.setBackgroundResource(R.drawable.selector_btn_2);
				btnSenior.setTextColor(Color.BLACK);
			}else if(gamecode.equals("poker1"))
			{
				btnNewbie.setBackgroundResource(R.drawable.selector_btn_2);
				btnNewbie.setTextColor(Color.BLACK);
				btnJunior.setBackgroundResource(R.drawable.selector_btn);
				btnJunior.setTextColor(Color.WHITE);
				btnAmatuer.setBackgroundResource(R.drawable.selector_btn_2);
				btnAmatuer.setTextColor(Color.BLACK);
				btnSenior.setBackgroundResource(R.drawable.selector_btn_2);
				btnSenior.setTextColor(Color.BLACK);
			}else if(gamecode.equals("poker2"))
			{
				btnNewbie.setBackgroundResource(R.drawable.selector_btn_2);
				btnNewbie.setTextColor(Color.BLACK);
				btnJunior.setBackgroundResource(R.drawable.selector_btn_2);
				btnJunior.setTextColor(Color.BLACK);
				btnAmatuer.setBackgroundResource(R.drawable.selector_btn);
				btnAmatuer.setTextColor(Color.WHITE);
				btnSenior.setBackgroundResource(R.drawable.selector_btn_2);
				btnSenior.setTextColor(Color.BLACK);
			}else if(gamecode.equals("poker3"))
			{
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
	public void onClick(View v) {
		switch (v.getId()) {
	        case R.id.btn_newbie:
	        	getListTable("poker0");
	            break;
	        case R.id.btn_junior:
	        	getListTable("poker1");
	            break;
	        case R.id.btn_amatuer:
	        	getListTable("poker2");
	            break;
	        case R.id.btn_senior:
	        	getListTable("poker3");
	            break;
	        case R.id.table_sort_id:
	        	sortTable(TYPE_ID, v);
	            break;
	        case R.id.table_sort_money:
	        	sortTable(TYPE_MONEY, v);
	            break;
	        case R.id.table_sort_status:
	        	sortTable(TYPE_STATUS, v);
	            break;
	    }
	}

	protected ListView scrollview;

	/**
	 * Null until a table list arrives after the last reset; dispatchEvent uses it to choose
	 * between replacing and appending.
	 */
	protected Tables tables;
	
	/**
	 * Lets the user join a table by typing its number and an optional password.
	 */
	public void goTable(View v)
	{
		final Dialog dialog = new Dialog(this,android.R.style.Theme_Translucent_NoTitleBar_Fullscreen);
		dialog.getWindow().getAttributes().windowAnimations = R.style.Animations_SmileWindow;
		dialog.setContentView(R.layout.dialog_go_table);
		dialog.show();
		
		final LinearLayout ll = (LinearLayout)dialog.findViewById(R.id.bgr); 
		
		ImageButton close = (ImageButton)dialog.findViewById(R.id.close);
		close.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View v) {
				dialog.dismiss();
				unbindDrawables(ll);
			}
		});
		
		final EditText edtId = (EditText)dialog.findViewById(R.id.edt_table_id);
		final EditText edtPass = (EditText)dialog.findViewById(R.id.edt_table_pass);
		
		Button set = (Button)dialog.findViewById(R.id.set);
		set.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View v) {
				do{
					try {
						// An empty id closes the dialog without sending anything; the
						// do-while(false) lets break jump straight to the cleanup lines.
						String dep = edtId.getText() + "";
						if(dep.equals(""))
							break;
						// A typed number above zero is reduced by one, so entering 5 joins table
						// id 4. A non-numeric entry throws NumberFormatException, which is caught,
						// so the dialog still closes.
						int tableID = Integer.valueOf(dep);
						if(tableID > 0)
							tableID--;
	
						showLoadingNow();
						// An empty password field sends the one-argument join; otherwise the
						// password goes with it.
						if(edtPass.getText().toString().length() == 0)
						{
							KLog.log("------------ Join table id:" + tableID);
							BemContext.instance.session.joinTable(tableID);
						}
						else
							BemContext.instance.session.joinTable(tableID, edtPass.getText().toString());
					} 
					catch (Exception e) {
					}
					
				}while(false);
				
				unbindDrawables(ll);
				dialog.dismiss();
			}
		});
		
	}
	
	public void quickTable(View v)
	{
		showLoadingNow();
		// Quick join uses gameCode, the last room chosen through getListTable or receiveData.
		BemContext.instance.session.quickTabke(gameCode);
	}
	
	/**
	 * Reloads the current room's list, throttled to one request per 1500 ms. Unlike getListTable
	 * it does not compare game codes, so it always rejoins the same room. It shares lastTime with
	 * room switching.
	 */
	public void refeshTable(View v) {
		long currentTime = System.currentTimeMillis();
		if(currentTime - lastTime > 1500)
		{
			lastTime=currentTime;
			
			showLoadingNow();
			lstTableInfo = new ArrayList<TableInfo>();
			if(mTableAdapter != null)
			{
				mTableAdapter.myArray = new ArrayList<TableInfo>();
				mTableAdapter.notifyDataSetChanged();
			}
			tables = null;
			

			BemContext.instance.session.joinRoom(gameCode);
			
			Toast.makeText(this, "Đang tải", Toast.LENGTH_SHORT).show();
		}
	}
	
	/**
	 * Linear scan of lstTableInfo that returns the first table with a matching tblId, or null when
	 * none matches.
	 */
	public TableInfo getTableByID(int id)
	{
		TableInfo tb = null;
		for (int i=0; i<lstTableInfo.size(); i++) {
			if(lstTableInfo.get(i).tblId == id)
			{
				tb = lstTableInfo.get(i);
				break;
			}
		}
		return tb;
	}

	/**
	 * Password-protected tables open a password prompt before joining; other tables join straight
	 * away.
	 */
	public void selectTable(final int id)
	{
		if(getTableByID(id).isSetPwd)
		{
			final Dialog dialog = new Dialog(this,android.R.style.Theme_Translucent_NoTitleBar_Fullscreen);
			dialog.getWindow().getAttributes().windowAnimations = R.style.Animations_SmileWindow;
			dialog.setContentView(R.layout.dialog_input_pass_new);
			dialog.show();
			ImageButton close = (ImageButton)dialog.findViewById(R.id.close);
			close.setOnClickListener(new View.OnClickListener(){
				@Override
				public void onClick(View v) {
					dialog.dismiss();
				}
			});
			
			final EditText edt = (EditText)dialog.findViewById(R.id.edt_pass);
			edt.setImeOptions(EditorInfo.IME_FLAG_NO_EXTRACT_UI);
			
			Button set = (Button)dialog.findViewById(R.id.set);
			set.setOnClickListener(new View.OnClickListener(){
				@Override
				public void onClick(View v) {
					String pwd = edt.getText().toString();
					// An empty password only closes the dialog and sends no join request.
					if(!pwd.equals(""))
					{
						showLoadingNow();
						KLog.log("-------------- Join table by select - tbl id:" + id);
						BemContext.instance.session.joinTable(id, pwd);
					}
					dialog.dismiss();
				}
			});
		}
		else
		{
			showLoadingNow();
			BemContext.instance.session.joinTable(id);
		}
	}
	
	private Button btnNewbie;
	private Button btnJunior;
	private Button btnAmatuer;
	private Button btnSenior;
	
	private Button btnSortStatus;
	
	/**
	 * Builds the views and registers this activity as the click listener for all seven buttons.
	 * The sort buttons must carry a non-null tag, because sortTable calls getTag().equals on it.
	 */
	@Override
	protected void init() {
		setContentView(R.layout.activity_poker_tables);
		
		mainLayout = (RelativeLayout) findViewById(R.id.table);

		scrollview = (ListView) findViewById(R.id.table_scrollView);
		
		mTableAdapter = new TablePokerAdapter(this);
		scrollview.setAdapter(mTableAdapter);
		
		btnNewbie = (Button) findViewById(R.id.btn_newbie);
		btnNewbie.setOnClickListener(this);
		btnJunior = (Button) findViewById(R.id.btn_junior);
		btnJunior.setOnClickListener(this);
		btnAmatuer = (Button) findViewById(R.id.btn_amatuer);
		btnAmatuer.setOnClickListener(this);
		btnSenior = (Button) findViewById(R.id.btn_senior);
		btnSenior.setOnClickListener(this);
		
		Button btnSortId = (Button) findViewById(R.id.table_sort_id);
		btnSortId.setOnClickListener(this);
		Button btnSortMoney = (Button) findViewById(R.id.table_sort_money);
		btnSortMoney.setOnClickListener(this);
		btnSortStatus = (Button) findViewById(R.id.table_sort_status);
		btnSortStatus.setOnClickListener(this);
		refeshTable();

		addNotification();
	}
	
	/**
	 * Reorders the shown tables and flips the tapped button's tag. An empty list returns early,
	 * leaving the tag and the order unchanged. Each case uses an exchange sort on an array copy
	 * and then rebuilds the list into a new List.
	 */
	public void sortTable(int type, View v)
	{
		if(lstTableInfo == null || lstTableInfo.size() <=0)
			return;
		
		List<TableInfo> tmpLstTableInfo = new ArrayList<TableInfo>();
		
		TableInfo[] tmp = new TableInfo[lstTableInfo.size()];
		for (int i=0; i<tmp.length; i++){
			tmp[i] = lstTableInfo.get(i);
		}
		
		switch (type) 
		{
		case TYPE_ID:
			for(int i=0; i<tmp.length; i++){
				for(int j=i+1; j<tmp.length; j++){
					// Tag "up" sorts ids ascending and "down" sorts them descending; the tag is
					// flipped only after the sort, so the toast shown matches the order just
					// applied.
					if(v.getTag().equals(TYPE_1))
					{
						if(tmp[i].tblId > tmp[j].tblId)
						{
							TableInfo tmp1 = tmp[i];
							tmp[i] = tmp[j];
							tmp[j] = tmp1;
						}
					}
					else
					{
						if(tmp[i].tblId < tmp[j].tblId)
						{
							TableInfo tmp1 = tmp[i];
							tmp[i] = tmp[j];
							tmp[j] = tmp1;
						}
					}
				}
			}
			
			
			if(v.getTag().equals(TYPE_1))
			{
				v.setTag(TYPE_2);
				Toast.makeText(this, "Hiển thị bàn theo số bàn tăng dần", Toast.LENGTH_SHORT).show();
			}
			else
			{
				Toast.makeText(this, "Hiển thị bàn theo số bàn giảm dần", Toast.LENGTH_SHORT).show();
				v.setTag(TYPE_1);
			}
			
			for (int i=0; i<tmp.length; i++)
			{
				tmpLstTableInfo.add(tmp[i]);
			}
			break;
		case TYPE_MONEY:
			for(int i=0; i<tmp.length; i++){
				for(int j=i+1; j<tmp.length; j++){
					if(v.getTag().equals(TYPE_1))
					{
						// desc holds the blind as decimal text, so comparing length first and then
						// the text gives numeric order for plain non-negative numbers. For
						// example, "500" comes before "1000" because 3 is less than 4, and "500"
						// comes before "700" by text comparison.
						if(tmp[i].desc.length() > tmp[j].desc.length())
						{
							TableInfo tmp1 = tmp[i];
							tmp[i] = tmp[j];
							tmp[j] = tmp1;
						}
						else if(tmp[i].desc.length() == tmp[j].desc.length())
						{
							if(tmp[i].desc.compareToIgnoreCase(tmp[j].desc) > 0)
							{
								TableInfo tmp1 = tmp[i];
								tmp[i] = tmp[j];
								tmp[j] = tmp1;
							}
						}
					}
					else
					{
						if(tmp[i].desc.length() < tmp[j].desc.length())
						{
							TableInfo tmp1 = tmp[i];
							tmp[i] = tmp[j];
							tmp[j] = tmp1;
						}
						else if(tmp[i].desc.length() == tmp[j].desc.length())
						{
							if(tmp[i].desc.compareToIgnoreCase(tmp[j].desc) < 0)
							{
								TableInfo tmp1 = tmp[i];
								tmp[i] = tmp[j];
								tmp[j] = tmp1;
							}
						}
					}
				}
			}
			
			if(v.getTag().equals(TYPE_1))
			{
				Toast.makeText(this, "Hiển thị bàn theo số tiền tăng dần", 0x012C).show();
				v.setTag(TYPE_2);
			}
			else
			{
				Toast.makeText(this, "Hiển thị bàn theo số tiền giảm dần", 0x012C).show();
				v.setTag(TYPE_1);
			}
			
			// After the money sort, the first table's seat count sets maxSlot. Free seats are
			// maxPlayer - numPlayer. Tables with some free seats but not maxSlot free come first,
			// full tables come next, and tables with exactly maxSlot free seats come last. Each
			// table matches exactly one of the three tests, so none is lost or repeated.
			int maxSlot = tmp[0].maxPlayer;
			
			for (int j=0; j<tmp.length; j++)
			{
				if(tmp[j].maxPlayer-tmp[j].numPlayer != 0 && tmp[j].maxPlayer - tmp[j].numPlayer != maxSlot)
				{
					tmpLstTableInfo.add(tmp[j]);
				}
			}
			for (int j=0; j<tmp.length; j++)
			{
				if(tmp[j].maxPlayer-tmp[j].numPlayer==0 && tmp[j].maxPlayer - tmp[j].numPlayer != maxSlot)
				{
					tmpLstTableInfo.add(tmp[j]);
				}
			}
			for (int j=0; j<tmp.length; j++)
			{
				if(tmp[j].maxPlayer-tmp[j].numPlayer==maxSlot)
				{
					tmpLstTableInfo.add(tmp[j]);
				}
			}
			
			break;
		case TYPE_STATUS:
			for(int i=0; i<tmp.length; i++){
				for(int j=i+1; j<tmp.length; j++){
					// "pause" moves non-playing tables ahead of playing ones, and "playing" does
					// the reverse.
					if(v.getTag().equals(TYPE_PAUSE))
					{
						if(tmp[i].isPlaying && !tmp[j].isPlaying)
						{
							TableInfo tmp1 = tmp[i];
							tmp[i] = tmp[j];
							tmp[j] = tmp1;
						}
					}
					else if(v.getTag().equals(TYPE_PLAYING))
					{
						if(!(tmp[i].isPlaying) && tmp[j].isPlaying)
						{
							TableInfo tmp1 = tmp[i];
							tmp[i] = tmp[j];
							tmp[j] = tmp1;
						}
					}
				}
			}
			
			// The chosen status is "not playing" when the tag is "pause" and "playing" otherwise.
			boolean isPlay = true;
			if(v.getTag().equals(TYPE_PAUSE))
				isPlay = false;
			
			// Grouping runs up to the largest table's seat count (4 at least), so that each table
			// lands in one group: tables with the chosen status and some free seats come first,
			// then full tables with that status, then tables with the other status, and empty
			// tables of the largest size come last.
			maxSlot = 4;
			for (TableInfo t : tmp)
				maxSlot = Math.max(maxSlot, t.maxPlayer);
			// Within the first group, tables are ordered by ascending free seats. For example,
			// with maxSlot 9, a chosen-status table with 1 free seat comes before one with 3, and
			// a table with 9 free seats is left to the final group.
			for (int i=1; i<maxSlot; i++)
			{
				for (int j=0; j<tmp.length; j++)
				{
					if((tmp[j].maxPlayer-tmp[j].numPlayer==i) && tmp[j].isPlaying == isPlay)
					{
						tmpLstTableInfo.add(tmp[j]);
					}
				}
			}
			
			for (int i=0; i<tmp.length; i++)
			{
				if((tmp[i].maxPlayer-tmp[i].numPlayer==0) && tmp[i].isPlaying == isPlay)
				{
					tmpLstTableInfo.add(tmp[i]);
				}
			}
			for (int i=0; i<tmp.length; i++)
			{
				if(tmp[i].isPlaying != isPlay && tmp[i].maxPlayer-tmp[i].numPlayer!=maxSlot)
				{
					tmpLstTableInfo.add(tmp[i]);
				}
			}
			for (int i=0; i<tmp.length; i++)
			{
				if(tmp[i].maxPlayer-tmp[i].numPlayer==maxSlot)
				{
					tmpLstTableInfo.add(tmp[i]);
				}
			}
			
			// The tag flips only when it is one of the two status values, so the next tap shows
			// the other status first.
			if(v.getTag().equals(TYPE_PAUSE))
			{
				Toast.makeText(this, "Hiển thị bàn trạng thái bàn chờ", 0x012C).show();
				v.setTag(TYPE_PLAYING);
			}
			else if(v.getTag().equals(TYPE_PLAYING))
			{
				Toast.makeText(this, "Hiển thị bàn trạng thái bàn đang chơi", 0x012C).show();
				v.setTag(TYPE_PAUSE);
			}
			break;
		}
		
		// The adapter gets its own copy, so lstTableInfo and myArray are separate lists after a
		// sort.
		lstTableInfo = tmpLstTableInfo;
		
		if(lstTableInfo != null)
		{
			mTableAdapter.myArray = new ArrayList<TableInfo>(lstTableInfo);
			mTableAdapter.notifyDataSetChanged();
		}
	}
	
	/**
	 * Called by dispatchEvent, which stores whatever this returns as the adapter's list.
	 */
	public List<TableInfo> sortTable(List<TableInfo> lstTableInfo)
	{
		List<TableInfo> tmpLstTableInfo = new ArrayList<TableInfo>();
		
		if(lstTableInfo.size() <=0)
			return lstTableInfo;
		
		TableInfo[] tmp = new TableInfo[lstTableInfo.size()];
		for (int i=0; i<tmp.length; i++){
			tmp[i] = lstTableInfo.get(i);
		}
		
		for(int i=0; i<tmp.length; i++){
			for(int j=i+1; j<tmp.length; j++){
				// Exchange pass that moves non-playing tables ahead of playing ones in the array
				// copy.
				if(tmp[i].isPlaying && !tmp[j].isPlaying)
				{
					TableInfo tmp1 = tmp[i];
					tmp[i] = tmp[j];
					tmp[j] = tmp1;
				}
			}
		}
		
		boolean isPlay = false;
		
		int maxSlot = 9;
		for (int i=1; i<maxSlot; i++)
		{
			for (int j=0; j<tmp.length; j++)
			{
				if((tmp[j].maxPlayer-tmp[j].numPlayer==i) && tmp[j].isPlaying == isPlay)
				{
					tmpLstTableInfo.add(tmp[j]);
				}
			}
		}
		
		for (int i=1; i<maxSlot; i++)
		{
			for (int j=0; j<tmp.length; j++)
			{
				if((tmp[j].maxPlayer-tmp[j].numPlayer==i) && tmp[j].isPlaying != isPlay)
				{
					tmpLstTableInfo.add(tmp[j]);
				}
			}
		}
		
		for (int i=0; i<tmp.length; i++)
		{
			if(tmp[i].maxPlayer-tmp[i].numPlayer==0)
			{
				tmpLstTableInfo.add(tmp[i]);
			}
		}
		
		for (int i=0; i<tmp.length; i++)
		{
			if(tmp[i].isPlaying != isPlay && tmp[i].maxPlayer-tmp[i].numPlayer!=maxSlot)
			{
				tmpLstTableInfo.add(tmp[i]);
			}
		}
		for (int i=0; i<tmp.length; i++)
		{
			if(tmp[i].maxPlayer-tmp[i].numPlayer==maxSlot)
			{
				tmpLstTableInfo.add(tmp[i]);
			}
		}
		
		return lstTableInfo;
	}
	
	/**
	 * Leaves the room on the server before opening the games list, then finishes this screen so it
	 * does not stay behind in the back stack.
	 */
	@Override
	public void back2Activity() {
		
		BemContext.instance.session.leaveRoom();
		
		Intent intent = new Intent(this, GamesActivity.class);
		startActivity(intent);
		finish();
	}
	
	@Override
	protected void receiveData() {
		// Starts in "poker0" and sets currentGameCode to it, so tapping the first room button
		// right after opening is ignored by getListTable's code check.
		gameCode ="poker0";
		currentGameCode = gameCode;
		BemContext.instance.currentGameCode = gameCode;
		System.out.println("JOIN GAME="+gameCode);
		BemContext.instance.session.getListRoom(gameCode);
	}
	public void refeshTable()
	{
		
	}
	public List<TableInfo> lstTableInfo = new ArrayList<TableInfo>();
	private TablePokerAdapter mTableAdapter;
	
	@Override
	public void dispatchEvent(KEvent event) {
		super.dispatchEvent(event);
		
		// Events 4 and 18 carry a table list, event 5 confirms a join, and event 803 is an
		// invitation.
		switch (event.getType()) {
		
		case 4:
		case 18:
			hideLoading();
			final ListGambTableResponse rps = (ListGambTableResponse)event.getObject();
			if(rps == null)
			{
				Toast.makeText(this, "Hiện tại không có bàn nào, bạn hãy tạo bàn mới để chơi", 200).show();
				break;
			}
	
			String gamecode = rps.getGameCode();
			System.out.println("GAMECODE RECEIVED="+gamecode);
			// Drops lists for any room other than the current one, for example a late reply to a
			// room the user has since switched away from.
			if(!gamecode.equals(currentGameCode))
				break;
			
			Vector vGambTable = rps.getLstTable();
			
			if(vGambTable.size()<1)
			{
				Toast.makeText(this, "Hiện tại không có bàn nào, bạn hãy tạo bàn mới để chơi", 200).show();
				break;
			}
			
			
	  	  List<TableInfo> lstTable= new ArrayList<TableInfo>();
	  	  
	  	  for(int i=0;i<vGambTable.size();i++)
			{
				  GambTable table= (GambTable) vGambTable.elementAt(i);
				  // The server sends flags as 1 or 0; the blind is stored as text in desc, which
				  // the money sort compares.
				  TableInfo kTable = new TableInfo(table.getId(),table.getMaxPlayer(),
						  table.getNumPlayer(),
						  table.getIsPlaying()==1?true:false,
						  table.getIsLocked()==1?true:false,
						  table.getBlind()+"");
				  kTable.isQuick = table.getIsQuick() == 1 ? true:false;
				  lstTable.add(kTable);
			}
	  	  
			// This local Tables shadows the field; only the null check below assigns the field.
			Tables tables = new Tables(lstTable);
			// The response also carries the player's balance, which is copied into the shared
			// BemContext.
			long balance= rps.getBalance();
			BemContext.instance.balance = balance;
			
			// On the first batch after a reset, the adapter's list is replaced by the new tables;
			// on later batches the new tables are appended to both the adapter's list and
			// lstTableInfo.
			if(this.tables == null)
			{
				this.tables = tables;

				mTableAdapter.myArray = lstTable;
				for (int i=0; i<lstTable.size(); i++)
				{
					lstTableInfo.add(lstTable.get(i));
				}
				
				mTableAdapter.myArray = sortTable(mTableAdapter.myArray);
				
				mTableAdapter.notifyDataSetChanged();
			}
			else
			{
				for (int i=0; i<lstTable.size(); i++)
				{
					mTableAdapter.myArray.add(lstTable.get(i));
					lstTableInfo.add(lstTable.get(i));
				}
				mTableAdapter.myArray = sortTable(mTableAdapter.myArray);
				
				mTableAdapter.notifyDataSetChanged();
			}
			break;
		case 5:
			hideLoading();
			join_table(this,event);
			break;
		case 803:
			// objs[1] is the invitation text and objs[2] the table id kept in tableId; the popup
			// is skipped while ignoreInvite is set.
			Object[] objs = event.getArgs();
			String s = (String)objs[0];
			String message = (String)objs[1];
			this.tableId = (Integer)objs[2];
			if(!ignoreInvite)
				showPopupInvite(message);
			break;
		}
		
	}

	/**
	 * Static and takes the calling activity, so any BaseActivity can use it to turn a join event
	 * into the game screen. args must hold the player array, deposit, table name, turn, pot, seat
	 * count and card ids at indexes 0 to 6, with the numbers boxed as Long. Any other type fails
	 * on the cast.
	 */
	public static void join_table(BaseActivity act,KEvent event)
	{
		System.out.println("JOIN Table");
		Object [] args = event.getArgs();
		PokerPlayer[] pls = (PokerPlayer[]) args[0];
		long deposit = ((Long)args[1]).longValue();
		List<PokerPlayer> players = new ArrayList<PokerPlayer>();
		for (int i=0;i<pls.length; i++) {
			KLog.log("----------- Phom player:" + pls[i].username);
			players.add(pls[i]);
		}
		
		PokerPlayers tps = new PokerPlayers(players);
		
		Intent intent = null;
		//if are 5 player show game poker5 else poker9 
		long maxplayer = (Long)args[5];
		
		// Only a seat count of exactly 5 selects the 5-seat screen; any other value, such as 6 or
		// 9, opens the 9-seat one.
		if (maxplayer == 5) {
			intent = new Intent(act, GamePokerActivity5.class);
		}else{
			intent = new Intent(act, GamePokerActivity9.class);
		}
		intent.putExtra("players", tps);
		intent.putExtra("deposit", deposit);
		
		String name = (String)args[2];
		intent.putExtra("tblname", name);
		
		String turn = (String)args[3];
		intent.putExtra("turn", turn);

		long pot = (Long)args[4];
		intent.putExtra("pot", pot);
		
		System.out.println("JOIN="+name+"|"+turn+"|"+pot);
		// The card ids are copied from the Vector into an ArrayList before being placed in the
		// Intent.
		Vector<Integer>cards = (Vector<Integer>)args[6];
		ArrayList<Integer> c = new ArrayList<Integer>();
		for (int i=0;i<cards.size(); i++) {
			c.add(cards.get(i));
		}
		
		intent.putExtra("cards", c);
		
		act.startActivity(intent);
	}

	/**
	 * The back key goes through back2Activity, so the room is left before the screen closes.
	 */
	@Override
	protected boolean onKeyBack() {
		back2Activity();

		return true;
	}

}
