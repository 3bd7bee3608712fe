/*
 * Base screen for a four-seat card table: seats sit at clock positions 12h, 3h, 6h and 9h, and the
 * local player always sits at 6h. It deals, drops, rearranges and drag-reorders the local hand
 * with temporary flying views, runs the per-seat turn timers, shows chat bubbles and stickers, and
 * sends menu choices and dialog results to BemContext.instance.session. Fields such as player_12h,
 * player_3h, player_6h, player_9h, table, cardsView6h, cardsView6hTmp, cards_dropped, card_moving
 * and card_animation are never assigned in this class, so they must be set before the methods that
 * use them run. Card animations share the views list: each flight adds a view to table, and later
 * animations or the end of a reorder remove them. getRangeCircleSticker, getAvatarSize,
 * getServerPosFromUsername and showPlayerInfo throw here unless a game screen overrides them.
 */
package com.belrotro.media.choibaionline.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.Animation.AnimationListener;
import android.view.animation.TranslateAnimation;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.RelativeLayout.LayoutParams;
import android.widget.TextView;
import android.widget.Toast;

import com.facebook.Session;
import com.belrotro.media.choibaionline.BemContext;
import com.belrotro.media.choibaionline.Cards;
import com.belrotro.media.choibaionline.activity.itf.OnSizeChangeListener;
import com.belrotro.media.choibaionline.adapter.ChatAdapter;
import com.belrotro.media.choibaionline.adapter.StickerApdapter;
import com.belrotro.media.choibaionline.data.CGRange;
import com.belrotro.media.choibaionline.data.CGSize;
import com.belrotro.media.choibaionline.data.ChatMessage;
import com.belrotro.media.choibaionline.data.FriendResponse;
import com.belrotro.media.choibaionline.data.User;
import com.belrotro.media.choibaionline.net.KEvent;
import com.belrotro.media.choibaionline.parceableobject.BasePlayer;
import com.belrotro.media.choibaionline.proto.CommonVectorValue;
import com.belrotro.media.choibaionline.sound.SoundManager;
import com.belrotro.media.choibaionline.util.KLog;
import com.belrotro.media.choibaionline.util.Util;
import com.belrotro.media.choibaionline.views.AvatarView;
import com.belrotro.media.choibaionline.views.CardView;
import com.belrotro.media.choibaionline.views.CardsView;
import com.belrotro.media.choibaionline.views.ChipFlying;
import com.belrotro.media.choibaionline.views.CustomStickerGroup;
import com.belrotro.media.choibaionline.views.LeftMenuView;
import com.belrotro.media.choibaionline.views.MaubinhHelpView;
import com.belrotro.media.choibaionline.views.MenuView;
import com.belrotro.media.choibaionline.views.MyAvatarView;
import com.belrotro.media.choibaionline.views.SliderDatTienView;
import com.belrotro.media.choibaionline.views.StickerActionView;
import com.belrotro.media.choibaionline.views.StickerInfo;
import com.belrotro.media.choibaionline.views.StickerView;
import com.belrotro.media.choibaionline.views.ViewBtnBack;
import com.belrotro.media.choibaionline.views.ViewChatBox;
import com.belrotro.media.choibaionline.views.ViewTableInfo;
import com.pelnodex.tcqpro.R;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;
import java.util.Vector;

public class BaseGameActivity extends BaseActivity implements View.OnTouchListener{
	/**
	 * Offsets added to a sticker index before it goes to the server. showChatInput adds
	 * DOG_STICKER_OFFSET to the grid position, so grid item 0 is sent as 100.
	 */
	public static final int ACTION_STICKER_OFFSET = 200;
	public static final int DOG_STICKER_OFFSET = 100;
	/**
	 * Seat numbers read as clock hours. stopRunTime(int) and startRunTimeAll switch on the
	 * literals 0, 3, 6 and 9, so those switches must change together with these values.
	 */
	public static final int POS_12H = 0;
	public static final int POS_9H = 9;
	public static final int POS_6H = 6;
	public static final int POS_3H = 3;
	
	/**
	 * Thrown-sticker ids. getArrayStickerInfo maps each of 1..8 to a move animation and a hit
	 * animation, and addSticker2 picks its loop count from them.
	 */
	public static final int STICKER_EGG = 1;
	public static final int STICKER_HAMMER = 2;
	public static final int STICKER_GRENADE = 3;
	public static final int STICKER_TOMATO = 4;
	public static final int STICKER_SLIPPER = 5;
	public static final int STICKER_SHOES = 6;
	public static final int STICKER_ROSE = 7;
	public static final int STICKER_BEER = 8;
	
	/**
	 * Chat history shown in the chat dialog. showChatInput appends each message the local player
	 * sends.
	 */
	public ChatAdapter mChatAdapter;
	Dialog dialogInfo;
	LeftMenuView leftMenu;
	public MenuView menus;
	
	public Button menu_back,menu_setting,menu_home,menu_feedback;
	public GridView gridviewStickers;
	public LinearLayout actionLayout;
	public View card_animation;
	public RelativeLayout main,leftMenuLayout,table;
	public AvatarView player_3h, player_12h,player_9h;
	public MyAvatarView player_6h;
	public MaubinhHelpView helpview;
	
	public View card_moving;
	public CardsView cardsView6h,cardsView6hTmp,cards_dropped;
	public Button option_kick,option_blind,option_set_pwd,option_set_number,option_setlaw_chan,option_quick_play;
	public Dialog dialog_invite;
	public final int WIDTH_STICKER = 80;
	public final int HEIGHT_STICKER = 100;
	String tblName ="";
	public TextView tableDeposit;
	public TextView tableName;
	private CustomStickerGroup layoutCircleSticker;
	public float density = 0;
	public StickerView sv0,sv3,sv6,sv9;
	int vitricuoi = 6;
	float dX = 0,dY = 0;
	float rawX,rawY;
	boolean onMove = false;
	int oldStt = -1;
	public boolean meIsPlaying = false;
	public boolean isBacked = false;
	public String hostTable = "";
	/**
	 * View ids given to menu and option buttons through setId, so onClick can switch on v.getId().
	 * They lie well above 0..51, the range the card listeners clicked and dragt treat as card ids.
	 */
	public final int LEFT_MENU = 1000;
	public final int MENU_BACK = 1001;
	public final int MENU_STANDUP = 1005;
	public final int MENU_FEEDBACK = 1002;
	public final int MENU_HOME = 1003;
	public final int MENU_SETTING = 1004;
	public final int OPTION_BLIND = 1100;
	public final int OPTION_KICK = 1101;
	public final int OPTION_SET_PWD = 1102;
	public final int OPTION_SET_NUMBER = 1103;
	public final int OPTION_QUICK_PLAY = 1105;
	public final int OPTION_SETLAW_CHAN = 1106;
	public boolean isPlaying = false;
	/**
	 * Label shown in place of a seat's name while that player is ready.
	 */
	public String TXT_READY = "Sẵn sàng";
	public String me = "";
	public String currentTurn = "";
	Context context;
	long deposit;
	boolean resume = false;
	/**
	 * Popup id passed to showPopupMessageConfirm for the leave-table question. onMessage compares
	 * the first popup argument with it.
	 */
	int BTN_EXIT_TABLE = 99999;
	int MAKE_FRIEND = 88888;
	/**
	 * The seat the local player had before rotation. It starts at 0, which is POS_12H, so until it
	 * is changed add_player and xoay_player apply the 12h swap.
	 */
	int old_6h_position = 0;
	/**
	 * Users whose friend request was refused in this screen. showDialogConfirmMakeFriend builds no
	 * visible dialog for them again.
	 */
	ArrayList<String> blackList = new ArrayList<String>();
	/**
	 * Result hook with an empty body. It does nothing unless a game screen overrides it.
	 */
	public void ketqua(List<BasePlayer> lst) {
	}
	/**
	 * Lays a full-size help overlay over view. Any touch on the overlay while it is shown hides
	 * it. Returning false lets the touch go on to other handlers.
	 */
	public void addHelp(ViewGroup view){
		helpview = new MaubinhHelpView(getBaseContext(),false);
		RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		view.addView(helpview, layoutParams);
		helpview.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				if(helpview.isShow()){
					helpview.showmain(false);
				}
				return false;
			}
		});
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		density = getResources().getDisplayMetrics().density;
		me = BemContext.instance.username;
		context = getBaseContext();
		mChatAdapter = new ChatAdapter(BaseGameActivity.this);
		mDialogTyGia = new Dialog(BaseGameActivity.this, android.R.style.Theme_Translucent_NoTitleBar_Fullscreen);
		mDialogTyGia.getWindow().getAttributes().windowAnimations = R.style.Animations_SmileWindow;
		mDialogTyGia.setContentView(R.layout.dialog_ty_gia);
		mDialogTyGia.findViewById(R.id.dialog_ty_gia_btn_close).setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				mDialogTyGia.dismiss();
			}
		});
		if(mainLayout != null){
			layoutCircleSticker = new CustomStickerGroup(BaseGameActivity.this);
			mainLayout.addView(layoutCircleSticker);
		}
	}
	
	/**
	 * Runs once a hand has started. Each seat's label goes back to white and shows the screen
	 * name, which replaces any ready text that showPlayer put there. Positions that are not one of
	 * the four seats are skipped.
	 */
	public void setNameAfterGameStarted(List<? extends BasePlayer> lst){
		for (int i = 0; i < lst.size(); i++) {
			switch (lst.get(i).position) {
			case BaseGameActivity.POS_12H:
				player_12h.username.setTextColor(Color.WHITE);
				player_12h.username.setText(lst.get(i).screen_name);
				break;
			case BaseGameActivity.POS_3H:
				player_3h.username.setTextColor(Color.WHITE);
				player_3h.username.setText(lst.get(i).screen_name);
				break;
			case BaseGameActivity.POS_6H:
				player_6h.username.setTextColor(Color.WHITE);
				player_6h.username.setText(lst.get(i).screen_name);
				break;
			case BaseGameActivity.POS_9H:
				player_9h.username.setTextColor(Color.WHITE);
				player_9h.username.setText(lst.get(i).screen_name);
			default:
				break;
			}
		}
	}
	
	/**
	 * Clears a seat: stops its timer, drops the real photo, and shows the invite picture without
	 * crown or VIP badge. POS_6H is the local player's own seat and is left as it is.
	 */
	public void leaveUser(int pos){
		switch(pos){
		case POS_12H:
			player_12h.time.stopTimeRun();
			player_12h.realAvatar.setVisibility(View.GONE);
			player_12h.realAvatar.setImageDrawable(null);
			player_12h.username.setText("");
			player_12h.money.setText("");
			player_12h.avatar.setBackgroundResource(R.drawable.user_invite);
			player_12h.crown.setVisibility(View.INVISIBLE);
			player_12h.user_god_12h.setVisibility(View.GONE);
			break;
		case POS_3H:
			player_3h.username.setText("");
			player_3h.time.stopTimeRun();
			player_3h.money.setText("");
			player_3h.realAvatar.setVisibility(View.GONE);
			player_3h.realAvatar.setImageDrawable(null);
			player_3h.avatar.setBackgroundResource(R.drawable.user_invite);
			player_3h.crown.setVisibility(View.INVISIBLE);
			player_3h.user_god_3h.setVisibility(View.GONE);
			break;
		case POS_6H:
			break;
		case POS_9H:
			player_9h.username.setText("");
			player_9h.money.setText("");
			player_9h.time.stopTimeRun();
			player_9h.realAvatar.setVisibility(View.GONE);
			player_9h.realAvatar.setImageDrawable(null);
			player_9h.avatar.setBackgroundResource(R.drawable.user_invite);
			player_9h.crown.setVisibility(View.INVISIBLE);
			player_9h.user_god_9h.setVisibility(View.GONE);
			break;
		default:
			break;
		}
	}
	/**
	 * Deals the hand. The hand's slots are hidden and earlier flying views are removed.
	 * card_moving is then centred on table as the deck. A background thread posts one message
	 * every 100 ms to handler3, one per card in cardsView6h. Each message carries the slot index
	 * as what and POS_6H as obj, so 13 cards take about 1.3 seconds. The first loop hides only as
	 * many slots as vCardId holds, so cardsView6h must already hold that vector.
	 */
	public void  chiabai(Vector<Integer> vCardId,List<BasePlayer> lst){
		for (int i = 0; i < vCardId.size(); i++) {
			cardsView6h.getCards().get(i).setVisibility(View.INVISIBLE);
		}
		for(int i = 0 ;i< views.size();i++){
			table.removeView(views.get(i));
		}
		views = new ArrayList<View>();
		RelativeLayout.LayoutParams param = new RelativeLayout.LayoutParams(cardsView6h.getwCard(), cardsView6h.gethCard());
		param.leftMargin = (table.getWidth()-cardsView6h.getwCard())/2;
		param.topMargin = (table.getHeight()-cardsView6h.gethCard())/2;
		card_moving.setLayoutParams(param);
		card_moving.setBackgroundResource(R.drawable.card_back);
		card_moving.setVisibility(View.VISIBLE);
		Thread thread = new Thread(){
			public void run() {
				for(int i = 0 ;i < cardsView6h.getCards().size();i++){
					try {
						Thread.sleep(100);
					} catch (InterruptedException e) {
						e.printStackTrace();
					}
					Message msg = handler3.obtainMessage(i,POS_6H);
					handler3.sendMessage(msg);
				}
				
			};
		};
		thread.start();
	}
	
	
	/**
	 * Card vector of the latest addCard or setMyDroppedCards call. The end of a pos6h flight reads
	 * it to rebuild cardsView6hTmp.
	 */
	Vector vCid;
	/**
	 * Animates the hand changing to a new set of cards. cardsView6hTmp keeps showing the old
	 * layout so each card has a starting point. cardsView6h takes the new vector and is hidden,
	 * then one handler4 message per slot flies each card from its old place to its new one. All
	 * messages are posted at once, so the flights run together.
	 */
	public void addCard(Vector<Integer> vCardId ){
		vCid = vCardId;
		for(int i = 0;i <cardsView6h.getCards().size();i ++){
			cardsView6h.getCards().get(i).setVisibility(View.INVISIBLE);
		}
		for(int i = 0;i < cardsView6h.getCards().size();i ++){
			cardsView6hTmp.getCards().get(i).setVisibility(View.VISIBLE);
		}
		cardsView6hTmp.setVisibility(View.VISIBLE);
		cardsView6h.setCardVector(vCardId);
		for(int i = 0;i < cardsView6h.getCards().size();i ++){
			cardsView6h.getCards().get(i).setVisibility(View.INVISIBLE);
		}
		
		for(int i = 0 ;i < cardsView6h.getCards().size();i++){
			Message msg = handler4.obtainMessage(i);
			handler4.sendMessage(msg);
		}	
		
	}
	/**
	 * Animates cards leaving the hand. The old layout stays visible in cardsView6hTmp, minus the
	 * dropped cards, which are hidden there by matching card ids. cardsView6h drops vCid, and
	 * handler2 then moves each remaining card from its old place to its new slot.
	 */
	public void setMyDroppedCards(Vector<Integer> vCardId ){
		vCid = vCardId;
		for(int i = 0;i <cardsView6h.getCards().size();i ++){
			cardsView6h.getCards().get(i).setVisibility(View.INVISIBLE);
		}
		for(int i = 0;i < cardsView6h.getCards().size();i ++){
			cardsView6hTmp.getCards().get(i).setVisibility(View.VISIBLE);
		}
		cardsView6hTmp.setVisibility(View.VISIBLE);
		cardsView6h.dropcard(vCid);
		for(int i = 0;i < cardsView6hTmp.getCards().size();i ++){
			for(int j = 0;j<vCardId.size();j++){
				if(cardsView6hTmp.getCards().get(i).getCardId() == vCardId.get(j)){
					cardsView6hTmp.getCards().get(i).setVisibility(View.INVISIBLE);
				}
			}
		}
		for(int i = 0 ;i < cardsView6h.getCards().size();i++){
			Message msg = handler2.obtainMessage(i);
			handler2.sendMessage(msg);
		}	
		
	}
	
	/**
	 * Sets the hand in cardsView6h first, because chiabai counts and animates that view's cards.
	 * cardsView6hTmp gets the same vector but stays hidden. Later moves of the hand use it as
	 * their source of start positions.
	 */
	public void setMyCards(Vector<Integer> vCardId,boolean chiabai,List<BasePlayer> lst){
		cardsView6h.setCardVector(vCardId);
		if(chiabai){
			chiabai(vCardId,lst);
		}
		cardsView6hTmp.setCardVector(vCardId);
		for(int i = 0;i < cardsView6h.getCards().size();i ++){
			cardsView6hTmp.getCards().get(i).setVisibility(View.INVISIBLE);
		}
		cardsView6hTmp.setVisibility(View.INVISIBLE);
	}
	
	/**
	 * Blind dialog: the slider offers the values from Util.getListBlind. Set sends the slider's
	 * currentBlind as the table deposit. currentBlind goes through a string and Integer.valueOf,
	 * so a value outside int range throws there. Both close paths unbind the background drawables
	 * of ll after dismissing.
	 */
	public void showDialogSetBlind(final long min,final long max) {
		final Dialog dialog = new Dialog(BaseGameActivity.this,android.R.style.Theme_Translucent_NoTitleBar_Fullscreen);
		dialog.getWindow().getAttributes().windowAnimations = R.style.Animations_SmileWindow;
		dialog.setContentView(R.layout.dialog_set_blind_new);
		dialog.show();
		final LinearLayout ll = (LinearLayout) dialog.findViewById(R.id.bgr);
		ImageButton close = (ImageButton) dialog.findViewById(R.id.close);
		close.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
				unbindDrawables(ll);
			}
		});
		final SliderDatTienView slider = (SliderDatTienView) dialog.findViewById(R.id.slider_datien);
		long[] values = Util.getListBlind();
		slider.setValues(values);
		slider.setBackgroundNoEdit();
		Button set = (Button) dialog.findViewById(R.id.set);
		set.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				String dep = slider.currentBlind+"";
				if(!dep.equals("")){
					int deposit = Integer.valueOf(dep);
					BemContext.instance.session.setDeposite(deposit);
				}
				dialog.dismiss();
				unbindDrawables(ll);
			}
		});
	}
	/**
	 * Shows cards dropped by the player at pos on the table. A dropped card has no window location
	 * until it is laid out, so each card posts to handler only from its size-change callback. Each
	 * message carries the card index and pos.
	 */
	public void animatedDroppedCards(Vector<Integer> vCardId,final int pos){
		cards_dropped.setDroppedCardWithAnimated(vCardId);
		for(int i = 0  ;i< views.size();i++){
			table.removeView(views.get(i));
		}
		views = new ArrayList<View>();
		for(int i = 0 ;i < cards_dropped.getCards().size();i++){
			final int k = i;
			cards_dropped.getCards().get(i).setOnSizeChangeListener(new OnSizeChangeListener() {
				@Override
				public void onSizeChange(View view,int w,int h) {
					Message msg = handler.obtainMessage(k,pos);
					handler.sendMessage(msg);
				}
			});
			
		}	
	}
	
	/**
	 * Password dialog: an empty field sets nothing, and either button closes the dialog.
	 */
	public void showDialogSetPassword() {
		final Dialog dialog = new Dialog(BaseGameActivity.this,android.R.style.Theme_Translucent_NoTitleBar_Fullscreen);
		dialog.getWindow().getAttributes().windowAnimations = R.style.Animations_SmileWindow;
		dialog.setContentView(R.layout.dialog_set_pass_new);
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
				if(!pwd.equals(""))
					BemContext.instance.session.setTablePassword(pwd);
				dialog.dismiss();
			}
		});
	}
	
	/**
	 * Invite dialog: each element of vUser is cast to User and listed as "screen name - formatted
	 * balance". Tapping a row invites that user by username. With an empty vector only a toast is
	 * shown, and dialog_invite keeps its old value.
	 */
	public void showDialogInvitePlayer(final Vector vUser){
		if(vUser.size() > 0){
		dialog_invite = new Dialog(BaseGameActivity.this,android.R.style.Theme_Translucent_NoTitleBar_Fullscreen);
		dialog_invite.getWindow().getAttributes().windowAnimations = R.style.Animations_SmileWindow;
		dialog_invite.setContentView(R.layout.dialog_invite_player_new);
		dialog_invite.show();
		
		ListView listview = (ListView) dialog_invite.findViewById(R.id.listview);
		String[] values = new String[vUser.size()];
		for(int i = 0 ;i< vUser.size();i++){
			values[i] = ((User)vUser.get(i)).screen_name+" - "+com.belrotro.media.choibaionline.Util.formatCurrency(((User)vUser.get(i)).getBalance());
		}
		final ArrayAdapter<String> adapter = new ArrayAdapter<String>(BaseGameActivity.this,
	        android.R.layout.simple_list_item_1, android.R.id.text1, values);
		listview.setAdapter(adapter);
		ImageButton close = (ImageButton) dialog_invite.findViewById(R.id.close);
		close.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog_invite.dismiss();
			}
		});
		
		listview.setOnItemClickListener(new OnItemClickListener(){
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				dialog_invite.dismiss();
				BemContext.instance.session.invitePlayer(((User)vUser.get(position)).getUsername());
			}});
		
		}else{
			Toast.makeText(BaseGameActivity.this, "Hiện tại không có người chơi nào",Toast.LENGTH_SHORT).show();
		}
	}
	
	/**
	 * Row position maps to player count as position + 2, so the rows for 2, 3 and 4 players send
	 * 2, 3 and 4.
	 */
	public void showDialogSetNumberPlayer(){
		final Dialog dialog_kick = new Dialog(BaseGameActivity.this,android.R.style.Theme_Translucent_NoTitleBar_Fullscreen);
		dialog_kick.getWindow().getAttributes().windowAnimations = R.style.Animations_SmileWindow;
		dialog_kick.setContentView(R.layout.dialog_set_number_player_new);
		dialog_kick.show();
		
		ListView listview = (ListView) dialog_kick.findViewById(R.id.listview);
		String[] values = {" 2 người chơi"," 3 người chơi"," 4 người chơi"};
		final ArrayAdapter<String> adapter = new ArrayAdapter<String>(BaseGameActivity.this,
	        android.R.layout.simple_list_item_1, android.R.id.text1, values);
		listview.setAdapter(adapter);
		ImageButton close = (ImageButton) dialog_kick.findViewById(R.id.close);
		close.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog_kick.dismiss();
			}
		});
		
		listview.setOnItemClickListener(new OnItemClickListener(){
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				dialog_kick.dismiss();
				BemContext.instance.session.setNumPlayer(position+2);
			}});
	
	}
	/**
	 * Kick dialog. lst must hold the local player exactly once, because both arrays have
	 * lst.size() - 1 slots and each other player fills one. values keeps usernames for the server,
	 * and show_values keeps screen names at the same index for display. A table with only one
	 * player gets a toast instead.
	 */
	public void showDialogKick(List<? extends BasePlayer> lst){
		if(lst.size() > 1){
		final Dialog dialog_kick = new Dialog(BaseGameActivity.this,android.R.style.Theme_Translucent_NoTitleBar_Fullscreen);
		dialog_kick.getWindow().getAttributes().windowAnimations = R.style.Animations_SmileWindow;
		dialog_kick.setContentView(R.layout.dialog_kick_new);
		dialog_kick.show();
		
		ListView listview = (ListView) dialog_kick.findViewById(R.id.listview);
		int dem = 0;
		final String[] values = new String[lst.size()-1];
		String[] show_values = new String[lst.size()-1];
		for(int i =0 ;i<lst.size();i++){
			if(!lst.get(i).username.equals(me)){
				values[dem] = lst.get(i).username;
				show_values[dem] = lst.get(i).screen_name;
				dem++;
			}
		}
		
		final ArrayAdapter<String> adapter = new ArrayAdapter<String>(BaseGameActivity.this,
	        android.R.layout.simple_list_item_1, android.R.id.text1, show_values);
		listview.setAdapter(adapter);
		ImageButton close = (ImageButton) dialog_kick.findViewById(R.id.close);
		close.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog_kick.dismiss();
			}
		});
		
		listview.setOnItemClickListener(new OnItemClickListener(){
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				dialog_kick.dismiss();
				BemContext.instance.session.kickPlayer(values[position]);
			}});
		
		}else{
			Toast.makeText(BaseGameActivity.this, "Hiện tại không có người chơi nào",Toast.LENGTH_SHORT).show();
		}
	}
					
	@Override
	public void onMessage(String msg, Object[] args) {
		if(!msg.equals("game_time_out")){
			if(args != null && args.length >0){
				int popupId =Integer.parseInt(args[0].toString());
				if(popupId == BTN_EXIT_TABLE){
					BemContext.instance.session.leaveTable();
					back2Activity();
				}
			} 
		}
		super.onMessage(msg, args);
	}

	/**
	 * Friend-request dialog. Accept and refuse both show the loading state and send the reply, and
	 * refusing also adds usr to blackList. The dialog is built every time, but it is shown only
	 * when usr is not in blackList.
	 */
	protected void showDialogConfirmMakeFriend(String msg, final String usr) {
		
		final Dialog mDialog = new Dialog(BaseGameActivity.this, android.R.style.Theme_Translucent_NoTitleBar_Fullscreen);
		mDialog.getWindow().getAttributes().windowAnimations = R.style.Animations_SmileWindow;
		mDialog.setContentView(R.layout.popup_message_confirm);
		((Button)mDialog.findViewById(R.id.popup_message_btn_close1)).setText("Đồng ý");
		mDialog.findViewById(R.id.popup_message_btn_close1).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				mDialog.dismiss();
				showLoading();
				BemContext.instance.session.replyMakeFriendRequest(usr, true);
			}
		});
		((Button)mDialog.findViewById(R.id.popup_message_btn_close)).setText("Từ chối");
		mDialog.findViewById(R.id.popup_message_btn_close).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				mDialog.dismiss();
				showLoading();
				blackList.add(usr);
				BemContext.instance.session.replyMakeFriendRequest(usr, false);
			}
		});
		((TextView)mDialog.findViewById(R.id.popup_message_content)).setText(msg);
		
		boolean exist = false;
		for (int i = 0; i < blackList.size(); i++) {
			if(blackList.get(i).equals(usr)){
				exist = true;
			break;	
			}	
		}
		
		if(!exist){
		mDialog.show();}
	}
	
	/**
	 * The back action while a hand is in play depends on the game. For "chan", each call flips
	 * isBacked, which toggles a registered leave, and shows a toast. Other games ask for
	 * confirmation through the BTN_EXIT_TABLE popup. With no hand in play the table is left at
	 * once, and resume chooses between back2Activity and the tables list.
	 */
	protected void showDialogConfirmExit(){
		if(meIsPlaying){
			if(BemContext.instance.currentGameCode.equals("chan")){
				if(isBacked){
					isBacked = false;
					Toast.makeText(BaseGameActivity.this, "Hủy rời bàn", Toast.LENGTH_SHORT).show();
				}else if(!isBacked){
					Toast.makeText(BaseGameActivity.this, "Đã đăng ký rời bàn", Toast.LENGTH_SHORT).show();
					isBacked = true;
				}
			}else{
			showPopupMessageConfirm(BTN_EXIT_TABLE,"Đồng ý","Bàn đang chơi, thoát ra sẽ bị thua cuộc, bạn có muốn thoát?");
			}
		}else{
	
			BemContext.instance.session.leaveTable();
			System.out.println("RESUME="+resume);
			if(!resume){
				back2Activity();
			}else{
				backResumeAct();
			}
		}
	}
	
	/**
	 * Closes this screen and opens the tables list.
	 */
	protected void  backResumeAct(){
		finish();
		 startActivity(new Intent(BaseGameActivity.this,TablesActivity.class));
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case MENU_BACK:
			KLog.log("----------- Button back click");
			showDialogConfirmExit();

			leftMenu.showOptions(false);
			break;
		case MENU_HOME:
			BemContext.instance.session.leaveTable();
			BemContext.instance.session.leaveRoom();

			Intent intent = new Intent(BaseGameActivity.this, GamesActivity.class);
			intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
				intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
			}

			startActivity(intent);
			break;
		case MENU_SETTING:

			setting(v);
			leftMenu.showOptions(false);
			break;
		case MENU_FEEDBACK:
			showPopupFeedBack();

			leftMenu.showOptions(false);
			break;
		case OPTION_QUICK_PLAY:
			BemContext.instance.session.quickplay(1);
			menus.showOptions(false);
			break;
		default:
			break;
		}
	}
	/**
	 * Builds the options overlay. Each option button gets an id from the OPTION_ constants and
	 * this activity as its click listener. A touch on the overlay while it is open closes it. For
	 * the "chan" game the kick option is hidden and the law option shown; other games hide the law
	 * option.
	 */
	public void initOptions(){
		menus = new MenuView(getBaseContext());
		LayoutParams layoutParams = new LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		menus.setLayoutParams(layoutParams);
		menus.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				if(menus.isShow()){
					menus.showOptions(false);
				}
				return false;
			}
		});
		option_blind = menus.menu_blind;
		option_blind.setId(OPTION_BLIND);
		option_blind.setOnClickListener(this);
		option_kick = menus.menu_kick;
		option_kick.setId(OPTION_KICK);
		option_kick.setOnClickListener(this);

		option_set_pwd = menus.menu_setpwd;
		option_set_pwd.setId(OPTION_SET_PWD);
		option_set_pwd.setOnClickListener(this);

		option_quick_play = menus.menu_quickplay;
		option_quick_play.setId(OPTION_QUICK_PLAY);
		option_quick_play.setOnClickListener(this);

		option_set_number = menus.menu_setnumber;
		option_set_number.setId(OPTION_SET_NUMBER);
		option_set_number.setOnClickListener(this);
		
		option_setlaw_chan = menus.menu_setlawchan;
		option_setlaw_chan.setId(OPTION_SETLAW_CHAN);
		option_setlaw_chan.setOnClickListener(this);
		
		if(BemContext.instance.currentGameCode.equals("chan")){
			option_kick.setVisibility(View.GONE);
			option_setlaw_chan.setVisibility(View.VISIBLE);
		}else{
			option_setlaw_chan.setVisibility(View.GONE);
		}
	}
	
	/**
	 * Adds newly seated players to lst after rotating their positions in place, so the seat in
	 * old_6h_position is drawn at 6h. For POS_3H every seat turns one step clockwise (3 to 6, 6 to
	 * 9, 9 to 12, 12 to 3). POS_12H swaps 12 with 6 and 3 with 9. POS_9H turns one step back (9 to
	 * 6, 6 to 3, 3 to 12, 12 to 9). Positions outside the four seats keep their value. If
	 * old_6h_position is not a seat value, nothing is added.
	 */
	public void add_player(BasePlayer[] pls,List<BasePlayer> lst){
		if(old_6h_position == POS_6H){
			for (int i = 0; i < pls.length; i++) {
				lst.add(pls[i]);
			}
		}else if(old_6h_position == POS_3H){
			for (int i = 0; i < pls.length; i++) {
				if(pls[i].position == POS_6H){
					pls[i].position = POS_9H;
				}else if(pls[i].position == POS_9H){
					pls[i].position = POS_12H;
				}else if(pls[i].position == POS_12H){
					pls[i].position = POS_3H;
				}else if(pls[i].position == POS_3H){
					pls[i].position = POS_6H;
				}
				lst.add(pls[i]);
			}
		}else if(old_6h_position == POS_12H){
			for (int i = 0; i < pls.length; i++) {
				if(pls[i].position == POS_9H){
					pls[i].position = POS_3H;
				}else if(pls[i].position == POS_3H){
					pls[i].position = POS_9H;
				}else if(pls[i].position == POS_12H){
					pls[i].position = POS_6H;
				}else if(pls[i].position == POS_6H){
					pls[i].position = POS_12H;
				}
				lst.add(pls[i]);
			}
		}else if(old_6h_position == POS_9H){
			for (int i = 0; i < pls.length; i++) {
				if(pls[i].position == POS_6H){
					pls[i].position = POS_3H;
				}else if(pls[i].position == POS_9H){
					pls[i].position = POS_6H;
				}else if(pls[i].position == POS_12H){
					pls[i].position = POS_9H;
				}else if(pls[i].position == POS_3H){
					pls[i].position = POS_12H;
				}
				lst.add(pls[i]);
			}
		}
		
	}
	
	/**
	 * Applies the same rotation as add_player to players already in lst, in place. It uses the
	 * same three mappings, so both methods must change together.
	 */
	public void xoay_player(List<? extends BasePlayer> lst){
		int l = lst.size();
		if(old_6h_position == POS_6H){
			// already at 6h, nothing to rotate
		}else if(old_6h_position == POS_3H){
			for (int j = 0; j < l; j++) {
				if(lst.get(j).position == POS_6H){
					lst.get(j).position = POS_9H;
				}else if(lst.get(j).position == POS_9H){
					lst.get(j).position = POS_12H;
				}else if(lst.get(j).position == POS_3H){
					lst.get(j).position = POS_6H;
				}else if(lst.get(j).position == POS_12H){
					lst.get(j).position = POS_3H;
				}
			}
		}else if(old_6h_position == POS_12H){
			for (int j = 0; j < l; j++) {
				if(lst.get(j).position == POS_6H){
					lst.get(j).position = POS_12H;
				}else if(lst.get(j).position == POS_9H){
					lst.get(j).position = POS_3H;
				}else if(lst.get(j).position == POS_3H){
					lst.get(j).position = POS_9H;
				}else if(lst.get(j).position == POS_12H){
					lst.get(j).position = POS_6H;
				}
			}
		}else if(old_6h_position == POS_9H){
			for (int j = 0; j < l; j++) {
				if(lst.get(j).position == POS_6H){
					lst.get(j).position = POS_3H;
				}else if(lst.get(j).position == POS_9H){
					lst.get(j).position = POS_6H;
				}else if(lst.get(j).position == POS_3H){
					lst.get(j).position = POS_12H;
				}else if(lst.get(j).position == POS_12H){
					lst.get(j).position = POS_9H;
				}
			}
		}
		
	}
	
	/**
	 * Sets every seat's turn timer. If quick play is pending, BemContext.instance.timeQuick
	 * replaces time and the flag is cleared, so the override applies once. The toast shows
	 * timeQuick / 1000; for example, 15000 ms shows as 15 seconds. All four timers then report
	 * timeouts to this activity.
	 */
	public void setTime(int time){
		System.out.println("SET TIME =");
		if(BemContext.instance.isQuick){
			System.out.println("SET TIME ="+BemContext.instance.timeQuick);
			player_3h.time.setTime(BemContext.instance.timeQuick);
			player_6h.time.setTime(BemContext.instance.timeQuick);
			player_9h.time.setTime(BemContext.instance.timeQuick);
			player_12h.time.setTime(BemContext.instance.timeQuick);
			BemContext.instance.isQuick = false;
			int cTime = BemContext.instance.timeQuick/1000;
			Toast.makeText(getBaseContext(), "Bàn được thiết lập chế độ chơi nhanh. Thời gian mỗi lượt là "+cTime+" giây", Toast.LENGTH_SHORT).show();
		}else{
			
			player_3h.time.setTime(time);
			player_6h.time.setTime(time);
			player_9h.time.setTime(time);
			player_12h.time.setTime(time);
		}
		player_3h.time.setTimeOut(this);
		player_6h.time.setTimeOut(this);
		player_9h.time.setTimeOut(this);
		player_12h.time.setTimeOut(this);
	}
	
	/**
	 * Shows the local photo if one is cached. Otherwise the girl picture is used unless gender is
	 * 1, in which case the current image stays. The other three seats go back to the empty invite
	 * look.
	 */
	public void resetPlayers(){
		if(!(BemContext.instance.myavatar == null)){
			player_6h.realAvatar.setImageDrawable(BemContext.instance.myavatar);
		}else{
			if(!(BemContext.instance.gender == 1)){
				player_6h.realAvatar.setImageResource(R.drawable.ava_mini_girl);
			}
		}
		
		player_12h.avatar.setBackgroundResource(R.drawable.user_invite);
		player_12h.crown.setVisibility(View.INVISIBLE);
		player_12h.money.setText("");
		player_12h.username.setText("");
		player_3h.avatar.setBackgroundResource(R.drawable.user_invite);
		player_3h.crown.setVisibility(View.INVISIBLE);
		player_3h.money.setText("");
		player_3h.username.setText("");
		player_9h.avatar.setBackgroundResource(R.drawable.user_invite);
		player_9h.crown.setVisibility(View.INVISIBLE);
		player_9h.money.setText("");
		player_9h.username.setText("");
		
	}
	public void stopRunTime(){
		player_6h.time.stopTimeRun();
		player_9h.time.stopTimeRun();
		player_12h.time.stopTimeRun();
		player_3h.time.stopTimeRun();
	}
	
	public void stopRunTime(int pos){
		switch(pos){
		case 0:
			player_12h.time.stopTimeRun();
			break;
		case 3:
			player_3h.time.stopTimeRun();
			break;
		case 6:
			player_6h.time.stopTimeRun();
			break;
		case 9:
			player_9h.time.stopTimeRun();
			break;
		}
	}
	/**
	 * Starts the timer of every player flagged isPlaying. Seats are matched by the literal
	 * positions 0, 3, 6 and 9.
	 */
	public void startRunTimeAll(List<BasePlayer> lst){
		System.out.println("POSOSOS -1-1");
		for (int i = 0; i < lst.size(); i++) {
			if(lst.get(i).isPlaying){
			int pos = lst.get(i).position;
			System.out.println("POSOSOS");
			switch(pos){
			case 0:
				player_12h.time.startTimeRun();
				break;
			case 3:
				player_3h.time.startTimeRun();
				break;
			case 6:
				player_6h.time.startTimeRun();
				break;
			case 9:
				player_9h.time.startTimeRun();
				break;
			}
			}
		}
	}
	/**
	 * Runs only the timer of the player named turn and stops the other three. If several entries
	 * match, the last one wins. With no match pos stays -1 and no timer changes. The local seat
	 * uses the startTimeRun(true) form.
	 */
	public void startRunTime(List<BasePlayer> lst,String turn){
		int pos = -1;
		for (int i = 0; i < lst.size(); i++) {
			if(lst.get(i).username.equals(turn)){
				pos = lst.get(i).position;
			}
		}
		switch (pos) {
		case POS_12H:
			player_6h.time.stopTimeRun();
			player_9h.time.stopTimeRun();
			player_12h.time.startTimeRun();
			player_3h.time.stopTimeRun();
			break;
		case POS_3H:
			player_6h.time.stopTimeRun();
			player_9h.time.stopTimeRun();
			player_12h.time.stopTimeRun();
			player_3h.time.startTimeRun();
			break;
		case POS_6H:
			player_6h.time.startTimeRun(true);
			player_9h.time.stopTimeRun();
			player_12h.time.stopTimeRun();
			player_3h.time.stopTimeRun();
			break;
		case POS_9H:
			player_6h.time.stopTimeRun();
			player_9h.time.startTimeRun();
			player_12h.time.stopTimeRun();
			player_3h.time.stopTimeRun();
			break;
		default:
			break;
		}
	}
	protected void hideAllPlayer() {
		if(player_12h != null)
			player_12h.setVisibility(View.INVISIBLE);
		if(player_9h != null)
			player_9h.setVisibility(View.INVISIBLE);
		if(player_3h != null)
			player_3h.setVisibility(View.INVISIBLE);
	}

	/**
	 * Writes text in a seat's name label, yellow when hilight is set and white otherwise. Unknown
	 * positions are ignored.
	 */
	protected void setUserTextStatus(int pos, String text, boolean hilight) {
		AvatarView avatar = null;
		switch (pos) {
		case POS_12H:
			avatar = player_12h;
			break;
		case POS_6H:
			avatar = player_6h;
			break;
		case POS_9H:
			avatar = player_9h;
			break;
		case POS_3H:
			avatar = player_3h;
			break;
		}
		if (avatar != null) {
			avatar.username.setTextColor(hilight ? Color.YELLOW : Color.WHITE);
			avatar.username.setText(text);
		}
	}

	/**
	 * A non-empty URL is fetched on a background thread through Util.getAvatar, sized to the
	 * seat's real-avatar box, and the image is set on the UI thread. pos must be one of the four
	 * seats, because avt.wRealAva is read before the null check. With no URL the photo slot is
	 * shown and filled with the girl picture unless gender is 1.
	 */
	protected void loadAvatar(final int pos, final String urlImg,final int gender) {
		if(urlImg != null && !urlImg.equals("")){
			Thread thread = new Thread() {
				@Override
				public void run() {
					final AvatarView finalAvt;
					AvatarView avt = null;
					switch (pos) {
					case BaseGameActivity.POS_6H:
						avt = player_6h;
						break;
					case BaseGameActivity.POS_12H:
						avt = player_12h;
						break;
					case BaseGameActivity.POS_3H:
						avt = player_3h;
						break;
					case BaseGameActivity.POS_9H:
						avt = player_9h;
						break;
					}

					KLog.log("------- Load avatar:" + urlImg);

					final Drawable d = com.belrotro.media.choibaionline.Util.getAvatar(urlImg, avt.wRealAva, avt.hRealAva);
					if (d != null) {
						finalAvt = avt;
						if (avt != null) {
							runOnUiThread(new Runnable() {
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
			AvatarView avt = null;
			switch (pos) {
			case BaseGameActivity.POS_6H:
				avt = player_6h;
				break;
			case BaseGameActivity.POS_12H:
				avt = player_12h;
				break;
			case BaseGameActivity.POS_3H:
				avt = player_3h;
				break;
			case BaseGameActivity.POS_9H:
				avt = player_9h;
				break;
			}
			avt.realAvatar.setVisibility(View.VISIBLE);
			if(!(gender==1)){
				avt.setAvatarImage(getResources().getDrawable(R.drawable.ava_mini_girl));
			}
		}	
	}

	/**
	 * Fills a seat. The first switch finds the view for the three other seats, and the second
	 * handles 6h apart. Only the 6h path sets meIsPlaying, from the isPlaying parameter. The host
	 * crown takes precedence over the ready label. For other seats the ready label is shown only
	 * while this.isPlaying, the table flag, is false; the isPlaying parameter shadows that field.
	 */
	protected void showPlayer(int pos, String username, long balance,boolean isPlaying,boolean isHost,boolean isReady,int quiter) {
		System.out.println("=User=god: "+quiter);
		AvatarView avatar = null;
		switch (pos) {
		case POS_12H:
			avatar = player_12h;
			break;
		case POS_3H:
			avatar = player_3h;
			break;
		case POS_9H:
			avatar = player_9h;
			break;
		}
		switch (pos) {
		case POS_6H:
			meIsPlaying = isPlaying;
			player_6h.username.setTextColor(Color.WHITE);
			player_6h.username.setText(username);
			player_6h.crown.setVisibility(View.INVISIBLE);
			player_6h.setVip(quiter,pos);
			player_6h.money.setText(com.belrotro.media.choibaionline.Util.formatCurrency(balance));
			if (isHost) {
				player_6h.crown.setVisibility(View.VISIBLE);
			}else if(isReady){
				player_6h.username.setTextColor(Color.YELLOW);
				player_6h.username.setText(TXT_READY);
			}
			break;
		default:
			if (avatar != null) {
				avatar.setVisibility(View.VISIBLE);
				avatar.avatar.setBackgroundResource(R.drawable.user_non_avatar);
				avatar.username.setTextColor(Color.WHITE);
				avatar.username.setText(username);
				avatar.money.setText(com.belrotro.media.choibaionline.Util.formatCurrency(balance));
				avatar.crown.setVisibility(View.INVISIBLE);
				if(avatar == player_3h){
					avatar.setVip(quiter,3);
				}else if(avatar == player_12h ){
					avatar.setVip(quiter,0);
				}else if(avatar == player_9h){
					avatar.setVip(quiter,9);
				}
				if (isHost) {
					avatar.crown.setVisibility(View.VISIBLE);
				}else if(isReady && !this.isPlaying){
					avatar.username.setTextColor(Color.YELLOW);
					avatar.username.setText(TXT_READY);
				}
			}
			break;
		}
	}

	protected void hidePlayer(int pos) {
	}

	@Override
	protected void init() {
	}

	@Override
	protected void receiveData() {
		me =BemContext.instance.username;
	}
	
	@Override
	public void dispatchEvent(final KEvent event) {
		super.dispatchEvent(event);
		Object[] args = event.getArgs();
		hideLoading();
		switch (event.getType()) {
			case 6:{
				ChatMessage message = (ChatMessage) event.getArgs()[0];
				break;
			}
			case 8:
				meIsPlaying = true;
			break;
			case 14:
				isPlaying = false;
				meIsPlaying = false;
				break;
			case 30:
				showDialogConfirmMakeFriend((String)args[0],(String)args[1]);
			break;
			
			case 92:{
				CommonVectorValue rs = (CommonVectorValue) event.getObject();
				Vector<String> v1 = rs.getLstStringValue();
				showPopupMessage(v1.get(0)+". Tài khoản hiện tại là "+rs.getLstIntValue().get(0));
				BemContext.instance.balance = rs.getLstIntValue().get(0);
				player_6h.money.setText(com.belrotro.media.choibaionline.Util.formatCurrency(BemContext.instance.balance));
			break;}
			case 141:
			case 142:
				Toast.makeText(BaseGameActivity.this, (String)args[0],Toast.LENGTH_SHORT).show();
				break;
			case 311:
				FriendResponse response = (FriendResponse)args[0];
				hideLoading();
				break;
			case 801:
				Vector<User> vUser = (Vector<User>)event.getArgs()[0];
				if(!(dialog_invite != null && dialog_invite.isShowing()))
				showDialogInvitePlayer(vUser);
			break;
			case 910:{
				args = event.getArgs();
				int speed = (Integer)args[0];
				int cTime = (Integer)args[1];
				player_12h.time.setTime(cTime*1000);
				player_3h.time.setTime(cTime*1000);
				player_6h.time.setTime(cTime*1000);
				player_9h.time.setTime(cTime*1000);
				BemContext.instance.isQuick = false;	
				Toast.makeText(getBaseContext(), "Bàn được thiết lập chế độ chơi nhanh. Thời gian mỗi lượt là "+cTime+" giây", Toast.LENGTH_SHORT).show();
			break;}
			case 66666666:
			if(player_6h != null){
				player_6h.money.setText(com.belrotro.media.choibaionline.Util.formatCurrency(BemContext.instance.balance));
			}
			break;
		}
	}
	
	/**
	 * Chat bubble lifecycle: viewchat holds bubbles on screen, and viewdonechat holds bubbles
	 * whose fade ended. addChat removes those from table on its next call.
	 */
	ArrayList<View> viewchat = new ArrayList<View>();
	ArrayList<View> chatQueue = new ArrayList<View>();
	/**
	 * Emoticon codes mapped to drawables for imgGetter. A source passed to imgGetter must be a key
	 * here, because a missing key gives a null Integer that cannot be unboxed.
	 */
	Hashtable<String,Integer> hashtable = new Hashtable<String,Integer>(){{
		put(":d",R.drawable.expression17);
		put(":D",R.drawable.expression17);
	}};
	private Html.ImageGetter imgGetter = new Html.ImageGetter() {
		@Override
		public Drawable getDrawable(String source) {
			Drawable drawable = getBaseContext().getResources().getDrawable(hashtable.get(source));
			if(drawable != null)
			drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
			return drawable;
		}
	};
	ArrayList<View> viewdonechat = new ArrayList<View>();
	
	/**
	 * Shows a chat bubble near a seat after removing finished bubbles. 6h sits half an avatar
	 * height above its seat, 3h is aligned to the right edge, 9h keeps left margin 0, and 12h uses
	 * the seat's corner. When both margins end up 0, for example when the seat view is not laid
	 * out yet, the bubble is hidden and never added. Otherwise it fades in over 3000 ms, then
	 * hides and waits for removal on the next call.
	 */
	public void addChat(final int pos,final String chat) {
		for(int i = 0 ;i<viewdonechat.size();i++){
			table.removeView(viewdonechat.get(i));
			viewchat.remove(viewdonechat.get(i));
		}
		viewdonechat.clear();
		final TextView cv = new TextView(getBaseContext());
		cv.setBackgroundResource(R.drawable.chat_bubble);
		cv.setTextColor(Color.BLACK);
		cv.setText(chat);
		RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		viewchat.add(cv);
		int[] local = new int[2];
		switch (pos) {
		
		case BaseGameActivity.POS_6H:
			player_6h.getLocationInWindow(local);
			layoutParams.leftMargin = local[0] ;
			layoutParams.topMargin = local[1] - player_6h.getHeight()/2;
			break;
		case BaseGameActivity.POS_12H:
			player_12h.getLocationInWindow(local);
			layoutParams.leftMargin = local[0] ;
			layoutParams.topMargin = local[1];
			break;
		case BaseGameActivity.POS_3H:
			player_3h.getLocationInWindow(local);
			layoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
			layoutParams.topMargin = local[1] ;
			break;
		case BaseGameActivity.POS_9H:
			player_9h.getLocationInWindow(local);
			layoutParams.topMargin = local[1] ;
			break;
		}
		if(layoutParams.leftMargin == 0 && layoutParams.topMargin ==0){
			cv.setVisibility(View.GONE);
		}else{
			table.addView(viewchat.get(viewchat.size()-1), layoutParams);
			AlphaAnimation aa = new AlphaAnimation(0.f, 1.f);
			aa.setDuration(3000);
			cv.startAnimation(aa);
			aa.setAnimationListener(new AnimationListener() {
				@Override
				public void onAnimationStart(Animation animation) {
				}
				
				@Override
				public void onAnimationRepeat(Animation animation) {
				}
				
				@Override
				public void onAnimationEnd(Animation animation) {
					cv.setVisibility(View.GONE);
					viewdonechat.add(cv);
				}
			});
		}
		
	}

	
	/**
	 * Opens the left menu if it is closed. A second back press leaves it open.
	 */
	public void onBack() {
		
		if (leftMenu != null) {
			if (!leftMenu.isShow()) {
				leftMenu.showOptions(true);
			}
		}
	}

	/**
	 * Returns true so the key is consumed and the screen does not close on back.
	 */
	@Override
	protected boolean onKeyBack() {
		onBack();
		return true;
	}
	
	/**
	 * Hit test in window coordinates. Cards are searched from the last to the first, so where two
	 * cards overlap the higher index wins. A focused card counts as 1.5 times as tall. For
	 * example, a card at x 100 with width 60 contains x 130. The result is the card's stt, and -1
	 * means the point is over no card.
	 */
	protected int onView(CardsView cardsView6h,float x,float y){
		int stt ;
		for(int i = cardsView6h.getCards().size()-1;i>=0;i--){
			int[] location = new int[2];
			cardsView6h.getCards().get(i).getLocationInWindow(location);
			int xv = location[0];
			int yv = location[1];
			int w = cardsView6h.getwCard();
			int h ;
			if(cardsView6h.getCards().get(i).isFocus())
				h = (int) (cardsView6h.gethCard()*1.5);
			else
				h = cardsView6h.gethCard();
			if(xv < x && x <xv+w && yv < y && y < yv+h){
				stt =cardsView6h.getCards().get(i).getStt();
				return stt;
			}
		}
		return -1;
	}
	
	/**
	 * Animation speed in pixels per millisecond. With 1, a 300 px flight lasts 300 ms, and every
	 * flight lasts at least 250 ms.
	 */
	float V = 1;
	/**
	 * Views with ids 0..51 count as cards, and a tap toggles the focus of that card id. The drag
	 * code also calls setFocus on focused cards to clear them.
	 */
	public View.OnClickListener clicked = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			if(v.getId() >= 0 && v.getId() < 52){
				cardsView6h.setFocus(v.getId());
			}
		}
	};
	/**
	 * Focus state of the dragged card, kept for switchCard when the reorder ends.
	 */
	boolean tmpFocus = false;
	// drag a card of my hand to a new slot
	public View.OnTouchListener dragt = new View.OnTouchListener() {
		@Override
		public boolean onTouch(View v, MotionEvent event) {
			// Only views whose id lies in the card range 0..51 are dragged; touches on other views
			// return false.
			if(v.getId() < 52 && v.getId() >= 0){
				RelativeLayout.LayoutParams par = (RelativeLayout.LayoutParams) card_moving.getLayoutParams();
				switch (event.getAction()) {
				case MotionEvent.ACTION_UP:
					// A drag ends. card_moving is moved to the finger and hidden, and
					// card_animation takes over for the landing flight.
					if(onMove){
						onMove = false;
						par.topMargin = (int) event.getRawY() - v.getHeight();
						par.leftMargin = (int) event.getRawX() - v.getWidth()/2;
						card_moving.setLayoutParams(par);
						card_animation.setVisibility(View.VISIBLE);
						card_moving.setVisibility(View.INVISIBLE);
						int id = onView(cardsView6h, event.getRawX(), event.getRawY());
						// Dropped on a different slot. Focus is cleared, the target slot's x and
						// the old slot's y set the landing point, and older flying views are
						// removed.
						if(id != -1 && oldStt != id){
							for(int i = 0;i < cardsView6h.getCards().size();i++){
								if(cardsView6h.getCards().get(i).isFocus()){
									cardsView6h.setFocus(cardsView6h.getCards().get(i).getCardId());
								}
							}
							int[] loca = new int[2];
							cardsView6h.getCards().get(id).getLocationInWindow(loca);
							int targetX = loca[0];
							cardsView6h.getCards().get(oldStt).getLocationInWindow(loca);
							int targetY = loca[1];
							for(int i = 0;i < views.size();i++){
								table.removeView(views.get(i));
							}
							int[] location = new int[2];
							tmpFocus = cardsView6h.getCards().get(oldStt).isFocus();
							// Each card between the two slots moves one slot toward the gap. For
							// example, from slot 2 to slot 5, cards 3, 4 and 5 each fly to slot i
							// - 1 and take that slot's focus. Moving left instead, cards
							// id..oldStt - 1 fly to i + 1. The reorder is committed when the card
							// with stt equal to id lands.
							if(oldStt < id){
								for(int i = oldStt+1;i <= id;i++){
									cardsView6h.getCards().get(i).setVisibility(View.INVISIBLE);
									cardsView6h.getCards().get(i).getLocationInWindow(location);
									int xv = location[0];
									int yv = location[1];
									cardsView6h.getCards().get(i-1).setFocus(cardsView6h.getCards().get(i).isFocus());
									cardsView6h.getCards().get(i-1).getLocationInWindow(location);
									int xn = location[0];
									transitionAddView(xv, yv, xn, yv, cardsView6h.getCards().get(i).getCardId(), id, i, oldStt);
								}
							}else{
								for(int i = id;i < oldStt;i++){
									cardsView6h.getCards().get(i).setVisibility(View.INVISIBLE);
									cardsView6h.getCards().get(i).getLocationInWindow(location);
									int xv = location[0];
									int yv = location[1];
									cardsView6h.getCards().get(i+1).setFocus(cardsView6h.getCards().get(i).isFocus());
									cardsView6h.getCards().get(i+1).getLocationInWindow(location);
									int xn = location[0];
									transitionAddView(xv, yv, xn, yv, cardsView6h.getCards().get(i).getCardId(), id, i, oldStt);
								}
							}
							transition(par.leftMargin, par.topMargin, targetX, targetY, card_animation, v);
							return true;
						}
						// Not dropped on another slot, so the card flies back to where the drag
						// started and the hand is unchanged.
						transition(par.leftMargin, par.topMargin, dX, dY, card_animation, v);
						return true;
					}
					// not dragging: fall through and record the touch point
				case MotionEvent.ACTION_DOWN:
					// Records the touch-down point. A move counts as a drag only once it passes 20
					// px from here.
					rawX = event.getRawX();
					rawY = event.getRawY();
					break;
				case MotionEvent.ACTION_MOVE:{
					float newX = event.getRawX();
					float newY = event.getRawY();
					float distance = (float) Math.sqrt((newX-rawX)*(newX-rawX)+(newY-rawY)*(newY-rawY));
					// During a drag card_moving follows the finger, centred on it horizontally and
					// one card height above it. The slot under the finger is focused as a hint,
					// and every other focused card is cleared.
					if(onMove){
						par.topMargin = (int) event.getRawY() - v.getHeight();
						par.leftMargin = (int) event.getRawX() - v.getWidth()/2;
						card_moving.setLayoutParams(par);
						int o = onView(cardsView6h, newX, newY);
						if(o != -1 && o != oldStt && !cardsView6h.getCards().get(o).isFocus()){
							cardsView6h.setFocus(cardsView6h.getCards().get(o).getCardId());
						}
						if(o != -1){
							for(int i = cardsView6h.getCards().size()-1;i >= 0;i--){
								if(cardsView6h.getCards().get(i).isFocus() && i != o){
									cardsView6h.setFocus(cardsView6h.getCards().get(i).getCardId());
								}
							}
						}
						break;
					}
					// More than 20 px from the down point starts the drag. The slot is recorded in
					// oldStt and its window position in dX and dY. The card is hidden, and
					// card_moving and card_animation both take that card's face.
					if(distance > 20){
						onMove = true;
						oldStt = ((CardView) v).getStt();
						int[] location = new int[2];
						v.getLocationInWindow(location);
						int xv = location[0];
						int yv = location[1];
						dX = xv;
						dY = yv;
						par.height = v.getHeight();
						par.width = v.getWidth();
						par.topMargin = yv;
						par.leftMargin = xv;
						v.setVisibility(View.INVISIBLE);
						card_moving.setLayoutParams(par);
						card_moving.setVisibility(View.VISIBLE);
						card_moving.setBackgroundResource(Cards.cards[((CardView) v).getCardId()]);
						card_animation.setBackgroundResource(Cards.cards[((CardView) v).getCardId()]);
						for(int i = 0;i < cardsView6h.getCards().size();i++){
							if(cardsView6h.getCards().get(i).isFocus()){
								cardsView6h.setFocus(cardsView6h.getCards().get(i).getCardId());
							}
						}
					}
					break;
				}
				default:
					break;
				}
			}
			return false;
		}
	};
	
	/**
	 * Temporary flying views added to table. chiabai, animatedDroppedCards, a drag drop and the
	 * end of a reorder remove them.
	 */
	ArrayList<View> views = new ArrayList<View>();
	ArrayList<View> views2 = new ArrayList<View>();
	
	/**
	 * Used by addCard; msg.what is the slot index in cardsView6h. The start point is the
	 * cardsView6hTmp card with the same id, which is hidden so the card seems to lift off. Every
	 * flight except the last passes pos6h true. The end of such a flight hides all of
	 * cardsView6hTmp and drops vCid from it.
	 */
	Handler handler4 = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			int k = msg.what;
			int[] l = new int[2];
			int sx = 0;
			int sy = 0;
			for(int i = 0;i < cardsView6hTmp.getCards().size();i++){
				if(cardsView6hTmp.getCards().get(i).getCardId() == cardsView6h.getCards().get(k).getCardId()){
					cardsView6hTmp.getCards().get(i).getLocationInWindow(l);
					sx = l[0];
					sy = l[1];
					cardsView6hTmp.getCards().get(i).setVisibility(View.INVISIBLE);
				}
			}
			cardsView6h.getCards().get(k).getLocationInWindow(l);
			int x = l[0];
			int y = l[1];
			if(k+1 == cardsView6h.getCards().size()){
				transitionAddView(sx, sy, x, y, (View) cardsView6h.getCards().get(k), cardsView6h.getCards().get(k).getCardId(), false);
			}else{
				transitionAddView(sx, sy, x, y, (View) cardsView6h.getCards().get(k), cardsView6h.getCards().get(k).getCardId(), true);
			}
		}
	};
	
	/**
	 * Deal step for slot msg.what, with the seat in msg.obj. Each card flies from the table centre
	 * to the seat. For 6h and 12h the target is the slot's own location, for 3h the right edge and
	 * for 9h the left edge, both at mid height. The deal sound plays when the card lands.
	 */
	Handler handler3 = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			int k = msg.what;
			int p = (Integer) msg.obj;
			int[] l = new int[2];
			int sx = 0;
			int sy = 0;
			int x = (table.getWidth()-cardsView6h.getwCard())/2;
			int y = (table.getHeight()-cardsView6h.gethCard())/2;
			switch (p) {
			case POS_12H:
				cardsView6h.getCards().get(k).getLocationInWindow(l);
				sx = l[0];
				sy = l[1];
				break;
			case POS_3H:
				sx = table.getWidth()-cardsView6h.getwCard();
				sy = (table.getHeight()-cardsView6h.gethCard())/2;
				break;
			case POS_6H:
				cardsView6h.getCards().get(k).getLocationInWindow(l);
				sx = l[0];
				sy = l[1];
				break;
			case POS_9H:
				sx = 0;
				sy = (table.getHeight()-cardsView6h.gethCard())/2;
				break;
			default:
				break;
			}
			transitionAddView(x, y, sx, sy, (View) cardsView6h.getCards().get(k), k, p, R.raw.deal_card);
		}
	};
	
	/**
	 * Used by setMyDroppedCards, and it works like handler4. Here only the last slot passes pos6h
	 * true, so cardsView6hTmp is cleared and rebuilt once, after the final card lands.
	 */
	Handler handler2 = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			int k = msg.what;
			int[] l = new int[2];
			int sx = 0;
			int sy = 0;
			for(int i = 0;i < cardsView6hTmp.getCards().size();i++){
				if(cardsView6hTmp.getCards().get(i).getCardId() == cardsView6h.getCards().get(k).getCardId()){
					cardsView6hTmp.getCards().get(i).getLocationInWindow(l);
					sx = l[0];
					sy = l[1];
					cardsView6hTmp.getCards().get(i).setVisibility(View.INVISIBLE);
				}
			}
			cardsView6h.getCards().get(k).getLocationInWindow(l);
			int x = l[0];
			int y = l[1];
			if(k+1 == cardsView6h.getCards().size()){
				transitionAddView(sx, sy, x, y, (View) cardsView6h.getCards().get(k), cardsView6h.getCards().get(k).getCardId(), true);
			}else{
				transitionAddView(sx, sy, x, y, (View) cardsView6h.getCards().get(k), cardsView6h.getCards().get(k).getCardId(), false);
			}
		}
	};
	
	/**
	 * Flight for dropped card msg.what from the seat in msg.obj. 12h starts at the top centre, 3h
	 * at the right edge, 9h at the left edge and 6h at the matching card in cardsView6hTmp. If no
	 * card matches, the start stays 0, 0. Each card lands on its own slot in cards_dropped.
	 */
	Handler handler = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			int k = msg.what;
			int p = (Integer) msg.obj;
			int[] l = new int[2];
			int sx = 0;
			int sy = 0;
			System.out.println("POS="+p);
			switch (p) {
			case POS_12H:
				sy = 0;
				sx = (table.getWidth()-cards_dropped.getwCard())/2;
				break;
			case POS_3H:
				sx = table.getWidth()-cards_dropped.getwCard();
				sy = (table.getHeight()-cards_dropped.gethCard())/2;
				break;
			case POS_6H:
				for(int i = 0;i < cardsView6hTmp.getCards().size();i++){
					if(cardsView6hTmp.getCards().get(i).getCardId() == cards_dropped.getCards().get(k).getCardId()){
						cardsView6hTmp.getCards().get(i).getLocationInWindow(l);
						sx = l[0];
						sy = l[1];
						break;
					}
				}
				break;
			case POS_9H:
				sx = 0;
				sy = (table.getHeight()-cards_dropped.gethCard())/2;
				break;
			default:
				break;
			}
			cards_dropped.getCards().get(k).getLocationInWindow(l);
			int x = l[0];
			int y = l[1];
			transitionAddView(sx, sy, x, y, (View) cards_dropped.getCards().get(k), cards_dropped.getCards().get(k).getCardId(), false);
		}
	};
	
	/**
	 * Flies a chip for 400 ms and hides it at the end. It stays in table until views is next
	 * cleared.
	 */
	protected void transitionChip(float sX,float sY,float dX,float dY){
		final ChipFlying v = new ChipFlying(getBaseContext());
		views.add(v);
		 table.addView(v);
		 TranslateAnimation ta = new TranslateAnimation( sX,dX,sY,dY); 
		 int time = 400;
		 ta.setDuration(time); 
		 v.startAnimation(ta); 
		 ta.setAnimationListener(new AnimationListener() {
			@Override
			public void onAnimationStart(Animation animation) {
				
			}
			
			@Override
			public void onAnimationRepeat(Animation animation) {
				
			}
			
			@Override
			public void onAnimationEnd(Animation animation) {
				v.setVisibility(View.INVISIBLE);
			}
		});
	}
	
	/**
	 * Back-of-card flight over 100 ms. At the end the real card in view is shown and the sound
	 * plays. When k is the last slot index, the deck image card_moving is hidden as well.
	 */
	protected void transitionAddView(float sX,float sY,float dX,float dY,final View view,final int k,final int p,final int sound){
		
		final CardView v = new CardView(context, 0, false);
		RelativeLayout.LayoutParams param = new RelativeLayout.LayoutParams(view.getWidth(), view.getHeight());
		v.setLayoutParams(param);
		v.setBackgroundResource(R.drawable.card_back);
		views.add(v);
		table.addView(v);
		
		TranslateAnimation ta = new TranslateAnimation( sX,dX,sY,dY); 
		 int time = 100;
		 ta.setDuration(time); 
		 v.startAnimation(ta); 
		 ta.setAnimationListener(new AnimationListener() {
			@Override
			public void onAnimationStart(Animation animation) {
			}
			@Override
			public void onAnimationRepeat(Animation animation) {
			}
			@Override
			public void onAnimationEnd(Animation animation) {
				view.setVisibility(View.VISIBLE);
				v.setVisibility(View.INVISIBLE);
				if((k+1) == cardsView6h.getCards().size()){
					card_moving.setVisibility(View.INVISIBLE);
				}
				SoundManager.playSound(getApplicationContext(), sound);
			}
		});
	}
	/**
	 * Same as the sound version, with a 500 ms flight and no sound.
	 */
	protected void transitionAddView(float sX,float sY,float dX,float dY,final View view,final int k,final int p){
		
		final CardView v = new CardView(context, 0, false);
		RelativeLayout.LayoutParams param = new RelativeLayout.LayoutParams(view.getWidth(), view.getHeight());
		v.setLayoutParams(param);
		v.setBackgroundResource(R.drawable.card_back);
		views.add(v);
		table.addView(v);
		TranslateAnimation ta = new TranslateAnimation( sX,dX,sY,dY); 
		 int time = 500;
		 ta.setDuration(time); 
		 v.startAnimation(ta); 
		 ta.setAnimationListener(new AnimationListener() {
			@Override
			public void onAnimationStart(Animation animation) {
				
			}
			
			@Override
			public void onAnimationRepeat(Animation animation) {
				
			}
			
			@Override
			public void onAnimationEnd(Animation animation) {
				view.setVisibility(View.VISIBLE);
				v.setVisibility(View.INVISIBLE);
				if((k+1) == cardsView6h.getCards().size()){
					card_moving.setVisibility(View.INVISIBLE);
				}
				
			}
		});
	}
	
	/**
	 * Flies a face-up copy, or a card back when cardId is -1. The animation starts only from the
	 * size-change callback, once the copy is laid out. Duration is distance / V with a 250 ms
	 * floor: 300 px takes 300 ms and 100 px takes 250 ms. When pos6h is true, landing clears
	 * cardsView6hTmp and drops vCid from it.
	 */
	protected void transitionAddView(final float sX,final float sY,final float dX,final float dY,final View view,int cardId,final boolean pos6h){
		final CardView v = new CardView(context, cardId, false);
		RelativeLayout.LayoutParams param = new RelativeLayout.LayoutParams(view.getWidth(), view.getHeight());
		v.setLayoutParams(param);
		if(cardId != -1){
			v.setBackgroundResource(Cards.cards[cardId]);
		}else{
			v.setBackgroundResource(R.drawable.card_back);
		}
		views.add(v);
		table.addView(v);
		// start the animation once the view has been measured
		v.setOnSizeChangeListener(new OnSizeChangeListener() {
			@Override
			public void onSizeChange(View vi, int w, int h) {
				TranslateAnimation ta = new TranslateAnimation(sX, dX, sY, dY);
				double qd = Math.sqrt((dX-sX)*(dX-sX)+(dY-sY)*(dY-sY));
				int time = (int) (qd/V);
				if(time < 250){
					time = 250;
				}
				ta.setDuration(time);
				v.startAnimation(ta);
				ta.setAnimationListener(new AnimationListener() {
					@Override
					public void onAnimationStart(Animation animation) {
					}
					
					@Override
					public void onAnimationRepeat(Animation animation) {
					}
					
					@Override
					public void onAnimationEnd(Animation animation) {
						view.setVisibility(View.VISIBLE);
						v.setVisibility(View.INVISIBLE);
						if(pos6h){
							for(int i = 0;i < cardsView6hTmp.getCards().size();i++){
								cardsView6hTmp.getCards().get(i).setVisibility(View.INVISIBLE);
							}
							cardsView6hTmp.dropcard(vCid);
						}
					}
				});
			}
		});
	}
	
	/**
	 * Moves one neighbour during a drag reorder. The copy is inserted just below card_animation so
	 * the dragged card stays on top. If card_animation is not found, index -1 appends it at the
	 * end. When stt equals max, the card at the drop slot has landed: the swap is committed, the
	 * old slot is shown, flying views are removed and cardsView6hTmp takes the new order.
	 */
	protected void transitionAddView(float sX,float sY,float dX,float dY,int cardId,final int max,final int stt,final int old){
		double qd = Math.sqrt((dX-sX)*(dX-sX)+(dY-sY)*(dY-sY));
		int time = (int) (qd/V);
		if(time < 250){
			time = 250;
		}
		final View view = new View(getBaseContext());
		RelativeLayout.LayoutParams param = new RelativeLayout.LayoutParams(cardsView6h.getwCard(), cardsView6h.gethCard());
		view.setLayoutParams(param);
		view.setBackgroundResource(Cards.cards[cardId]);
		views.add(view);
		int index = 0;
		for(int i = 0;i < table.getChildCount();i++){
			if(table.getChildAt(i).equals(card_animation)){
				index = i;
			}
		}
		table.addView(view, index-1);
		TranslateAnimation ta = new TranslateAnimation(sX, dX, sY, dY);
		ta.setDuration(time);
		view.startAnimation(ta);
		ta.setAnimationListener(new AnimationListener() {
			@Override
			public void onAnimationStart(Animation animation) {
			}
			
			@Override
			public void onAnimationRepeat(Animation animation) {
			}
			
			@Override
			public void onAnimationEnd(Animation animation) {
				view.setVisibility(View.INVISIBLE);
				if(max == stt){
					cardsView6h.switchCard(oldStt, max, tmpFocus);
					cardsView6h.getCards().get(old).setVisibility(View.VISIBLE);
					for(int i = 0;i < views.size();i++){
						table.removeView(views.get(i));
					}
					views = new ArrayList<View>();
					Vector<Integer> v = new Vector<Integer>();
					for(int i = 0;i < cardsView6h.getCards().size();i++){
						v.add(cardsView6h.getCards().get(i).getCardId());
					}
					cardsView6hTmp.setCardVector(v);
				}
				cardsView6h.getCards().get(stt).setVisibility(View.VISIBLE);
			}
		});
	}
	
	/**
	 * Moves view from start to end using the same speed and floor as the card flights. At the end
	 * view is hidden and the real card is shown.
	 */
	protected void transition(float sX,float sY,float dX,float dY,final View view,final View card){
		double qd = Math.sqrt((dX-sX)*(dX-sX)+(dY-sY)*(dY-sY));
		int time = (int) (qd/V);
		if(time < 250){
			time = 250;
		}
		TranslateAnimation ta = new TranslateAnimation(sX, dX, sY, dY);
		ta.setDuration(time);
		view.startAnimation(ta);
		ta.setAnimationListener(new AnimationListener() {
			@Override
			public void onAnimationStart(Animation animation) {
			}
			
			@Override
			public void onAnimationRepeat(Animation animation) {
			}
			
			@Override
			public void onAnimationEnd(Animation animation) {
				view.setVisibility(View.INVISIBLE);
				card.setVisibility(View.VISIBLE);
			}
		});
	}
	
	/**
	 * Game screens must override these four. Here they always throw, and showSticker2Selection and
	 * addSticker2 catch the exception and print it.
	 */
	public CGRange getRangeCircleSticker(int serverPos) throws Exception{
		throw new Exception("Ham getRangeCircleSticker fai overide o cac man hinh game");
	}
	public CGSize getAvatarSize(int serverPos)  throws Exception{
		throw new Exception("Ham getAvatarSize fai overide o cac man hinh game");
	}
	
	public int getServerPosFromUsername(String username) throws Exception{
		throw new Exception("Ham getServerPosFromUsername fai overide o cac man hinh game");
	}
	
	public void showPlayerInfo(int serverPos) throws Exception{
		throw new Exception("Ham getRangeCircleSticker fai overide o cac man hinh game");
	}
	
	/**
	 * Opens the circular sticker picker around the target avatar. Sizes depend on screen height:
	 * from 480 to 799 px the radius is 150 with 60 px buttons, from 800 px it is 250 with 90 px
	 * buttons, and below 480 a plain 30 px layout without a range is used. Buttons are centred on
	 * the avatar; for example, x 100 and width 80 give 100 + 40 - 30 = 110.
	 */
	public void showSticker2Selection(int serverPosTo){
		try{
			CGRange range = getRangeCircleSticker(serverPosTo);
			CGSize avtSize = getAvatarSize(serverPosTo);
			int serverPosFrom = getServerPosFromUsername(BemContext.instance.username);
			DisplayMetrics displaymetrics = new DisplayMetrics();
		    getWindowManager().getDefaultDisplay().getMetrics(displaymetrics);
			int height = displaymetrics.heightPixels; 
	        int width = displaymetrics.widthPixels;
			if(height < 800 && height >= 480){
				layoutCircleSticker.layoutBtnSticker(150, 60, 60, avtSize.x + avtSize.width / 2 - 30, avtSize.y + avtSize.height / 2 - 30, range.from, range.to,serverPosFrom,serverPosTo);
			}else if(height >=800){
				layoutCircleSticker.layoutBtnSticker(250, 90, 90, avtSize.x + avtSize.width / 2 - 45, avtSize.y + avtSize.height / 2 - 45, range.from, range.to,serverPosFrom,serverPosTo);
			}else if(height <480){
				layoutCircleSticker.layoutBtnSticker(30, 30, avtSize.x + avtSize.width / 2 - 15, avtSize.y + avtSize.height / 2 - 15, serverPosFrom,serverPosTo);
			}
		}catch(Exception e){
			e.printStackTrace();
		}
	}
	
	/**
	 * Plays a sticker over a seat. pos is a server position that lst maps to the local seat, or
	 * already a seat when lst is null. If nothing maps, or mainLayout is null, nothing plays.
	 */
	public void addSticker(int stickerIdx,int pos,List<BasePlayer> lst){
		if(mainLayout != null){
		int p = -1;
		if(lst != null){
		for(int i = 0 ;i< lst.size();i++){
			if(lst.get(i).srvposition == pos){
			  p  = lst.get(i).position; 
			  System.out.println("POSSS="+lst.get(i).srvposition+"|"+lst.get(i).position);
			}
		}
		}else{
			p = pos;
		}
		StickerView stickerView = null;
		System.out.println("POS ="+p);
		switch (p) {
		case POS_12H:{
			stickerView  = sv0;
			break;
		}case POS_6H:{
			stickerView = sv6;
			break;
			}case POS_3H:{
			stickerView = sv3;
			break;
			}case POS_9H:{
			stickerView = sv9;
			break;
		}
		}
		if(stickerView != null)
		stickerView.startAnimation(stickerIdx,StickerView.REPEAT_DEFAULT_COUNT);
		}
	}
	/**
	 * Time of the last sticker sent from the chat grid, used for the 10-second limit.
	 */
	long lastClickedSticker = 0;

	/**
	 * Drawables shown in the chat sticker grid, filled by initStickerView. Grid position i is
	 * sticker i.
	 */
	ArrayList<Integer> nos = new ArrayList<Integer>();
	public ArrayList<StickerActionView> listSticker = new ArrayList<StickerActionView>();
	public float xCurrentPos = 0;
	public float yCurrentPos =0;
	/**
	 * Chat dialog. The send key and the button do the same thing: send the text, show a bubble at
	 * 6h, append it to the history under the local screen name, then clear and close. Blank text
	 * only closes the dialog. Any editor action other than send or done also closes it.
	 */
	public void showChatInput( ) {
		final Dialog dialog = new Dialog(BaseGameActivity.this, android.R.style.Theme_Translucent_NoTitleBar_Fullscreen);
		dialog.getWindow().getAttributes().windowAnimations = R.style.Animations_SmileWindow;
		dialog.setContentView(R.layout.input_text_chat);
		dialog.show();
		ListView lstView = (ListView) dialog.findViewById(R.id.listViewChat);
		lstView.setAdapter(mChatAdapter);
		lstView.setStackFromBottom(true);

		final EditText edtChat = (EditText) dialog.findViewById(R.id.txt);
		edtChat.setImeOptions(EditorInfo.IME_FLAG_NO_EXTRACT_UI | EditorInfo.IME_ACTION_SEND);
		getScreenName();
		if (edtChat != null) {
			edtChat.setOnEditorActionListener(new TextView.OnEditorActionListener() {
				@Override
				public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
					if (actionId == EditorInfo.IME_ACTION_SEND || actionId == EditorInfo.IME_ACTION_DONE) {
						if (!v.getText().toString().trim().equals("")) {
							BemContext.instance.session.sendChatMessage(v.getText().toString());
							addChat(BaseGameActivity.POS_6H, v.getText().toString());
							mChatAdapter.myArray.add(new ChatMessage(BemContext.instance.screen_name, v.getText().toString()));
							mChatAdapter.notifyDataSetChanged();
							edtChat.setText("");
							dialog.dismiss();
						} else {
							dialog.dismiss();
						}
					} else {
						dialog.dismiss();
					}
					return false;
				}
			});

			Button send = (Button) dialog.findViewById(R.id.done);
			send.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if (!edtChat.getText().toString().trim().equals("")) {
						BemContext.instance.session.sendChatMessage(edtChat.getText().toString());
						addChat(BaseGameActivity.POS_6H, edtChat.getText().toString());
						mChatAdapter.myArray.add(new ChatMessage(BemContext.instance.screen_name, edtChat.getText().toString()));
						mChatAdapter.notifyDataSetChanged();
						edtChat.setText("");
						dialog.dismiss();
					} else {
						dialog.dismiss();
					}
				}
			});
		}

		GridView gridview = (GridView) dialog.findViewById(R.id.gridview);
		StickerApdapter sa = new StickerApdapter(getBaseContext(), 0, nos);
		gridview.setAdapter(sa);
		sa.notifyDataSetChanged();
		gridview.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> a, View v, int i, long l) {
				dialog.dismiss();
				long currentTime = System.currentTimeMillis();
				// Stickers are limited to one per 10000 ms. A second tap 9000 ms after the first
				// gets a toast and sends nothing.
				if (currentTime - lastClickedSticker > 10000) {
					lastClickedSticker = currentTime;
					
					BemContext.instance.session.sticker(i + DOG_STICKER_OFFSET);
					
					addSticker(i, POS_6H,null);

				} else {
					Toast.makeText(getBaseContext(), "Hãy đợi 10s để dùng chức năng này", Toast.LENGTH_LONG).show();
				}

			}
		});
		dialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);

		InputMethodManager systemService = (InputMethodManager) dialog.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);

	}

	/**
	 * Chat and top-up buttons aligned right. Index 0 puts them behind the view's other children.
	 */
	public void addChatBox(ViewGroup view) {
		ViewChatBox vcb = new ViewChatBox(getBaseContext());
		RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		layoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		view.addView(vcb,0, layoutParams);

		Button chat = vcb.btnChat;
		chat.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				showChatInput();
			}
		});
		
		Button charge = vcb.btnCharge;
		charge.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				showPopupNapTien();
			}
		});

	}
	/**
	 * The deposit is stored even when no label is bound yet. addTableInfo binds the label.
	 */
	public void setTableDeposit(long deposit){
		this.deposit = deposit;
		if(tableDeposit != null)
		tableDeposit.setText(" - Cược: "+com.belrotro.media.choibaionline.Util.formatCurrencyNotRoundUp(deposit));
	}
	public void setTableName(String tblName){
		if(tableName != null){
			System.out.println(" Thông tin bàn chạy vào đây");
			tableName.setText("Bàn: "+(tblName));
		}
	}
	
	/**
	 * Binds tableDeposit and tableName. setTableDeposit and setTableName show nothing until this
	 * has run.
	 */
	public void addTableInfo(ViewGroup view) {
		ViewTableInfo vcb = new ViewTableInfo(getBaseContext());
		LayoutParams layoutParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		view.addView(vcb, 0,layoutParams);
		tableDeposit = vcb.tableDeposit;
		tableName = vcb.tableName;
	}
	
	/**
	 * Adds the back bar and the left menu. Menu buttons get MENU_ ids so onClick can route them,
	 * and a touch on the open menu closes it. The back button opens the menu.
	 */
	public void addButtonBack(ViewGroup view) {
		ViewBtnBack vcb = new ViewBtnBack(getBaseContext());
		RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		view.addView(vcb, 0,layoutParams);
		leftMenu = new LeftMenuView(getBaseContext());
		RelativeLayout.LayoutParams layoutParams2 = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		view.addView(leftMenu, layoutParams2);
		leftMenu.setOnTouchListener(new View.OnTouchListener() {
			
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				if(leftMenu.isShow()){
					leftMenu.showOptions(false);
				}
				return false;
			}
		});

		Button btn_back = leftMenu.menu_back;
		btn_back.setId(MENU_BACK);
		btn_back.setOnClickListener(this);
		Button btn_feedback = leftMenu.menu_feedback;
		btn_feedback.setId(MENU_FEEDBACK);
		btn_feedback.setOnClickListener(this);
		Button btn_setting = leftMenu.menu_setting;
		btn_setting.setId(MENU_SETTING);
		btn_setting.setOnClickListener(this);
		Button btn_home = leftMenu.menu_home;
		btn_home.setId(MENU_HOME);
		btn_home.setOnClickListener(this);

		Button btn = vcb.btnBack;
		btn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				onBack();
			}
		});

		Button btnSticker = vcb.btnSticker;
		btnSticker.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
			}
		});

	}

	/**
	 * A BitmapDrawable gives its own bitmap. Any other drawable is drawn into a new ARGB_8888
	 * bitmap of its intrinsic size. A drawable with no intrinsic size reports -1, and createBitmap
	 * throws.
	 */
	public Bitmap drawableToBitmap(Drawable drawable) {
        Bitmap bitmap;
        if (drawable instanceof BitmapDrawable) {
            bitmap = ((BitmapDrawable) drawable).getBitmap();
        } else {
        	bitmap = Bitmap.createBitmap(drawable.getIntrinsicWidth(),
				drawable.getIntrinsicHeight(),
				Bitmap.Config.ARGB_8888);
        	Canvas canvas = new Canvas(bitmap);
			drawable.setBounds(0, 0, canvas.getWidth(), canvas.getHeight());
			drawable.draw(canvas);
		}

        return bitmap;
    }
	/**
	 * Player card dialog. A null screen name falls back to username, and the kick button is hidden
	 * unless meIsHost. Every button dismisses the dialog and unbinds its drawables. An
	 * OutOfMemoryError while building it is caught, and the dialog is not shown.
	 */
	public void showDialogUserInfo(Drawable d, final boolean meIsHost, String screenname, final String username, long balance, boolean male){
		System.out.println("USR="+screenname+"|"+username);
		try{
		dialogInfo = new Dialog(BaseGameActivity.this,android.R.style.Theme_Translucent_NoTitleBar_Fullscreen);
		dialogInfo.getWindow().getAttributes().windowAnimations = R.style.Animations_SmileWindow;
		dialogInfo.setContentView(R.layout.dialog_info);
		final LinearLayout ll = (LinearLayout) dialogInfo.findViewById(R.id.bgr);
		ImageView gender = (ImageView) dialogInfo.findViewById(R.id.gender);
		if(male){
			gender.setBackgroundResource(R.drawable.icon_male);
		}else{
			gender.setBackgroundResource(R.drawable.icon_female);
		}
		final ImageView ava = (ImageView) dialogInfo.findViewById(R.id.profile_avatar);
		if(d != null){
			ava.setImageBitmap(drawableToBitmap(d));
		}
		TextView tv = (TextView) dialogInfo.findViewById(R.id.player_name);
		if(screenname != null){
			tv.setText(screenname);
		}else{
			tv.setText(username);
		}
		TextView bal = (TextView) dialogInfo.findViewById(R.id.balance);
		bal.setText(com.belrotro.media.choibaionline.Util.formatCurrencyNotRoundUp(balance));
		Button kick = (Button) dialogInfo.findViewById(R.id.btn_kick);
		kick.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				BemContext.instance.session.kickPlayer(username);
				dialogInfo.dismiss();
				unbindDrawables(ava);
				unbindDrawables(ll);
			}
		});
		if(!meIsHost){
			kick.setVisibility(View.GONE);
		}
		
		Button make = (Button) dialogInfo.findViewById(R.id.btn_make_friend);
		make.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				BemContext.instance.session.makeFriend(username);
				dialogInfo.dismiss();
				unbindDrawables(ava);
				unbindDrawables(ll);
			}
		});
		ImageButton close = (ImageButton) dialogInfo.findViewById(R.id.dialog_close);
		close.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialogInfo.dismiss();
				unbindDrawables(ava);
				unbindDrawables(ll);
			}
		});
		dialogInfo.show();
		}catch(OutOfMemoryError e){
			System.gc();
			e.printStackTrace();
		}catch(Exception e){
			e.printStackTrace();
		}
	}
	
	@Override
	public boolean onTouch(View v, MotionEvent event) {
		int id = v.getId();
		switch (id) {
		case LEFT_MENU:
			if(leftMenu.isShow()){
				leftMenu.showOptions(false);
				return true;
			}
			break;
		default:
			break;
		}
		return false;
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		System.gc();
		if(table != null)
		unbindDrawables(table);
		if(player_3h != null)
		player_3h.realAvatar.setImageDrawable(null);
		if(player_6h != null)
		player_6h.realAvatar.setImageDrawable(null);
		if(player_9h != null)
		player_9h.realAvatar.setImageDrawable(null);
		if(player_12h != null)
		player_12h.realAvatar.setImageDrawable(null);
	}
	
	/**
	 * Window position of the seat of username. Returns 0, 0 when the user is not in lst or has no
	 * known seat.
	 */
	public Point getPoint(List<BasePlayer> lst,String username){
		int[] location = new int[2];
		for (int i = 0;i<lst.size();i++){
			if(lst.get(i).username.equals(username)){
				switch (lst.get(i).position) {
				case POS_6H:
					player_6h.getLocationInWindow(location);
					return new Point(location[0], location[1]);
				case POS_12H:
					player_12h.getLocationInWindow(location);
					return new Point(location[0], location[1]);
				case POS_3H:
					player_3h.getLocationInWindow(location);
					return new Point(location[0], location[1]);
				case POS_9H:
					player_9h.getLocationInWindow(location);
					return new Point(location[0], location[1]);
				}
			}
		}
		return new Point(0, 0);
	}
	
	/**
	 * Finds the player at serverPos and resolves the seat by username. Returns null when no player
	 * has that server position.
	 */
	public AvatarView getAvatar(List<? extends BasePlayer> lst,int serverPos){
		AvatarView avatar;
		for (int i = 0;i<lst.size();i++){
			if(lst.get(i).srvposition == serverPos){
				avatar =  getAvatar(lst,lst.get(i).username);
				return avatar;
			}
		}
		return null;
	}
	/**
	 * Unlike the server-position form, this falls back to player_6h when the name is missing or
	 * the position is not a seat.
	 */
	public AvatarView getAvatar(List<? extends BasePlayer> lst,String username){
		for (int i = 0;i<lst.size();i++){
			if(lst.get(i).username.equals(username)){
				
				switch (lst.get(i).position) {
				case POS_6H:
					return player_6h;
				case POS_12H:
					return player_12h;
				case POS_3H:
					return player_3h ;
				case POS_9H:
					return player_9h;
				}
			}
		}
		return player_6h;
	}
	/**
	 * Shows the crown and white screen name on the new host's seat. Crowns on other seats are left
	 * as they are.
	 */
	public void resetHost(List<BasePlayer> lst,String username){
		for (int i = 0;i<lst.size();i++){
			if(lst.get(i).username.equals(username)){
				
				switch (lst.get(i).position) {
				case POS_6H:
					player_6h.crown.setVisibility(View.VISIBLE);
					player_6h.username.setText(lst.get(i).screen_name);
					player_6h.username.setTextColor(Color.WHITE);
					break;
				case POS_12H:
					player_12h.crown.setVisibility(View.VISIBLE);
					player_12h.username.setText(lst.get(i).screen_name);
					player_12h.username.setTextColor(Color.WHITE);
					break;
				case POS_3H:
					player_3h.crown.setVisibility(View.VISIBLE);
					player_3h.username.setText(lst.get(i).screen_name);
					player_3h.username.setTextColor(Color.WHITE);
					break;
				case POS_9H:
					player_9h.crown.setVisibility(View.VISIBLE);
					player_9h.username.setText(lst.get(i).screen_name);
					player_9h.username.setTextColor(Color.WHITE);
					break;
				}
			}
		}
	}
	
	/**
	 * Returns an empty string when no player has that server position.
	 */
	protected String getUsernameFromServerPosition(List<? extends BasePlayer> lst, long severPos){
		for(int i=0; i < lst.size(); i++){
			if(lst.get(i).srvposition == severPos)
				return lst.get(i).username;
		}
		return "";
	}
	@Override
	public void onPause() {
		activityPause();
	}
	/**
	 * Pairs the flying animation with the hit animation as drawable and frame count. For an index
	 * outside 1..8 both entries stay null while the array length is still 2, so addSticker2 fails
	 * on arrSi[0] and its catch prints the exception.
	 */
	private StickerInfo[] getArrayStickerInfo(int stickerIdx ){
		StickerInfo s1 = null;//sticker move
		StickerInfo s2 =  null;//sticker action
		switch (stickerIdx) {
		case STICKER_EGG://trung
			s1 = new StickerInfo(R.drawable.trung, 13);
			s2 = new StickerInfo(R.drawable.trungvo, 16);
			break;
		case STICKER_HAMMER://bua tan
			s1 = new StickerInfo(R.drawable.bua, 15);
			s2 = new StickerInfo(R.drawable.bua_dap, 8);
			break;
		case STICKER_GRENADE://luu dan
			s1 = new StickerInfo(R.drawable.luudan, 16);
			s2 = new StickerInfo(R.drawable.luudan_no, 7);
			break;
		case STICKER_TOMATO://ca chua
			s1 = new StickerInfo(R.drawable.cachua, 10);
			s2 = new StickerInfo(R.drawable.cachuavo, 16);
			break;
		case STICKER_SLIPPER://dep
			s1 = new StickerInfo(R.drawable.dep, 16);
			s2 = new StickerInfo(R.drawable.dep_nem, 9);
			break;
		case STICKER_SHOES://chan
			s1 = new StickerInfo(R.drawable.chan, 16);
			s2 = new StickerInfo(R.drawable.chan_dap, 16);
			break;
		case STICKER_ROSE://hoa 
			s1 = new StickerInfo(R.drawable.hoa, 16);
			s2 = new StickerInfo(R.drawable.hoa_roi, 16);
			break;
		case STICKER_BEER://bia
			s1 = new StickerInfo(R.drawable.bia, 16);
			s2 = new StickerInfo(R.drawable.biachuc, 8);
			break;
		}
		return new StickerInfo[]{s1,s2};
	}
	/**
	 * Throws a sticker between two seats. The flying view goes from the sender's avatar centre to
	 * the receiver's, shifted by -60 in x and -50 in y; an avatar at x 200 with width 80 gives
	 * 180. It takes 1500 ms and stays at the end. The hit view waits at the target and plays once
	 * the flight ends: twice for grenade and hammer, three times for slipper and beer, once
	 * otherwise.
	 */
	public void addSticker2(final int stickerIdx,int serverPosFrom,int serverPosTo){
		int duration = 1500;
		try{
		final StickerInfo[] arrSi = getArrayStickerInfo(stickerIdx);
		if(arrSi == null || arrSi.length != 2) return;
		
		CGSize avatarSizeFrom = getAvatarSize(serverPosFrom);
		CGSize avatarSizeTo = getAvatarSize(serverPosTo);
		final StickerActionView viewStickerMove = new StickerActionView(getBaseContext());
		mainLayout.addView(viewStickerMove);
		final StickerActionView viewStickerAction = new StickerActionView(getBaseContext());
		mainLayout.addView(viewStickerAction);
		RelativeLayout.LayoutParams par = (RelativeLayout.LayoutParams) viewStickerAction.getLayoutParams();
		par.leftMargin = avatarSizeTo.x + avatarSizeTo.width / 2 - 40 - 20;
		par.topMargin = avatarSizeTo.y + avatarSizeTo.height / 2 - 50;
		viewStickerAction.setLayoutParams(par);
		viewStickerMove.setFRAME(80, 100, 25);
		Animation anim = new TranslateAnimation(
				avatarSizeFrom.x + avatarSizeFrom.width / 2 - 40 - 20, 
				avatarSizeTo.x + avatarSizeTo.width / 2 - 40 - 20,  
				avatarSizeFrom.y + avatarSizeFrom.height / 2 - 50, 
				avatarSizeTo.y + avatarSizeTo.height / 2 - 50);
		anim.setDuration(duration);
		anim.setFillAfter(true);
		anim.setFillEnabled(true);
		anim.setAnimationListener(new Animation.AnimationListener() {
			
			@Override
			public void onAnimationStart(Animation arg0) {
			}

			@Override
			public void onAnimationRepeat(Animation arg0) {
			}

			@Override
			public void onAnimationEnd(Animation arg0) {
				
				int numLoop = 1;
				switch (stickerIdx) {
				case STICKER_GRENADE:
					numLoop = 2;
					break;
				case STICKER_HAMMER:
					numLoop = 2;
					break;
				case STICKER_SLIPPER:
					numLoop = 3;
					break;
				case STICKER_BEER:
					numLoop = 3;
					break;
				}
				
				// The move view is marked before removeViewSticker is called, so its waiting
				// thread ends at once.
				viewStickerMove.markForRemove();
				removeViewSticker(viewStickerMove);
				viewStickerAction.setFRAME(80, 100, 100);
				viewStickerAction.runResIdAnimation(arrSi[1].resId, arrSi[1].frame, numLoop);
			}
		});
		viewStickerMove.startAnimation(anim);
		viewStickerMove.runResIdAnimation(arrSi[0].resId, arrSi[0].frame, true);
		// Called now, but the thread waits until the hit view marks itself for removal.
		removeViewSticker(viewStickerAction);
		}catch(Exception ex){
			ex.printStackTrace();
		}
	}
	/**
	 * One thread per sticker loops until the view reports it is marked. The removal from
	 * mainLayout then runs on the UI thread.
	 */
	public void removeViewSticker(final StickerActionView sticker){

		new Thread(new Runnable() {
			@Override
			public void run() {
				while (!sticker.isMarkedRemove()) {
				}
				BaseGameActivity.this.runOnUiThread(new Runnable() {
					@Override
					public void run() {
						mainLayout.removeView(sticker);
					}
				});
			}
		}).start();
	}
	/**
	 * Rebuilds the per-seat sticker views and the 19 chat stickers. Each sticker view takes its
	 * seat's window position, 6h is raised by half the avatar height, and 9h keeps left margin 0.
	 * Window positions are 0 until the seats are laid out, so this must run after layout.
	 */
	public void initStickerView(){
		// The sticker views of an earlier call are taken off first.
		for (View old : new View[] { sv3, sv6, sv9, sv0 }) {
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
		
		final int[] l1 = new int[2];
		RelativeLayout.LayoutParams lp1 = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		player_3h.getLocationInWindow(l1);
		sv3 = new StickerView(getBaseContext());
		lp1.topMargin = l1[1];
		lp1.leftMargin =  l1[0];
		mainLayout.addView(sv3,lp1);
		
		final int[] l2 = new int[2];
		RelativeLayout.LayoutParams lp2 = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		sv6 = new StickerView(getBaseContext());
		player_6h.getLocationInWindow(l2);
		lp2.leftMargin = l2[0];
		lp2.topMargin =  l2[1]-(player_6h.getHeight()/2);
		mainLayout.addView(sv6,lp2);
		
		final int[] l3 = new int[2];
		RelativeLayout.LayoutParams lp3 = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		sv9 = new StickerView(getBaseContext());
		player_9h.getLocationInWindow(l3);
		lp3.topMargin = l3[1];
		mainLayout.addView(sv9,lp3);
		
		final int[] l4 = new int[2];
		RelativeLayout.LayoutParams lp4 = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		sv0 = new StickerView(getBaseContext());
		player_12h.getLocationInWindow(l4);
		lp4.leftMargin = l4[0];
		lp4.topMargin =  l4[1];
		mainLayout.addView(sv0,lp4);
	}
	/**
	 * Forwards the result to the in-app billing helper first, then to the Facebook session.
	 */
	@Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    	KLog.log( "requestCode " + requestCode + " resultCode "+resultCode);	
    	try {
	    	// Pass on the activity result to the helper for handling
    	    if (!mHelper.handleActivityResult(requestCode, resultCode, data)) {
    	        // not handled by the billing helper
    	        super.onActivityResult(requestCode, resultCode, data);
    	    }
    	    else {
    	        Log.d("IAP", "onActivityResult handled by IABUtil.");
    	    }
    	    
    	    // Cancelled results are not forwarded to the Facebook session. Any exception here is
    	    // logged and dropped.
    	    if(Session.getActiveSession() != null && resultCode != Activity.RESULT_CANCELED){
    	    	Session.getActiveSession().onActivityResult(this, requestCode, resultCode, data);
    	    }
    	} catch (Exception e) {
			e.printStackTrace();
		}
    }
}
