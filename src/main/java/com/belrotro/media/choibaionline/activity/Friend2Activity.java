/*
 * Runs a screen with three panels: friends, mail, and a coin transfer form. Requests go out
 * through BemContext.instance.session, and replies come back in dispatchEvent by integer event
 * type, which refills the adapters and views. currentUser is the shared selection: selectFriend,
 * fillDataUser and readMail set it, and deleteFriend, mailTo, play and event 32 read it.
 * currentServer is set only when fillDataUser shows a friend on another listed server, and the
 * server-switch flow (play, then the confirm popup, onMessage, event 3502 and event 3) reads it
 * throughout. init must run first, because it binds every view and creates both adapters.
 */
package com.belrotro.media.choibaionline.activity;

import android.app.Dialog;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.belrotro.media.choibaionline.BemConfig;
import com.belrotro.media.choibaionline.BemContext;
import com.belrotro.media.choibaionline.Util;
import com.belrotro.media.choibaionline.adapter.FriendAdapter;
import com.belrotro.media.choibaionline.adapter.MailAdapter;
import com.belrotro.media.choibaionline.data.FriendList;
import com.belrotro.media.choibaionline.data.FriendResponse;
import com.belrotro.media.choibaionline.data.Message;
import com.belrotro.media.choibaionline.data.ServerInfor;
import com.belrotro.media.choibaionline.data.User;
import com.belrotro.media.choibaionline.net.KEvent;
import com.belrotro.media.choibaionline.proto.CommonInt;
import com.belrotro.media.choibaionline.proto.CommonVectorValue;
import com.belrotro.media.choibaionline.proto.ListMessageResponse;
import com.belrotro.media.choibaionline.util.KLog;
import com.belrotro.media.choibaionline.views.SliderDatTienView;
import com.pelnodex.tcqpro.R;

import java.util.ArrayList;
import java.util.Vector;

public class Friend2Activity extends BaseActivity{
	/**
	 * Request id passed to showPopupMessageConfirm in play and compared in onMessage, so that a
	 * confirmed popup goes on to checkServerInfor.
	 */
	int ACT_JOIN_SERVER = 111000;
	
	/**
	 * Panel ids accepted by showContent; any other value leaves every panel as it is.
	 */
	final public static int FRIEND = 0;
	final public static int CHUYENXU = 1;
	final public static int MAIL = 2;
	
	LinearLayout tabFriend;
	LinearLayout tabMail;
	LinearLayout tabChuyenxu;
	
	RelativeLayout layoutFriend;
	RelativeLayout layoutChuyenxu;
	LinearLayout layoutMail;
	
	ListView listFriend;
	ListView listMail;
	Button clear;
	
	FriendAdapter mFriendAdapter;
	MailAdapter mMailAdapter;
	
	ImageView avatar;
	ImageView gender;
	TextView name;
	TextView birth;
	TextView game_play;
	EditText taikhoan;
	SliderDatTienView sliderDattien;
	EditText noidung;
	/**
	 * readMail overwrites this with the mail's sender, so reply and delete actions then target
	 * that sender until another friend is selected.
	 */
	String currentUser = "";//Tai khoan cua ban minh da click chon hien thi
	
	/**
	 * Slider bounds start at zero, so init gives the slider a 0 to 0 range until event 3008
	 * supplies real bounds.
	 */
	long minMoneyTranfer = 0;
	long maxMoneyTranfer = 0;
	/**
	 * chuyenxu captures taikhoanUser and deposit when sending, and event 3007 reuses them to word
	 * its confirmation popup.
	 */
	String taikhoanUser = null;
	int deposit = 0;
	/**
	 * Username of the friend last shown by fillDataUser; chuyen copies it into the account field.
	 */
	String userFriend = null;

	@Override
	public void onClick(View v) {
	}
	/**
	 * Target server for a switch; fillDataUser clears it and sets it again only for a friend on
	 * another server found in BemConfig.lstServer.
	 */
	private ServerInfor currentServer;
	
	/**
	 * Loading stays visible until event 32 hides it and removes the matching rows.
	 */
	public void deleteFriend(View v){
        showLoading();
        BemContext.instance.session.deleteFriend(currentUser);
      }
	
	@Override
	protected void onStart() {
		super.onStart();
		KLog.googleAnalytics(this, "Bạn bè");
	}

	@Override
	protected void receiveData() {
	}

	/**
	 * A request goes out only when the mail list is non-empty; event 47 then clears the list
	 * locally and resets the unread counter.
	 */
	public void clearAll(View v){
		if(mMailAdapter.myArray!= null && mMailAdapter.myArray.size()>0){
			showLoadingNow();
			BemContext.instance.session.removeAllMessage();
		}else{
			Toast.makeText(this, "Hiện tại bạn không có thư nào cả.", Toast.LENGTH_SHORT).show();
		}
	}
	private int currentMail;
	/**
	 * Two fixed usernames get the feedback popup instead of the mail dialog. The view argument is
	 * unused, which lets readMail's reply button call this with null.
	 */
	public void mailTo(View v){
		if(currentUser.equals("admin") || currentUser.equals("trachanhquan")){
			showPopupFeedBack();
		}else{
			final Dialog mDialog = new Dialog(this,android.R.style.Theme_Translucent_NoTitleBar_Fullscreen);
		    mDialog.getWindow().getAttributes().windowAnimations = R.style.Animations_SmileWindow;
		    mDialog.setContentView(R.layout.dialog_send_mail);
		    final EditText text = (EditText) mDialog.findViewById(R.id.edt_mail);
		    final EditText title = (EditText) mDialog.findViewById(R.id.edt_mail_title);
		    mDialog.findViewById(R.id.set).setOnClickListener(new View.OnClickListener() {
			@Override
			    public void onClick(View v) {
			    	String content = text.getText().toString();
			    	String mTitle = title.getText().toString();
			    	// Either field being non-empty is enough to send; only when both are empty
			    	// does the dialog stay open with a toast.
			    	if (content.length() > 0 || mTitle.length() > 0) {
			    		mDialog.dismiss();
			    		showLoadingNow();
			    		BemContext.instance.session.sendMessage(currentUser, content,mTitle);
			    		
					}else {
						Toast.makeText(Friend2Activity.this, "Bạn cần phải nhập nội dung trước khi gửi", 200).show();
					}
			    }
			});
		    mDialog.findViewById(R.id.close).setOnClickListener(new View.OnClickListener() {
				@Override
				    public void onClick(View v) {
				    	mDialog.dismiss();
				    }
				});
		    mDialog.show();			
		}
		
	}
	/**
	 * Nothing happens when currentUser is not in the friend list. A friend with no gameCode can
	 * only be joined through a server switch. That path needs currentServer, and it asks for
	 * confirmation naming our current server, which is looked up by serverId (blank if none
	 * matches). A friend with a gameCode is joined directly at their room and table.
	 */
	public void play(View v){
		User mUser = getDataUser(currentUser);
		if (mUser != null) {
			if (mUser.gameCode == null || mUser.gameCode.equals("")) {
				if(currentServer != null){
					String serverName = "";
					for (int i = 0; i < BemConfig.lstServer.size(); i++) {
						if (BemConfig.lstServer.get(i).id == BemContext.instance.serverId) {
							serverName = BemConfig.lstServer.get(i).name;
							System.out.println("=ME>> server ID Before: "+BemContext.instance.serverId);
							break;
						}
					}
					showPopupMessageConfirm(ACT_JOIN_SERVER, "Đồng ý", "Bạn đang ở máy chủ "+serverName+" bạn có muốn chuyển sang máy chủ "+currentServer.name);
				}else{
					Toast.makeText(this, "Không thể tham gia chơi cùng", 200).show();
				}
				
			}else{
				// join bàn chơi
				showLoadingNow();
				// Set before joining, because event 5 picks the table activity from
				// currentGameCode.
				BemContext.instance.currentGameCode = mUser.gameCode;
				BemContext.instance.session.joinTableQuick(mUser.roomId, mUser.tableId);
			}
		}
	}
	
	public void chuyen(View v){
		showContent(CHUYENXU);
		showTab(tabChuyenxu);
		taikhoan.setText(userFriend);
	}
	//click chuyển xu
	long lastClickedSticker = 0;
	/**
	 * Enforces a cooldown of 5*60*1000 = 300000 ms between attempts. lastClickedSticker starts at
	 * 0, so the first click always passes. The time is stored before the amount is checked, so an
	 * attempt refused for a low amount also starts the cooldown.
	 */
	public void chuyenxu(final View v)
	{
		long currentTime = System.currentTimeMillis();
		int durationMiliSecond = 5*60*1000;
		if (currentTime - lastClickedSticker > durationMiliSecond) {
			// cho phep choi
        	this.lastClickedSticker = currentTime;
        	taikhoanUser = taikhoan.getText().toString();
    		// Concatenating with "" never gives an empty string, so parsing always runs. For
    		// example, a slider at 250000 becomes deposit 250000.
    		String depos = sliderDattien.currentBlind + "";
    		if(!depos.equals("")){
    			deposit = Integer.parseInt(depos);
    		}
    		String noidungct = noidung.getText().toString();
    		System.out.println(">>>>>>>>>> Ten tai khoan: "+taikhoanUser);
    		System.out.println(">>>>>>>>>> So XU: "+deposit);
    		System.out.println(">>>>>>>>>> Noi dung chuyen: "+noidungct);
    		// The threshold is fixed at 200000, independent of minMoneyTranfer. For example,
    		// 250000 is sent, while 150000 shows the popup.
    		if(deposit >= 200000)
    		{
    			BemContext.instance.session.chuyenXu(taikhoanUser, deposit, noidungct);
    		}
    		else
    		{
    			showPopupMessage("Tài khoản không đủ số Xu để chuyển!");
    		}
        }
        else {
            Toast.makeText(getBaseContext(), "Hãy đợi 5 phút để sử dụng lại chức năng này", Toast.LENGTH_LONG).show();
        }
	}
	/**
	 * Called after event 3007 so the form starts empty for the next transfer.
	 */
	public void resetChuyenxu(){
		taikhoan.setText("");
		noidung.setText("");
		sliderDattien.setBlind(0);
	}
	
	@Override
	public void showPopupMessage(String content) {
		if (content != null && !content.equals("") && isActive) {
			final Dialog mDialog = new Dialog(this,android.R.style.Theme_Translucent_NoTitleBar_Fullscreen);
			mDialog.getWindow().getAttributes().windowAnimations = R.style.Animations_SmileWindow;
			mDialog.setContentView(R.layout.popup_message);
			mDialog.findViewById(R.id.popup_message_btn_close).setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					mDialog.dismiss();
				}
			});
			TextView text = (TextView) mDialog.findViewById(R.id.popup_message_content);
			text.setText(content);
			mDialog.show();
		}
	}
	@Override
	protected void connectionMaked() {
		hideConnectingDialog();
		if(BemConfig.FB_ID.equals("")){
			BemContext.instance.session.login(BemContext.instance.username, BemContext.instance.password);
		}else{
			BemContext.instance.session.loginFacebook(BemConfig.FB_ID, BemConfig.ACCESS_TOKEN, BemConfig.mFaceBookGender+"", "Android", "ANDROID");
		}
	}
	@Override
	public void onMessage(String eventName, Object[] data) {
		super.onMessage(eventName, data);
		if (eventName.equals("msg_popup")) {
			try{
				int actID = Integer.parseInt(data[0].toString());
				if (actID == ACT_JOIN_SERVER) {
					showLoadingNow();
					// Uses the ip and port of the friend's server that play asked about.
					BemContext.instance.session.checkServerInfor(currentServer.ip, currentServer.port + "");
				}
			}catch(Exception e){}
		}
	}
	
	/**
	 * The row view's tag holds the username; a name not in the friend list changes nothing.
	 */
	public void selectFriend(View v){
		final String userName = v.getTag().toString();
		User mUser = getDataUser(userName);
		if(mUser!= null){
			currentUser = userName;
			fillDataUser(mUser);
		}
	}
	
	/**
	 * The row tag holds the message id. The dialog offers reply (via mailTo to the sender), delete
	 * and close. Delete removes the mail locally right away, without waiting for a server event.
	 */
	public void readMail(View v){
		final int id = Integer.parseInt(v.getTag().toString());
		final Message mMail = getMail(id);
		if (mMail != null) {
			currentMail = id;
			currentUser = mMail.sender;
			final Dialog mDialog = new Dialog(this,android.R.style.Theme_Translucent_NoTitleBar_Fullscreen);
			mDialog.getWindow().getAttributes().windowAnimations = R.style.Animations_SmileWindow;
			mDialog.setContentView(R.layout.dialog_read_mail);
			TextView title = (TextView) mDialog.findViewById(R.id.title);
			title.setText(mMail.title);
			TextView content = (TextView) mDialog.findViewById(R.id.dialog_nap_the_title);
			content.setText(mMail.message);
			mDialog.findViewById(R.id.reply).setOnClickListener(new View.OnClickListener() {
			@Override
			    public void onClick(View v) {
			    	mDialog.dismiss();
			    	mailTo(null);
			    }
			});
			mDialog.findViewById(R.id.delete).setOnClickListener(new View.OnClickListener() {
			@Override
			    public void onClick(View v) {
			    	mDialog.dismiss();
			    	BemContext.instance.session.deleteMessage(currentMail);
			    	Toast.makeText(Friend2Activity.this, "Xóa thành công", 200).show();
			    	mMailAdapter.myArray.remove(mMail);
			    	mMailAdapter.notifyDataSetChanged();
			    	
			    }
			});
			mDialog.findViewById(R.id.close).setOnClickListener(new View.OnClickListener() {
				@Override
				    public void onClick(View v) {
				    	mDialog.dismiss();
				    }
				});
			mDialog.show();	
			// Only the first read of a mail sends readMessage and lowers BemConfig.unRead; the
			// read flag stops repeat decrements.
			if (!mMail.read) {
				BemContext.instance.session.readMessage(currentMail);
				BemConfig.unRead = BemConfig.unRead - 1;
				mMail.read = true;
				mMailAdapter.notifyDataSetChanged();
			}
		}	
	}
	/**
	 * Linear search by id that returns the first match, or null when the id is absent.
	 */
	public Message getMail(int mId){
		Message res = null;
		for (int i = 0; i < mMailAdapter.myArray.size(); i++) {
			if (mId == mMailAdapter.myArray.get(i).id) {
				res = mMailAdapter.myArray.get(i);
				break;
			}
		}
		return res;
	}
	
	/**
	 * Returns the first friend with an equal username, or null. Exceptions are swallowed, so a
	 * friend list still null before the first event 31, or a null userName, also yields null.
	 */
	public User getDataUser(String userName){
		User mUser = null;
		try{
			for (int i = 0; i < mFriendAdapter.myArray.size(); i++) {
				if (userName.equals(mFriendAdapter.myArray.get(i).getUsername())) {
					mUser = mFriendAdapter.myArray.get(i);
					break;
				}
			}
		}catch(Exception e){ }
		return mUser;
	}
	/**
	 * Reuses the bitmap of a BitmapDrawable. Other drawables are drawn into a new ARGB_8888 bitmap
	 * of their intrinsic size.
	 */
	public Bitmap drawableToBitmap (Drawable drawable) {
		Bitmap bitmap;
		if (drawable instanceof BitmapDrawable) {
			bitmap = ((BitmapDrawable) drawable).getBitmap();
		} else {
			bitmap = Bitmap.createBitmap(drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight(), Bitmap.Config.ARGB_8888);
			Canvas canvas = new Canvas(bitmap);
			drawable.setBounds(0, 0, canvas.getWidth(), canvas.getHeight());
			drawable.draw(canvas);
		}
		return bitmap;
    }
	/**
	 * Clears currentServer first, so a stale server from the previous friend never survives.
	 * Gender 2 gets the female icon and any other value the male one. The name falls back to the
	 * username when screen_name is null or empty.
	 */
	public void fillDataUser(User user){
		currentServer = null;
		currentUser = user.getUsername();
		if(user.getAvatar() != null){
			avatar.setImageBitmap(drawableToBitmap(user.getAvatar()));
		}else{
			avatar.setImageResource(R.drawable.ava_mini);
		}
		if (user.getGender() == 2) {
			gender.setImageResource(R.drawable.icon_female);
		}else{
			gender.setImageResource(R.drawable.icon_male);
		}
		name.setText(user.screen_name != null && !user.screen_name.equals("") ? user.screen_name : user.getUsername());
		birth.setText(user.getBirthDay());
		userFriend = user.getUsername();
		// On our own server, the status is the game title if the friend has a gameCode, otherwise
		// "Offline" or "---" depending on isOnline.
		if (user.getServerId() == BemContext.instance.serverId) {
			if (user.gameCode != null && !user.gameCode.equals("")) {
				game_play.setText("Đang chơi: "+Util.getGameTitle(user.gameCode));
			}else if(!user.isOnline()){
				game_play.setText("Offline");
			}else{
				game_play.setText("---");
			}
		}else{
			// For example, a friend on server 3 while we are on 1 shows that server's name and
			// sets currentServer, which enables play's switch prompt. A server id of 0 or less
			// shows "Offline".
			if (user.getServerId() > 0) {
				for (int i = 0; i < BemConfig.lstServer.size(); i++) {
					if (BemConfig.lstServer.get(i).id == user.getServerId()) {
						currentServer = BemConfig.lstServer.get(i);
						game_play.setText("Máy chủ "+BemConfig.lstServer.get(i).name);
						break;
					}
				}
			}else{
				game_play.setText("Offline");
			}
		}
	}
	
	@SuppressWarnings("deprecation")
	public void showTab(View v){
		LinearLayout layout = (LinearLayout) v;
		if (v.getTag().equals("friend")) {
			showContent(FRIEND);
			tabFriend.setBackgroundResource(R.drawable.btn_banbe_in);
			tabMail.setBackgroundResource(R.drawable.btn_tinnhan_out);
			tabChuyenxu.setBackgroundResource(R.drawable.btn_chuyenxu_out);
		}else if(v.getTag().equals("mail")){
			tabMail.setBackgroundResource(R.drawable.btn_tinnhan_in);
			tabFriend.setBackgroundResource(R.drawable.btn_banbe_out);
			showContent(MAIL);
			tabChuyenxu.setBackgroundResource(R.drawable.btn_chuyenxu_out);
		}
		else{
			tabMail.setBackgroundResource(R.drawable.btn_tinnhan_out);
			tabFriend.setBackgroundResource(R.drawable.btn_banbe_out);
			tabChuyenxu.setBackgroundResource(R.drawable.btn_chuyenxu_in);
			showContent(CHUYENXU);
		}

	}
	@Override
	protected void init() {
		setContentView(R.layout.activity_friend);
		
		mainLayout = (RelativeLayout)findViewById(R.id.table);
		layoutFriend = (RelativeLayout)findViewById(R.id.banbe);
		layoutChuyenxu = (RelativeLayout)findViewById(R.id.chuyenxu);
		layoutMail = (LinearLayout)findViewById(R.id.homthu);
		listFriend = (ListView)findViewById(R.id.friend_scrollView);
		listMail = (ListView)findViewById(R.id.mail_scrollView);
		clear = (Button)findViewById(R.id.clear);
		
		mFriendAdapter = new FriendAdapter(this);
		listFriend.setAdapter(mFriendAdapter);
		
		mMailAdapter = new MailAdapter(this);
		listMail.setAdapter(mMailAdapter);
		
		avatar = (ImageView) findViewById(R.id.avatar);
		gender = (ImageView) findViewById(R.id.gender);
		name = (TextView) findViewById(R.id.player_name);
		birth = (TextView) findViewById(R.id.player_birth);
		game_play = (TextView) findViewById(R.id.player_game);
		
		taikhoan = (EditText) findViewById(R.id.ed_tentaikhoan);
		sliderDattien = (SliderDatTienView) findViewById(R.id.slider_datien);
		
		
		sliderDattien.setMinMaxBlind(minMoneyTranfer, maxMoneyTranfer);
		sliderDattien.setBackgroundNoEdit();
		noidung = (EditText) findViewById(R.id.ed_noidung);
		
		tabFriend = (LinearLayout) findViewById(R.id.tab_friend);
		tabMail = (LinearLayout) findViewById(R.id.tab_mail);
		tabChuyenxu = (LinearLayout) findViewById(R.id.tab_chuyenxu);
		
		showContent(FRIEND);
		showLoadingNow();
		BemContext.instance.session.getListFriend(BemContext.instance.username);
		BemContext.instance.session.getMessage(0,1);
		addNotification();
	}

	/**
	 * Only one panel is visible at a time, and the clear button appears only on the mail panel.
	 */
	public void showContent(int tabId) {
		switch (tabId) {
		case FRIEND:
			layoutFriend.setVisibility(View.VISIBLE);
			layoutMail.setVisibility(View.GONE);
			layoutChuyenxu.setVisibility(View.GONE);
			clear.setVisibility(View.GONE);
			
			break;
		case MAIL:
			layoutMail.setVisibility(View.VISIBLE);
			layoutFriend.setVisibility(View.GONE);
			layoutChuyenxu.setVisibility(View.GONE);
			clear.setVisibility(View.VISIBLE);
			
			break;	
		case CHUYENXU:
			// Every time the transfer panel opens, a tranferMoney request is sent before the
			// layout switches.
			BemContext.instance.session.tranferMoney();
			layoutMail.setVisibility(View.GONE);
			layoutFriend.setVisibility(View.GONE);
			layoutChuyenxu.setVisibility(View.VISIBLE);
			clear.setVisibility(View.GONE);
			break;	
		default:
			break;
		}
	}

	@Override
	public void dispatchEvent(KEvent event) {
		super.dispatchEvent(event);
		switch (event.getType()) {
		case 3:
			// joined another server: reload the friend list there
			hideLoading();
			// Relies on currentServer still holding the server chosen in play; the old friend list
			// is dropped and requested again.
			showPopupMessage("Bạn đã vào thành công máy chủ "+currentServer.name);
			System.out.println("=ME>> server ID After: "+BemContext.instance.serverId);
			mFriendAdapter.myArray.clear();
			mFriendAdapter.notifyDataSetChanged();
			BemContext.instance.session.getListFriend(BemContext.instance.username);
			break;
		case 5:
			// joined the friend's table
			hideLoading();
			// poker and xocdia have their own table activities; every other game code goes to
			// TablesActivity.
			if (BemContext.instance.currentGameCode.equals("poker")) {
				TablesPokerActivity.join_table(this, event);
				break;
			}
			if (BemContext.instance.currentGameCode.equals("xocdia")) {
				TablesXocdiaActivity.join_table(this, event);
				break;
			}
			TablesActivity.join_table(this, event, false);
			break;
		case 3502:
			hideLoading();
			CommonInt value = (CommonInt) event.getObject();
			// A value of 1 disconnects and points BemConfig.HOST, PORT and serverId at
			// currentServer, leaving loading shown. Any other value shows the overloaded popup.
			if (value.getValue() == 1) {
				BemContext.instance.session.disConnect();
				BemConfig.HOST = currentServer.ip;
				BemConfig.PORT = currentServer.port;
				connectionWatcher.showLoadingWhileConnecting = false;
                hideConnectingDialog();
                showLoadingNow();
                System.out.println("=ME>> Chay vao check server");
                BemContext.instance.serverId = currentServer.id;
			}else{
				showPopupMessage("Máy chủ "+currentServer.name+" đang quá tải. Bạn hãy thử lại sau.");
			}
			break;
		case 31:
			hideLoading();
			FriendList mFriendList = (FriendList) event.getArgs()[0];
			
			// The first load adopts the received vector and later loads append to it. The first
			// friend, if any, is shown after every load.
			if(mFriendAdapter.myArray == null){
				mFriendAdapter.myArray = mFriendList.vFriend;
				if (mFriendList.vFriend.size() > 0) {
					fillDataUser(mFriendList.vFriend.get(0));
				}
			}else{
				for (int i = 0; i < mFriendList.vFriend.size(); i++) {
					mFriendAdapter.myArray.add(mFriendList.vFriend.get(i));
				}
			}
			// This case only ever hides the delete button and never makes it visible again.
			Button deleteFriend = (Button)findViewById(R.id.deleteFriend);
			if(mFriendAdapter.myArray == null || mFriendAdapter.myArray.size() == 0){
				deleteFriend.setVisibility(View.GONE);
			}
			mFriendAdapter.notifyDataSetChanged();
			if (mFriendAdapter.myArray != null && mFriendAdapter.myArray.size() > 0) {
				fillDataUser(mFriendAdapter.myArray.get(0));
			}
			break;
		case 32:
	        hideLoading();
	        FriendResponse fr = (FriendResponse)event.getArgs()[0];
	          
	          // Rows are matched by username against currentUser. Every match is removed and
	          // toasted.
	          for(int i=0;i<mFriendAdapter.myArray.size();i++)
	          {
	            if(mFriendAdapter.myArray.get(i).getUsername().equals(currentUser))
	            {
	            mFriendAdapter.myArray.remove(i);
	            mFriendAdapter.notifyDataSetChanged();
	            
	            Toast.makeText(getBaseContext(), "Xóa bạn thành công", 3000).show();
	            }
	          }
	          // After removal, the first remaining friend is shown. An empty list shows a
	          // placeholder user whose screen_name is "---".
	          if(mFriendAdapter.myArray.size()>0)
	          {
	        	  fillDataUser(mFriendAdapter.myArray.get(0));
	          }else
	          {
	        	  User u = new User();
	        	  u.screen_name = "---";
	        	  
	        	  fillDataUser(u);
	          }	
			break;
		case 19:
			hideLoading();
			// An empty reply keeps the existing mail list and only toasts. Otherwise the adapter
			// gets a fresh list built from the proto messages, in order.
			ListMessageResponse lstMsgProto = (ListMessageResponse) event.getObject();
			Vector vMsgProto = lstMsgProto.getLstMessage();
			
			if (vMsgProto.size() == 0) {
				Toast.makeText(this, "Hiện tại không có thư nào.", 200).show();
			}else{
				mMailAdapter.myArray = new ArrayList<Message>();
				for (int i = 0; i < vMsgProto.size(); i++) {
					com.belrotro.media.choibaionline.proto.Message msgProto = (com.belrotro.media.choibaionline.proto.Message) vMsgProto.elementAt(i);
					Message msg = new Message(msgProto.getId(),msgProto.getAvatar(),msgProto.getSender(),msgProto.getTitle(),msgProto.getMessage(),msgProto.getDate(),msgProto.getStatus());
					System.out.println(msg.id);
					mMailAdapter.myArray.add(msg);
				}
				mMailAdapter.notifyDataSetChanged();
			}
	        break;	
		case 47:
			hideLoading();
			// Clears the local list and sets the unread counter to zero.
			mMailAdapter.myArray.clear();
			mMailAdapter.notifyDataSetChanged();
			BemConfig.unRead = 0;
			Toast.makeText(this, "Xóa thành công", 200).show();
	        break;	
		case 34:
			hideLoading();
			// The first argument is a server-supplied text shown as is.
			String msg = (String) event.getArgs()[0];
			showPopupMessage(msg);
			break;
		case 3007:
			// The wording uses the values captured by chuyenxu. The first value in the reply's
			// integer list becomes the new balance.
			showPopupMessage("Bạn đã chuyển "+deposit+" XU tới tài khoản "+taikhoanUser);
			resetChuyenxu();
			CommonVectorValue cvvs = (CommonVectorValue) event.getObject();
			long balanceCur = cvvs.getLstIntValue().get(0);
			BemContext.instance.balance = balanceCur;
			break;
		case 3008:
			CommonVectorValue cvv = (CommonVectorValue) event.getObject();			
			// The minimum comes from index 1 of the reply, and the maximum is the current balance
			// capped at 10000000. For example, min 200000 with a balance of 25000000 gives a range
			// of 200000 to 10000000. A balance of 150000 is below the minimum, so the slider keeps
			// its old range.
			minMoneyTranfer = cvv.getLstIntValue().get(1);
			maxMoneyTranfer = BemContext.instance.balance;
			System.out.println("Max"+maxMoneyTranfer);
			if(maxMoneyTranfer >= minMoneyTranfer){
				long coutent = 10000000;
				if (maxMoneyTranfer >= coutent) {
					maxMoneyTranfer = coutent;
				}
				sliderDattien.setMinMaxBlind(minMoneyTranfer, maxMoneyTranfer);
			}
			break;
		default:
			break;
		}
	}
	
	@Override
	protected boolean onKeyBack() {
		return false;
	}

}
