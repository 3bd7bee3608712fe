/*
 * Runs the client side of a nine-seat table game in which players stake on one of two sides, one
 * player acts as host, and each round ends by revealing four coloured pieces on a plate. Server
 * seat numbers are rotated so the local user always lands on seat view 0 (player_0), and lookups
 * from a server position or username to a seat view go through the shared players list. Server
 * events arrive through dispatchEvent and move a round forward in order: 201 starts it and zeroes
 * the totals, 202 and 204 record first and second bets, 205 and 206 let the host choose how bets
 * are covered, 86 and 89 carry side bets between players, and 14 reveals the pieces and settles
 * balances. The totals and host figures these events store are the bounds onClick uses when it
 * opens bet dialogs, and bets, chat and stickers leave through BemContext.instance.session.
 */
package com.belrotro.media.choibaionline.activity;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.AnimationUtils;
import android.view.animation.TranslateAnimation;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.belrotro.media.choibaionline.BemContext;
import com.belrotro.media.choibaionline.Util;
import com.belrotro.media.choibaionline.adapter.StickerApdapter;
import com.belrotro.media.choibaionline.animation.AnimationUtil;
import com.belrotro.media.choibaionline.data.CGRange;
import com.belrotro.media.choibaionline.data.CGSize;
import com.belrotro.media.choibaionline.data.ChatMessage;
import com.belrotro.media.choibaionline.gambling.BacayResult;
import com.belrotro.media.choibaionline.gambling.XocdiaPlayer;
import com.belrotro.media.choibaionline.itf.OnAnimationEnd;
import com.belrotro.media.choibaionline.net.KEvent;
import com.belrotro.media.choibaionline.parceableobject.BasePlayer;
import com.belrotro.media.choibaionline.parceableobject.XocdiaPlayers;
import com.belrotro.media.choibaionline.proto.CommonVectorValue;
import com.belrotro.media.choibaionline.util.KLog;
import com.belrotro.media.choibaionline.views.AvatarViewXocDia;
import com.belrotro.media.choibaionline.views.AvatarViewXocDiaBottom;
import com.belrotro.media.choibaionline.views.AvatarViewXocDiaLeft;
import com.belrotro.media.choibaionline.views.AvatarViewXocDiaRight;
import com.belrotro.media.choibaionline.views.AvatarViewXocDiaTop;
import com.belrotro.media.choibaionline.views.CaiHoView;
import com.belrotro.media.choibaionline.views.SliderDatTienView;
import com.belrotro.media.choibaionline.views.StickerView;
import com.belrotro.media.choibaionline.views.TimeLeftCircle;
import com.belrotro.media.choibaionline.views.VerticalSeekBarView;
import com.belrotro.media.choibaionline.views.XocdiaPotView;
import com.pelnodex.tcqpro.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;
import java.util.Vector;

/**
 * Implements OnAnimationEnd so that flyCoin can report a finished chip flight through onAnimEnd,
 * which onCreate points at this activity.
 */
public class GameXocdiaActivity extends BaseGameActivity implements OnAnimationEnd{
	/**
	 * Seat indices for the switch statements; after rotation seat 0 always holds the local user.
	 */
	final int POS_0=0;
	final int POS_1=1;
	final int POS_2=2;
	final int POS_3=3;
	final int POS_4=4;
	final int POS_5=5;
	final int POS_6=6;
	final int POS_7=7;
	final int POS_8=8;
	
	/**
	 * Seat views 0..8, looked up in init from layout ids player_1 to player_9 in that order; the
	 * subclass type only sets where the seat sits on screen.
	 */
	AvatarViewXocDiaBottom player_0;
	AvatarViewXocDiaBottom player_1;
	AvatarViewXocDiaLeft player_2;
	AvatarViewXocDiaTop player_3;
	AvatarViewXocDiaTop player_4;
	AvatarViewXocDiaTop player_5;
	AvatarViewXocDiaTop player_6;
	AvatarViewXocDiaRight player_7;
	AvatarViewXocDiaBottom player_8;
	
	/**
	 * Set by event 17 when the leaving user was the host and cleared by event 201; while set,
	 * event 14 settles balances without showing the pieces.
	 */
	boolean isHostLeaveTable = false;
	
	/**
	 * btnChan/btnLe take first bets and btnChan2/btnLe2 second bets; the hover variants have no
	 * listener and are swapped in when the plain buttons are hidden.
	 */
	ImageButton btnChan;
	ImageButton btnLe;
	ImageButton btnChan2;
	ImageButton btnLe2;
	ImageButton btnChanHover;
	ImageButton btnLeHover;
	/**
	 * Shows the current phase of the round; the events swap its image.
	 */
	ImageView imvShowRequest;
	TextView tvTongTienChan;
	TextView tvTongTienLe;
	CaiHoView viewCaiHo;
	/**
	 * imvBat is the animated cover, imvDia the plate whose measured size places the pieces, and
	 * imvVi1..4 the four pieces.
	 */
	ImageView imvBat;
	ImageView imvDia;
	ImageView imvVi1,imvVi2,imvVi3,imvVi4;
	/**
	 * animation shakes the cover at round start, animation_mo plays on the reveal and animation_up
	 * four seconds later from handerXD.
	 */
	Animation animation, animation_up;
	Animation animation_mo;
	
	
	
	/**
	 * Countdown values handed unchanged to TimeLeftCircle.setTime: TIME_PLAY when a round starts,
	 * TIME_BET when betting closes (event 205), TIME_CAIHO from startTimeCaiHo.
	 */
	int TIME_BET = 28000;
	int TIME_PLAY = 20000;
	int TIME_CAIHO = 8000;
	
	/**
	 * Codes the host's panel sends through setCaiHo; event 206 returns the chosen code in
	 * typeCaiHo, where 2 cancels the bets of side 0 and 3 those of side 1.
	 */
	final int CAI_HO_THUA_THIEU = 1;
	final int CAI_HO_BAN_CHAN = 2;
	final int CAI_HO_BAN_LE = 3;
	
	/**
	 * Chip colours for flyCoin; setUserDeposit passes the bet side, so side 0 draws icon_chan and
	 * side 1 icon_le, while CHIP_YEALLOW has no branch and gets no background.
	 */
	final int CHIP_RED = 0;
	final int CHIP_BLUE = 1;
	final int CHIP_YEALLOW = 2;
	
	
	/**
	 * Table deposit from the intent; it is the smallest first bet and the smallest side bet the
	 * dialogs offer.
	 */
	long deposit;
	/**
	 * Sum of both side totals, written by events 202 and 204 and reduced by 206; every bet cap in
	 * onClick subtracts it.
	 */
	long tongxuDat = 0;
	/**
	 * Side totals from event 202, zeroed by event 201.
	 */
	long totalLe = 0;
	long totalChan = 0;
	/**
	 * Side of the local user's first bet, copied from datChanLe at each onClick; -1 until then.
	 */
	int indexMeChanLe = -1;
	/**
	 * Host balance from event 201; the caps in onClick use half of it.
	 */
	long hostPlayerBalance;
	/**
	 * Minimum stake: set from event 201, overwritten with the deposit by the first-round buttons,
	 * and copied into cancelled players' stakes by event 206.
	 */
	long minBlind;
	/**
	 * Host's covering choice from event 206, read by event 204 to decide which total to show.
	 */
	long typeCaiHo;
	
	TimeLeftCircle time;
	/**
	 * Shared player list every lookup walks; it stays null until receiveData reads it from the
	 * intent.
	 */
	public XocdiaPlayers players;
	OnAnimationEnd onAnimEnd;
	
	
	/**
	 * Sticker
	 */
	
	private StickerView sv9_0;
	/**
	 * One sticker view per seat (sv9_N for seat N), recreated by initStickerView whenever
	 * positions may have changed.
	 */
	private StickerView sv9_1;
	private StickerView sv9_2;
	private StickerView sv9_3;
	private StickerView sv9_4;
	private StickerView sv9_5;
	private StickerView sv9_6;
	private StickerView sv9_7;
	private StickerView sv9_8;


	@Override
	public void onCreate(Bundle savedInstanceState) {
	     super.onCreate(savedInstanceState);
	     // flyCoin calls back through this reference when a chip lands.
	     onAnimEnd=this;
	     // The four bet buttons route to onClick below; the hover buttons get no listener.
	     btnChan = (ImageButton) findViewById(R.id.btn_chan);
	     btnChan.setOnClickListener(this);
	     btnLe = (ImageButton) findViewById(R.id.btn_le);
	     btnLe.setOnClickListener(this);
	     btnChan2 = (ImageButton) findViewById(R.id.btn_chan2);
	     btnChan2.setOnClickListener(this);
	     btnLe2 = (ImageButton) findViewById(R.id.btn_le2);
	     btnLe2.setOnClickListener(this); 
	     btnChanHover = (ImageButton) findViewById(R.id.btn_chan_hvr);
	     btnLeHover = (ImageButton) findViewById(R.id.btn_le_hvr); 
	     imvShowRequest = (ImageView) findViewById(R.id.imv_caiho);
	     tvTongTienChan = (TextView) findViewById(R.id.tv_tongtien_chan);
	     tvTongTienLe = (TextView) findViewById(R.id.tv_tongtien_le);
	     viewCaiHo = (CaiHoView) findViewById(R.id.view_caiho);
	     imvBat = (ImageView) findViewById(R.id.imv_bat);
	     imvDia = (ImageView) findViewById(R.id.imv_dia);
	     imvVi1 = (ImageView) findViewById(R.id.imv_dau1);
	     imvVi2 = (ImageView) findViewById(R.id.imv_dau2);
	     imvVi3 = (ImageView) findViewById(R.id.imv_dau3);
	     imvVi4 = (ImageView) findViewById(R.id.imv_dau4);
	     animation = AnimationUtils.loadAnimation(this, R.anim.shake2);
	     animation_mo = AnimationUtils.loadAnimation(this, R.anim.xocdia_mo);
	     animation_up = AnimationUtils.loadAnimation(this, R.anim.xocdia_up);
	     // fillAfter keeps the cover in the end state of each animation, so it stays open after
	     // animation_mo until animation_up runs.
	     animation_mo.setFillAfter(true);
	     animation_up.setFillAfter(true);
	}
	@Override
	public void onAnimationEnd(View view) {
	}
	
	@Override
	protected void receiveData(){
		super.receiveData();
		
		// density scales the chip size in flyCoin.
		density=this.getResources().getDisplayMetrics().density;
	
		
		/**
		 * test
		 */
		boolean test=false;
		if(test){
			Vector<Integer> vt = new Vector<Integer>();
			vt.add(1);
			vt.add(2);
			vt.add(3);
			player_0 = (AvatarViewXocDiaBottom) findViewById(R.id.player_1);
			player_0.setVisibility(View.VISIBLE);
			player_0.username.setText("tester01");
			player_0.pot.setVisibility(View.VISIBLE);
			player_0.pot.l1.setVisibility(View.VISIBLE);
			player_0.pot.txt_mainbet.setVisibility(View.VISIBLE);
			player_0.pot.txt_mainbet.setText("9.999.999");
			player_0.pot.txt_roundbet.setText("9.999.999");
			player_0.pot.l2.setVisibility(View.VISIBLE);
			player_0.pot.txt_roundbet.setVisibility(View.VISIBLE);
			
			player_1 = (AvatarViewXocDiaBottom) findViewById(R.id.player_2);
			player_1.setVisibility(View.VISIBLE);
			player_1.username.setText("tester01");
			player_1.pot.setVisibility(View.VISIBLE);
			player_1.pot.l1.setVisibility(View.VISIBLE);
			player_1.pot.txt_mainbet.setVisibility(View.VISIBLE);
			player_1.pot.l2.setVisibility(View.VISIBLE);
			player_1.pot.txt_roundbet.setVisibility(View.VISIBLE);
			player_1.pot.txt_mainbet.setText("9.999.999");
			player_1.pot.txt_roundbet.setText("9.999.999");
			
			player_2 = (AvatarViewXocDiaLeft) findViewById(R.id.player_3);
			player_2.setVisibility(View.VISIBLE);
			player_2.username.setText("tester01");
			player_2.pot.setVisibility(View.VISIBLE);
			player_2.pot.l1.setVisibility(View.VISIBLE);
			player_2.pot.txt_mainbet.setVisibility(View.VISIBLE);
			player_2.pot.l2.setVisibility(View.VISIBLE);
			player_2.pot.txt_roundbet.setVisibility(View.VISIBLE);
			player_2.pot.txt_mainbet.setText("9.999.999");
			player_2.pot.txt_roundbet.setText("9.999.999");
			
			player_3 = (AvatarViewXocDiaTop) findViewById(R.id.player_4);
			player_3.setVisibility(View.VISIBLE);
			player_3.username.setText("tester01");
			player_3.pot.setVisibility(View.VISIBLE);
			player_3.pot.l1.setVisibility(View.VISIBLE);
			player_3.pot.txt_mainbet.setVisibility(View.VISIBLE);
			player_3.pot.l2.setVisibility(View.VISIBLE);
			player_3.pot.txt_roundbet.setVisibility(View.VISIBLE);
			player_3.pot.txt_mainbet.setText("9.999.999");
			player_3.pot.txt_roundbet.setText("9.999.999");
			
			player_4 = (AvatarViewXocDiaTop) findViewById(R.id.player_5);
			player_4.setVisibility(View.VISIBLE);
			player_4.username.setText("tester01");
			player_4.pot.setVisibility(View.VISIBLE);
			player_4.pot.l1.setVisibility(View.VISIBLE);
			player_4.pot.txt_mainbet.setVisibility(View.VISIBLE);
			player_4.pot.l2.setVisibility(View.VISIBLE);
			player_4.pot.txt_roundbet.setVisibility(View.VISIBLE);
			player_4.pot.txt_mainbet.setText("9.999.999");
			player_4.pot.txt_roundbet.setText("9.999.999");
			
			player_5 = (AvatarViewXocDiaTop) findViewById(R.id.player_6);
			player_5.setVisibility(View.VISIBLE);
			player_5.username.setText("tester01");
			player_5.pot.setVisibility(View.VISIBLE);
			player_5.pot.l1.setVisibility(View.VISIBLE);
			player_5.pot.txt_mainbet.setVisibility(View.VISIBLE);
			player_5.pot.l2.setVisibility(View.VISIBLE);
			player_5.pot.txt_roundbet.setVisibility(View.VISIBLE);
			player_5.pot.txt_mainbet.setText("9.999.999");
			player_5.pot.txt_roundbet.setText("9.999.999");
			
			player_6 = (AvatarViewXocDiaTop) findViewById(R.id.player_7);
			player_6.setVisibility(View.VISIBLE);
			player_6.username.setText("tester01");
			player_6.pot.setVisibility(View.VISIBLE);
			player_6.pot.l1.setVisibility(View.VISIBLE);
			player_6.pot.txt_mainbet.setVisibility(View.VISIBLE);
			player_6.pot.l2.setVisibility(View.VISIBLE);
			player_6.pot.txt_roundbet.setVisibility(View.VISIBLE);
			player_6.pot.txt_mainbet.setText("9.999.999");
			player_6.pot.txt_roundbet.setText("9.999.999");
			
			player_7 = (AvatarViewXocDiaRight) findViewById(R.id.player_8);
			player_7.setVisibility(View.VISIBLE);
			player_7.username.setText("tester01");
			player_7.pot.setVisibility(View.VISIBLE);
			player_7.pot.l1.setVisibility(View.VISIBLE);
			player_7.pot.txt_mainbet.setVisibility(View.VISIBLE);
			player_7.pot.l2.setVisibility(View.VISIBLE);
			player_7.pot.txt_roundbet.setVisibility(View.VISIBLE);
			player_7.pot.txt_mainbet.setText("9.999.999");
			player_7.pot.txt_roundbet.setText("9.999.999");
			
			player_8 = (AvatarViewXocDiaBottom) findViewById(R.id.player_9);
			player_8.setVisibility(View.VISIBLE);
			player_8.username.setText("tester01");
			player_8.pot.setVisibility(View.VISIBLE);
			player_8.pot.l1.setVisibility(View.VISIBLE);
			player_8.pot.txt_mainbet.setVisibility(View.VISIBLE);
			player_8.pot.l2.setVisibility(View.VISIBLE);
			player_8.pot.txt_roundbet.setVisibility(View.VISIBLE);
			player_8.pot.txt_mainbet.setText("9.999.999");
			player_8.pot.txt_roundbet.setText("9.999.999");
		}else{
			// The player list comes as a Parcelable under "players" together with the table
			// deposit and name; a missing deposit reads as 0.
			Intent intent=getIntent();
			if(intent!=null){
				players =intent.getParcelableExtra("players");
				for(int i=0;i<players.lstXocdiaPlayer.size();i++){
					System.out.println("--------------- NAME"+players.lstXocdiaPlayer.get(i).username);
				}
				deposit=intent.getLongExtra("deposit",0);
				tblName=intent.getStringExtra("tblname");
			}
			if(players!=null){
				setTableDeposit(deposit);
				setTableName(tblName);
				setXocdiaPlayers(true);
				
				// The table counts as already playing when any listed player is flagged isPlaying;
				// names are then redrawn with setNameAfterGameStarted, replacing any ready label
				// showPlayer put up.
				isPlaying = false;
				for(int i=0;i<players.lstXocdiaPlayer.size();i++){
					if(players.lstXocdiaPlayer.get(i).isPlaying){
						isPlaying = true;
					}
				}
				if(isPlaying){
					Toast.makeText(this, "Bàn đang chơi. Hãy chờ ít phút!",Toast.LENGTH_SHORT).show();
					setNameAfterGameStarted(players.lstXocdiaPlayer);
				}
				// Avatars load after setXocdiaPlayers so that newposition has already been rotated
				// for the local user when it picks the seat.
				for(int i=0;i<players.lstXocdiaPlayer.size();i++)
					loadAvatar(players.lstXocdiaPlayer.get(i).newposition, players.lstXocdiaPlayer.get(i).imgAvatar, players.lstXocdiaPlayer.get(i).gender);
			}
		}
	}
	/**
	 * Scans every player without stopping, so with duplicate usernames the last match wins;
	 * returns null when the name is absent or its seat is outside 0..8.
	 */
	protected AvatarViewXocDia getAvaPlayer(String username){
		AvatarViewXocDia av = null;
		for(int i=0;i<players.lstXocdiaPlayer.size();i++){
			if(players.lstXocdiaPlayer.get(i).username.equals(username)){
				switch (players.lstXocdiaPlayer.get(i).newposition) {
					case 0:
						av = (AvatarViewXocDia) player_0;
						break;
					case 1:
						av = (AvatarViewXocDia) player_1;
						break;
					case 2:
						av = (AvatarViewXocDia) player_2;
						break;
					case 3:
						av = (AvatarViewXocDia) player_3;
						break;
					case 4:
						av = (AvatarViewXocDia) player_4;
						break;
					case 5:
						av = (AvatarViewXocDia) player_5;
						break;
					case 6:
						av = (AvatarViewXocDia) player_6;
						break;
					case 7:
						av = (AvatarViewXocDia) player_7;
						break;
					case 8:
						av = (AvatarViewXocDia) player_8;
						break;
					default:
						break;
					}
			}
		}
		return av;
	}
	
	/**
	 * Direct seat-index lookup; any index outside 0..8 yields null, which callers such as
	 * showDialogRoundBetting and ketqua check.
	 */
	protected AvatarViewXocDia getAvaPlayer(int pos){
		AvatarViewXocDia av = null;
			switch (pos) {
			case 0:
				av = (AvatarViewXocDia) player_0;
				break;
			case 1:
				av = (AvatarViewXocDia) player_1;
				break;
			case 2:
				av = (AvatarViewXocDia) player_2;
				break;
			case 3:
				av = (AvatarViewXocDia) player_3;
				break;
			case 4:
				av = (AvatarViewXocDia) player_4;
				break;
			case 5:
				av = (AvatarViewXocDia) player_5;
				break;
			case 6:
				av = (AvatarViewXocDia) player_6;
				break;
			case 7:
				av = (AvatarViewXocDia) player_7;
				break;
			case 8:
				av = (AvatarViewXocDia) player_8;
				break;
			default:
				break;
			}
		return av;
	}
	
	/**
	 * Writes each player's screen_name in white at its seat, so no ready label from showPlayer
	 * remains; players whose seat is outside 0..8 are skipped.
	 */
	@Override
	public void setNameAfterGameStarted(List<? extends BasePlayer> lst){
		for(int i=0;i<lst.size();i++){
			AvatarViewXocDia av=null;
			switch (lst.get(i).newposition) {
			case 0:
				av = (AvatarViewXocDia) player_0;
				break;
			case 1:
				av = (AvatarViewXocDia) player_1;
				break;
			case 2:
				av = (AvatarViewXocDia) player_2;
				break;
			case 3:
				av = (AvatarViewXocDia) player_3;
				break;
			case 4:
				av = (AvatarViewXocDia) player_4;
				break;
			case 5:
				av = (AvatarViewXocDia) player_5;
				break;
			case 6:
				av = (AvatarViewXocDia) player_6;
				break;
			case 7:
				av = (AvatarViewXocDia) player_7;
				break;
			case 8:
				av = (AvatarViewXocDia) player_8;
				break;
			default:
				break;
			}
			if(av!=null){
				av.username.setTextColor(Color.WHITE);
				av.username.setText(lst.get(i).screen_name);
			}
		}
	}
	
	/**
	 * Sets the layout and wires the nine seats. table and mainLayout both point at R.id.table, so
	 * chat bubbles, flying chips and sticker views all land in the same RelativeLayout.
	 */
	@Override
	protected void init(){
		
		setContentView(R.layout.activity_game_xocdia);
		mainLayout=(RelativeLayout)findViewById(R.id.table);
		time = (TimeLeftCircle)findViewById(R.id.time);
		table=(RelativeLayout)findViewById(R.id.table);
		
		addTableInfo(table);
		addChatBox(table);
		addButtonBack(table);
		
		addRaiseView(table);
		
		// Seat index 0..8 is written as the view id of each seat's avatar, request button and
		// request text, so the shared listeners onPlayerClick, onRoundBetClick and
		// onRoundBetConfirm read the seat from getId(); this replaces the ids those children had
		// in the layout.
		player_0 = (AvatarViewXocDiaBottom) findViewById(R.id.player_1);
		player_0.avatar.setOnClickListener(onPlayerClick);
		player_0.avatar.setId(0);
		player_0.pot.btn_request.setOnClickListener(onRoundBetClick);
		player_0.pot.btn_request.setId(0);
		player_0.pot.txt_request.setOnClickListener(onRoundBetConfirm);
		player_0.pot.txt_request.setId(0);
		
		player_1 = (AvatarViewXocDiaBottom) findViewById(R.id.player_2);
		player_1.avatar.setOnClickListener(onPlayerClick);
		player_1.avatar.setId(1);
		player_1.pot.btn_request.setOnClickListener(onRoundBetClick);
		player_1.pot.btn_request.setId(1);
		player_1.pot.txt_request.setOnClickListener(onRoundBetConfirm);
		player_1.pot.txt_request.setId(1);
		
		player_2 = (AvatarViewXocDiaLeft) findViewById(R.id.player_3);
		player_2.avatar.setOnClickListener(onPlayerClick);
		player_2.pot.btn_request.setOnClickListener(onRoundBetClick);
		player_2.avatar.setId(2);
		player_2.pot.btn_request.setId(2);
		player_2.pot.txt_request.setOnClickListener(onRoundBetConfirm);
		player_2.pot.txt_request.setId(2);
		
		player_3 = (AvatarViewXocDiaTop) findViewById(R.id.player_4);
		player_3.avatar.setOnClickListener(onPlayerClick);
		player_3.pot.btn_request.setOnClickListener(onRoundBetClick);
		player_3.pot.btn_request.setId(3);
		player_3.pot.txt_request.setOnClickListener(onRoundBetConfirm);
		player_3.pot.txt_request.setId(3);
		player_3.avatar.setId(3);
		
		player_4 = (AvatarViewXocDiaTop) findViewById(R.id.player_5);
		player_4.avatar.setOnClickListener(onPlayerClick);
		player_4.pot.btn_request.setOnClickListener(onRoundBetClick);
		player_4.pot.btn_request.setId(4);
		player_4.pot.txt_request.setOnClickListener(onRoundBetConfirm);
		player_4.pot.txt_request.setId(4);
		player_4.avatar.setId(4);
		
		player_5 = (AvatarViewXocDiaTop) findViewById(R.id.player_6);
		player_5.avatar.setOnClickListener(onPlayerClick);
		player_5.pot.btn_request.setOnClickListener(onRoundBetClick);
		player_5.pot.btn_request.setId(5);
		player_5.pot.txt_request.setOnClickListener(onRoundBetConfirm);
		player_5.pot.txt_request.setId(5);
		player_5.avatar.setId(5);
		
		player_6 = (AvatarViewXocDiaTop) findViewById(R.id.player_7);
		player_6.avatar.setOnClickListener(onPlayerClick);
		player_6.pot.btn_request.setOnClickListener(onRoundBetClick);
		player_6.pot.btn_request.setId(6);
		player_6.pot.txt_request.setOnClickListener(onRoundBetConfirm);
		player_6.pot.txt_request.setId(6);
		player_6.avatar.setId(6);
		
		player_7 = (AvatarViewXocDiaRight) findViewById(R.id.player_8);
		player_7.avatar.setOnClickListener(onPlayerClick);
		player_7.pot.btn_request.setOnClickListener(onRoundBetClick);
		player_7.pot.btn_request.setId(7);
		player_7.pot.txt_request.setOnClickListener(onRoundBetConfirm);
		player_7.pot.txt_request.setId(7);
		player_7.avatar.setId(7);
		
		player_8 = (AvatarViewXocDiaBottom) findViewById(R.id.player_9);
		player_8.avatar.setOnClickListener(onPlayerClick);
		player_8.pot.btn_request.setOnClickListener(onRoundBetClick);
		player_8.pot.btn_request.setId(8);
		player_8.pot.txt_request.setOnClickListener(onRoundBetConfirm);
		player_8.pot.txt_request.setId(8);
		player_8.avatar.setId(8);
		
		// Sticker views are placed from avatar window positions, which exist only after layout;
		// onWindowFocusChanged repeats this call later to move them into place.
		initStickerView();
		addNotification();
		
	}
	
	private VerticalSeekBarView vseekbar;
	/**
	 * Lays a full-size VerticalSeekBarView over the table; touching anywhere on it closes an open
	 * seek bar, and returning false leaves the touch unconsumed by the listener.
	 */
	public void addRaiseView(ViewGroup view){
		vseekbar=new VerticalSeekBarView(getBaseContext());
		RelativeLayout.LayoutParams layoutParams=new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,RelativeLayout.LayoutParams.MATCH_PARENT);
		view.addView(vseekbar,layoutParams);
		vseekbar.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View arg0, MotionEvent arg1) {
				hideSeekbar();
				return false;
			}
		});
	}
	protected void hideSeekbar(){
		if(vseekbar!=null && vseekbar.isShow())
			vseekbar.showSeekbar(false);
	}
	/**
	 * Opens the stake dialog for the four bet buttons after the base class has seen the click.
	 * Before the switch it reads the local user's first stake (moneyPos1) into blindMoney and side
	 * into indexMeChanLe, leaving 0 and -1 when the user is not listed. The local minblind and the
	 * field minBlind differ only in case: the first-round dialogs get minblind, the second-round
	 * ones the field.
	 */
	@Override
	public void onClick(View v) {
	    super.onClick(v);
	    long minblind = 0;
	    long blindMoney = 0;
	   for(int i=0 ;i<players.lstXocdiaPlayer.size();i++){
		   if(players.lstXocdiaPlayer.get(i).username.equals(BemContext.instance.username)){
			   XocdiaPlayer player = players.lstXocdiaPlayer.get(i);
			   blindMoney = player.moneyPos1;
			   indexMeChanLe =	 player.datChanLe;
			   break;
		   }
	   }
	   
	    switch (v.getId()) {
		// First-round cap: the smaller of the user's balance and half the host balance minus
		// everything staked, plus the other side's total; a user already on side 0 also gets back
		// their own stake, which tongxuDat already counts. Example: hostPlayerBalance 10000,
		// tongxuDat 3000, totalLe 1000, balance 5000, no earlier stake: 5000 - 3000 + 1000 = 3000.
		case R.id.btn_chan: 
			// The field minBlind is set to the table deposit here, replacing the value event 201
			// stored; event 206 later copies this field into cancelled players' stakes.
			minBlind = deposit;
			long max=0;
			
			if(indexMeChanLe == 0){
				if(hostPlayerBalance/2- tongxuDat + blindMoney + totalLe < BemContext.instance.balance)
						max = hostPlayerBalance/2- tongxuDat + blindMoney + totalLe;
				else
					max = BemContext.instance.balance;
					// A zero cap leaves the minimum at 0; otherwise the minimum is the deposit,
					// and a cap below it drops both to 0, e.g. max 300 with deposit 500 gives a
					// 0..0 range.
					if(max==0){
						minBlind = 0;
					}
					else 
						minblind = minBlind;
					if(max<minblind)
						{
							max = 0;
							minblind = 0;
						}
			}
		  else{
				if(hostPlayerBalance/2- tongxuDat + totalLe < BemContext.instance.balance)
					max = hostPlayerBalance/2- tongxuDat + totalLe;
			else
				max = BemContext.instance.balance;
			if(max==0){
				minBlind = 0;
			}
			else 
				minblind = minBlind;
			if(max<minblind)
				{
					max = 0;
					minblind = 0;
				}
	   	   }
			
			
			// Lan 1 with side 0 makes the dialog send setXocdiaDeposit for this side.
			showDialogXocDiaSetBlind(1, minblind, max,0);
			System.out.println("Đặt cửa lần 1.");
			break;
			
		// Mirror of btn_chan for side 1: the other side's total is totalChan, and the own stake is
		// added back when indexMeChanLe is 1.
		case R.id.btn_le:
			minBlind = deposit;
			
				if(indexMeChanLe == 1){
				if(hostPlayerBalance/2- tongxuDat + blindMoney + totalChan < BemContext.instance.balance)
						max = hostPlayerBalance/2- tongxuDat + blindMoney + totalChan;
					else
						max = BemContext.instance.balance;
					if(max==0){
						minBlind = 0;
					}
					else 
						minblind = minBlind;
					if(max<minblind)
						{
							max = 0;
							minblind = 0;
						}
				}
				else{
					if(hostPlayerBalance/2- tongxuDat + totalChan < BemContext.instance.balance)
						max = hostPlayerBalance/2- tongxuDat + totalChan;
					else
						max = BemContext.instance.balance;
				if(max==0){
					minBlind = 0;
				}
				else 
					minblind = minBlind;
				if(max<minblind)
					{
						max = 0;
						minblind = 0;
					}
				}
			
			
			showDialogXocDiaSetBlind(1, minblind, max,1);
			System.out.println("Đặt cửa lần 1.");
			break;
			
		// Second-round stake: the minimum is the user's first stake moneyPos1, and the cap adds
		// back the second stake moneyPos2 instead of the other side's total.
		case R.id.btn_chan2:
			for(int i=0 ;i<players.lstXocdiaPlayer.size();i++){
			   if(players.lstXocdiaPlayer.get(i).username.equals(BemContext.instance.username)){
				   XocdiaPlayer player = players.lstXocdiaPlayer.get(i);
				   minBlind = player.moneyPos1;
				   blindMoney = player.moneyPos2;
				   break;
			   }
		   }
			
			long max1 = 0;
			if(hostPlayerBalance/2- tongxuDat + blindMoney < BemContext.instance.balance)
				max1 = hostPlayerBalance/2- tongxuDat + blindMoney;
			else
				max1 = BemContext.instance.balance;
			// The cap is raised to the minimum when it would fall below it, so the dialog never
			// gets max < min; a user without a first stake whose cap reaches the deposit gets the
			// deposit as minimum. Example: moneyPos1 500, moneyPos2 0, hostPlayerBalance 10000,
			// tongxuDat 4000, balance 2000: 5000 - 4000 = 1000, range 500..1000.
			if(max1<=minBlind)
				max1 = minBlind;
			if(minBlind == 0 && max1>=deposit)
				minBlind = deposit;

			showDialogXocDiaSetBlind(2, minBlind, max1,0);
			System.out.println("Đặt cửa lần 2.");
			break;
		// Same computation as btn_chan2, sent for side 1.
		case R.id.btn_le2:
			for(int i=0 ;i<players.lstXocdiaPlayer.size();i++){
			   if(players.lstXocdiaPlayer.get(i).username.equals(BemContext.instance.username)){
				   XocdiaPlayer player = players.lstXocdiaPlayer.get(i);
				   minBlind = player.moneyPos1;
				   blindMoney = player.moneyPos2;
				   break;
			   }
		   }
			
			long max2 = 0;
			if(hostPlayerBalance/2- tongxuDat + blindMoney < BemContext.instance.balance)
				max2 = hostPlayerBalance/2- tongxuDat + blindMoney;
			else
				max2 = BemContext.instance.balance;
			if(max2<=minBlind)
				max2 = minBlind;
			if(minBlind == 0 && max2>=deposit)
				minBlind = deposit;

			showDialogXocDiaSetBlind(2, minBlind, max2,1);
			System.out.println("Đặt cửa lần 2.");
			break;
			
		}
	}
	
	/**
	 * Slider dialog bounded by min and max. Set turns the slider's currentBlind into an int
	 * through its decimal text and sends it with setXocdiaDeposit when lan is 1 or
	 * setXocdiaDeposit2 when lan is 2, chanle naming the side; any other lan sends nothing. Both
	 * buttons dismiss the dialog and pass its root layout to unbindDrawables.
	 */
	public void showDialogXocDiaSetBlind(int lan,long min,long max,int chanle){
		final Dialog dialog = new Dialog(this, android.R.style.Theme_Translucent_NoTitleBar_Fullscreen);
		dialog.getWindow().getAttributes().windowAnimations = R.style.Animations_SmileWindow;
		dialog.setContentView(R.layout.dialog_set_blind_new);
		dialog.show();
		
		final LinearLayout ll = (LinearLayout) dialog.findViewById(R.id.bgr);
		final ImageButton close = (ImageButton) dialog.findViewById(R.id.close);
		close.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				dialog.dismiss();
				unbindDrawables(ll);
			}
		});
		
		final SliderDatTienView slider = (SliderDatTienView) dialog.findViewById(R.id.slider_datien);
		slider.setMinMaxBlind(min, max);
		slider.setBackgroundNoEdit();
		Button set = (Button) dialog.findViewById(R.id.set);
		set.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				String dep = slider.currentBlind+"";
				if(!dep.equals("")){
					int deposit= Integer.valueOf(dep);
					if(lan == 1)
						BemContext.instance.session.setXocdiaDeposit(chanle, deposit);
					else if(lan == 2)
						BemContext.instance.session.setXocdiaDeposit2(chanle, deposit);
				}
				dialog.dismiss();
				unbindDrawables(ll);
			}
		});
	}
	
	/**
	 * Slider dialog for a side bet against the player at server position pos. Set sends
	 * betRound(pos, amount) and at once marks that seat as pending: request button hidden, amount
	 * shown with a clock icon, and a chat bubble at the seat of the player whose srvposition
	 * equals pos. Close also unbinds drawables; Set only dismisses.
	 */
	public void showDialogRoundBetting(long min,long max, int pos){
		final Dialog dialog = new Dialog(this, android.R.style.Theme_Translucent_NoTitleBar_Fullscreen);
		dialog.getWindow().getAttributes().windowAnimations = R.style.Animations_SmileWindow;
		dialog.setContentView(R.layout.dialog_set_blind_new);
		dialog.show();
		
		final LinearLayout ll = (LinearLayout) dialog.findViewById(R.id.bgr);
		final ImageButton close = (ImageButton) dialog.findViewById(R.id.close);
		close.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				dialog.dismiss();
				unbindDrawables(ll);
			}
		});
		
		final SliderDatTienView slider = (SliderDatTienView) dialog.findViewById(R.id.slider_datien);
		slider.setMinMaxBlind(min, max);
		slider.setBackgroundNoEdit();
		Button set = (Button) dialog.findViewById(R.id.set);
		set.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				String dep = slider.currentBlind+"";
				if(!dep.equals("")){
				   int deposit= Integer.valueOf(dep);
				   BemContext.instance.session.betRound(pos, deposit);
				   
				   // show deposit request to UI
				   for(int i=0;i < players.lstXocdiaPlayer.size();i++){
						// The seat is found through the position field while the bubble uses
						// srvposition, so the target's bubble appears only when both fields hold
						// pos.
						if(players.lstXocdiaPlayer.get(i).position == pos){
							   AvatarViewXocDia avc = getAvaPlayer(players.lstXocdiaPlayer.get(i).newposition);
							   if(avc!=null){
								   for(int j=0;j<players.lstXocdiaPlayer.size();j++){
										if(players.lstXocdiaPlayer.get(j).srvposition == pos){
											addChat(players.lstXocdiaPlayer.get(j).newposition, "Mình đang suy nghĩ");
										}
								   }
								   avc.pot.btn_request.setVisibility(View.INVISIBLE);
								   avc.pot.txt_roundbet.setText(Util.formatCurrency(deposit));
								   avc.pot.img_RoundBet.setVisibility(View.VISIBLE);
								   avc.pot.img_RoundBet.setBackgroundResource(R.drawable.icon_clock);
								   avc.pot.l2.setVisibility(View.VISIBLE);
								   avc.pot.txt_roundbet.setText(Util.formatCurrency(deposit));
							   }
							   
						   }
					   }
				   }
				dialog.dismiss();
			}
		});
	}
	
	
	/**
	 * Tap on a seat's request button. roundBetMe is the local user's current stake: moneyPos1
	 * while no second stake exists, else moneyPos2. The cap is the user's balance minus that
	 * stake, lowered to the target's balance minus its currentPos when smaller; the minimum is the
	 * table deposit.
	 */
	View.OnClickListener onRoundBetClick = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			long moneyMax = 0;
			long roundBetMe = 0;
			
			if(v.getId() >= 0 && v.getId() <= 8)
			for(int i=0;i< GameXocdiaActivity.this.players.lstXocdiaPlayer.size();i++){
				if(GameXocdiaActivity.this.players.lstXocdiaPlayer.get(i).username.equals(BemContext.instance.username)){
					if(GameXocdiaActivity.this.players.lstXocdiaPlayer.get(i).moneyPos2 == 0){
						roundBetMe = GameXocdiaActivity.this.players.lstXocdiaPlayer.get(i).moneyPos1 +
								GameXocdiaActivity.this.players.lstXocdiaPlayer.get(i).moneyPos2;
					}
					else
						roundBetMe = GameXocdiaActivity.this.players.lstXocdiaPlayer.get(i).moneyPos2;
					break;
				}
			}
			
			for(int i=0;i< GameXocdiaActivity.this.players.lstXocdiaPlayer.size();i++){
				if(GameXocdiaActivity.this.players.lstXocdiaPlayer.get(i).newposition == v.getId()){
					// Example: balance 5000, moneyPos1 1000, moneyPos2 0 gives 4000; a target with
					// balance 3000 and currentPos 1000 lowers it to 2000, so the dialog offers
					// deposit..2000.
					moneyMax = BemContext.instance.balance - roundBetMe;
					if(GameXocdiaActivity.this.players.lstXocdiaPlayer.get(i).balance -
							GameXocdiaActivity.this.players.lstXocdiaPlayer.get(i).currentPos < moneyMax)
						moneyMax = GameXocdiaActivity.this.players.lstXocdiaPlayer.get(i).balance -
							GameXocdiaActivity.this.players.lstXocdiaPlayer.get(i).currentPos;
					// The target's position field is passed on, and showDialogRoundBetting sends
					// it with betRound.
					showDialogRoundBetting(deposit, moneyMax
							,GameXocdiaActivity.this.players.lstXocdiaPlayer.get(i).position);
					break;
				}
			}
		}
	};
	
	/**
	 * Tap on a seat's pending request text: accepts that side bet by sending confirmBetRound with
	 * the seat's server position; the seat's display changes later in confirmRoundBet, run for
	 * event 89.
	 */
	View.OnClickListener onRoundBetConfirm = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			if(v.getId() >= 0 && v.getId() <= 8){
				for(int i=0;i< GameXocdiaActivity.this.players.lstXocdiaPlayer.size();i++){
					if(GameXocdiaActivity.this.players.lstXocdiaPlayer.get(i).newposition == v.getId()){
						BemContext.instance.session.confirmBetRound(
								GameXocdiaActivity.this.players.lstXocdiaPlayer.get(i).position);
					}
				}
			}	
		}
	};
	
	/**
	 * Seat 0 sets pos but not ava, so tapping one's own seat skips the sticker branch, and the pos
	 * != 0 guard also skips the invite request. For seats 1..8 the sticker target comes from
	 * getServerPosFromUsername, which returns 0 for an unknown name.
	 */
	public View.OnClickListener onPlayerClick = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			AvatarViewXocDia ava = null;
			int pos = -1;
			switch (v.getId()) {
			case 0:
				pos = 0;
				break;
			case 1:
				ava = player_1;
				pos = 1;
				break;
			case 2:
				ava = player_2;
				pos = 2;
				break;
			case 3:
				ava = player_3;
				pos = 3;
				break;
			case 4:
				ava = player_4;
				pos = 4;
				break;
			case 5:
				ava = player_5;
				pos = 5;
				break;
			case 6:
				ava = player_6;
				pos = 6;
				break;
			case 7:
				ava = player_7;
				pos = 7;
				break;
			case 8:
				ava = player_8;
				pos = 8;
				break;
			default:
				break;
			}
			// an occupied seat opens the sticker picker, an empty one the invite list
			if(ava != null && pos != -1){
				for(int i=0;i< GameXocdiaActivity.this.players.lstXocdiaPlayer.size();i++){
					if(GameXocdiaActivity.this.players.lstXocdiaPlayer.get(i).newposition == pos){
						System.out.println("USER POS="+GameXocdiaActivity.this.players.lstXocdiaPlayer.get(i).newposition+"|"+pos);
						try {
							int serverPosTo = getServerPosFromUsername(GameXocdiaActivity.this.players.lstXocdiaPlayer.get(i).username);
							showSticker2Selection(serverPosTo);
						} catch (Exception e) {
							e.printStackTrace();
						}
						return;
					}
				}
			}
			System.out.println("INVITE");
			if(pos != 0)
				BemContext.instance.session.getListInvitePlayer();
		}
	};

	/**
	 * Gives each incoming player a seat computed from the list as it stands, then appends it; the
	 * offset comes from the first entry, which stays the same during the loop, so every joiner
	 * rotates by the same amount.
	 */
	@Override
	public void add_player(BasePlayer[] pls, List<BasePlayer> lst) {
		for(int i=0;i<pls.length;i++){
			pls[i].newposition=getPosTblFromPosSrv(lst,pls[i].position);
			lst.add(pls[i]);
		}
	}
		
	/**
	 * Converts a server position to a seat with the offset between the first listed player's
	 * server position and seat, wrapping once into 0..8. Example: first entry at position 4, seat
	 * 0 gives xoay 4; server position 1 becomes -3 + 9 = 6. An empty list returns pos unchanged;
	 * one wrap suffices while positions stay within 0..8.
	 */
	public int getPosTblFromPosSrv(List<BasePlayer> lst,int pos){
		if(lst.size()==0) return pos;
		int xoay=lst.get(0).position-lst.get(0).newposition;
		System.out.println("XOAY="+xoay);
		int tmppos=pos-xoay;
		if(tmppos>=9) return tmppos-9;
		else if(tmppos<0) return tmppos+9;
		return tmppos;
	}
		
	/**
	 * Sets the picture of seat pos. A non-empty URL is fetched on a new thread with Util.getAvatar
	 * at the seat's real-avatar size and applied when a drawable comes back, nothing changing if
	 * it returns null. Without a URL the built-in picture follows gender: ava_mini for 1,
	 * ava_mini_girl otherwise.
	 */
	@Override
	protected void loadAvatar(int pos,final String urlImg,int gender){
		AvatarViewXocDia avt=null;
		switch (pos) {
			case POS_0:
				avt = (AvatarViewXocDia) player_0;
				break;
			case POS_1:
				avt = (AvatarViewXocDia) player_1;
				break;
			case POS_2:
				avt = (AvatarViewXocDia) player_2;
				break;
			case POS_3:
				avt = (AvatarViewXocDia) player_3;
				break;
			case POS_4:
				avt = (AvatarViewXocDia) player_4;
				break;
			case POS_5:
				avt = (AvatarViewXocDia) player_5;
				break;
			case POS_6:	
				avt = (AvatarViewXocDia) player_6;
				break;
			case POS_7:
				avt = (AvatarViewXocDia) player_7;
				break;
			case POS_8:
				avt = (AvatarViewXocDia) player_8;
				break;
		}
		System.out.println("----------- Avatar iss null: "+(avt==null));
		
		/**
		 * Nếu load được avatar thì gán hình của avatar vào phiên bản thật, nếu không thì gán hình của guest
		 */
		if(urlImg!=null && !urlImg.equals("")){
			final AvatarViewXocDia dia = avt;
			Thread thread = new Thread() {
				@Override
				public void run() {
					KLog.log("------- Load avatar:"+urlImg);
					final Drawable d=Util.getAvatar(urlImg,dia.wRealAva,dia.hRealAva);
					if(d!=null){				
						final AvatarViewXocDia finalAvt=dia;
						if(dia!=null){
							// View changes go back through runOnUiThread because Android views may
							// only be touched from the UI thread.
							GameXocdiaActivity.this.runOnUiThread(new Runnable() {
								
								@Override
								public void run() {
									finalAvt.realAvatar.setVisibility(View.VISIBLE);
									finalAvt.setAvatarImage(d);
								}
							});
						}
					}
				};
			};	
			thread.start();
		}else{
			avt.realAvatar.setVisibility(View.VISIBLE);
			if(gender!=1)
				avt.setAvatarImage(getResources().getDrawable(R.drawable.ava_mini_girl));
			else
				avt.setAvatarImage(getResources().getDrawable(R.drawable.ava_mini));
		}
	}
	
	/**
	 * Redraws every listed player; hostTable ends as the last player flagged isHost. With reset
	 * the seats are cleared and each seat recomputed from the local user's server position;
	 * without it, as after a join, seats are kept and only showPlayer runs.
	 */
	public void setXocdiaPlayers(boolean reset){
		int count=players.lstXocdiaPlayer.size();
		for(int i=0;i<count;i++){
			if(players.lstXocdiaPlayer.get(i).isHost)
				hostTable=players.lstXocdiaPlayer.get(i).username;
		}
		if(reset){
			resetPlayers();
			convertPosSrvToPosTbl(players.lstXocdiaPlayer);
		}
		
		for(int i=0;i<count;i++){
			showPlayer(players.lstXocdiaPlayer.get(i).newposition, 
					players.lstXocdiaPlayer.get(i).screen_name,
					players.lstXocdiaPlayer.get(i).balance,
					players.lstXocdiaPlayer.get(i).isPlaying,
					players.lstXocdiaPlayer.get(i).isHost, 
					players.lstXocdiaPlayer.get(i).isReady, players.lstXocdiaPlayer.get(i).quiter);
		}
	}
		
	/**
	 * Rotates server positions so the local user (me) sits at seat 0: seat = position - my
	 * position, wrapped into 0..8. Example: me at server position 4; a player at 2 gets -2 + 9 = 7
	 * and one at 8 gets 4. If me is not listed the offset stays 0 and seats equal server
	 * positions.
	 */
	public void convertPosSrvToPosTbl(List<? extends BasePlayer> lst){
		int xoay=0,p;
		for(int i=0;i<lst.size();i++){
			if(lst.get(i).username.equals(me))
				xoay=lst.get(i).position;
		}
		
		for(int i=0;i<lst.size();i++){
			p=lst.get(i).position;
			p=p-xoay;
			if(p<0) p=p+9;
			else if(p>8) p=p-9;
			lst.get(i).newposition=p;
		}
	}
		
	/**
	 * Fills seat pos with name and balance; positions outside 0..8 do nothing. The star marks the
	 * host; a non-host who is ready while the table is idle shows TXT_READY in yellow instead of
	 * the name. That test reads the activity's isPlaying field, not the isPlaying argument.
	 */
	@Override
	public void showPlayer(int pos,String username,long balance,boolean isPlaying,boolean isHost,boolean isReady,int quiter){
		AvatarViewXocDia avatar = null;
		switch (pos) {
			case POS_0:
				avatar = (AvatarViewXocDia) player_0;
				break;
			case POS_1:
				avatar = (AvatarViewXocDia) player_1;
				break;
			case POS_2:
				avatar = (AvatarViewXocDia) player_2;
				break;
			case POS_3:
				avatar = (AvatarViewXocDia) player_3;
				break;
			case POS_4:
				avatar = (AvatarViewXocDia) player_4;
				break;
			case POS_5:
				avatar = (AvatarViewXocDia) player_5;
				break;
			case POS_6:	
				avatar = (AvatarViewXocDia) player_6;
				break;
			case POS_7:
				avatar = (AvatarViewXocDia) player_7;
				break;
			case POS_8:
				avatar = (AvatarViewXocDia) player_8;
				break;
		}	
		if(avatar != null){
			avatar.setVisibility(View.VISIBLE);
			avatar.avatar.setBackgroundResource(R.drawable.user_non_avatar);
			avatar.username.setTextColor(Color.WHITE);
			avatar.username.setText(username);
			avatar.money.setText(Util.formatCurrency(balance));
			avatar.star.setVisibility(View.INVISIBLE);
			avatar.setVip(pos, quiter);
			if(isHost){
				avatar.star.setVisibility(View.VISIBLE);
			}else if(isReady && !this.isPlaying){
				avatar.username.setTextColor(Color.YELLOW);
				avatar.username.setText(TXT_READY);
			}
		}
		
	}
	
	/**
	 * Returns seats 1..8 to the empty invite look without hiding the seat views; seat 0 only gets
	 * the local user's picture, from myavatar when set, else the girl picture when gender is not
	 * 1, and otherwise keeps what the layout shows.
	 */
	@Override
	public void resetPlayers(){
		if(BemContext.instance.myavatar!=null)
			player_0.realAvatar.setImageDrawable(BemContext.instance.myavatar);
		else if(BemContext.instance.gender!=1)
			player_0.realAvatar.setImageResource(R.drawable.ava_mini_girl);
		player_1.avatar.setBackgroundResource(R.drawable.user_invite);
		player_1.star.setVisibility(View.INVISIBLE);
		player_1.pot.setVisibility(View.INVISIBLE);
		player_1.money.setText("");
	    player_1.username.setText("");
	    player_2.avatar.setBackgroundResource(R.drawable.user_invite);
	    player_2.star.setVisibility(View.INVISIBLE);
	    player_2.pot.setVisibility(View.INVISIBLE);
	    player_2.money.setText("");
	    player_2.username.setText("");
	    player_3.avatar.setBackgroundResource(R.drawable.user_invite);
	    player_3.star.setVisibility(View.INVISIBLE);
	    player_3.pot.setVisibility(View.INVISIBLE);
	    player_3.money.setText("");
	    player_3.username.setText("");
	    player_4.avatar.setBackgroundResource(R.drawable.user_invite);
	    player_4.star.setVisibility(View.INVISIBLE);
	    player_4.pot.setVisibility(View.INVISIBLE);
	    player_4.money.setText("");
	    player_4.username.setText("");
	    player_5.avatar.setBackgroundResource(R.drawable.user_invite);
	    player_5.star.setVisibility(View.INVISIBLE);
	    player_5.pot.setVisibility(View.INVISIBLE);
	    player_5.money.setText("");
	    player_5.username.setText("");
	    player_6.avatar.setBackgroundResource(R.drawable.user_invite);
	    player_6.star.setVisibility(View.INVISIBLE);
	    player_6.pot.setVisibility(View.INVISIBLE);
	    player_6.money.setText("");
	    player_6.username.setText("");
	    player_7.avatar.setBackgroundResource(R.drawable.user_invite);
	    player_7.star.setVisibility(View.INVISIBLE);
	    player_7.pot.setVisibility(View.INVISIBLE);
	    player_7.money.setText("");
	    player_7.username.setText("");
	    player_8.avatar.setBackgroundResource(R.drawable.user_invite);
	    player_8.star.setVisibility(View.INVISIBLE);
	    player_8.pot.setVisibility(View.INVISIBLE);
	    player_8.money.setText("");
	    player_8.username.setText("");
	}
	
	
	/**
	 * Username at server position pos by the position field; null when nobody holds it, which
	 * event 17 treats as nothing to remove.
	 */
	protected String getUserNameSrvPos(long pos){
		String str = null;
		for(int i=0 ;i<players.lstXocdiaPlayer.size();i++){
			if(players.lstXocdiaPlayer.get(i).position == pos){
				str = players.lstXocdiaPlayer.get(i).username;
				break;
			}
		}
		return str;
	}
	
	/**
	 * Puts seat pos back to the empty invite look, also clearing the real avatar and VIP marker; a
	 * pos of -1, as passed when the leaver is not listed, changes nothing.
	 */
	@Override
	public void leaveUser(int pos){
		System.out.println("POS LEAVE="+pos);
		AvatarViewXocDia avatar=null;
		switch (pos) {
		case POS_0:
			avatar = (AvatarViewXocDia) player_0;
			break;
		case POS_1:
			avatar = (AvatarViewXocDia) player_1;
			break;
		case POS_2:
			avatar = (AvatarViewXocDia) player_2;
			break;
		case POS_3:
			avatar = (AvatarViewXocDia) player_3;
			break;
		case POS_4:
			avatar = (AvatarViewXocDia) player_4;
			break;
		case POS_5:
			avatar = (AvatarViewXocDia) player_5;
			break;
		case POS_6:	
			avatar = (AvatarViewXocDia) player_6;
			break;
		case POS_7:
			avatar = (AvatarViewXocDia) player_7;
			break;
		case POS_8:
			avatar = (AvatarViewXocDia) player_8;
			break;
		}
		if(avatar != null){
			avatar.setVip(pos,0);
			avatar.avatar.setBackgroundResource(R.drawable.user_invite);
			avatar.realAvatar.setBackgroundDrawable(null);
			avatar.realAvatar.setVisibility(View.INVISIBLE);
			avatar.avatar.setVisibility(View.VISIBLE);
			avatar.star.setVisibility(View.INVISIBLE);
			avatar.pot.setVisibility(View.INVISIBLE);
			avatar.pot.l1.setVisibility(View.INVISIBLE);
			avatar.pot.l2.setVisibility(View.INVISIBLE);
			avatar.money.setText("");
		    avatar.username.setText("");
		}
	}
	
	
	/**
	 * Hides the four pieces; handerXD calls it when the reveal ends.
	 */
	public void removeDau(){
		imvVi1.setVisibility(View.INVISIBLE);
		imvVi2.setVisibility(View.INVISIBLE);
		imvVi3.setVisibility(View.INVISIBLE);
		imvVi4.setVisibility(View.INVISIBLE);
	}
	
	/**
	 * Shows the four pieces for result value 0..4, coloured by how many are red: value 0 → none, 1
	 * → one, 2 → all four, 3 → three, 4 → two. Even red counts (values 0, 2, 4) show btnChan2 and
	 * btnLeHover; odd counts (1, 3) show btnLe2 and btnChanHover. Any other value keeps the
	 * previous images but still shows and moves the pieces.
	 */
	public void showKetquaDau(int value){
		imvVi1.setVisibility(View.VISIBLE);
		imvVi2.setVisibility(View.VISIBLE);
		imvVi3.setVisibility(View.VISIBLE);
		imvVi4.setVisibility(View.VISIBLE);
		switch (value) {
		case 0:
			imvVi1.setImageResource(R.drawable.black);
			imvVi2.setImageResource(R.drawable.black);
			imvVi3.setImageResource(R.drawable.black);
			imvVi4.setImageResource(R.drawable.black);
			imvShowRequest.setImageResource(R.drawable.xd_tutudenchan);
			btnLeHover.setVisibility(View.VISIBLE);
			btnChanHover.setVisibility(View.INVISIBLE);
			btnChan2.setVisibility(View.VISIBLE);
			break;
		case 1:
			imvVi1.setImageResource(R.drawable.black);
			imvVi2.setImageResource(R.drawable.black);
			imvVi3.setImageResource(R.drawable.black);
			imvVi4.setImageResource(R.drawable.red);
			imvShowRequest.setImageResource(R.drawable.xd_batham_le);
			btnChanHover.setVisibility(View.VISIBLE);
			btnLeHover.setVisibility(View.INVISIBLE);
			btnLe2.setVisibility(View.VISIBLE);
			break;
		case 2:
			imvVi1.setImageResource(R.drawable.red);
			imvVi2.setImageResource(R.drawable.red);
			imvVi3.setImageResource(R.drawable.red);
			imvVi4.setImageResource(R.drawable.red);
			imvShowRequest.setImageResource(R.drawable.xd_tututrangchan);
			btnLeHover.setVisibility(View.VISIBLE);
			btnChanHover.setVisibility(View.INVISIBLE);
			btnChan2.setVisibility(View.VISIBLE);
			break;
		case 3:
			imvVi1.setImageResource(R.drawable.red);
			imvVi2.setImageResource(R.drawable.red);
			imvVi3.setImageResource(R.drawable.red);
			imvVi4.setImageResource(R.drawable.black);
			imvShowRequest.setImageResource(R.drawable.xd_batrang_le);
			btnChanHover.setVisibility(View.VISIBLE);
			btnLeHover.setVisibility(View.INVISIBLE);
			btnLe2.setVisibility(View.VISIBLE);
			break;
		case 4:
			imvVi1.setImageResource(R.drawable.black);
			imvVi2.setImageResource(R.drawable.black);
			imvVi3.setImageResource(R.drawable.red);
			imvVi4.setImageResource(R.drawable.red);
			imvShowRequest.setImageResource(R.drawable.xd_xapdoi_chan);
			btnLeHover.setVisibility(View.VISIBLE);
			btnChanHover.setVisibility(View.INVISIBLE);
			btnChan2.setVisibility(View.VISIBLE);
			break;
			
		default:
			break;
		}
		RelativeLayout.LayoutParams paramsDau1 = (RelativeLayout.LayoutParams)imvVi1.getLayoutParams();
		RelativeLayout.LayoutParams paramsDau2 = (RelativeLayout.LayoutParams)imvVi2.getLayoutParams();
		RelativeLayout.LayoutParams paramsDau3 = (RelativeLayout.LayoutParams)imvVi3.getLayoutParams();
		RelativeLayout.LayoutParams paramsDau4 = (RelativeLayout.LayoutParams)imvVi4.getLayoutParams();
		// Sizes come from the last measure pass; before the plate and pieces are measured these
		// are 0 and all four pieces land on the plate's window position plus jitter.
		int diaWidth = imvDia.getMeasuredWidth();
		int diaHeight = imvDia.getMeasuredHeight();
		int dauWidth = imvVi1.getMeasuredWidth();
		int dauHeight = imvVi1.getMeasuredHeight();
		int[] arrPos = {1,2};
		int oldX1=0, oldX2=0, oldX3=0, oldX4=0;
		int oldY1=0, oldY2=0, oldY3=0, oldY4=0;
		imvDia.getLocationInWindow(arrPos);
		System.out.println("----------- Dia x: "+arrPos[0]);
		
		// place the four pieces around the plate centre with a little jitter
		oldX1 = (arrPos[0] + diaWidth/2 - dauWidth/2) + diaWidth/8+getRandom(-5,5);
		oldY1 = (arrPos[1] + diaHeight/2 - dauHeight/2) + diaHeight/8 + getRandom(-5,5);
		oldX2 = (arrPos[0] + diaWidth/2 - dauWidth/2) - diaWidth/8+getRandom(-5,5);
		oldY2 = (arrPos[1] + diaHeight/2 - dauHeight/2) + diaHeight/8 + getRandom(-5,5);
		oldX3 = (arrPos[0] + diaWidth/2 - dauWidth/2) + diaWidth/8+getRandom(-5,5);
		oldY3 = (arrPos[1] + diaHeight/2 - dauHeight/2) - diaHeight/8 + getRandom(-5,5);
		oldX4 = (arrPos[0] + diaWidth/2 - dauWidth/2) - diaWidth/8+getRandom(-5,5);
		oldY4 = (arrPos[1] + diaHeight/2 - dauHeight/2) - diaHeight/8 + getRandom(-5,5);

		// Example: plate at x 100, width 200, piece width 20: centre 100 + 100 - 10 = 190, so
		// piece 1 goes to 190 + 25 = 215 and piece 2 to 190 - 25 = 165, each then shifted by
		// -5..4.
		paramsDau1.leftMargin = oldX1;
		paramsDau1.topMargin = oldY1;
		imvVi1.setLayoutParams(paramsDau1);
		paramsDau2.leftMargin = oldX2;
		paramsDau2.topMargin = oldY2;
		imvVi2.setLayoutParams(paramsDau2);
		paramsDau3.leftMargin = oldX3;
		paramsDau3.topMargin = oldY3;
		imvVi3.setLayoutParams(paramsDau3);
		paramsDau4.leftMargin = oldX4;
		paramsDau4.topMargin = oldY4;
		imvVi4.setLayoutParams(paramsDau4);
		
	}
	/**
	 * Returns min + nextInt(max - min), so max itself is excluded: (-5, 5) yields -5..4. max must
	 * exceed min, since Random.nextInt throws for a bound of 0 or less.
	 */
	public int getRandom(int min,int max){
		Random rand = new Random();
		int random = min + rand.nextInt(max - min);
		System.out.print("random: " +random);
		return random;
	}

	/**
	 * Countdown with TIME_PLAY, started by event 201.
	 */
	public void startXocDia(){
		time.setTime(TIME_PLAY);
		time.setVisibility(View.VISIBLE);
		time.startTimeRun();
	}
	/**
	 * Countdown with TIME_BET, started by event 205.
	 */
	public void startTimeDatCua(){
		time.setTime(TIME_BET);
		time.setVisibility(View.VISIBLE);
		time.startTimeRun();
	}
	
	public void startTimeCaiHo(){
		time.setTime(TIME_CAIHO);
		time.setVisibility(View.VISIBLE);
		time.startTimeRun();
	}
	
	/**
	 * Shows the host's panel and binds its three buttons, replacing earlier listeners on each
	 * call. Each sends setCaiHo with its code and hides the panel; the CAI_HO_BAN_CHAN button also
	 * hides the main-bet line of every player on side 0, and CAI_HO_BAN_LE that of side 1.
	 */
	public void showNhaCaiHo(){
		viewCaiHo.setVisibility(View.VISIBLE);
		viewCaiHo.btnBanChan.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				BemContext.instance.session.setCaiHo(CAI_HO_BAN_CHAN);
				  hiddenNhaCaiHo();
				for(int i =0;i<players.lstXocdiaPlayer.size();i++){
					if(players.lstXocdiaPlayer.get(i).datChanLe == 0){
						AvatarViewXocDia ava = getAvaPlayer(players.lstXocdiaPlayer.get(i).newposition);
						ava.pot.l1.setVisibility(View.INVISIBLE);
					}
				}
			}
		});
		viewCaiHo.btnBanLe.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				BemContext.instance.session.setCaiHo(CAI_HO_BAN_LE);
				  hiddenNhaCaiHo();
				for(int i =0;i<players.lstXocdiaPlayer.size();i++){
					if(players.lstXocdiaPlayer.get(i).datChanLe == 1){
						AvatarViewXocDia ava = getAvaPlayer(players.lstXocdiaPlayer.get(i).newposition);
						ava.pot.l1.setVisibility(View.INVISIBLE);
					}
				}
			}
		});
		viewCaiHo.btnThuaThieu.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				BemContext.instance.session.setCaiHo(CAI_HO_THUA_THIEU);
				  hiddenNhaCaiHo();
			}
		});
	}
	public void hiddenNhaCaiHo(){
		viewCaiHo.setVisibility(View.INVISIBLE);
	}
	
	/**
	 * Shows an accepted side bet: a chat bubble at each player whose srvposition equals index, and
	 * on the seat found through the position field the round-bet line with the chip icon and the
	 * amount, with request button and text hidden.
	 */
	protected void confirmRoundBet(long index, long deposit){
		for(int i=0;i<players.lstXocdiaPlayer.size();i++){
			int srvposition = players.lstXocdiaPlayer.get(i).srvposition;
		}
		for(int j=0;j<players.lstXocdiaPlayer.size();j++){
			if(players.lstXocdiaPlayer.get(j).srvposition == index){
				XocdiaPlayer player = players.lstXocdiaPlayer.get(j);
				addChat(players.lstXocdiaPlayer.get(j).newposition, "Đồng ý cược biên");
			}
	   }
		AvatarViewXocDia av = getAvaPlayerFromSrvPos((int)index);
		if(av != null){
			av.pot.btn_request.setVisibility(View.INVISIBLE);
			av.pot.setVisibility(View.VISIBLE);
			av.pot.l2.setVisibility(View.VISIBLE);
			int status = av.star.getVisibility();
			av.pot.img_RoundBet.setBackgroundResource(R.drawable.xd_chipthuathieu);
			av.pot.txt_roundbet.setVisibility(View.VISIBLE);
			av.pot.txt_roundbet.setText(Util.formatCurrency(deposit));
			av.pot.txt_request.setVisibility(View.INVISIBLE);
		}
	}
	
	/**
	 * Shows a side-bet request on the seat of the player at server position index as a question in
	 * txt_request, which onRoundBetConfirm answers. When that player's datChanLe is 1 or 0 the
	 * text uses the label tied to that value; when it is -1 it takes the label tied to the
	 * opposite of the local user's side. A value of -2 leaves the text as it was.
	 */
	protected void bettingRound(long index, long deposit){
		for(int i=0;i<players.lstXocdiaPlayer.size();i++){
			if(players.lstXocdiaPlayer.get(i).position == index){
				XocdiaPlayer player = players.lstXocdiaPlayer.get(i);
				AvatarViewXocDia avc = getAvaPlayer(player.username);
				if(avc != null){
					avc.pot.setVisibility(View.VISIBLE);
					avc.pot.btn_request.setVisibility(View.INVISIBLE);
					avc.pot.l2.setVisibility(View.INVISIBLE);
					avc.pot.txt_request.setVisibility(View.VISIBLE);
					if(player.datChanLe == 1)
						avc.pot.txt_request.setText(" Lẻ thừa \n " + Util.formatCurrency(deposit)+"?");
					else if(player.datChanLe == 0)
						avc.pot.txt_request.setText(" Chẵn thừa \n " + Util.formatCurrency(deposit)+"?");
					else if(player.datChanLe == -1){
						System.out.println("Chạy vào đây!");
						for(int j=0;j<players.lstXocdiaPlayer.size();j++){
							if(players.lstXocdiaPlayer.get(j).username.equals(BemContext.instance.username)){
								XocdiaPlayer playerMe = players.lstXocdiaPlayer.get(j);
								System.out.println("player me: "+playerMe);
								if(playerMe.datChanLe == 1)
									avc.pot.txt_request.setText(" Chẵn thừa \n " + Util.formatCurrency(deposit)+"?");
								else if(playerMe.datChanLe == 0)
									avc.pot.txt_request.setText(" Lẻ thừa \n " + Util.formatCurrency(deposit)+"?");
							}
						}
					}
				}
			}
		}
	}
	
	/**
	 * Shows a first or second bet on the seat of the player at server position index: flies a chip
	 * from the money label to the main-bet line, then shows the amount with the side's icon. Seats
	 * with a pending side-bet request (txt_request visible) are left alone.
	 */
	protected void setUserDeposit(long index,long deposit, long chanle){
		for(int i=0;i<players.lstXocdiaPlayer.size();i++){
			if(players.lstXocdiaPlayer.get(i).position == index){
				AvatarViewXocDia ava = getAvaPlayer(players.lstXocdiaPlayer.get(i).newposition);
				if(ava!=null && ava.pot.txt_request.getVisibility()!= View.VISIBLE ){
					
					int l1[]=new int[2];
					ava.money.getLocationInWindow(l1);
					int l2[]=new int[2];
					ava.pot.l1.getLocationInWindow(l2);
					// The side value 0 or 1 doubles as the chip colour, matching CHIP_RED and
					// CHIP_BLUE.
					flyCoin((int)chanle,l1[0],l2[0],l1[1],l2[1],ava.pot.l1);
					
					ava.pot.l1.setVisibility(View.VISIBLE);
					ava.pot.setVisibility(View.VISIBLE);
					ava.pot.txt_mainbet.setVisibility(View.VISIBLE);
					if(chanle == 0){
						ava.pot.img_MainBet.setBackgroundResource(R.drawable.icon_chan);
					}else {
						ava.pot.img_MainBet.setBackgroundResource(R.drawable.icon_le);
					}
					ava.pot.txt_mainbet.setText(Util.formatCurrency(deposit));
				}
			}
		}
	}
	
	/**
	 * Adds a chip to the table and moves it from (sx, sy) to (dx, dy) over 700 ms with an
	 * accelerating translate at a constant 0.5 alpha. The start goes through a Handler bound to
	 * the calling thread's looper: a new thread only posts message 1, and the animation begins
	 * when that looper handles it. On end the chip is set GONE and onAnimEnd is told.
	 */
	protected void flyCoin(int chipcolor,int sx,int dx,int sy,int dy,final View view){
		// The chip is 15 dp square; at density 2.0 that is 30 by 30 pixels.
		RelativeLayout.LayoutParams lp=new RelativeLayout.LayoutParams((int)(15.0f*density),(int)(15.0f*density));
		final ImageView im1=new ImageView(getBaseContext());
		im1.setLayoutParams(lp);
		
		
		switch (chipcolor) {
			case CHIP_RED:
				im1.setBackgroundResource(R.drawable.icon_chan);
				break;
			case CHIP_BLUE:
				im1.setBackgroundResource(R.drawable.icon_le);
				break;
		}
		
		
		// The chip is added without margins, so it starts at the table's top-left and the
		// translate offsets are the window coordinates passed in.
		table.addView(im1);
		final AnimationSet as = new AnimationSet(true);
		AlphaAnimation aa = new AlphaAnimation(0.5f, 0.5f);
		aa.setDuration(700);
		as.addAnimation(aa);
		TranslateAnimation ta = new TranslateAnimation(sx, dx, sy, dy);
		ta.setInterpolator(new AccelerateInterpolator());
		ta.setDuration(700);
		as.addAnimation(ta);

		final TranslateAnimation animation1 = new TranslateAnimation(sx,dx,sy,dy);
		animation1.setDuration(700);
	
		final Handler handler=new Handler(){
			@Override
			public void handleMessage(Message msg) {
			     super.handleMessage(msg);
			     switch(msg.what) {
			     	case 1:
			     		im1.startAnimation(as);
			     		as.setAnimationListener(new Animation.AnimationListener() {
							@Override
							public void onAnimationStart(Animation animation) {
							}
							
							@Override
							public void onAnimationRepeat(Animation animation) {
							}
							
							@Override
							public void onAnimationEnd(Animation animation) {
								im1.setVisibility(View.GONE);
		 		     			onAnimEnd.onAnimationEnd(view);
							}
						});
			     		break;
			       }
			     }
		};
	    new Thread(){
	    	@Override
	    	public void run() {
	    		Message msg=handler.obtainMessage(1);
	    		handler.sendMessage(msg);
	    	}
	    }.start();
	}
	
	/**
	 * Seat view of the first player whose position field equals pos; null if none. Unlike
	 * showPlayerInfo it does not match srvposition.
	 */
	protected AvatarViewXocDia getAvaPlayerFromSrvPos(int pos){
		AvatarViewXocDia av = null;
		for(int i=0;i<players.lstXocdiaPlayer.size();i++){
			if(players.lstXocdiaPlayer.get(i).position == pos){
				switch (players.lstXocdiaPlayer.get(i).newposition) {
					case 0:
						av = (AvatarViewXocDia) player_0;
						break;
					case 1:
						av = (AvatarViewXocDia) player_1;
						break;
					case 2:
						av = (AvatarViewXocDia) player_2;
						break;
					case 3:
						av = (AvatarViewXocDia) player_3;
						break;
					case 4:
						av = (AvatarViewXocDia) player_4;
						break;
					case 5:
						av = (AvatarViewXocDia) player_5;
						break;
					case 6:
						av = (AvatarViewXocDia) player_6;
						break;
					case 7:
						av = (AvatarViewXocDia) player_7;
						break;
					case 8:
						av = (AvatarViewXocDia) player_8;
						break;
					default:
						break;
					}
				break;
			}
		}
		return av;
	}
	
	
	/**
	 * Settles a round: stops the countdown, removes views left from the last host change, then for
	 * each result entry with a matching player clears isPlaying, stores and shows the new balance
	 * and floats the diffBalance over the seat. The local user's balance also goes to BemContext.
	 * Non-host players with a diffBalance of 0 or less lose their pot display, but only when both
	 * the host's seat and theirs are found. The host change runs last.
	 */
	public void ketqua(Vector<BacayResult> lstResult,String newhost){
		time.stopTimeRun();
		
		// views holds the star switchHost animated; it is emptied here so the next host change
		// starts clean.
		for(int i=0;i<views.size();i++){
			table.removeView(views.get(i));
		}
		views=new ArrayList<View>();
		
		AvatarViewXocDia hostAva=null;
		for(int j=0;j<players.lstXocdiaPlayer.size();j++){
			if(players.lstXocdiaPlayer.get(j).isHost){
				hostAva=getAvaPlayer(players.lstXocdiaPlayer.get(j).newposition);
			}
		}
		
		for(int i=0;i<lstResult.size();i++){
			for(int j=0;j<players.lstXocdiaPlayer.size();j++){
				if(lstResult.get(i).username.equals(players.lstXocdiaPlayer.get(j).username)){
					// Players missing from the result list keep their isPlaying flag and balance.
					players.lstXocdiaPlayer.get(j).isPlaying=false;
					if(lstResult.get(i).diffBalance>0){
						String username=lstResult.get(i).username;
						long diffBalance=lstResult.get(i).diffBalance;
					}
					
					players.lstXocdiaPlayer.get(j).balance=lstResult.get(i).balance;
					AvatarViewXocDia ava=getAvaPlayer(players.lstXocdiaPlayer.get(j).newposition);
					if(ava!=null){
						ava.money.setText(Util.formatCurrency(lstResult.get(i).balance));
						if(players.lstXocdiaPlayer.get(j).username.equals(me))
							BemContext.instance.balance=lstResult.get(i).balance;
					}
					
					if(hostAva!=null && ava!=null){
						if(!players.lstXocdiaPlayer.get(j).isHost){
							int[] l1=new int[2];
							int[] l2=new int[2];
							if(lstResult.get(i).diffBalance>0){
								hostAva.money.getLocationInWindow(l1);
								ava.money.getLocationInWindow(l2);
							}else{
								hostAva.money.getLocationInWindow(l1);
								ava.pot.getLocationInWindow(l2);
								ava.pot.setVisibility(View.INVISIBLE);
							}
						}
					}
					
					// The amount floats from the bottom centre to the top centre of the seat view:
					// a seat at window (40, 300) that is 100 by 80 goes from (90, 380) to (90,
					// 300).
					if(ava!=null){
						int[] l3=new int[2];
						ava.getLocationInWindow(l3);
						Point p1=new Point(l3[0]+(ava.getWidth()/2),l3[1]+(ava.getHeight()));
						Point p2=new Point(l3[0]+(ava.getWidth()/2),l3[1]+0);
						AnimationUtil.showUpKoin2(table, lstResult.get(i).diffBalance, p1, p2);
					}
					
				}
			}
		}
		
		switchHost(newhost);
	}
	
	/**
	 * Marks newhost as host and, if its seat is found, clears isHost from any other player. When
	 * the old host also has a seat, a star moves over 700 ms from the old star to the new one and
	 * is kept in views for ketqua to remove; otherwise the new seat's star just appears. The new
	 * host's bet lines and request button are hidden; a null newhost changes nothing.
	 */
	protected void switchHost(String newhost){
		if(newhost==null) return ;
		
		AvatarViewXocDia aHost=null;
		AvatarViewXocDia aNewHost=null;
		
		for(int i=0;i<players.lstXocdiaPlayer.size();i++){
			if(players.lstXocdiaPlayer.get(i).username.equals(newhost)){
				players.lstXocdiaPlayer.get(i).isHost=true;
				System.out.println("NEW HOST = "+players.lstXocdiaPlayer.get(i).username);
				aNewHost=getAvaPlayer(newhost);
			}
		}
		if(aNewHost!=null){ 
			for(int i=0;i<players.lstXocdiaPlayer.size();i++){
				if(players.lstXocdiaPlayer.get(i).isHost && !players.lstXocdiaPlayer.get(i).username.equals(newhost)){
					System.out.println("OLD HOST = "+players.lstXocdiaPlayer.get(i).username);
					String host=players.lstXocdiaPlayer.get(i).username;
					players.lstXocdiaPlayer.get(i).isHost=false;
					aHost=getAvaPlayer(host);
				}
			}
			if(aNewHost!=null && aHost!=null){
				int[] l1=new int[2];
				int[] l2=new int[2];
				final AvatarViewXocDia aNewHost2=aNewHost;
				aHost.star.setVisibility(View.INVISIBLE);
				aHost.star.getLocationInWindow(l1);
				aNewHost.star.getLocationInWindow(l2);
				RelativeLayout.LayoutParams lp=new RelativeLayout.LayoutParams(aHost.star.getWidth(),aHost.star.getHeight());
				final View star=new View(getBaseContext());
				star.setLayoutParams(lp);
				star.setBackgroundResource(R.drawable.icon_star);
				views.add(star);
				table.addView(star);
				TranslateAnimation ta=new TranslateAnimation(l1[0],l2[0],l1[1],l2[1]);
				star.startAnimation(ta);
				ta.setDuration(700);
				ta.setAnimationListener(new Animation.AnimationListener() {
					@Override
					public void onAnimationStart(Animation animation) {}
					@Override
					public void onAnimationRepeat(Animation animation) {}
					@Override
					public void onAnimationEnd(Animation animation) {
						aNewHost2.star.setVisibility(View.VISIBLE);
						star.setVisibility(View.GONE);
					}
				});
			}else{
				aNewHost.star.setVisibility(View.VISIBLE);
			}
			
			if(aNewHost!=null ){
				aNewHost.pot.l1.setVisibility(View.INVISIBLE); 
				aNewHost.pot.l2.setVisibility(View.INVISIBLE); 
				aNewHost.pot.btn_request.setVisibility(View.INVISIBLE);
			}
		}
		
	}
	
	/**
	 * Shows chat as a bubble at the avatar of seat pos. Bubbles that finished earlier are first
	 * taken out of the table and viewchat. If the avatar's window location is (0, 0), as for a
	 * view not yet laid out or a pos outside 0..8, the bubble is hidden and not added. Otherwise
	 * it fades in over 3000 ms, then is hidden and queued in viewdonechat for removal by the next
	 * call.
	 */
	@Override
	public void addChat(int pos,String chat){
		for(int i=0;i<viewdonechat.size();i++){
			table.removeView(viewdonechat.get(i));
			viewchat.remove(viewdonechat.get(i));
		}
		viewdonechat.clear();

	     final TextView cv=  new TextView(this.getBaseContext());
	     cv.setBackgroundResource(R.drawable.chat_bubble);
	     
	     int color = Color.BLACK;
	     cv.setTextColor(color);
	     cv.setText(chat);
		RelativeLayout.LayoutParams layoutParams=new RelativeLayout.LayoutParams(android.view.ViewGroup.LayoutParams.WRAP_CONTENT, 
				android.view.ViewGroup.LayoutParams.WRAP_CONTENT);
		viewchat.add(cv);
		
		int[] local=new int[2];
	
		switch (pos) {
		case POS_0:
			player_0.avatar.getLocationInWindow(local);
			layoutParams.topMargin=local[1];
		     layoutParams.leftMargin=local[0];
			break;
		case POS_1:
			player_1.avatar.getLocationInWindow(local);
			layoutParams.topMargin=local[1];
		     layoutParams.leftMargin=local[0];
			break;
		case POS_2:
			player_2.avatar.getLocationInWindow(local);
			layoutParams.topMargin=local[1];
		     layoutParams.leftMargin=local[0];
			break;
		case POS_3:
			player_3.avatar.getLocationInWindow(local);
			layoutParams.topMargin=local[1];
		     layoutParams.leftMargin=local[0];
			break;
		case POS_4:
			player_4.avatar.getLocationInWindow(local);
			layoutParams.topMargin=local[1];
		     layoutParams.leftMargin=local[0];
			break;
		case POS_5:
			player_5.avatar.getLocationInWindow(local);
			layoutParams.topMargin=local[1];
		     layoutParams.leftMargin=local[0];
			break;
		case POS_6:
			player_6.avatar.getLocationInWindow(local);
			layoutParams.topMargin=local[1];
		     layoutParams.leftMargin=local[0];
			break;
		case POS_7:
			player_7.avatar.getLocationInWindow(local);
			layoutParams.topMargin=local[1];
		     layoutParams.leftMargin=local[0];
			break;
		case POS_8:
			player_8.avatar.getLocationInWindow(local);
			layoutParams.topMargin=local[1];
			layoutParams.leftMargin=local[0];
			break;
		}
		
		if(layoutParams.leftMargin==0 && layoutParams.topMargin==0){
			cv.setVisibility(View.GONE);
		}else{
			table.addView(viewchat.get(viewchat.size()-1), layoutParams);
			AlphaAnimation aa=new AlphaAnimation(0f, 1f);
			aa.setDuration(3000);
			cv.startAnimation(aa);
			aa.setAnimationListener(new Animation.AnimationListener() {
				@Override
				public void onAnimationStart(Animation animation) {}
				@Override
				public void onAnimationRepeat(Animation animation) {}
				@Override
				public void onAnimationEnd(Animation animation) {
					cv.setVisibility(View.GONE);
					viewdonechat.add(cv);
				}
			});
		}
	}
	
	/**
	 * Opens the chat dialog over the shared history. The keyboard's Done or Send action, or the
	 * done button, sends non-blank text to the session, shows it at seat 0 and appends it under
	 * the user's screen name; blank text only closes the dialog. A sticker tap sends 100 plus its
	 * grid index and plays it locally at seat 0.
	 */
	@Override
	public void showChatInput() {
		final Dialog dialog = new Dialog(this, android.R.style.Theme_Translucent_NoTitleBar_Fullscreen);
		dialog.getWindow().getAttributes().windowAnimations = R.style.Animations_SmileWindow;
		dialog.setContentView(R.layout.input_text_chat);
		dialog.show();
		
		ListView lstView= (ListView) dialog.findViewById(R.id.listViewChat);
		lstView.setAdapter(mChatAdapter);
		lstView.setStackFromBottom(true);
		
		final EditText edtChat = (EditText) dialog.findViewById(R.id.txt);
		edtChat.setImeOptions(EditorInfo.IME_FLAG_NO_EXTRACT_UI | EditorInfo.IME_ACTION_SEND);
		if(edtChat!=null){
			edtChat.setOnEditorActionListener(new TextView.OnEditorActionListener() { 
			    @Override
			    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) { 
			    	System.out.println("ACTION ID ="+actionId);
			    	// Any other action, or blank text, closes the dialog as well; returning false
			    	// lets the editor's default handling run.
			    	if((actionId == EditorInfo.IME_ACTION_DONE || actionId == EditorInfo.IME_ACTION_SEND) && 
			    				!v.getText().toString().trim().equals("")){
				    	BemContext.instance.session.sendChatMessage(v.getText().toString());
				    	addChat(0, v.getText().toString());
				    	mChatAdapter.myArray.add(new ChatMessage(BemContext.instance.screen_name, v.getText().toString()));
				    	mChatAdapter.notifyDataSetChanged();
				    	edtChat.setText("");
				        dialog.dismiss();
			    	}else{
				        dialog.dismiss();
			    	}    	
			        return false; 
			    } 
			});
			Button send=(Button) dialog.findViewById(R.id.done);
			send.setOnClickListener(new Button.OnClickListener() {
				@Override
				public void onClick(View v) {
					if(!edtChat.getText().toString().trim().equals("")){
						BemContext.instance.session.sendChatMessage(edtChat.getText().toString());
						addChat(0, edtChat.getText().toString());
				    	mChatAdapter.myArray.add(new ChatMessage(BemContext.instance.screen_name, edtChat.getText().toString()));
				    	mChatAdapter.notifyDataSetChanged();
				    	edtChat.setText("");
				        dialog.dismiss();
					}else{
				        dialog.dismiss();
					}
				}
			});
		}
		
		GridView gridview = (GridView) dialog.findViewById(R.id.gridview);
	    StickerApdapter sa = new StickerApdapter(getBaseContext(), 0,nos);
	    gridview.setAdapter(sa);
	    sa.notifyDataSetChanged();
	    
	    gridview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
		        dialog.dismiss();
			    // Example: grid index 3 goes out as 103; event 96 subtracts 100 and plays sticker
			    // 3 at the sender's seat.
			    BemContext.instance.session.sticker(100 + position);
			    addSticker(position, 0, null);
			}
		});
	    
		dialog.getWindow().setSoftInputMode(
				WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
		InputMethodManager systemService = (InputMethodManager) dialog.getContext()
				.getSystemService(Context.INPUT_METHOD_SERVICE);

	}
	
	
	/**
	 * Every focus change rebuilds the sticker views, because their placement reads avatar window
	 * positions that exist only after layout; dialogs opening and closing also trigger it.
	 */
	@Override
    public void onWindowFocusChanged(boolean hasFocus) {
    	KLog.log("--------------------- window focus changed");
    	initStickerView();
    }
	
	/**
	 * Refills nos with the 19 sticker drawables the chat grid shows, then adds one StickerView per
	 * seat at the seat's real-avatar window position. Seats 0, 1 and 8 are lifted by a third of
	 * player_0's height; the others sit on the avatar itself.
	 */
	@Override
	public void initStickerView(){
		// The sticker views of an earlier call are taken off first.
		for (View old : new View[] { sv9_0, sv9_1, sv9_2, sv9_3, sv9_4, sv9_5, sv9_6, sv9_7, sv9_8 }) {
			mainLayout.removeView(old);
		}
		nos = new ArrayList<Integer>();
		nos.add(R.drawable.dogt_1);
		nos.add(R.drawable.dogt_2);
		nos.add(R.drawable.dogt_3);
		nos.add(R.drawable.dogt_4);
		nos.add(R.drawable.dogt_5);
		nos.add(R.drawable.dogt_6);
		nos.add(R.drawable.dogt_7);
		nos.add(R.drawable.dogt_8);
		nos.add(R.drawable.dogt_9);
		nos.add(R.drawable.dogt_10);
		nos.add(R.drawable.dogt_11);
		nos.add(R.drawable.dogt_12);
		nos.add(R.drawable.dogt_13);
		nos.add(R.drawable.dogt_14);
		nos.add(R.drawable.dogt_15);
		nos.add(R.drawable.dogt_16);
		nos.add(R.drawable.dogt_17);
		nos.add(R.drawable.dogt_18);
		nos.add(R.drawable.dogt_19);
		
		int []l1 = new int[2];
		RelativeLayout.LayoutParams lp1 = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
		player_0.realAvatar.getLocationInWindow(l1);
		sv9_0 = new StickerView(getBaseContext());
		lp1.topMargin = l1[1] - player_0.getHeight()/3;
		lp1.leftMargin = l1[0];
		mainLayout.addView(sv9_0, lp1);
		
		int []l2 = new int[2];
		RelativeLayout.LayoutParams lp2 = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
		player_1.realAvatar.getLocationInWindow(l2);
		sv9_1 = new StickerView(getBaseContext());
		lp2.topMargin = l2[1] - player_0.getHeight()/3;
		lp2.leftMargin = l2[0];
		mainLayout.addView(sv9_1, lp2);
		
		int []l3 = new int[2];
		RelativeLayout.LayoutParams lp3 = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
		player_2.realAvatar.getLocationInWindow(l3);
		sv9_2 = new StickerView(getBaseContext());
		lp3.topMargin = l3[1];
		lp3.leftMargin = l3[0];
		mainLayout.addView(sv9_2, lp3);
		
		int []l4 = new int[2];
		RelativeLayout.LayoutParams lp4 = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
		player_3.realAvatar.getLocationInWindow(l4);
		sv9_3 = new StickerView(getBaseContext());
		lp4.topMargin = l4[1];
		lp4.leftMargin = l4[0];
		mainLayout.addView(sv9_3, lp4);
		
		int []l5 = new int[2];
		RelativeLayout.LayoutParams lp5 = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
		player_4.realAvatar.getLocationInWindow(l5);
		sv9_4 = new StickerView(getBaseContext());
		lp5.topMargin = l5[1];
		lp5.leftMargin = l5[0];
		mainLayout.addView(sv9_4, lp5);
		
		int []l6 = new int[2];
		RelativeLayout.LayoutParams lp6 = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
		player_5.realAvatar.getLocationInWindow(l6);
		sv9_5 = new StickerView(getBaseContext());
		lp6.topMargin = l6[1];
		lp6.leftMargin = l6[0];
		mainLayout.addView(sv9_5, lp6);
		
		int []l7 = new int[2];
		RelativeLayout.LayoutParams lp7 = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
		player_6.realAvatar.getLocationInWindow(l7);
		sv9_6 = new StickerView(getBaseContext());
		lp7.topMargin = l7[1];
		lp7.leftMargin = l7[0];
		mainLayout.addView(sv9_6, lp7);
		
		int []l8 = new int[2];
		RelativeLayout.LayoutParams lp8 = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
		player_7.realAvatar.getLocationInWindow(l8);
		sv9_7 = new StickerView(getBaseContext());
		lp8.topMargin = l8[1];
		lp8.leftMargin = l8[0];
		mainLayout.addView(sv9_7, lp8);

		
		int []l9 = new int[2];
		RelativeLayout.LayoutParams lp9 = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
		player_8.realAvatar.getLocationInWindow(l9);
		sv9_8 = new StickerView(getBaseContext());
		lp9.topMargin = l9[1] - player_0.getHeight()/3;
		lp9.leftMargin = l9[0];
		mainLayout.addView(sv9_8, lp9);
		

	}
	
	/**
	 * Plays sticker i at one seat. With a list, pos is a server position matched against
	 * srvposition, last match winning; with null, pos is already a seat index, as for the local
	 * user's own sticker at 0. No match leaves p at -1 and nothing plays.
	 */
	@Override
	public void addSticker(int i, int pos, List<BasePlayer> lst) {
		if(mainLayout!=null){
			int p=-1;
			if(lst!=null){
				for(int j=0;j<lst.size();j++){
					if(lst.get(j).srvposition==pos)
						p=lst.get(j).newposition;
					System.out.println("POSSS="+lst.get(j).srvposition+"|"+lst.get(j).newposition+"||"+lst.get(j).newposition);
				}
			}else p=pos;
			StickerView sv=null;
			System.out.println("POS ="+p);
			switch (p) {
			case 0:
				sv = sv9_0;
				break;
			case 1:
				sv = sv9_1;
				break;
			case 2:
				sv = sv9_2;
				break;
			case 3:
				sv = sv9_3;
				break;
			case 4:
				sv = sv9_4;
				break;
			case 5:
				sv = sv9_5;
				break;
			case 6:
				sv = sv9_6;
				break;
			case 7:
				sv = sv9_7;
				break;
			case 8:
				sv = sv9_8;
				break;
			}
			if(sv!=null){
				sv.startAnimation(i, StickerView.REPEAT_DEFAULT_COUNT);
			}
			
		}
		
	}
	
	
	/**
	 * Returns the srvposition of the first player with this username, or 0 when none matches.
	 */
	@Override
	public int getServerPosFromUsername(String username) throws Exception {
		Log.v("debuglog", "------------------------------");
		List<XocdiaPlayer> lstPlayer = players.lstXocdiaPlayer;
		int serverPos = 0;
		for(int i=0;i < lstPlayer.size(); i++){
			if(lstPlayer.get(i).username.equals(username)){
				serverPos = lstPlayer.get(i).srvposition;
				Log.v("debuglog", "--------------xxxxx :"+lstPlayer.get(i).srvposition);
				break;
			}
		}
		Log.v("debuglog", "----------- Tim username: "+ username + " ra server pos:"+serverPos);
		return serverPos;
	}
	
	
	/**
	 * Opens the info dialog for the player whose srvposition equals serverPos with its current
	 * avatar drawable, screen name, username, balance and gender flag (true for 1); the second
	 * argument tells the dialog whether the local user is host. Nothing opens if no seat is found.
	 */
	@Override
	public void showPlayerInfo(int serverPos) {
		List<XocdiaPlayer> lstPlayer = players.lstXocdiaPlayer;
		XocdiaPlayer bcPlayer = null;
		AvatarViewXocDia avtView = null;
		
		for(int i=0;i < lstPlayer.size(); i++){
			if(serverPos == lstPlayer.get(i).srvposition){
				switch (lstPlayer.get(i).newposition) {
					case 0:
						avtView = (AvatarViewXocDia) player_0;
						break;
					case 1:
						avtView = (AvatarViewXocDia) player_1;
						break;
					case 2:
						avtView = (AvatarViewXocDia) player_2;
						break;
					case 3:
						avtView = (AvatarViewXocDia) player_3;
						break;
					case 4:
						avtView = (AvatarViewXocDia) player_4;
						break;
					case 5:
						avtView = (AvatarViewXocDia) player_5;
						break;
					case 6:
						avtView = (AvatarViewXocDia) player_6;
						break;
					case 7:
						avtView = (AvatarViewXocDia) player_7;
						break;
					case 8:
						avtView = (AvatarViewXocDia) player_8;
						break;
					default:
						break;
					}
				bcPlayer = players.lstXocdiaPlayer.get(i);
				break;
			}
		}
		
		if(avtView!=null && bcPlayer!=null){
			showDialogUserInfo(avtView.realAvatar.getDrawable(), 
					me.equals(hostTable), 
					bcPlayer.screen_name, 
					bcPlayer.username, 
					bcPlayer.balance, 
					bcPlayer.avtInfo.gender==1?true:false);
		}
		
	}
	
	

	/**
	 * Returns the window position and size of the avatar of the player whose srvposition equals
	 * serverPos, last match winning. The caller must pass a listed server position whose seat is
	 * within 0..8, because avtView is used without a null check.
	 */
	@Override
	public CGSize getAvatarSize(int serverPos) {
		List<XocdiaPlayer> lstPlayer = players.lstXocdiaPlayer;
		AvatarViewXocDia avtView = null;
		int clientPos = -1;
		Log.v("debuglog", "--============================================= ");
		Log.v("debuglog", "----------------Server pos input:"+serverPos);
		for(int i=0;i<lstPlayer.size();i++){
			XocdiaPlayer player = lstPlayer.get(i);
			Log.v("debuglog", "----------------Usernname: "+player.username + "  Newposition :"+player.newposition+"    server pos:"+player.srvposition);
		}
		for(int i=0;i < lstPlayer.size(); i++){
			if(serverPos == lstPlayer.get(i).srvposition){
				clientPos = lstPlayer.get(i).newposition;
				String username = lstPlayer.get(i).username;
				switch (clientPos) {
					case 0:
						avtView = (AvatarViewXocDia) player_0;
						break;
					case 1:
						avtView = (AvatarViewXocDia) player_1;
						break;
					case 2:
						avtView = (AvatarViewXocDia) player_2;
						break;
					case 3:
						avtView = (AvatarViewXocDia) player_3;
						break;
					case 4:
						avtView = (AvatarViewXocDia) player_4;
						break;
					case 5:
						avtView = (AvatarViewXocDia) player_5;
						break;
					case 6:
						avtView = (AvatarViewXocDia) player_6;
						break;
					case 7:
						avtView = (AvatarViewXocDia) player_7;
						break;
					case 8:
						avtView = (AvatarViewXocDia) player_8;
						break;
					default:
						break;
					}
			}
		}
		int[] location = {100,100};
		avtView.avatar.getLocationInWindow(location);
		KLog.log("------ get avt pos : "+clientPos+" x:"+location[0]+"  y:"+location[1]);
		return new CGSize(location[0], location[1],avtView.avatar.getWidth(),avtView.avatar.getHeight());
	}
	
	/**
	 * Returns from/to values per seat: 135 to 45 for seats 0, 1 and 8, 405 to 315 for seat 2, 315
	 * to 225 for seats 3 to 6, and 225 to 135 for seat 7, each spanning 90. An unmatched server
	 * position gives 0 to 0.
	 */
	@Override
	public CGRange getRangeCircleSticker(int serverPos) throws Exception {
		List<XocdiaPlayer> lstPlayer = players.lstXocdiaPlayer;
		float from = 0;
		float to = 0;
		
		for(int i=0;i < lstPlayer.size(); i++){
			if(serverPos == lstPlayer.get(i).srvposition){
				switch (lstPlayer.get(i).newposition) {
					case 0:
						System.out.println("vi tri 0");
						   from = 135;
						   to = 45;
						break;
					case 1:
						System.out.println("vi tri 1");
						from = 135;
						to = 45;
						break;
					case 2:
						System.out.println("vi tri 2");
						from = 405;
						to = 315;
						break;
					case 3:
						System.out.println("vi tri 3");
						from = 315;
						to = 225;
						break;
					case 4:
						System.out.println("vi tri 4");
						from = 315;
						to = 225;
						break;
					case 5:
						System.out.println("vi tri 5");
						from = 315;
						to = 225;
						break;
					case 6:
						System.out.println("vi tri 6");
						from = 315;
						to = 225;
						break;
					case 7:
						System.out.println("vi tri 7");
						from = 225;
						to = 135;
						break;
					case 8:
						System.out.println("vi tri 8");
						from = 135;
						to = 45;
						break;
					default:
						break;
					}
			}
		}
		return new CGRange(from, to);
	}
	
	
	/**
	 * The base class handles each event first, then the table-specific types are applied by number
	 * and unknown types are ignored. Payloads come through args or event.getObject(); several
	 * cases read a list of longs from a CommonVectorValue.
	 */
	@Override
	public void dispatchEvent(KEvent event) {
		super.dispatchEvent(event);
		Object[] args=event.getArgs();
		switch(event.getType()){
			case 5: // another player joined the table
				// A join during a round sets datChanLe to -2 on the last joiner, a value none of
				// the side checks match; every joiner starts with isPlaying false.
				XocdiaPlayer[] pls=(XocdiaPlayer[]) args[0];
				if(isPlaying){
					for(int i=0;i<pls.length;i++){
						 pls[i].isPlaying=false;
						 pls[pls.length-1].datChanLe=-2;
					}
				}
				for(int i=0;i<pls.length;i++){
					pls[i].isPlaying=false;
				}
				// Seats come from add_player before loadAvatar, which only loads the first
				// joiner's picture; setXocdiaPlayers(false) then redraws names without
				// re-rotating.
				add_player(pls,(List)players.lstXocdiaPlayer);
				loadAvatar(pls[0].newposition, pls[0].imgAvatar, pls[0].gender);
				setXocdiaPlayers(false);
				break;
			case 6: // chat message
				// The sender is found by username for the bubble seat and the message is stored
				// under their screen name; messages from unlisted senders are dropped.
				ChatMessage chatMsg = (ChatMessage) event.getArgs()[0];
				for(int i =0 ; i<players.lstXocdiaPlayer.size();i++){
					if(players.lstXocdiaPlayer.get(i).username.equals(chatMsg.username)){
						addChat(players.lstXocdiaPlayer.get(i).newposition,chatMsg.message);
						mChatAdapter.myArray.add(new ChatMessage(players.lstXocdiaPlayer.get(i).screen_name, chatMsg.message));
						mChatAdapter.notifyDataSetChanged();
					}
				}
				break;
			case 14: // round result
				// When the host left mid-round the pieces are not shown and the cover does not
				// open; only the buttons reset and balances settle.
				if(isHostLeaveTable){
					btnLe.setVisibility(View.INVISIBLE);
					btnLe2.setVisibility(View.INVISIBLE);
					btnChan.setVisibility(View.INVISIBLE);
					btnChan2.setVisibility(View.INVISIBLE);
					btnChanHover.setVisibility(View.VISIBLE);
					btnLeHover.setVisibility(View.VISIBLE);
					hiddenNhaCaiHo();
					System.out.println("Chạy vào đây!");
					Vector<BacayResult> vResult = (Vector<BacayResult>) event.getArgs()[0];
					int point = vResult.get(0).point;
					String newhost = (String) args[1];
					ketqua(vResult,newhost);		
				}else{
					btnLe.setVisibility(View.INVISIBLE);
					btnLe2.setVisibility(View.INVISIBLE);
					btnChan.setVisibility(View.INVISIBLE);
					btnChan2.setVisibility(View.INVISIBLE);
					btnChanHover.setVisibility(View.VISIBLE);
					btnLeHover.setVisibility(View.VISIBLE);
					hiddenNhaCaiHo();
					System.out.println("Chạy vào đây!");
					Vector<BacayResult> vResult = (Vector<BacayResult>) event.getArgs()[0];
					// The result value is the first entry's point, so the vector must not be
					// empty; showKetquaDau turns it into piece colours.
					int kq = vResult.get(0).point;
					showKetquaDau(kq);
					imvBat.startAnimation(animation_mo);
					String newhost = (String) args[1];
					ketqua(vResult,newhost);	
					// After 4000 ms a background thread posts message 2 to handerXD, which closes
					// the cover and hides the pieces on the UI thread.
					new Thread()
					{
						@Override
						public void run(){
							try {
								sleep(4000);
							} catch (InterruptedException e) {
								e.printStackTrace();
							}
							Message msg=handerXD.obtainMessage(2);
							handerXD.sendMessage(msg);
						}
					}.start();
				}
				// Both round flags drop after either branch, so later joins and ready labels treat
				// the table as idle.
				meIsPlaying=false;
				isPlaying=false;
				break;
				
			case 17: // a player left the table
				args=event.getArgs();
				/**
				 * args: kick flag, server position of the leaving user, server position of the table host
				 */
				String userLeave = getUserNameSrvPos((long)args[1]);
				// Names are resolved before anyone is removed, so the leaver's host flag can still
				// be read; a host position nobody holds keeps the previous hostTable.
				String hostTable = getUserNameSrvPos((long)args[2]);
				for(int i =0 ;i<players.lstXocdiaPlayer.size();i++){
					XocdiaPlayer player = players.lstXocdiaPlayer.get(i);
					if(player.username.equals(userLeave)){
						if(player.isHost){
							isHostLeaveTable = true;
						}
					}
				}
				if(hostTable != null){
					this.hostTable=hostTable;
				}
				
				boolean kicked=false;
				if(((long)args[0])==1) kicked=true;
				if(userLeave==null) return;
				// When the local user left, a kick shows a message (a different one for the host)
				// and otherwise the balance is refreshed, then back2Activity leaves the screen.
				if(userLeave.equals(me)){
					if(kicked){
						if(me.equals(hostTable)) Toast.makeText(this, "Bạn bị kick vì sau 30s không bắt đầu bàn chơi khi mọi người đã sẵn sàng ", Toast.LENGTH_LONG).show();
						else Toast.makeText(this, "Bạn bị kick khỏi bàn", Toast.LENGTH_LONG).show();
					}else BemContext.instance.session.updateBalance();
					back2Activity();
				}else if(!userLeave.equals(me)){
					if(kicked)
						Toast.makeText(this, userLeave+" Bị kick khỏi bàn", Toast.LENGTH_LONG).show();
					// Another player's entry is removed from the list, their seat is emptied with
					// leaveUser, and the player named by args[2] is flagged as host.
					int posUserLeave = -1;
					for(int i=0;i<players.lstXocdiaPlayer.size();i++){
						if(players.lstXocdiaPlayer.get(i).username.equals(userLeave)){
							posUserLeave = players.lstXocdiaPlayer.get(i).newposition;
							System.out.println("------------------ Vị trí rời:"+posUserLeave);
							players.lstXocdiaPlayer.remove(i);
						}
					}
					leaveUser(posUserLeave);
					for(int i=0;i<players.lstXocdiaPlayer.size();i++){
						if(players.lstXocdiaPlayer.get(i).username.equals(hostTable))
							players.lstXocdiaPlayer.get(i).isHost=true;
					}
					
					if(me.equals(hostTable) && isPlaying){
						if(currentTurn.equals(me)){
							
						}
					}
				}
				break;
			case 96: // sticker
				CommonVectorValue cvvs = (CommonVectorValue) event.getObject();
				// The sticker payload lists sender server position, sticker code and target server
				// position. Codes below 300 play only on displays at least 480 pixels tall: a
				// target above -1 sends code - 200 to addSticker2, otherwise code - 100 plays at
				// the sender's seat.
				long serverPosFrom = cvvs.getLstIntValue().get(0);
				long stickerIdx = cvvs.getLstIntValue().get(1);
				System.out.println("StickerID: "+stickerIdx);
				long serverPosTo = cvvs.getLstIntValue().get(2);
				 DisplayMetrics displaymetrics = new DisplayMetrics();
			     getWindowManager().getDefaultDisplay().getMetrics(displaymetrics);
			     int height = displaymetrics.heightPixels;
				if(stickerIdx < 300 && height>=480){
					if(serverPosTo > -1)
						addSticker2((int)stickerIdx - 200, (int)serverPosFrom, (int)serverPosTo);
					else
						addSticker((int)(stickerIdx-100), (int)serverPosFrom,(List)players.lstXocdiaPlayer);
				}
				break;
			case 201: // game started
				// Round start: flags on, the host-left flag cleared, each player's side reset to
				// -1 and bet displays hidden; the first-round buttons appear and all totals go to
				// 0.
				isPlaying = true;
				meIsPlaying = true;
				isHostLeaveTable = false;
				for(int i=0;i<players.lstXocdiaPlayer.size();i++){
					   XocdiaPlayer player = players.lstXocdiaPlayer.get(i);
					   AvatarViewXocDia ava = getAvaPlayer(player.username);
					   // getAvaPlayer must find a seat for every listed player here, since ava is
					   // used without a check.
					   player.datChanLe = -1;
					   ava.pot.l1.setVisibility(View.INVISIBLE);
					   ava.pot.l2.setVisibility(View.INVISIBLE);
					   ava.pot.txt_request.setVisibility(View.INVISIBLE);
					   ava.pot.btn_request.setVisibility(View.INVISIBLE);
				}
				btnChan.setVisibility(View.VISIBLE);
				btnLe.setVisibility(View.VISIBLE);
				btnChan2.setVisibility(View.INVISIBLE);
				btnLe2.setVisibility(View.INVISIBLE);
				btnChanHover.setVisibility(View.INVISIBLE);
				btnLeHover.setVisibility(View.INVISIBLE);
				tvTongTienChan.setText("0 XU");
				tvTongTienLe.setText("0 XU");
				tongxuDat = 0;
				totalChan = 0;
				totalLe = 0;
				imvShowRequest.setVisibility(View.VISIBLE);
				imvShowRequest.setImageResource(R.drawable.xd_datcuoc);
				startXocDia();
				args=event.getArgs();
				CommonVectorValue cvv = (CommonVectorValue) event.getObject();
				Vector<Long> lstInt = cvv.getLstIntValue();
				// The list holds the host balance first and the minimum stake second; both feed
				// the caps in onClick.
				hostPlayerBalance = lstInt.get(0);
				minBlind = lstInt.get(1);
				for(int i=0;i<players.lstXocdiaPlayer.size();i++){
					   XocdiaPlayer player = players.lstXocdiaPlayer.get(i);
					   player.moneyPos1 = 0;
					   player.moneyPos2 = 0;
					   // On the host's own device the first-round buttons are replaced by the
					   // hover buttons.
					   if(player.isHost){
						   String hostTable1 = player.username;
						   if(BemContext.instance.username.equals(hostTable1)){
							   btnChanHover.setVisibility(View.VISIBLE);
							   btnLeHover.setVisibility(View.VISIBLE);
							   btnChan.setVisibility(View.INVISIBLE);
							   btnLe.setVisibility(View.INVISIBLE);
						   }
					   }
				}
				imvBat.startAnimation(animation);
				break;
			case 86: // round-bet request
				args=event.getArgs();
				// args carry the requesting server position and the amount, shown as a request by
				// bettingRound.
				long id = (long) args[0];
				long de = (long) args[1];
				bettingRound(id, de);
				break;
			
			case 89: // round-bet accepted
				args=event.getArgs();
				// args carry the accepting server position and the amount, shown by
				// confirmRoundBet.
				long id2 = (long) args[0];
				long de2 = (long) args[1];
				confirmRoundBet(id2, de2);
				break;
				
			case 202: // first bet placed
				args=event.getArgs();
				// First-bet payload: totalChan, totalLe, bettor's server position, amount, side.
				// Example: totals 3000 and 2000 give tongxuDat 5000.
				CommonVectorValue cvvXD = (CommonVectorValue) event.getObject();
				Vector<Long> lstIntXD = cvvXD.getLstIntValue();
				totalLe = lstIntXD.get(1);
				totalChan = lstIntXD.get(0);
				long positionUser = lstIntXD.get(2);
				long tienDatXD = lstIntXD.get(3);
				long cuaChanle = lstIntXD.get(4);
				tongxuDat = totalLe + totalChan;
				for(int i=0;i<players.lstXocdiaPlayer.size();i++){
						   XocdiaPlayer player = players.lstXocdiaPlayer.get(i);
						   // The bettor's side and stake are stored; currentPos and moneyPos1 both
						   // take the first stake.
						   if(player.position == positionUser){
								   player.datChanLe = (int)cuaChanle;
								   player.currentPos = tienDatXD ;
								   player.moneyPos1 = tienDatXD;
							   }
				   }
				setUserDeposit(positionUser,tienDatXD,cuaChanle);
				tvTongTienChan.setText(Util.formatCurrency(totalChan) +" XU");
				tvTongTienLe.setText(Util.formatCurrency(totalLe) + " XU");
				// Round-bet lines are hidden on every seat, which again requires a seat for every
				// listed player.
				for(int i=0;i<players.lstXocdiaPlayer.size();i++){
					  XocdiaPlayer player = players.lstXocdiaPlayer.get(i);
					  AvatarViewXocDia ava = getAvaPlayer(player.username);
					  ava.pot.l2.setVisibility(View.INVISIBLE);
				  }
				break;
			case 204: // second bet placed
				args=event.getArgs();
				// Second-bet payload has the same layout as 202, but among the totals only
				// tongxuDat is updated. Every player's currentPos becomes moneyPos1 + moneyPos2,
				// so a second stake of 700 on a first of 500 gives 1200.
				CommonVectorValue cvv1 = (CommonVectorValue) event.getObject();
				Vector<Long> lstInt1 = cvv1.getLstIntValue();
				long totalLe2 = lstInt1.get(1);
				long totalChan2 = lstInt1.get(0);
				long position2 = lstInt1.get(2);
				long tienDat2 = lstInt1.get(3);
				long cuaChanleRound = lstInt1.get(4);
				tongxuDat = totalLe2 + totalChan2;
				for(int i=0;i<players.lstXocdiaPlayer.size();i++){
						   XocdiaPlayer player = players.lstXocdiaPlayer.get(i);
						   long currentPos3 = player.currentPos;
						   if(player.position == position2){
								   player.datChanLe = (int)cuaChanleRound;
								   player.moneyPos2 = tienDat2 ;
							   }
						   player.currentPos = player.moneyPos1 + player.moneyPos2;
				   }
				setUserDeposit(position2,tienDat2,cuaChanleRound);
				// The labels change only after a covering choice of 2 or 3 from event 206: the
				// side named by that choice reads 0 and the other shows its new total.
				if(typeCaiHo == CAI_HO_BAN_CHAN){
					tvTongTienLe.setText(Util.formatCurrency(totalLe2) + " XU");
					tvTongTienChan.setText("0 XU");
				}else if(typeCaiHo == CAI_HO_BAN_LE){
					tvTongTienChan.setText(Util.formatCurrency(totalChan2) +" XU");
					tvTongTienLe.setText("0 XU");
				}
				
				break;
			case 205: // betting closed, host decides and round bets open
				// Betting closes: first-round buttons go, the host gets the panel, and every other
				// non-host seat gets a request button labelled by that player's side. The loops
				// that follow hide those buttons again: all of them on the host's device, all of
				// them when the local user has staked the whole balance, and for players who are
				// all-in, on the user's own side, or without a bet.
				btnChan.setVisibility(View.INVISIBLE);
				btnLe.setVisibility(View.INVISIBLE);
				btnChanHover.setVisibility(View.VISIBLE);
				btnLeHover.setVisibility(View.VISIBLE);
				imvShowRequest.setVisibility(View.INVISIBLE);
				for(int i=0;i<players.lstXocdiaPlayer.size();i++){
					   XocdiaPlayer player = players.lstXocdiaPlayer.get(i);
					   if(player.isHost){
						   String hostTable1 = player.username;
						   if(BemContext.instance.username.equals(hostTable1))
							     showNhaCaiHo();
					   }
				   }
				btnChan2.setVisibility(View.INVISIBLE);
				btnLe2.setVisibility(View.INVISIBLE);
				btnChanHover.setVisibility(View.VISIBLE);
				btnLeHover.setVisibility(View.VISIBLE);
				for(int i=0;i<players.lstXocdiaPlayer.size();i++){
					  XocdiaPlayer player = players.lstXocdiaPlayer.get(i);
					  if(!player.isHost && !player.username.equals(me)){
						   AvatarViewXocDia ava = getAvaPlayer(player.username);
						   ava.pot.btn_request.setVisibility(View.VISIBLE);
						   if(player.datChanLe == 1)
							   ava.pot.btn_request.setText("Chẵn Thừa");
						   else if(player.datChanLe == 0)
							   ava.pot.btn_request.setText("Lẻ Thừa");
					  }
				 }
				for(int i=0;i<players.lstXocdiaPlayer.size();i++){
					XocdiaPlayer player = players.lstXocdiaPlayer.get(i);
					if(player.isHost){
						if(player.username.equals(me)){
							for(int j=0;j<players.lstXocdiaPlayer.size();j++){
								AvatarViewXocDia ava = getAvaPlayer(players.lstXocdiaPlayer.get(j).username);
								if(ava!=null){
								ava.pot.btn_request.setVisibility(View.INVISIBLE);
								}
							 }
						}
					}
				}
				// only the local user's entry of the list is checked here
				for(int i =0;i<players.lstXocdiaPlayer.size();i++){
					XocdiaPlayer player = null;
					if(players.lstXocdiaPlayer.get(i).username.equals(me))
						 player = players.lstXocdiaPlayer.get(i);
					if(player!= null && !player.isHost){
						// Example: a balance of 2000 with currentPos 2000 hides every request
						// button.
						if(player.currentPos == BemContext.instance.balance){
							for(int x=0;x<players.lstXocdiaPlayer.size();x++){
								AvatarViewXocDia ava = getAvaPlayer(players.lstXocdiaPlayer.get(x).username);
								if(ava!=null){
									ava.pot.btn_request.setVisibility(View.INVISIBLE);
								}
							}
						}
					}
					if(player != null)
						break;
				}
				// A cuaChanLeMe of -1 skips the same-side test, since -1 is the value event 201
				// reset every side to.
				for(int i=0;i<players.lstXocdiaPlayer.size();i++){
					XocdiaPlayer player = players.lstXocdiaPlayer.get(i);
					if(!player.isHost && player.username.equals(me)){
							int cuaChanLeMe = player.datChanLe;
							for(int j=0;j<players.lstXocdiaPlayer.size();j++){
								if(players.lstXocdiaPlayer.get(j).balance == players.lstXocdiaPlayer.get(j).currentPos){
									   AvatarViewXocDia ava = getAvaPlayer(players.lstXocdiaPlayer.get(j).username);
									   if(ava!=null){
										   ava.pot.btn_request.setVisibility(View.INVISIBLE);
									   }
								}
								if(players.lstXocdiaPlayer.get(j).datChanLe == cuaChanLeMe && cuaChanLeMe != -1){
									AvatarViewXocDia ava = getAvaPlayer(players.lstXocdiaPlayer.get(j).username);
									   if(ava!=null){
										   ava.pot.btn_request.setVisibility(View.INVISIBLE);
									   }
								}
							}
							break;
						}
				}
				for(int i=0;i<players.lstXocdiaPlayer.size();i++){
					XocdiaPlayer player = players.lstXocdiaPlayer.get(i);
					if(!player.isHost && player.username.equals(me)){
						for(int j=0;j<players.lstXocdiaPlayer.size();j++){
							if(players.lstXocdiaPlayer.get(j).datChanLe == -1){
								AvatarViewXocDia ava = getAvaPlayer(players.lstXocdiaPlayer.get(j).username);
								if(ava!=null){
									ava.pot.btn_request.setVisibility(View.INVISIBLE);
								}
							}
						}
					}
				 }
				// The request-phase countdown and image start once all hiding passes are done.
				startTimeDatCua();
				imvShowRequest.setImageResource(R.drawable.xd_caican);
				break;
			case 206: // host's choice how to cover the bets
				args=event.getArgs();
				CommonVectorValue cvvCH = (CommonVectorValue) event.getObject();
				Vector<Long> lstIntCH = cvvCH.getLstIntValue();
				// Covering payload: choice code, then two totals. Code 1 keeps both second-round
				// buttons hidden. Codes 2 and 3 each cancel one side: its players' main-bet lines
				// are hidden and their stakes set to minBlind, tongxuDat drops by that side's
				// total, and only the other side's second-round button stays.
				typeCaiHo = lstIntCH.get(0);
				long tongchan = lstIntCH.get(1);
				long tongle = lstIntCH.get(2);
				btnChan.setVisibility(View.INVISIBLE);
				btnLe.setVisibility(View.INVISIBLE);
				btnChan2.setVisibility(View.VISIBLE);
				btnLe2.setVisibility(View.VISIBLE);
				imvShowRequest.setVisibility(View.INVISIBLE);
				if(viewCaiHo !=null)
					 hiddenNhaCaiHo();
				imvShowRequest.setVisibility(View.VISIBLE);
				switch ((int)typeCaiHo) {
					case 1:
						imvShowRequest.setImageResource(R.drawable.xd_caican);
						btnChan2.setVisibility(View.INVISIBLE);
						btnLe2.setVisibility(View.INVISIBLE);
						btnChanHover.setVisibility(View.VISIBLE);
						btnLeHover.setVisibility(View.VISIBLE);
						break;
					case 2:
						for(int i=0;i<players.lstXocdiaPlayer.size();i++){
							XocdiaPlayer player = players.lstXocdiaPlayer.get(i);
							if(player.datChanLe == 0){
								AvatarViewXocDia ava = getAvaPlayer(player.newposition);
							    ava.pot.l1.setVisibility(View.INVISIBLE);
								player.currentPos = minBlind;
								player.moneyPos1 = minBlind;
							}
						}
						// Example: totalChan 3000 and totalLe 2000 give tongxuDat 5000, which
						// drops to 2000 here, raising the btn_le2 cap in onClick by 3000.
						tongxuDat = tongxuDat - totalChan;
						btnChan2.setVisibility(View.INVISIBLE);
						btnChanHover.setVisibility(View.VISIBLE);
						btnLeHover.setVisibility(View.INVISIBLE);
						tvTongTienLe.setText(Util.formatCurrency(tongle) + " XU");
						tvTongTienChan.setText("0 XU");
						imvShowRequest.setImageResource(R.drawable.xd_banchan);
						break;
					case 3:
						for(int i=0;i<players.lstXocdiaPlayer.size();i++){
							XocdiaPlayer player = players.lstXocdiaPlayer.get(i);
							if(player.datChanLe == 1){
								AvatarViewXocDia ava = getAvaPlayer(player.newposition);
							    ava.pot.l1.setVisibility(View.INVISIBLE);
								player.currentPos = minBlind;
								player.moneyPos1 = minBlind;
							}
						 }
						tongxuDat = tongxuDat - totalLe;
						btnLe2.setVisibility(View.INVISIBLE);
						btnLeHover.setVisibility(View.VISIBLE);
						btnChanHover.setVisibility(View.INVISIBLE);
						tvTongTienChan.setText(Util.formatCurrency(tongchan) + " XU");
						tvTongTienLe.setText("0 XU");
						imvShowRequest.setImageResource(R.drawable.xd_banle);
						break;
					default:
						break;
				}
				// Whatever the choice, the host's own device ends with only the hover buttons.
				for(int i=0;i<players.lstXocdiaPlayer.size();i++){
					   XocdiaPlayer player = players.lstXocdiaPlayer.get(i);
					   if(player.isHost){
						   String hostTable1 = player.username;
						   if(BemContext.instance.username.equals(hostTable1)){
							   
							   btnChan.setVisibility(View.INVISIBLE);
							   btnLe.setVisibility(View.INVISIBLE);
							   btnChan2.setVisibility(View.INVISIBLE);
							   btnLe2.setVisibility(View.INVISIBLE);
							   btnChanHover.setVisibility(View.VISIBLE);
							   btnLeHover.setVisibility(View.VISIBLE);
							   break;
						   }
					   }
					  
				   }
				break;
			case 207: // round bets open
				// Reopens side-bet requests with the same labelling as event 205 but without the
				// hiding passes.
				btnChan2.setVisibility(View.INVISIBLE);
				btnLe2.setVisibility(View.INVISIBLE);
				btnChanHover.setVisibility(View.VISIBLE);
				btnLeHover.setVisibility(View.VISIBLE);
				for(int i=0;i<players.lstXocdiaPlayer.size();i++){
					  XocdiaPlayer player = players.lstXocdiaPlayer.get(i);
					  if(!player.isHost && !player.username.equals(me)){
						   AvatarViewXocDia ava = getAvaPlayer(player.username);
						   ava.pot.btn_request.setVisibility(View.VISIBLE);
						   if(player.datChanLe == 1)
							   ava.pot.btn_request.setText("Chẵn Thừa");
						   else if(player.datChanLe == 0)
							   ava.pot.btn_request.setText("Lẻ Thừa");
					  }
				 }
				break;
			default:
				break;
		}
	}
	
     /**
      * Created with the activity on the UI thread, so the delayed message from event 14 may touch
      * views. Message 2 closes the cover with animation_up, switches the phase image and hides the
      * pieces.
      */
     final Handler handerXD=new Handler() {
	     @Override
	     public void handleMessage(android.os.Message msg) {
		     super.handleMessage(msg);
		     switch(msg.what) {
		     	case 2:
			    	imvBat.startAnimation(animation_up);
					imvShowRequest.setImageResource(R.drawable.xd_chovanmoi);
					removeDau();
			     	break;
		     }
	     }
     };

}
