/*
 * Runs one card table for this game mode on Android, with four seats drawn at positions 0, 3, 6
 * and 9 and the local player always at seat 6. receiveData reads the player list and deposit from
 * the launching Intent, and init builds the views. dispatchEvent then applies server events (ready
 * changes, joins, deals, drops, skips, results, leaves, resume state) to the shared playerWrapper
 * list and the avatar, card and action views. Button clicks go back to
 * BemContext.instance.session, and the screen changes only when the server answers with a matching
 * event. Most lookups scan playerWrapper.lstTienlenPlayer by username, client seat or server seat.
 */
package com.belrotro.media.choibaionline.activity;

import android.content.Intent;
import android.graphics.Point;
import android.os.Bundle;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.belrotro.media.choibaionline.BemContext;
import com.belrotro.media.choibaionline.Util;
import com.belrotro.media.choibaionline.data.CGRange;
import com.belrotro.media.choibaionline.data.CGSize;
import com.belrotro.media.choibaionline.data.ChatMessage;
import com.belrotro.media.choibaionline.data.ReadyStatus;
import com.belrotro.media.choibaionline.gambling.TienlenMbResult;
import com.belrotro.media.choibaionline.gambling.TlmbDropResult;
import com.belrotro.media.choibaionline.net.KEvent;
import com.belrotro.media.choibaionline.parceableobject.BasePlayer;
import com.belrotro.media.choibaionline.parceableobject.TienlenPlayer;
import com.belrotro.media.choibaionline.parceableobject.TienlenPlayers;
import com.belrotro.media.choibaionline.proto.CommonVectorValue;
import com.belrotro.media.choibaionline.sound.SoundManager;
import com.belrotro.media.choibaionline.util.KLog;
import com.belrotro.media.choibaionline.views.ActionGroupTlmn;
import com.belrotro.media.choibaionline.views.AvatarView;
import com.belrotro.media.choibaionline.views.CardPhom6hLayout;
import com.belrotro.media.choibaionline.views.CardViewPhom;
import com.belrotro.media.choibaionline.views.MyAvatarView;
import com.belrotro.media.choibaionline.views.TlCardLayout;
import com.belrotro.media.choibaionline.views.TlCardLeftView;
import com.pelnodex.tcqpro.R;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Vector;

public class GameTlmnActivity2 extends BaseGameActivity
{
	/**
	 * Bar of action buttons; setActiveAction(n) swaps which button group is shown, and the code
	 * picks n from host, ready, playing and turn state.
	 */
	ActionGroupTlmn actions;

	/**
	 * These ids are given to the action buttons in initActionLayer so that onClick can tell them
	 * apart by getId(); onClick's literal cases 100, 101, 106 and 107 must stay equal to them.
	 */
	final int BTN_READY = 100;
	final int BTN_UNREADY = 101;
	final int BTN_START = 106;
	final int BTN_DONE = 107;
	final int BTN_DROP = 108;
	final int BTN_DROP_2 = 111;
	final int BTN_SKIP_TURN = 109;
	final int BTN_OPTION = 110;

	private CardPhom6hLayout cardLayout6h;

	Button btn_ready;
	Button btn_unready;
	Button btn_start;
	Button btn_done;
	Button btn_drop;
	Button btn_drop_2;
	Button btn_skip_turn;
	Button btn_option;
	Button btn_kick;
	Button btn_number_player;
	Button btn_blind;
	Button btn_lock;

	/**
	 * Username of the first player whose drop left zero cards in the current game, kept as a
	 * winner fallback; empty means none yet.
	 */
	String winUser = "";
	/**
	 * Value passed to setTime when the table is set up in receiveData.
	 */
	int TIME_TMLN = 30000;

	/**
	 * Shared player list read and changed by nearly every handler; each entry holds a client seat
	 * (position) and a server seat (srvposition).
	 */
	public TienlenPlayers playerWrapper;
	long deposit;

	private TlCardLayout tlCardLayout;
	public RelativeLayout layoutEffect;
	/**
	 * Card-count badges for the three remote seats; seat 6 has none because the local hand is
	 * drawn by cardLayout6h.
	 */
	private TlCardLeftView cardLeft12h,cardLeft3h,cardLeft9h;

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
	}

	@Override
	protected void onStart()
	{
		super.onStart();
		KLog.googleAnalytics(this, "TLMN");
	}

	@Override
	public void onWindowFocusChanged(boolean hasFocus)
	{
		// layoutGame makes the block run only on the first focus change, while initStickerView
		// below runs on every call.
		if (!layoutGame)
		{
			layoutGame = true;

			boolean test = false;

			if (test)
			{
				test();
			}
		}
		initStickerView();
	}

	private void test()
	{
		actions.setActiveAction(5);

		List<Integer> lstCardId = Arrays.asList( 0, 1, 2, 4, 5, 6, 7, 8, 9, 11);
		cardLayout6h.setCard(lstCardId, true);
	}

	@Override
	public void onClick(View v)
	{
		super.onClick(v);
		// Ready and unready share one toggle request; the new state shows up later through event
		// 7, which also hides the loading view.
		switch (v.getId())
		{
		case 100:
		case 101:
			showLoading();
			BemContext.instance.session.toggleReadyStatus();
			break;
		case 106:
			showLoading();
			BemContext.instance.session.start();
			break;
		// Clears both card layouts and marks every player as not playing, then shows group 4 for
		// the host, or sends a ready toggle for anyone else.
		case 107:
			cardLayout6h.reset();
			tlCardLayout.reset();
			for (int i = 0; i < playerWrapper.lstTienlenPlayer.size(); i++)
			{
				playerWrapper.lstTienlenPlayer.get(i).isPlaying = false;
			}
			if (hostTable.equals(me))
			{
				actions.setActiveAction(4);
			}
			if(!me.equals(hostTable)){
				BemContext.instance.session.toggleReadyStatus();
			}
			gc();
			break;
		// Both drop buttons send the same request built from the raised cards.
		case BTN_DROP:
		case BTN_DROP_2:
			dropCards();
			break;
		case BTN_SKIP_TURN:
			BemContext.instance.session.tienlenMbSkipTurn();
			break;
		case BTN_OPTION:
			menus.showOptions(!menus.isShow());
			break;
		// Cases 1100 to 1103 each open a table dialog and then close the options menu.
		case 1100:
			// set blind
			showDialogSetBlind(deposit, BemContext.instance.balance);
			menus.showOptions(false);
			break;
		case 1101:
			// kick player
			showDialogKick(playerWrapper.lstTienlenPlayer);
			menus.showOptions(false);
			break;
		case 1102:
			// set password
			showDialogSetPassword();
			menus.showOptions(false);
			break;

		case 1103:
			// set number of players
			showDialogSetNumberPlayer();
			menus.showOptions(false);
			break;

		}
	}

	/**
	 * Sends the ids of the cards raised in the local hand as a Vector; with none raised only a
	 * toast is shown and nothing goes to the server.
	 */
	protected void dropCards()
	{
		List<Integer> lstCardId = cardLayout6h.getListUpCardInCardId();

		if (lstCardId.size() > 0)
		{
			BemContext.instance.session.tienlenMbdropCard(new Vector<>(lstCardId));
		}
		else
		{
			Toast.makeText(getBaseContext(), "Cần chọn bài để đánh", Toast.LENGTH_SHORT).show();
		}
	}

	/**
	 * Views must be found here before receiveData uses them; menus exists only after initOptions,
	 * and actions only after initActionLayer.
	 */
	@Override
	protected void init()
	{
		setContentView(R.layout.activity_game_tlmn2);
		mainLayout = (RelativeLayout) findViewById(R.id.table);
		table = (RelativeLayout) findViewById(R.id.table);
		addTableInfo(table);
		actionLayout = (LinearLayout) findViewById(R.id.action);
		initActionLayer();
		initOptions();
		table.addView(menus);
		actionLayout.addView(actions);
		addChatBox(table);
		addButtonBack(table);
		player_12h = (AvatarView) findViewById(R.id.player_12h);
		player_12h.setOnClickListener(onPlayerClick);
		player_3h = (AvatarView) findViewById(R.id.player_3h);
		player_3h.setOnClickListener(onPlayerClick);
		player_9h = (AvatarView) findViewById(R.id.player_9h);
		player_9h.setOnClickListener(onPlayerClick);
		player_6h = (MyAvatarView) findViewById(R.id.player_6h);
		player_6h.setOnClickListener(onPlayerClick);
		cardLeft12h = (TlCardLeftView) findViewById(R.id.card_left_12h);
		cardLeft3h = (TlCardLeftView) findViewById(R.id.card_left_3h);
		cardLeft9h = (TlCardLeftView) findViewById(R.id.card_left_9h);
		tlCardLayout = (TlCardLayout) findViewById(R.id.tlCardLayout);
		cardLayout6h = (CardPhom6hLayout) findViewById(R.id.tlLayout6h);
		// Puts the shared card layout into its tien len mode before any hand is dealt into it.
		cardLayout6h.setMode(CardPhom6hLayout.MODE_TIEN_LEN);
		layoutEffect = (RelativeLayout) findViewById(R.id.layoutEffect);
		// Badges start hidden and are shown per seat only for players who are playing.
		hideAllCardLeft();
		initStickerView();
		addNotification();
	}

	private void hideAllCardLeft()
	{
		cardLeft12h.setVisibility(View.INVISIBLE);
		cardLeft3h.setVisibility(View.INVISIBLE);
		cardLeft9h.setVisibility(View.INVISIBLE);
	}

	/**
	 * Seat 6 and any unknown seat, such as -1 from findSeatPos, are ignored here and in
	 * showCardLeft and setCardLeft.
	 */
	private void hideCardLeft(int pos)
	{
		switch (pos)
		{
		case 0:
			cardLeft12h.setVisibility(View.INVISIBLE);
			break;
		case 3:
			cardLeft3h.setVisibility(View.INVISIBLE);
			break;
		case 9:
			cardLeft9h.setVisibility(View.INVISIBLE);
			break;
		case 6:
			break;
		}
	}

	private void showCardLeft(int pos)
	{
		switch (pos)
		{
		case 0:
			cardLeft12h.setVisibility(View.VISIBLE);
			break;
		case 3:
			cardLeft3h.setVisibility(View.VISIBLE);
			break;
		case 9:
			cardLeft9h.setVisibility(View.VISIBLE);
			break;
		case 6:
			break;
		}
	}

	private void setCardLeft(int pos, int cardLeft)
	{
		switch (pos)
		{
		case 0:
			cardLeft12h.setCardLeft(cardLeft);
			break;
		case 3:
			cardLeft3h.setCardLeft(cardLeft);
			break;
		case 9:
			cardLeft9h.setCardLeft(cardLeft);
			break;
		case 6:
			break;
		}
	}

	/**
	 * Reads the table setup from the Intent, then seats players, works out whether a game is
	 * running, restores badges and avatars, and picks the first action group.
	 */
	@Override
	protected void receiveData()
	{
		super.receiveData();
		Intent intent = getIntent();
		if (intent != null)
		{
			playerWrapper = intent.getParcelableExtra("players");
			deposit = intent.getLongExtra("deposit", 0);
			tblName = intent.getStringExtra("tblname");
			resume = intent.getBooleanExtra("resume", resume);
			// On resume the client asks to rejoin; the server then sends event 222, handled by
			// resumetable.
			if (resume)
			{
				BemContext.instance.session.rejointable();
			}
		}

		if (playerWrapper != null)
		{
			setTableDeposit(deposit);
			setTableName(tblName);
			setTime(TIME_TMLN);
			List<TienlenPlayer> lstPlayer = playerWrapper.lstTienlenPlayer;

			// Stores the local player's own seat value in old_6h_position before
			// setTienlenPlayers(true) arranges the seats.
			for (int i = 0; i < lstPlayer.size(); i++)
			{
				if (lstPlayer.get(i).username.equals(me))
				{
					old_6h_position = lstPlayer.get(i).position;
				}
			}

			setTienlenPlayers(true);

			isPlaying = false;
			// isPlaying is recomputed here because setTienlenPlayers only ever sets it to true.
			for (int i = 0; i < lstPlayer.size(); i++)
			{
				if (lstPlayer.get(i).isPlaying)
				{
					isPlaying = true;
				}
			}

			// A newcomer to a running game and a non-host at an idle table get different toasts;
			// resumed sessions get none.
			if (isPlaying && !resume)
			{
				Toast.makeText(this, "Bàn đang chơi. Hãy chờ ít phút", Toast.LENGTH_SHORT).show();
			}
			else if (!me.equals(hostTable) && !resume)
			{
				Toast.makeText(this, "Sẵn sàng đi bạn", Toast.LENGTH_SHORT).show();
			}

			int numPlayer = lstPlayer.size();
			for (int i = 0; i < numPlayer; i++)
			{
				TienlenPlayer pl = lstPlayer.get(i);

				// For a player still in the game, 0 cards left shows a status text on the seat
				// instead of a badge.
				if (pl.isPlaying)
				{
					if (pl.numCardLeft > 0)
					{
						showCardLeft(pl.position);
						setCardLeft(pl.position, pl.numCardLeft);
					}
					else
					{
						setUserTextStatus(pl.position, "Hết bài", true);
					}
				}
			}

			for (BasePlayer pl : lstPlayer)
			{
				loadAvatar(pl.position, pl.imgAvatar, pl.gender);
			}

			initActions();

		}
	}

	/**
	 * Picks the action group for the local player: 4 for host when idle, 0 for non-host while
	 * playing, and 2 or 3 by ready flag for an idle non-host. A host during a game matches no
	 * branch and the bar is left as it is.
	 */
	protected void initActions()
	{
		List<TienlenPlayer> lstPlayer = playerWrapper.lstTienlenPlayer;
		for (int i = 0; i < lstPlayer.size(); i++)
		{
			if (lstPlayer.get(i).username.equals(BemContext.instance.username))
			{
				if (lstPlayer.get(i).isHost && !isPlaying)
				{
					actions.setActiveAction(4);
					return;
				}
				else if (!lstPlayer.get(i).isHost && isPlaying)
				{

					actions.setActiveAction(0);
					return;
				}
				else if (!lstPlayer.get(i).isHost && !isPlaying)
				{
					if (playerWrapper.lstTienlenPlayer.get(i).isReady)
					{

						actions.setActiveAction(2);
						return;
					}
					else
					{

						actions.setActiveAction(3);
						return;
					}

				}
			}
		}
	}

	/**
	 * Takes each button from the action bar, gives it a fixed id and routes its clicks to this
	 * activity's onClick.
	 */
	protected void initActionLayer()
	{
		actions = new ActionGroupTlmn(this);
		btn_ready = actions.btn_ready;
		btn_ready.setId(BTN_READY);
		btn_ready.setOnClickListener(this);
		btn_unready = actions.btn_unready;
		btn_unready.setId(BTN_UNREADY);
		btn_unready.setOnClickListener(this);
		btn_start = actions.btn_start;
		btn_start.setId(BTN_START);
		btn_start.setOnClickListener(this);
		btn_done = actions.btn_done;
		btn_done.setId(BTN_DONE);
		btn_done.setOnClickListener(this);
		btn_skip_turn = actions.btn_skip_turn;
		btn_skip_turn.setId(BTN_SKIP_TURN);
		btn_skip_turn.setOnClickListener(this);
		btn_option = actions.btn_options;
		btn_option.setId(BTN_OPTION);
		btn_option.setOnClickListener(this);
		btn_drop = actions.btn_drop;
		btn_drop.setId(BTN_DROP);
		btn_drop.setOnClickListener(this);
		btn_drop_2 = actions.btn_drop2;
		btn_drop_2.setId(BTN_DROP_2);
		btn_drop_2.setOnClickListener(this);
	}

	private BasePlayer findPlayer(int pos)
	{
		List<TienlenPlayer> lstPlayer = playerWrapper.lstTienlenPlayer;
		for (TienlenPlayer pl : lstPlayer)
		{
			if (pl.position == pos)
			{
				return pl;
			}
		}
		return null;
	}

	/**
	 * Rebuilds a game in progress after rejoin: it starts the timer of the player whose server
	 * seat is cPlayer, restores the local hand, and lays the cards on the deck with seat -1.
	 */
	protected void resumetable(int cPlayer, Vector mycards, Vector cardoff)
	{
		AvatarView ava = getAvatar(playerWrapper.lstTienlenPlayer, cPlayer);
		String username = getUsernameFromServerPosition(playerWrapper.lstTienlenPlayer, cPlayer);
		System.out.println("RESUME USERNAME =" + username + "|" + me + "|" + ava);
		if (ava != null)
		{
			ava.time.startTimeRun();
			// For the local player an empty deck gives group 6 and a non-empty deck gives group 5,
			// the same choice setOnTurn makes from endRound.
			if (username.equals(me) && cardoff != null)
			{
				if (cardoff.size() == 0)
					actions.setActiveAction(6);
				else
					actions.setActiveAction(5);
			}
		}
		if (mycards != null && mycards.size() > 0)
		{
			cardLayout6h.setCard(mycards, false);
			isPlaying = true;
		}

		if(cardoff != null && cardoff.size()>0){
			tlCardLayout.reset();
			tlCardLayout.playerDropCard(-1, new ArrayList<Integer>(cardoff));
		}
	}

	/**
	 * Refreshes host and playing state from the list and redraws every seat; with reset true, the
	 * seats are cleared and rearranged through resetPlayers and xoay_player first.
	 */
	public void setTienlenPlayers(boolean reset)
	{
		int numPlayer = playerWrapper.lstTienlenPlayer.size();
		List<TienlenPlayer> lstPlayer = playerWrapper.lstTienlenPlayer;
		int i;
		for (i = 0; i < numPlayer; i++)
		{
			// If several entries have isHost set, the last one in the list becomes hostTable.
			if (lstPlayer.get(i).isHost)
			{
				hostTable = lstPlayer.get(i).username;
			}

			if (lstPlayer.get(i).isPlaying)
			{
				isPlaying = true;
			}
		}

		// Ready flags mean nothing during a game, so they are cleared before the seats are drawn.
		if (isPlaying)
		{
			for (i = 0; i < numPlayer; i++)
			{
				lstPlayer.get(i).isReady = false;
			}
		}
		if (reset){

			resetPlayers();

			xoay_player(lstPlayer);

		}

		for (int i1 = 0; i1 < numPlayer; i1++)
		{
			TienlenPlayer pl = lstPlayer.get(i1);
			showPlayer(pl.position, pl.screen_name, pl.balance, pl.isPlaying, pl.isHost, pl.isReady, pl.quiter);
		}
	}

	/**
	 * Handles server events by type once the base class has seen them; each case casts args to the
	 * types that event carries.
	 */
	@Override
	public void dispatchEvent(KEvent event)
	{
		super.dispatchEvent(event);
		Object[] args = event.getArgs();
		String player;
		boolean isReady;
		String turn;


		switch (event.getType())
		{
		// Each arg is one ReadyStatus, and all of them are applied in order.
		case 7:
			hideLoading();
			args = event.getArgs();
			for (int i = 0; i < args.length; i++)
			{
				ReadyStatus rd = (ReadyStatus) args[i];
				player = rd.username;
				isReady = rd.isReady;
				serverToggleReady(player, isReady);
			}
			break;

		// pls[0] is the joining player; add_player merges it into the list, and the seats are
		// redrawn without reset so that existing seats stay in place.
		case 5:
			TienlenPlayer[] pls = (TienlenPlayer[]) args[0];
			TienlenPlayer playerJoin = pls[0];
			add_player(pls, (List) playerWrapper.lstTienlenPlayer);
			setTienlenPlayers(false);
			loadAvatar(playerJoin.position, playerJoin.imgAvatar, playerJoin.gender);
			 break;


		// The int values are, in order, the sender's server seat, the sticker index and the target
		// server seat.
		case 96:
            CommonVectorValue cvv = (CommonVectorValue) event.getObject();
            long serverPosFrom = cvv.getLstIntValue().get(0);
            long stickerIdx = cvv.getLstIntValue().get(1);
            System.out.println("StickerID: "+stickerIdx);
            long serverPosTo = cvv.getLstIntValue().get(2);
			
			DisplayMetrics displaymetrics = new DisplayMetrics();
			getWindowManager().getDefaultDisplay().getMetrics(displaymetrics);
			int height = displaymetrics.heightPixels;
			
            // Stickers are drawn only below index 300 and on displays at least 480 pixels high.
            // For example, index 215 with target 2 calls addSticker2(15, from, 2), while index 105
            // with target -1 calls addSticker(5, from, players).
            if (stickerIdx < 300 && height>=480)
            {
                if (serverPosTo > -1)
                {
                	addSticker2((int)(stickerIdx - 200), (int) serverPosFrom, (int) serverPosTo);
                }
                else
                {
                	addSticker((int)(stickerIdx - 100), (int) serverPosFrom, (List) playerWrapper.lstTienlenPlayer);
                }
            }
            break;

		// The chat list shows the sender's screen name; the bubble goes to the sender's seat,
		// which is -1 if the sender is not in the list.
		case 6:
			ChatMessage chatMsg = (ChatMessage) event.getArgs()[0];

			for (int i = 0; i < playerWrapper.lstTienlenPlayer.size(); i++)
			{
				if (playerWrapper.lstTienlenPlayer.get(i).username.equals(chatMsg.username))
				{
					mChatAdapter.myArray.add(new ChatMessage(playerWrapper.lstTienlenPlayer.get(i).screen_name, chatMsg.message));
					mChatAdapter.notifyDataSetChanged();
				}
			}
			addChat(findSeatPos(chatMsg.username), chatMsg.message);
			break;

		// A new deal clears both card layouts, shows 13 cards on every badge, lays out the local
		// hand, and marks all players as playing and not ready before the first turn starts.
		case 8:
			hideLoading();
			cardLayout6h.reset();
			tlCardLayout.reset();
			
			if(menus.isShow()){
				menus.showOptions(false);
			}

			
			resetNameOnAvatar();
			
			for(TienlenPlayer pl: playerWrapper.lstTienlenPlayer){
				showCardLeft(pl.position);
				setCardLeft(pl.position, 13);
			}
			Vector<Integer> vCardId = (Vector<Integer>) args[0];
			turn = (String) args[1];
			cardLayout6h.setCard(vCardId, true);
			isPlaying = true;
			for (int i = 0; i < playerWrapper.lstTienlenPlayer.size(); i++)
			{
				playerWrapper.lstTienlenPlayer.get(i).isPlaying = true;
				playerWrapper.lstTienlenPlayer.get(i).isReady = false;
			}

			// endRound is true here, so if the first turn is the local player's, group 6 is shown.
			setOnTurn(turn, true);

			break;

		// Drop result: update the dropper's badge or show their out-of-cards status, animate the
		// cards onto the deck, then move the turn.
		case 9:
			
			TlmbDropResult tls = (TlmbDropResult) args[0];
			turn = tls.turn;
			// Only the first player to run out in a game is kept; later ones do not replace them.
			if (tls.cardLeft == 0 && winUser.equals(""))
			{
				winUser = tls.username;
			}
			int posDrop = findSeatPos(tls.username);
			if(tls.cardLeft > 0){
				setCardLeft(posDrop, tls.cardLeft);
			}else{
				hideCardLeft(posDrop);
				setUserTextStatus(posDrop, "Hết bài", true);
			}
			
			SoundManager.playSoundDanhBai(this);
			// For the local seat the dropped card views are taken out of the hand, and their
			// left/top positions become the start points of the deck animation.
			if (posDrop == 6)
			{
				List<CardViewPhom> lstCv = cardLayout6h.dropCard(new ArrayList(tls.vCardId));
				List<Point> lstPoint = new ArrayList<Point>();
				for (CardViewPhom cv : lstCv)
				{
					lstPoint.add(new Point(cv.getLeft(), cv.getTop()));

				}
				tlCardLayout.playerDropCard(posDrop, new ArrayList<Integer>(tls.vCardId),lstPoint);
			}
			else
			{
				tlCardLayout.playerDropCard(posDrop, new ArrayList<Integer>(tls.vCardId));
			}
			setOnTurn(turn, false);
			
			// A nonzero winMoney shows a gain at the dropper's seat and a loss at looseUser's
			// seat, then updates both balances.
			if(tls.winMoney!=0){
				SoundManager.playSoundAnBai(this);
				cardLayout6h.showUpKoin2(layoutEffect, tls.winMoney,findSeatPos(tls.username));
				cardLayout6h.showUpKoin2(layoutEffect, -tls.looseMoney,findSeatPos(tls.looseUser));
				updateKoin(tls.username, tls.winBalance);
				updateKoin(tls.looseUser, tls.looseBalance);
			}
			break;

		// End of game: the turn timer stops and the badges are hidden at once, while the other
		// players' hands and the result animations appear 2000 ms later.
		case 14:
			
			if(lastRunningAvt!=null){
				lastRunningAvt.time.stopTimeRun();
			}
			
			hideAllCardLeft();
			isPlaying = false;
			resetNameOnAvatar();

			Vector<TienlenMbResult> vResult = (Vector<TienlenMbResult>) event.getArgs()[0];
			
			mHandler.postDelayed(new Runnable()
			{
				@Override
				public void run()
				{
					for (int i = 0; i < vResult.size(); i++)
					{
						TienlenMbResult result = vResult.get(i);
						int pos = findSeatPos(result.username);
						// The local hand is already on screen, so only seats other than 6 get
						// their remaining cards shown.
						if (pos != 6)
						{
							tlCardLayout.setOnHandCard(pos, result.vCardId);
						}
					}
					
					ketqua(vResult);
					actions.setActiveAction(1);

				}
			}, 2000);

			
			boolean foundWinUser = false;
			// The winner animation goes to the first result with a positive diffBalance. Only when
			// none exists is winUser used; either way it is cleared for the next game.
			for (int i = 0; i < vResult.size(); i++)
			{
				TienlenMbResult result = vResult.get(i);
				if (result.diffBalance > 0)
				{
					int pos = findSeatPos(result.username);
					cardLayout6h.addWinAnimation(layoutEffect, pos);
					foundWinUser = true;
					break;
				}
			}

			if (!foundWinUser)
			{
				int pos = findSeatPos(winUser);
				cardLayout6h.addWinAnimation(layoutEffect, pos);
				winUser = "";
			}
			winUser = "";
			
			
			break;

		// args are the leaving username, the new host, the next turn and a reason code; only
		// reason 1 is treated as a kick.
		case 17:
			args = event.getArgs();
			player = (String)args[0];
			hostTable = (String)args[1];
			turn = (String)args[2];
			int reason = (Integer)args[3];
			
			boolean kicked = false;
			if(reason == 1){
				kicked = true;
			}
			{
				
				// When the local player is the one leaving, the activity goes back to the previous
				// screen, or to the resume screen for a resumed table, and asks for a balance
				// update.
				if (player.equals(me))
				{
					if(kicked){
						Toast.makeText(this, "Bạn bị kick khỏi bản", Toast.LENGTH_LONG).show();
					}
					
					if (!resume)
					{
						back2Activity();
					}
					else
					{
						backResumeAct();
					}
					
					BemContext.instance.session.updateBalance();
				}
				else
				{

					int i;
					if(kicked){
						for (i = 0; i < playerWrapper.lstTienlenPlayer.size(); i++)
						{
							if (playerWrapper.lstTienlenPlayer.get(i).username.equals(player))
							{
								
								Toast.makeText(this, playerWrapper.lstTienlenPlayer.get(i).screen_name+" bị kick khỏi bàn", Toast.LENGTH_LONG).show();
							}
						}
					}
					
					List<TienlenPlayer> lstPlayer = playerWrapper.lstTienlenPlayer;
					int posUserLeave = -1;
					// The leaver's seat is read before removal; break ends the loop right after
					// remove so that no index is skipped.
					for (i = 0; i < lstPlayer.size(); i++)
					{
						if (lstPlayer.get(i).username.equals(player))
						{
							posUserLeave = lstPlayer.get(i).position;
							
							lstPlayer.remove(i);
							break;
						}
					}
					
					hideCardLeft(posUserLeave);
					leaveUser(posUserLeave);
					boolean becameHost = false;
					// Host flags are rewritten so that only the entry named hostTable is host, and
					// becameHost notes whether the local player has just taken the role.
					for (i = 0; i < lstPlayer.size(); i++)
					{
						if (lstPlayer.get(i).username.equals(hostTable))
						{
							if (lstPlayer.get(i).username.equals(me) && !lstPlayer.get(i).isHost)
							{
								becameHost = true;
							}
							lstPlayer.get(i).isHost = true;
						}
						else
						{
							lstPlayer.get(i).isHost = false;
						}
					}
					resetHost((List) lstPlayer, hostTable);
					
					if (hostTable.equals(me))
					{
						if (becameHost)
						{
							Toast.makeText(this, "Bạn đã trở thành chủ phòng", Toast.LENGTH_SHORT).show();
						}
						// A new local host at an idle table gets group 4 and an empty card vector,
						// unless group 1 is showing.
						if (!isPlaying && actions.currentActionGroup != 1)
						{
							actions.setActiveAction(4);
							cardsView6h.setCardVector(new Vector<Integer>());
						}
					}

					
					// During a game the turn moves on, and a leaver recorded as winUser stops
					// being the winner fallback.
					if (isPlaying)
					{
						setOnTurn(turn, false);
						
						if(player.equals(winUser)){
							winUser = "";
						}
					}

				}
				
				break;
			}

		// Resume state: the current server seat arrives as a Long, followed by the local hand and
		// the cards on the deck.
		case 222:
			args = event.getArgs();
			long cPlayer = (Long) args[0];
			int playerPos = (int) cPlayer;
			Vector mycard = (Vector) args[1];
			Vector cardoff = (Vector) args[2];
			resumetable(playerPos, mycard, cardoff);
			break;

		// The new deposit replaces the stored one, so later set-blind dialogs start from it.
		case 1706:
			hideLoading();
			deposit = (long) event.getArgs()[0];
			setTableDeposit(deposit);
			Toast.makeText(this, "Tiền cược thay đổi. Mức cược mới " + deposit, Toast.LENGTH_SHORT).show();
			SoundManager.playSoundBlindChange(this);
			break;
			
		// A skip shows a chat bubble on the skipper's seat; if it ends the round, the deck is
		// cleared and the next player gets group 6.
		case 1707:
			String skipUser = (String)args[0];
			turn = (String)args[1];
			boolean endRound = (boolean)args[2];
			addChat(findSeatPos(skipUser), "Bỏ lượt");
			setOnTurn(turn, endRound);
			if(endRound){
				tlCardLayout.clearCardOnDeck();
			}
			break;
		}
	}

	/**
	 * Created with the activity and used for the delayed result display in event 14.
	 */
	private Handler mHandler = new Handler();

	/**
	 * Avatar whose turn timer is running, so that the next turn change can stop it.
	 */
	private AvatarView lastRunningAvt = null;
	private String userOnTurn = "";

	/**
	 * Maps a username to the avatar of its seat; it returns null when the user is not listed or
	 * the seat is not 0, 3, 6 or 9.
	 */
	private AvatarView findAvatarView(String username)
	{
		List<TienlenPlayer> lstPlayer = playerWrapper.lstTienlenPlayer;
		for (TienlenPlayer pl : lstPlayer)
		{
			if (pl.username.equals(username))
			{
				switch (pl.position)
				{
				case 0:
					return player_12h;
				case 3:
					return player_3h;
				case 6:
					return player_6h;
				case 9:
					return player_9h;
				}
				break;
			}
		}
		return null;
	}

	/**
	 * An empty username leaves everything unchanged. Otherwise the timer moves to the new player's
	 * avatar and the action bar shows 5 or 6 for the local player's turn, or 0 for anyone else's.
	 */
	private void setOnTurn(String username, boolean endRound)
	{
		if (!username.equals(""))
		{
			userOnTurn = username;
			int pos = findSeatPos(username);
			AvatarView avatar = null;
			if (pos == 0)
			{
				avatar = player_12h;
			}
			else if (pos == 3)
			{
				avatar = player_3h;
			}
			else if (pos == 6)
			{
				avatar = player_6h;
			}
			else if (pos == 9)
			{
				avatar = player_9h;
			}

			if (avatar != null)
			{
				// The timer is restarted only when the turn moves to a different avatar, so a
				// player who keeps the turn keeps the running timer. The local player's timer is
				// started with true.
				if (avatar != lastRunningAvt)
				{
					if(userOnTurn.equals(me)){
						avatar.time.startTimeRun(true);
					}else{
						avatar.time.startTimeRun();
					}
					if (lastRunningAvt != null)
					{
						lastRunningAvt.time.stopTimeRun();
					}
					lastRunningAvt = avatar;
				}
			}

			if (me.equals(username))
            {
                actions.setActiveAction(!endRound ? 5 : 6);
            }
            else
            {
            	actions.setActiveAction(0);
            }
		}

	}

	/**
	 * Returns the client seat (0, 3, 6 or 9) of the username, or -1 if no entry matches.
	 */
	private int findSeatPos(String username)
	{
		List<TienlenPlayer> lstPlayer = playerWrapper.lstTienlenPlayer;
		for (TienlenPlayer pl : lstPlayer)
		{
			if (pl.username.equals(username))
			{
				return pl.position;
			}
		}

		return -1;
	}

	/**
	 * Writes the new balance into the player's entry, into the global balance when it is the local
	 * user, and into the avatar's money label.
	 */
	private void updateKoin(String username, long newKoin)
	{
		List<TienlenPlayer> lstPlayer = playerWrapper.lstTienlenPlayer;
		for (TienlenPlayer pl : lstPlayer)
		{
			if (pl.username.equals(username))
			{
				pl.balance = newKoin;
				break;
			}
		}
		
		if(username.equals(me)){
			BemContext.instance.balance = newKoin;
		}

		AvatarView avt = findAvatarView(username);
		if(avt!=null){
			avt.money.setText(Util.formatCurrency(newKoin));
		}
	}

	private boolean layoutGame = false;

	/**
	 * Tapping an occupied remote seat opens the sticker picker aimed at that player's server seat;
	 * tapping an empty seat asks the server for the invite list. Other view ids do nothing.
	 */
	public View.OnClickListener onPlayerClick = new View.OnClickListener()
	{

		@Override
		public void onClick(View v)
		{
			switch (v.getId())
			{
			case R.id.player_12h:
				for (int i = 0; i < playerWrapper.lstTienlenPlayer.size(); i++)
				{
					if (playerWrapper.lstTienlenPlayer.get(i).position == 0)
					{
						try
						{
							int serverPosTo = getServerPosFromUsername(playerWrapper.lstTienlenPlayer.get(i).username);
							showSticker2Selection(serverPosTo);
						}
						catch (Exception e)
						{
							e.printStackTrace();
						}
						return;
					}
				}
				BemContext.instance.session.getListInvitePlayer();
				break;
			case R.id.player_9h:
				for (int i = 0; i < playerWrapper.lstTienlenPlayer.size(); i++)
				{
					if (playerWrapper.lstTienlenPlayer.get(i).position == 9)
					{
						try
						{
							int serverPosTo = getServerPosFromUsername(playerWrapper.lstTienlenPlayer.get(i).username);
							showSticker2Selection(serverPosTo);
						}
						catch (Exception e)
						{
							e.printStackTrace();
						}
						return;
					}
				}
				BemContext.instance.session.getListInvitePlayer();
				break;
			case R.id.player_3h:
				for (int i = 0; i < playerWrapper.lstTienlenPlayer.size(); i++)
				{
					if (playerWrapper.lstTienlenPlayer.get(i).position == 3)
					{
						// At seat 3 the picker opens only while the real avatar is visible; the
						// tap is used up either way.
						if (player_3h.realAvatar.getVisibility() == View.VISIBLE)
						{
							try
							{
								int serverPosTo = getServerPosFromUsername(playerWrapper.lstTienlenPlayer.get(i).username);
								showSticker2Selection(serverPosTo);
							}
							catch (Exception e)
							{
								e.printStackTrace();
							}
						}
						return;
					}
				}
				BemContext.instance.session.getListInvitePlayer();
				break;

			}
		}
	};

	/**
	 * Draws the end-of-game result for each player. Each set bit of point adds one penalty
	 * animation at the player's seat, then the balance is updated and any nonzero change is shown.
	 */
	public void ketqua(Vector<TienlenMbResult> lstResult)
	{
		for (int i = 0; i < lstResult.size(); i++)
		{
			TienlenMbResult result = lstResult.get(i);
			
			int pos = findSeatPos(result.username);
			int thoiStatus = result.point;
			
			boolean isThoi2 = false;
			boolean isThuaCong = false;
			boolean isThoiTuQuy = false;
			boolean isThoi3DoiThong = false;
			boolean isThoi4DoiThong = false;
			
			// Bits 1, 2, 4, 8 and 16 each select one animation; for example, point 5 sets bits 1
			// and 4, which gives the Thoi2 and ThoiTuQuy animations.
			if((thoiStatus & 1) == 1){
				isThoi2 =true;
			}
			
			if((thoiStatus & 2) == 2){
				isThuaCong =true;
			}
			
			if((thoiStatus & 4) == 4){
				isThoiTuQuy =true;
			}
			
			if((thoiStatus & 8) == 8){
				isThoi3DoiThong =true;
			}

			if((thoiStatus & 16) == 16){
				isThoi4DoiThong =true;
			}
			
			// Each animation returns a height that is added to yOffset, so that several animations
			// on one seat stack instead of overlapping.
			int yOffset = 0;
			if(isThoi2){
				int tmp = cardLayout6h.addThoi2Animation(layoutEffect, pos, yOffset);
				yOffset+= tmp;
			}
			  
			if(isThuaCong){
				int tmp = cardLayout6h.addThuaCongAnimation(layoutEffect, pos, yOffset);
				yOffset+= tmp;
			}
			  
			if(isThoiTuQuy){
				int tmp = cardLayout6h.addThoiTuQuyAnimation(layoutEffect, pos, yOffset);
				yOffset+= tmp;
			}
			  
			if(isThoi3DoiThong){
				int tmp = cardLayout6h.addThoi3DoiThongAnimation(layoutEffect, pos, yOffset);
				yOffset+= tmp;
			}

			if(isThoi4DoiThong){
				int tmp = cardLayout6h.addThoi4DoiThongAnimation(layoutEffect, pos, yOffset);
				yOffset+= tmp;
			}
			
			updateKoin(result.username, result.balance);
			
			if(result.diffBalance!= 0){
				cardLayout6h.showUpKoin2(layoutEffect, result.diffBalance,pos);
			}
		}
	}

	private boolean amIHost()
	{
		return BemContext.instance.username.equals(hostTable);
	}

	/**
	 * Updates the player's ready flag and seat text; the screen name is used when the user is not
	 * found in the list.
	 */
	protected void serverToggleReady(String player, boolean isReady)
	{
		List<TienlenPlayer> lstPlayer = playerWrapper.lstTienlenPlayer;
		String screenName = player;
		for (int i = 0; i < lstPlayer.size(); i++)
		{
			if (lstPlayer.get(i).username.equals(player))
			{
				lstPlayer.get(i).isReady = isReady;
				screenName = lstPlayer.get(i).screen_name;
			}
		}

		int pos = findSeatPos(player);
		if (isReady)
		{
			setUserTextStatus(pos, "Sẵn sàng", true);
		}
		else
		{
			setUserTextStatus(pos, screenName, false);
		}

		// Only the local seat of a non-host changes the action bar (2 ready, 3 not ready) and
		// redraws the seats.
		if(pos == 6 && !amIHost()){
			if (isReady)
			{
				actions.setActiveAction(2);
			}
			else
			{
				actions.setActiveAction(3);
			}
			
			setTienlenPlayers(false);
		}

	}

	/**
	 * Puts each player's screen name back on their seat, removing any ready or out-of-cards status
	 * text.
	 */
	protected void resetNameOnAvatar()
	{
		List<TienlenPlayer> lstPlayer = playerWrapper.lstTienlenPlayer;
		for (TienlenPlayer pl : lstPlayer)
		{
			setUserTextStatus(pl.position, pl.screen_name, false);
		}
	}

	/**
	 * Returning true tells the caller that the key is consumed once the base handling has run.
	 */
	@Override
	protected boolean onKeyBack()
	{
		super.onKeyBack();
		return true;
	}

	/**
	 * Returns the server seat of the last entry matching the username, or 0 when none matches.
	 */
	@Override
	public int getServerPosFromUsername(String username) throws Exception
	{
		List<TienlenPlayer> lstPlayer = playerWrapper.lstTienlenPlayer;
		int serverPosFromUsername =0;
		for(int i = 0; i< lstPlayer.size(); i++)
		{
			if(lstPlayer.get(i).username.equals(username)){
				serverPosFromUsername = lstPlayer.get(i).srvposition;
			}
		}
		return serverPosFromUsername;
	}
	/**
	 * Finds the avatar at the given server seat and returns its position in the window along with
	 * its width and height.
	 */
	@Override
	public CGSize getAvatarSize(int serverPos)
	{
		List<TienlenPlayer> lstPlayer = playerWrapper.lstTienlenPlayer;
		AvatarView avtView =  null;
		int clientPos = -1;
		for (int i = 0; i < lstPlayer.size(); i++)
		{
			if(serverPos == lstPlayer.get(i).srvposition){
				clientPos = lstPlayer.get(i).position;
				switch (lstPlayer.get(i).position)
				{
					case 0:
						System.out.println("vi tri 12h");
						avtView = player_12h;
						
						break;
					case 3:
						System.out.println("vi tri 3h");
						avtView = player_3h;
						break;
					case 6:
						System.out.println("vi tri 6h");
						avtView = player_6h;
						break;
					case 9:
						System.out.println("vi tri 9h");
						avtView = player_9h;
						break;
				}
			}
		}
		
		// The 100, 100 start values are overwritten by getLocationInWindow.
		int[] location = new int[2];
		location[0] = 100;
		location[1] = 100;
		avtView.getLocationInWindow(location);
        KLog.log("------ get avt pos : "+clientPos+" x:"+location[0]+"  y:"+location[1]);
        return new CGSize(location[0], location[1],avtView.getWidth(),avtView.getHeight());
	}
	/**
	 * Returns a fixed from/to pair for the client seat at the given server seat, or 0, 0 if no
	 * player is at that seat.
	 */
	@Override
	public CGRange getRangeCircleSticker(int serverPos) throws Exception
	{
		List<TienlenPlayer> lstPlayer = playerWrapper.lstTienlenPlayer;
		float from =0,to=0;
		for (int i = 0; i < lstPlayer.size(); i++)
		{
			if(serverPos == lstPlayer.get(i).srvposition){
				switch (lstPlayer.get(i).position)
				{
					case 0:
						System.out.println("vi tri 12h");
						from = 345;
						to = 195;
						break;
					case 3:
						System.out.println("vi tri 3h");
						from = 255;
						to = 105;
						break;
					case 6:
						System.out.println("vi tri 6h");
						from = 165;
						to = 15;
						break;
					case 9:
						System.out.println("vi tri 9h");
						from = 435;
						to = 285;
						break;
				}
			}
		}
		return new CGRange(from,to);
	}
	/**
	 * Opens the info dialog for the player at the given server seat, using that seat's avatar
	 * image; the first match ends the search.
	 */
	@Override
	public void showPlayerInfo(int serverPos)
	{
		List<TienlenPlayer> lstPlayer = playerWrapper.lstTienlenPlayer;
		AvatarView avtView =  null;
		TienlenPlayer tlPlayer = null;
		for (int i = 0; i < lstPlayer.size(); i++){
			if(serverPos == lstPlayer.get(i).srvposition){
				switch (lstPlayer.get(i).position)
				{
					case 0:
						System.out.println("vi tri 12h");
						avtView = player_12h;
						
						break;
					case 3:
						System.out.println("vi tri 3h");
						avtView = player_3h;
						break;
					case 6:
						System.out.println("vi tri 6h");
						avtView = player_6h;
						break;
					case 9:
						avtView = player_9h;
						break;
				}
				tlPlayer = playerWrapper.lstTienlenPlayer.get(i);
				break;
			}
		}
        
        // A gender value of 1 is passed as true and any other value as false; the second argument
        // tells the dialog whether the local user is host.
        showDialogUserInfo(avtView.realAvatar.getDrawable(), me.equals(hostTable), tlPlayer.screen_name, tlPlayer.username, tlPlayer.balance,tlPlayer.avtInfo.gender==1?true:false);
	}
}
