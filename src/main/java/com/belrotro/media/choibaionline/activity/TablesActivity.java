/*
 * Shows the tables of the current game, lets the user join, create, quick-join, refresh and sort
 * them, and opens the matching game screen once a join succeeds. receiveData stores the game code
 * and asks the shared session for the room list. The reply reaches dispatchEvent, which turns each
 * GambTable into a TableInfo, appends it to lstTableInfo and to the adapter's list, then reorders
 * the adapter's list with the list-based sortTable. The sort buttons call the view-based
 * sortTable, which rebuilds lstTableInfo, keeps the next direction in the button's tag and gives
 * the adapter a copy. Join requests go out through the session, and the join reply is passed to
 * the static join_table, which packs players and table data into an Intent for the activity that
 * matches the current game code.
 */
package com.belrotro.media.choibaionline.activity;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.belrotro.media.choibaionline.BemContext;
import com.belrotro.media.choibaionline.adapter.TableAdapter;
import com.belrotro.media.choibaionline.gambling.ChanPlayer;
import com.belrotro.media.choibaionline.gambling.ChanPlayerWrapper;
import com.belrotro.media.choibaionline.gambling.PhomPlayer;
import com.belrotro.media.choibaionline.gambling.PhomPlayerWrapper;
import com.belrotro.media.choibaionline.net.KEvent;
import com.belrotro.media.choibaionline.parceableobject.BacayPlayer;
import com.belrotro.media.choibaionline.parceableobject.BacayPlayers;
import com.belrotro.media.choibaionline.parceableobject.LiengPlayer;
import com.belrotro.media.choibaionline.parceableobject.LiengPlayers;
import com.belrotro.media.choibaionline.parceableobject.TableInfo;
import com.belrotro.media.choibaionline.parceableobject.Tables;
import com.belrotro.media.choibaionline.parceableobject.TienlenPlayer;
import com.belrotro.media.choibaionline.parceableobject.TienlenPlayers;
import com.belrotro.media.choibaionline.proto.GambTable;
import com.belrotro.media.choibaionline.proto.ListGambTableResponse;
import com.belrotro.media.choibaionline.util.KLog;
import com.belrotro.media.choibaionline.util.Util;
import com.belrotro.media.choibaionline.views.SliderDatTienView;
import com.pelnodex.tcqpro.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

@SuppressLint("ShowToast")
public class TablesActivity extends BaseActivity {
    /**
     * Set from BemContext in receiveData and passed to the quick-join, refresh and create-table
     * requests; it stays empty until receiveData runs.
     */
    String              gameCode                    = "";
    TableAdapter        adapter;
    /**
     * Bound to the list view in init; its myArray is replaced wholesale by both sortTable methods
     * and by dispatchEvent, so the list view follows whichever list was assigned last.
     */
    private TableAdapter mTableAdapter;
    TextView title;
	protected ListView scrollview;
	/**
	 * Tables received since the last refresh; refeshTable(View) clears it, dispatchEvent appends
	 * to it, and sortTable(int, View) replaces it with a reordered list.
	 */
	public List<TableInfo> lstTableInfo = new ArrayList<TableInfo>();
	/**
	 * Null marks that no list response has arrived since start or the last refresh; dispatchEvent
	 * uses this to decide between replacing and extending the adapter's list.
	 */
	protected Tables        tables;
    
    /**
     * Time in milliseconds of the last refresh that was accepted, used to throttle
     * refeshTable(View).
     */
    private long    lastTime;
	private Button btnSortStatus;
	/**
	 * Sort type codes accepted by sortTable(int, View).
	 */
	public final static int TYPE_ID = 0;
	public final static int TYPE_MONEY = 1;
	public final static int TYPE_STATUS = 2;
	/**
	 * Values kept in a sort button's tag: "pause" and "playing" select the status grouping, "up"
	 * and "down" the direction for id and money sorts; each sort swaps the tag so the next tap
	 * does the opposite.
	 */
	public final static String TYPE_PAUSE = "pause";
	public final static String TYPE_PLAYING = "playing";
	public final static String TYPE_1 = "up";
	public final static String TYPE_2 = "down";
	/**
	 * Screen size in pixels, written in onCreate and shared through static fields.
	 */
	public static int width = 0;
	public static int height = 0;
	
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Reads the default display's metrics so the width and height fields are filled before any
        // other code in this class uses them.
        DisplayMetrics displaymetrics = new DisplayMetrics();
        this.getWindowManager().getDefaultDisplay().getMetrics(displaymetrics);

        height = displaymetrics.heightPixels;
        width = displaymetrics.widthPixels;
    }

    @Override
    public void onClick(View v) {
    }

    /**
     * Hiển thị dialog chon bàn chơi
     */
    public void goTable(View v) {
        // Full-screen translucent dialog where the user types a table number and an optional
        // password.
        final Dialog dialog = new Dialog(this, android.R.style.Theme_Translucent_NoTitleBar_Fullscreen);
        dialog.getWindow().getAttributes().windowAnimations = R.style.Animations_SmileWindow;
        dialog.setContentView(R.layout.dialog_go_table);
        dialog.show();
        final LinearLayout ll = (LinearLayout) dialog.findViewById(R.id.bgr);

        ImageButton close = (ImageButton) dialog.findViewById(R.id.close);
        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                // The dialog's root layout goes to unbindDrawables after dismissal, the same as on
                // the confirm path.
                unbindDrawables(ll);
            }
        });
        final EditText edtId = (EditText) dialog.findViewById(R.id.edt_table_id);
        final EditText edtPass = (EditText) dialog.findViewById(R.id.edt_table_pass);
        Button set = (Button) dialog.findViewById(R.id.set);
        set.setOnClickListener(new View.OnClickListener() {
            @SuppressWarnings("boxing")
			@Override
            public void onClick(View v) {
            	// Non-numeric or out-of-range input throws NumberFormatException, which is
            	// reported with a message. The dialog still closes without joining.
            	try {
            		// Concatenating with an empty string turns the Editable into a String; empty
            		// input skips the join and only closes the dialog.
            		String dep = "" + edtId.getText();
            		if (!dep.equals("")) {
            			int tableID = Integer.valueOf(dep);
            			// A positive number is lowered by one before it is sent: typing 5 sends id
            			// 4, while 0 or a negative number is sent unchanged.
            			if (tableID > 0) tableID--;
            			
            			// The loading indicator is shown before the request and is hidden by
            			// dispatchEvent when the join reply arrives.
            			showLoadingNow();
            			// An empty password uses the one-argument joinTable; any other text goes
            			// to the overload that carries the password.
            			if (edtPass.getText().toString().length() == 0) {
            			    KLog.log("------------ Join table id:"+tableID);
            			    BemContext.instance.session.joinTable(tableID);
            			} else {
            				BemContext.instance.session.joinTable(tableID, edtPass.getText().toString());
            			}
            		}
            	} catch (Exception e) {
            		Toast.makeText(TablesActivity.this, "Số bàn không hợp lệ", Toast.LENGTH_SHORT).show();
            		
            	}
                // Runs after the try/catch, so the dialog closes whether the join was sent,
                // skipped for empty input or rejected by the parse.
                unbindDrawables(ll);
                dialog.dismiss();
            }
        });
    }

    /**
     * Hiển thị dialog tạo bàn chơi
     */
    public void createTable(View v) {
        // Dialog for creating a table, with a blind slider, a player count, an optional password
        // and, for some games, a type choice.
        final Dialog dialog = new Dialog(this, android.R.style.Theme_Translucent_NoTitleBar_Fullscreen);
        dialog.getWindow().getAttributes().windowAnimations = R.style.Animations_SmileWindow;
        dialog.setContentView(R.layout.dialog_create_table);
        dialog.show();
        final LinearLayout ll = (LinearLayout) dialog.findViewById(R.id.bgr);
        final LinearLayout layoutSetNumberPlayer = (LinearLayout) dialog.findViewById(R.id.layoutSetNumberPlayer);
        final LinearLayout layout_matkhau = (LinearLayout) dialog.findViewById(R.id.layout_matkhau);
        final LinearLayout layout_theloai = (LinearLayout) dialog.findViewById(R.id.layout_theloai);
        
        // For "bacaychuong" the player-count and password rows are hidden with INVISIBLE, which
        // keeps their space; their fields are still read when the user confirms.
        if(BemContext.instance.currentGameCode.equals("bacaychuong"))
    	{
        	layoutSetNumberPlayer.setVisibility(View.INVISIBLE);
        	layout_matkhau.setVisibility(View.INVISIBLE);
        	
     }
        // The type row is made visible only for "chan"; for other codes it keeps whatever
        // visibility the layout gives it.
        if(BemContext.instance.currentGameCode.equals("chan"))
    	{
        	layout_theloai.setVisibility(View.VISIBLE);
     }
      
        ImageButton close = (ImageButton) dialog.findViewById(R.id.close);
        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                unbindDrawables(ll);
            }
        });
        
        final SliderDatTienView slider = (SliderDatTienView) dialog.findViewById(R.id.slider_datien);
        // The slider offers the blinds from Util.getListBlind, and the chosen one is read back
        // from slider.currentBlind on confirm.
        long[] values = Util.getListBlind();
        slider.setValues(values);
        slider.setBackgroundNoEdit();
        final EditText sNumPlayer = (EditText) dialog.findViewById(R.id.spinner_number_player);
        final EditText mPass = (EditText) dialog.findViewById(R.id.dialog_create_table_pass);
        Button set = (Button) dialog.findViewById(R.id.set);
        set.setOnClickListener(new View.OnClickListener() {
            @SuppressWarnings("boxing")
			@Override
            public void onClick(View v) {
                RadioGroup radio_TheloaiGroup = (RadioGroup) dialog.findViewById(R.id.radioLoai);
                int selectedId = radio_TheloaiGroup.getCheckedRadioButtonId();
                // The type starts at 0 and becomes 4 only when radioU_hep is checked; radioU_rong
                // or no selection leaves it at 0.
                int theloai=0;
                String dep = new StringBuilder().append(slider.currentBlind).toString();
                if (!dep.equals("")) {
                	try {
                        if (selectedId == R.id.radioU_rong) {
                            System.out.println("Chạy vào ù rộng");
                            theloai=0;
                        } else if (selectedId == R.id.radioU_hep) {
                            System.out.println("Chạy vào ù hẹp");
                            theloai=4;
                        }
                		// Text that is not a number or is outside the int range throws here, and
                		// the empty catch drops the request while the dialog still closes.
                		int deposit = Integer.valueOf(dep);
                		// The player count must parse and lie from 2 to 4; an empty field throws
                		// into the catch, and a value such as 1 or 5 skips the request without a
                		// message.
                		int numPlayer = Integer.parseInt(sNumPlayer.getText().toString());
                		if (numPlayer > 1 && numPlayer < 5 ) {
                			String pass = mPass.getText().toString();
                			
                			showLoadingNow();
                			// "chan" tables are created with the extra type argument; every other
                			// code uses the plain createTable.
                			if (BemContext.instance.currentGameCode.equals("chan"))
                			    BemContext.instance.session.createTableChan(deposit, numPlayer, pass, gameCode, theloai);
                			else
                			    BemContext.instance.session.createTable(deposit, numPlayer, pass, gameCode);
                		}
                	} catch (Exception e) {
                		
                	}
                }
                // Reached on every path, including a rejected player count or a parse failure.
                dialog.dismiss();

                unbindDrawables(ll);
            }
        });
    }

    /**
     * Lập tức join vào bàn chơi nếu có
     */
    public void quickTable(View v) {
        // Asks the session to seat the user at a table of the current game code, with the loading
        // indicator shown until a reply is handled.
        showLoadingNow();
        BemContext.instance.session.quickTabke(gameCode);
    }
    
    /**
     * Update lại danh sách bàn chơi
     */
    public void refeshTable(View v) {
        // Throttles refreshes to one per 1500 ms: with the last refresh at 10000 ms, a tap at
        // 11200 ms is ignored (difference 1200) and a tap at 11600 ms is accepted.
        long currentTime = System.currentTimeMillis();
        if (currentTime - lastTime > 1500) {
            lastTime = currentTime;
            showLoadingNow();
            lstTableInfo.clear();
            // Clearing the field makes dispatchEvent treat the next list reply as the first one
            // and give it a fresh adapter list.
            tables = null;
            // Asks the session to rejoin the room for the current game code; the new table list
            // comes back through dispatchEvent.
            BemContext.instance.session.joinRoom(gameCode);
            Toast.makeText(this, "Đang tải lại bàn chơi", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Linear search of lstTableInfo that returns the first table whose tblId equals id, or null
     * when no table matches.
     */
    public TableInfo getTableByID(int id){
    	TableInfo tb = null;
    	for(int i=0;i<lstTableInfo.size();i++){
    		if(lstTableInfo.get(i).tblId==id){
    			tb=lstTableInfo.get(i);
    			break;
    		}
    	}
    	return tb;
    }
    
    /**
     * Chọn bàn chơi
     */
    @SuppressLint("ShowToast")
	public void selectTable(final int id) {
    	// The table's isSetPwd flag decides between asking for a password first and joining at
    	// once.
    	if(getTableByID(id).isSetPwd){
    		final Dialog dialog = new Dialog(this, android.R.style.Theme_Translucent_NoTitleBar_Fullscreen);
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
            // IME_FLAG_NO_EXTRACT_UI stops the keyboard from opening the full-screen extract
            // editor in landscape, so the dialog stays visible while typing.
            edt.setImeOptions(EditorInfo.IME_FLAG_NO_EXTRACT_UI);
            Button set = (Button) dialog.findViewById(R.id.set);
            set.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    String pwd = edt.getText().toString();
                    // An empty password sends nothing; the dialog is still dismissed.
                    if (!pwd.equals("")) {
                        showLoadingNow();
                        KLog.log("-------------- Join table by select - tbl id:"+id);
                        BemContext.instance.session.joinTable(id, pwd);
                    }
                    dialog.dismiss();
                }
            });
    	}else{
    		showLoadingNow();
    		BemContext.instance.session.joinTable(id);
    	}

       
    }

    @Override
    protected void init() {
        // Only the money and status sort buttons are wired here; each passes itself as the view,
        // so its tag carries the sort direction or status.
        setContentView(R.layout.activity_tables);
        mainLayout = (RelativeLayout) findViewById(R.id.table);

        scrollview = (ListView) findViewById(R.id.table_scrollView);
        title = (TextView) findViewById(R.id.table_title);
        mTableAdapter = new TableAdapter(this);
        scrollview.setAdapter(mTableAdapter);

        Button btnSortMoney = (Button) findViewById(R.id.table_sort_money);
        btnSortMoney.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				sortTable(TablesActivity.TYPE_MONEY,arg0);
				
			}
		});
        btnSortStatus = (Button) findViewById(R.id.table_sort_status);
        btnSortStatus.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				sortTable(TablesActivity.TYPE_STATUS,arg0);
				
			}
		});
        
        // The no-argument refeshTable only sets the title; the table list itself is requested in
        // receiveData.
        refeshTable();
        addNotification();
    }
    
	// type: 0:ID, 1: Tien cuoc, 2: Trang thai
	// tag: up: tu be den lon, down: tu lon den be
	public void sortTable(int type, View v){
		// A null or empty list returns at once, leaving the adapter and the button tag unchanged.
		if (lstTableInfo == null || lstTableInfo.size() <= 0) return;
		List<TableInfo> tmpLstTableInfo = new ArrayList<TableInfo>();
    	// Works on an array copy and orders it with a pairwise exchange sort: every pair i<j is
    	// compared and swapped when out of order, which costs O(n²) comparisons.
    	TableInfo[] tmp = new TableInfo[lstTableInfo.size()];
		int i,j;

		for(i=0;i<tmp.length;i++){
			tmp[i] = lstTableInfo.get(i);
		}
    	switch(type){
    	case TablesActivity.TYPE_ID:
    		// xep by id
    		for(i=0;i<tmp.length;i++){
    			for(j=i+1;j<tmp.length;j++){
    				// The tag is read on each comparison; "up" sorts ids ascending, and any other
    				// tag sorts them descending.
    				if(v.getTag().equals(TablesActivity.TYPE_1)){
    					if(tmp[i].tblId>tmp[j].tblId){
    						TableInfo tmp1 = tmp[i];
    						tmp[i] = tmp[j];
    						tmp[j] = tmp1;
    					}
    				}else{
    					if(tmp[i].tblId<tmp[j].tblId){
    						TableInfo tmp1 = tmp[i];
    						tmp[i] = tmp[j];
    						tmp[j] = tmp1;
    					}
    				}
    			}
    		}
    		
    		// After sorting, the tag is swapped so the next tap reverses the order; the toast
    		// names the order just applied.
    		if(v.getTag().equals(TablesActivity.TYPE_1)){
    			v.setTag(TablesActivity.TYPE_2);
    			Toast.makeText(this, "Hiển thị bàn theo số bàn tăng dần", Toast.LENGTH_SHORT).show();
    		}
    		else{
    			Toast.makeText(this, "Hiển thị bàn theo số bàn giảm dần", Toast.LENGTH_SHORT).show();
    			v.setTag(TablesActivity.TYPE_1);
    		}
    		for(i=0;i<tmp.length;i++){
    			tmpLstTableInfo.add(tmp[i]);
    		}
    		
    		break;
    	case TablesActivity.TYPE_MONEY:
    		// xep by money
    		for(i=0;i<tmp.length;i++){
    			for(j=i+1;j<tmp.length;j++){
    				if(v.getTag().equals(TablesActivity.TYPE_1)){
    					// Blinds are kept as text, so a shorter string is taken as a smaller
    					// amount and equal lengths are compared as text: "500" comes before "1000"
    					// because 3 < 4 characters, and "1000" before "2000" by text.
    					if(tmp[i].desc.length()>tmp[j].desc.length()){
    						TableInfo tmp1 = tmp[i];
    						tmp[i] = tmp[j];
    						tmp[j] = tmp1;
    					}
    					else if(tmp[i].desc.length()==tmp[j].desc.length()){
    						if(tmp[i].desc.compareToIgnoreCase(tmp[j].desc)>0){
    							TableInfo tmp1 = tmp[i];
        						tmp[i] = tmp[j];
        						tmp[j] = tmp1;
    						}
    					}
    				}else{
    					if(tmp[i].desc.length()<tmp[j].desc.length()){
    						TableInfo tmp1 = tmp[i];
    						tmp[i] = tmp[j];
    						tmp[j] = tmp1;
    					}
    					else if(tmp[i].desc.length()==tmp[j].desc.length()){
    						if(tmp[i].desc.compareToIgnoreCase(tmp[j].desc)<0){
    							TableInfo tmp1 = tmp[i];
        						tmp[i] = tmp[j];
        						tmp[j] = tmp1;
    						}
    					}
    					
    				}
    			}
    		}
    		if(v.getTag().equals(TablesActivity.TYPE_1)){
    			Toast.makeText(this, "Hiển thị bàn theo số tiền tăng dần", 300).show();
    			v.setTag(TablesActivity.TYPE_2);
    		}
    		else{
    			Toast.makeText(this, "Hiển thị bàn theo số tiền giảm dần", 300).show();
    			v.setTag(TablesActivity.TYPE_1);
    		}
    		// The first table's maxPlayer sets the free-seat count taken as empty, and three
    		// passes keep the sorted order within each group: partly filled tables, then full
    		// ones, then those whose free seats equal maxSlot. With maxSlot 4, tables at 1/4, 4/4
    		// and 0/4 players give 3, 0 and 4 free seats and land in groups one, two and three;
    		// each table matches exactly one group, so no table is lost or duplicated.
    		int maxSlot = tmp[0].maxPlayer;
    		for(i=0;i<tmp.length;i++){
    			if((tmp[i].maxPlayer-tmp[i].numPlayer)!=0&&(tmp[i].maxPlayer-tmp[i].numPlayer)!=maxSlot){
    				tmpLstTableInfo.add(tmp[i]);
    			}
    		}
    		for(i=0;i<tmp.length;i++){
    			if((tmp[i].maxPlayer-tmp[i].numPlayer)==0&&(tmp[i].maxPlayer-tmp[i].numPlayer)!=maxSlot){
    				tmpLstTableInfo.add(tmp[i]);
    			}
    		}
    		for(i=0;i<tmp.length;i++){
    			if((tmp[i].maxPlayer-tmp[i].numPlayer)==maxSlot){
    				tmpLstTableInfo.add(tmp[i]);
    			}
    		}
    		
    		break;
    	case TablesActivity.TYPE_STATUS:
    		
    		// xep by status
    		for(i=0;i<tmp.length;i++){
    			for(j=i+1;j<tmp.length;j++){
    				// With the "pause" tag, waiting tables are moved ahead of playing ones; with
    				// "playing", the opposite; any other tag leaves the order unchanged.
    				if(v.getTag().equals(TablesActivity.TYPE_PAUSE)){
    					if(tmp[i].isPlaying==true&&tmp[j].isPlaying!=true){
    						TableInfo tmp1 = tmp[i];
    						tmp[i] = tmp[j];
    						tmp[j] = tmp1;
    					}
    				}else{
    					if(v.getTag().equals(TablesActivity.TYPE_PLAYING)){
    						if(tmp[i].isPlaying!=true&&tmp[j].isPlaying==true){
        						TableInfo tmp1 = tmp[i];
        						tmp[i] = tmp[j];
        						tmp[j] = tmp1;
        					}
    					}
    				}
    			}
    		}
    		
			// Playing tables are the preferred status unless the tag is "pause".
			boolean isPlay = true;
			if(v.getTag().equals(TablesActivity.TYPE_PAUSE))
				isPlay = false;
    		
			// Tables with 4 free seats are treated as empty here, whatever their maxPlayer. The
			// order is: matching-status tables with 1 to 3 free seats, fewest free first; then
			// matching-status full tables; then other-status tables and matching-status tables with
			// more than 4 free seats, that are not empty; then the empty ones.
			maxSlot = 4;
			for(int slot=1;slot<maxSlot;slot++){
				for(i=0;i<tmp.length;i++){
					if((tmp[i].maxPlayer-tmp[i].numPlayer)==slot&&tmp[i].isPlaying==isPlay){
						tmpLstTableInfo.add(tmp[i]);
					}
				}
			}
    		for(i=0;i<tmp.length;i++){
    			if((tmp[i].maxPlayer-tmp[i].numPlayer)==0&&tmp[i].isPlaying==isPlay){
    				tmpLstTableInfo.add(tmp[i]);
    			}
    		}
    		for(i=0;i<tmp.length;i++){
    			if((tmp[i].isPlaying!=isPlay||(tmp[i].maxPlayer-tmp[i].numPlayer)>maxSlot)&&(tmp[i].maxPlayer-tmp[i].numPlayer)!=maxSlot){
    				tmpLstTableInfo.add(tmp[i]);
    			}
    		}
    		for(i=0;i<tmp.length;i++){
    			if((tmp[i].maxPlayer-tmp[i].numPlayer)==maxSlot){
    				tmpLstTableInfo.add(tmp[i]);
    			}
    		}
    		
    			
			// The tag is toggled only when it is "pause" or "playing", so any other tag stays as
			// it was.
			if(v.getTag().equals(TablesActivity.TYPE_PAUSE)){
    			Toast.makeText(this, "Hiển thị bàn trạng thái bàn chờ", 300).show();
    			v.setTag(TablesActivity.TYPE_PLAYING);
    		}
    		else
    			if(v.getTag().equals(TablesActivity.TYPE_PLAYING)){
    				Toast.makeText(this, "Hiển thị bàn trạng thái bàn đang chơi", 300).show();
    				v.setTag(TablesActivity.TYPE_PAUSE);
    		}
    		break;
    	}
    	// The sorted list replaces lstTableInfo, and the adapter is given its own copy of that new list.
    	lstTableInfo = tmpLstTableInfo;
		if (lstTableInfo != null) {
			mTableAdapter.myArray = new ArrayList<TableInfo>(lstTableInfo);
			mTableAdapter.notifyDataSetChanged();
		}
	}
    
	/**
	 * Called by dispatchEvent to order the adapter's list, and builds a new list without changing
	 * the one passed in; an empty input returns an empty list. The seat limit is the larger of 4
	 * and the biggest maxPlayer in the list.
	 */
	public List<TableInfo> sortTable (List<TableInfo> lstTableInfo) {
		List<TableInfo> tmpLstTableInfo = new ArrayList<TableInfo>();
		if (lstTableInfo.size() > 0) {
		int maxPlayer = 4;
		for (int i = 0; i < lstTableInfo.size(); i++) {
			if (lstTableInfo.get(i).maxPlayer > maxPlayer) {
				maxPlayer = lstTableInfo.get(i).maxPlayer;
			}
		}
		TableInfo[] tmp = new TableInfo[lstTableInfo.size()];
		int i,j;

		for(i=0;i<tmp.length;i++){
			tmp[i] = lstTableInfo.get(i);
		}
		// Exchange sort that moves waiting tables ahead of playing ones, so the later passes visit
		// waiting tables first.
		for(i=0;i<tmp.length;i++){
			for(j=i+1;j<tmp.length;j++){
					if(tmp[i].isPlaying==true&&tmp[j].isPlaying!=true){
						TableInfo tmp1 = tmp[i];
						tmp[i] = tmp[j];
						tmp[j] = tmp1;
					}
				}
		}
		boolean isPlay = false;
		// Bàn chờ
		for (int slot = 1; slot < maxPlayer; slot++) {
			for (i = 0; i < tmp.length; i++) {
				if ((tmp[i].maxPlayer - tmp[i].numPlayer) == slot
						&& tmp[i].isPlaying == isPlay) {
					tmpLstTableInfo.add(tmp[i]);
				}
			}
		}
		System.out.println("SIZE 1="+tmpLstTableInfo.size());
		// Bàn đang chơi
		for (int slot = 1; slot < maxPlayer; slot++) {
			for (i = 0; i < tmp.length; i++) {
				if ((tmp[i].maxPlayer - tmp[i].numPlayer) == slot
						&& tmp[i].isPlaying != isPlay) {
					tmpLstTableInfo.add(tmp[i]);
				}
			}
		}
		System.out.println("SIZE 2="+tmpLstTableInfo.size());
		// Full tables of either status follow, then tables whose free seats equal the computed
		// limit. With limit 6, an empty table with maxPlayer 4 has 4 free seats and falls in the
		// slot groups above, not among the empty ones.
		for(i=0;i<tmp.length;i++){
			if((tmp[i].maxPlayer-tmp[i].numPlayer)==0){
				tmpLstTableInfo.add(tmp[i]);
			}
		}
		System.out.println("SIZE 3="+tmpLstTableInfo.size());
		System.out.println("SIZE 4="+tmpLstTableInfo.size());
		// Bàn Full
		for (i = 0; i < tmp.length; i++) {
			if ((tmp[i].maxPlayer - tmp[i].numPlayer) == maxPlayer) {
				tmpLstTableInfo.add(tmp[i]);
			}
		}
		}
		System.out.println("SIZE 5="+tmpLstTableInfo.size());
		return tmpLstTableInfo;
	}

    @Override
    public void back2Activity() {
        // Leaves the room on the session before opening the game list, and finish removes this
        // screen from the back stack.
        BemContext.instance.session.leaveRoom();
        Intent intent = new Intent(this, GamesActivity.class);
        startActivity(intent);
        finish();
    }

    @Override
    protected void receiveData() {
        Toast.makeText(this, "Tải bàn chơi", Toast.LENGTH_SHORT).show();
        // The game code is copied from BemContext here, before the room list is requested; the
        // reply is handled in dispatchEvent.
        gameCode = BemContext.instance.currentGameCode;
        BemContext.instance.session.getListRoom(gameCode);
    }

    public void refeshTable() {
      // Sets only the title, using the game title for the current game code.
      title.setText(com.belrotro.media.choibaionline.Util.getGameTitle(BemContext.instance.currentGameCode));
    }

    @Override
    public void dispatchEvent(KEvent event) {
        // The base class handles the event first, then the cases below add this screen's handling.
        super.dispatchEvent(event);
        switch (event.getType()) {
        // Event types 4 and 18 carry a ListGambTableResponse; a null payload or an empty table
        // vector shows a message and leaves both lists untouched.
        case 4:
        case 18:
        	hideLoading();
        	// Khong co ban nao -> Tao ban moi
        	ListGambTableResponse rps = (ListGambTableResponse)event.getObject();
        	if(null == rps) {
        		Toast.makeText(this, "Hiện tại không có bàn nào, bạn hãy tạo bàn mới để chơi", 200).show();
        	}  else {
        		Vector vGambTable = rps.getLstTable();
                List<TableInfo> lstTable;
                int i;
                if(vGambTable.size() < 1) {
                	Toast.makeText(this, "Hiện tại không có bàn nào, bạn hãy tạo bàn mới để chơi", 200).show();
                } else {
                	lstTable = new ArrayList<TableInfo>();
                	for(i = 0; i < vGambTable.size(); i++) {
                		GambTable table = (GambTable) vGambTable.elementAt(i);
                		// Integer flags equal to 1 become true, and the blind is stored as text in
                		// desc, which the money sort compares by length and then by text.
                		TableInfo kTable = new TableInfo(table.getId(),
                				table.getMaxPlayer(), table.getNumPlayer(),
                				table.getIsPlaying()==1,table.getIsLocked()==1,
                				""+table.getBlind());
                		kTable.isQuick = table.getIsQuick() == 1;
                		lstTable.add(kTable);
                	}
                	Tables tables = new Tables(lstTable);
                	// set lai? balance neu co
                    long balance = rps.getBalance();
                    BemContext.instance.balance = balance;
                    // On the first reply since start or refresh, the new list becomes the
                    // adapter's list; on later replies its tables are appended to the adapter's
                    // current list. In both cases lstTableInfo keeps arrival order, and only the
                    // adapter's list is reordered by sortTable.
                    if (this.tables == null) {
                        this.tables = tables;
                        mTableAdapter.myArray = lstTable;
                        for(i = 0; i < lstTable.size(); i++) {
                    		lstTableInfo.add(lstTable.get(i));
                        }
                        mTableAdapter.myArray = sortTable(mTableAdapter.myArray);
                		mTableAdapter.notifyDataSetChanged();
                    } else {
                    	for(i = 0; i < lstTable.size(); i++) {
                    		mTableAdapter.myArray.add(lstTable.get(i));
                    		lstTableInfo.add(lstTable.get(i));
                        }
                    	mTableAdapter.myArray = sortTable(mTableAdapter.myArray);
                		mTableAdapter.notifyDataSetChanged();
                    }
                }
        	}
            break;
        case 5:
            hideLoading();
            // The join reply is handed to join_table with resume set to false, which starts the
            // game screen for the current code.
            TablesActivity.join_table(this, event, false);
            break;
        case 803:
            // The arguments hold a message at index 1 and a table id at index 2; the id is stored
            // in the inherited tableId field before the invite popup is shown, unless ignoreInvite
            // is set.
            Object [] objs = event.getArgs();
            String s = (String) objs[0];
            String message = (String) objs[1];
            tableId = (Integer) objs[2];
            if(!ignoreInvite)
                showPopupInvite(message);
            break;

        default:
            break;
        }
    }

    /**
     * Static so other BaseActivity screens can start a game from a join event with their own
     * resume flag. The branch is chosen by the current game code; in each branch args[0] is a
     * player array of that game's type, args[1] a Long blind and args[2] the table name, and some
     * games read more indices. "poker0" and codes not listed start nothing.
     */
    public static void join_table(BaseActivity act, KEvent event, boolean resume) {
        System.out.println("CODE="+BemContext.instance.currentGameCode);
        if(BemContext.instance.currentGameCode.equals("bacaychuong")) {
            Object[] args = event.getArgs();
            BacayPlayer[] pls = (BacayPlayer[]) args[0];
            long blind = (Long) args[1];
            List<BacayPlayer> players = new ArrayList<BacayPlayer>();
            for (int i = 0; i < pls.length; i++) {
                players.add(pls[i]);
            }
            BacayPlayers tps = new BacayPlayers(players);
            Intent intent = new Intent(act, GameBacayCuopChuongActivity.class);
            intent.putExtra("players", tps);
            intent.putExtra("deposit", blind);
            String name = (String) args[2];
            intent.putExtra("tblname", name);
            // This branch also reads args[3] as an Integer and passes it as "time".
            intent.putExtra("time", (Integer)args[3]);
            act.startActivity(intent);
        }
        else if(BemContext.instance.currentGameCode.equals("bacay")) {
            Object[] args = event.getArgs();
            BacayPlayer[] pls = (BacayPlayer[]) args[0];
            long blind = (Long) args[1];
            System.out.println("BIND="+blind);
            List<BacayPlayer> players = new ArrayList<BacayPlayer>();
            for (int i = 0; i < pls.length; i++) {
                players.add(pls[i]);
            }
            BacayPlayers tps = new BacayPlayers(players);
            Intent intent = new Intent(act, GameBacayActivity.class);
            intent.putExtra("players", tps);
            intent.putExtra("deposit", blind);
            String name = (String) args[2];
            intent.putExtra("tblname", name);
            act.startActivity(intent);
        }
        else if(BemContext.instance.currentGameCode.equals("bacaynew")) {
            Object[] args = event.getArgs();
            BacayPlayer[] pls = (BacayPlayer[]) args[0];
            long blind = (Long) args[1];
            List<BacayPlayer> players = new ArrayList<BacayPlayer>();
            for (int i = 0; i < pls.length; i++) {
                players.add(pls[i]);
            }
            BacayPlayers tps = new BacayPlayers(players);
            Intent intent = new Intent(act, GameBacayGaActivity.class);
            intent.putExtra("players", tps);
            intent.putExtra("deposit", blind);
            String name = (String) args[2];
            intent.putExtra("tblname", name);
            act.startActivity(intent);
        }else if(BemContext.instance.currentGameCode.equals("chan")) {
            Object[] args = event.getArgs();
            ChanPlayer[] pls = (ChanPlayer[]) args[0];
            long deposit = (Long) args[1];
            // args[3] and args[4] are Integers; args[5] is a Vector of Integers copied into an int
            // array, and an empty vector leaves the array null, so the "chan_vbao" extra is null.
            int numLoc = (Integer) args[3];
            int houseU = (Integer) args[4];
            Vector vbao = (Vector)args[5];
            int [] arrbao = null;
            int i;
            if(vbao.size()>0){
            	arrbao = new int[vbao.size()];
            	for(i=0;i<vbao.size();i++){
            		int tmpbao = (Integer)vbao.get(i);
            		arrbao[i] = tmpbao;
            	}
            }
            
            List<ChanPlayer> players = new ArrayList<ChanPlayer>();
            for (i = 0; i < pls.length; i++) {
                KLog.log("----------- Chan player:"+pls[i].username+"|"+pls[i].isPlaying);
                players.add(pls[i]);
            }
            ChanPlayerWrapper tps = new ChanPlayerWrapper(players);
            Intent intent = new Intent(act, GameChanActivity.class);
            intent.putExtra("players", tps);
            intent.putExtra("deposit", deposit);
            String name = (String) args[2];
            intent.putExtra("tblname", name);
            // The resume flag is passed on only in the "chan", "phom" and tien-len/"sam" branches;
            // the others leave it out of the Intent.
            intent.putExtra("resume", resume);
            intent.putExtra("chan_numloc", numLoc);
            intent.putExtra("chan_house_u", houseU);
            intent.putExtra("chan_vbao", arrbao);
            act.startActivity(intent);
        } else if(BemContext.instance.currentGameCode.equals("phom")) {
            Object[] args = event.getArgs();
            PhomPlayer[] pls = (PhomPlayer[]) args[0];
            long deposit = (Long) args[1];
            
            List<PhomPlayer> players = new ArrayList<PhomPlayer>();
            for (int i = 0; i < pls.length; i++) {
                KLog.log("----------- Phom player:"+pls[i].username);
                players.add(pls[i]);
            }
            PhomPlayerWrapper tps = new PhomPlayerWrapper(players);
            Intent intent = new Intent(act, GamePhomActivity.class);
            intent.putExtra("players", tps);
            intent.putExtra("deposit", deposit);
            String name = (String) args[2];
            intent.putExtra("tblname", name);
            intent.putExtra("resume", resume);
            act.startActivity(intent);
        }else if(BemContext.instance.currentGameCode.equals("tienlenmn") || BemContext.instance.currentGameCode.equals("tienlenmndc") || BemContext.instance.currentGameCode.equals("tienlenmb")|| BemContext.instance.currentGameCode.equals("sam")) {
            Object[] args = event.getArgs();
            // Null arguments start nothing; "sam" opens GameXamActivity and the other three codes
            // open GameTlmnActivity2.
            if(null != args) {
                TienlenPlayer[] pls = (TienlenPlayer[]) args[0];
                long deposit = (Long) args[1];
                List<TienlenPlayer> players = new ArrayList<TienlenPlayer>();
                for (int i = 0; i < pls.length; i++) {
                    players.add(pls[i]);
                }
                TienlenPlayers tps = new TienlenPlayers(players);
                Intent intent;
                if(BemContext.instance.currentGameCode.equals("sam")){
                    intent = new Intent(act, GameXamActivity.class);
                }else{
                	intent = new Intent(act, GameTlmnActivity2.class);
                }
            	
            	intent.putExtra("players", tps);
                intent.putExtra("deposit", deposit);
                String name = (String) args[2];
                intent.putExtra("tblname", name);
                intent.putExtra("resume", resume);
                act.startActivity(intent);
            }
        } else if(BemContext.instance.currentGameCode.equals("bing")) {
            Object[] args = event.getArgs();
            TienlenPlayer[] pls = (TienlenPlayer[]) args[0];
            long deposit = (Long) args[1];
            List<TienlenPlayer> players = new ArrayList<TienlenPlayer>();
            for (int i = 0; i < pls.length; i++) {
                players.add(pls[i]);
            }
            TienlenPlayers tps = new TienlenPlayers(players);
            Intent intent = new Intent(act, GameMaubinhActivity.class);
            intent.putExtra("players", tps);
            intent.putExtra("deposit", deposit);
            String name = (String) args[2];
            intent.putExtra("tblname", name);
            act.startActivity(intent);
        }else if(BemContext.instance.currentGameCode.equals("poker0")) {
        } else if(BemContext.instance.currentGameCode.equals("lieng")) {
            Object[] args = event.getArgs();
            LiengPlayer[] pls = (LiengPlayer[]) args[0];
            long blind = (Long) args[1];
            List<LiengPlayer> players = new ArrayList<LiengPlayer>();
            for (int i = 0; i < pls.length; i++) {
                players.add(pls[i]);
            }
            LiengPlayers tps = new LiengPlayers(players);
            Intent intent = new Intent(act, GameLiengActivity.class);
            intent.putExtra("players", tps);
            intent.putExtra("deposit", blind);
            // args[3] and args[4] must be Longs, passed on as "maxto" and "chicken".
            intent.putExtra("maxto", (Long) args[3]);
            intent.putExtra("chicken", (Long) args[4]);
            String name = (String) args[2];
            intent.putExtra("tblname", name);
            act.startActivity(intent);
        }
    }

    @Override
    protected boolean onKeyBack() {
        // The back key goes through back2Activity, so the room is left before the game list opens.
        back2Activity();
        return false;
    }

}
