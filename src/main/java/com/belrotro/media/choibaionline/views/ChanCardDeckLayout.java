/*
 * Places and animates card views for a Chan card table around player avatars, sizing cards from
 * the screen and reading seats, player card lists and shared canvases from the GameChanActivity
 * held in activity. Each public entry point first calls setSizeCard, then adds CardChanView
 * children positioned by left and top margins and moves them with translate animations whose
 * deltas are measured from those margins. Game state lives in ChanPlayer lists: vIdCardRight holds
 * a seat's drawn or thrown cards, laid out in rows of eight beside the avatar, and vIdCardLeft
 * holds eaten cards in pairs, drawn as two-card columns. Draw and drop animations store the moving
 * view in activity.cardCurrent and its final spot in ZoomXpos/ZoomYpos, which the later catch,
 * chiu and delayed timer steps read, so calls must follow that order. removeCardChan resets the
 * table and reJointable rebuilds it from the lists.
 */
package com.belrotro.media.choibaionline.views;

import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Handler;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.Animation.AnimationListener;
import android.view.animation.AnimationSet;
import android.view.animation.AnimationUtils;
import android.view.animation.TranslateAnimation;
import android.widget.RelativeLayout;

import com.belrotro.media.choibaionline.activity.GameChanActivity;
import com.belrotro.media.choibaionline.data.CGSize;
import com.belrotro.media.choibaionline.gambling.ChanPlayer;
import com.pelnodex.tcqpro.R;

import java.util.ArrayList;
import java.util.List;

public class ChanCardDeckLayout extends RelativeLayout
{
	/**
	 * Must be assigned before the sizing, layout and animation methods run, since they read window
	 * metrics, canvases, avatar positions and players through it.
	 */
	public GameChanActivity activity;
	/**
	 * Current card size in pixels; the defaults equal CARDW/CARDH and setSizeCard overwrites both
	 * at the start of every public call that lays out cards.
	 */
	int CardW = 28;
	int CardH = 112;
	/**
	 * Window position of the last card moved by a draw or drop animation, written before its
	 * translation starts and read when it ends by zoomIn and by the delayed timer placement; a
	 * second draw or drop before that point replaces it.
	 */
	int ZoomXpos;
	int ZoomYpos;
	public int xCircle = 0;
	public int yCircle = 0;
	/**
	 * Sets the countdown view's size: its margins are pulled back by rCircle, and it gets
	 * 2*rCircle as radius after a draw and rCircle after a drop.
	 */
	public int 	rCircle = 8;
	/**
	 * Set by drawCardChanAnimation and consumed by the next chiu or catch animation, which passes
	 * it to the view of the eaten card and clears it; removeCardChan also clears it.
	 */
	boolean isBocbai = false;
	
	public ChanCardDeckLayout(Context context) {
		super(context);
		init();
	}
	
	public ChanCardDeckLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}
	
	public ChanCardDeckLayout(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init();
	}
	public void init()
	{
		
	}
	/**
	 * Base card size for screens whose short side is under 720 px in a normal size class; every
	 * other case scales from these two values.
	 */
	static int CARDW = 28;
	static int CARDH = 112;
	
	
	/**
	 *  SET Size thich hop voi man hinh dien thoai
	 */
	
	public void setSizeCard()
	{
		// Takes the shorter side of the display, so the tier chosen below does not change with
		// orientation. Example: a 1080x1920 phone gives 1080, the top tier, and with a normal size
		// class CardW = 28*5/3 = 46 and CardH = 112*5/3 = 186 after integer division.
		DisplayMetrics displaymetrics = new DisplayMetrics();
		activity.getWindowManager().getDefaultDisplay().getMetrics(displaymetrics);
		int HEGTH = displaymetrics.heightPixels;
		int WIGHT = displaymetrics.widthPixels;
		if(WIGHT < HEGTH) HEGTH = WIGHT;
		
		// Three tiers by short side: 1024 and up scales by 5/3 and sets canvas.des to 2, 720 to
		// 1023 scales by 4/3, and below 720 keeps the base size; the last two set des to 1, the
		// multiplier for the 35 px gap between the two cards of an eaten pair.
		if(HEGTH >= 1024)
		{
			rCircle = 8;
			CardW = CARDW*5/3;
			CardH = CARDH*5/3;
			// Large and xlarge size classes apply a further 128% or 150% before the tier factor,
			// truncating at each step. Example in this tier: large gives 28*128/100 = 35, then
			// 35*5/3 = 58 wide; xlarge gives 42*5/3 = 70 wide.
			if((getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) == Configuration.SCREENLAYOUT_SIZE_LARGE)
			{
				CardW = CARDW*128/100*5/3; //dien thoai size 7'
				CardH = CARDH*128/100*5/3;
			}
			else if((getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) == Configuration.SCREENLAYOUT_SIZE_XLARGE)
			{
				CardW = CARDW*150/100*5/3;
				CardH = CARDH*150/100*5/3;
			}
			activity.canvas.des = 2;
		}
		else if(HEGTH < 1024 &&HEGTH >=720  )//HD
		{
			activity.canvas.des = 1;
			rCircle = 8;
			CardW = CARDW*4/3;
			CardH = CARDH*4/3;
			// Example: an 800 px short side on a large class screen gives 35*4/3 = 46 wide by
			// 143*4/3 = 190 high.
			if((getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) == Configuration.SCREENLAYOUT_SIZE_LARGE)
			{
				CardW = CARDW*128/100*4/3; //dien thoai size 7'
				CardH = CARDH*128/100*4/3;
				
			}
			else if((getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) == Configuration.SCREENLAYOUT_SIZE_XLARGE)
			{
				CardW = CARDW*150/100*4/3; 
				CardH = CARDH*150/100*4/3;
			}
		}
		else if(HEGTH < 720)
		{
			// Every branch sets des, rCircle, CardW and CardH, so the result depends only on the
			// current display and not on earlier calls.
			activity.canvas.des = 1;
			rCircle = 8;
			CardW = CARDW;
			CardH = CARDH;
			if((getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) == Configuration.SCREENLAYOUT_SIZE_LARGE)
			{
				CardW = CARDW*128/100; //dien thoai size 7'
				CardH = CARDH*128/100;
			}
			else if((getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) == Configuration.SCREENLAYOUT_SIZE_XLARGE)
			{
				CardW = CARDW*150/100;
				CardH = CARDH*150/100;
			}
		}
	}
	
	
	public static float convertDpToPixel(float dp, Context context)
	{
		Resources resources = context.getResources();
		DisplayMetrics metrics = resources.getDisplayMetrics();
		// Android's baseline density is 160 dpi, so the scale factor is densityDpi/160; the float
		// divisor avoids integer truncation. Example: at 480 dpi, 10 dp becomes 10 * 3 = 30 px.
		float px = dp * (metrics.densityDpi / 160f);
		return px;
	}
	
	/**
	 * Convert pixel thanh dp
	 */
	public static float convertPixelsToDp(float px, Context context)
	{
		Resources resources = context.getResources();
		DisplayMetrics metrics = resources.getDisplayMetrics();
		// Inverse of convertDpToPixel: at 480 dpi, 30 px gives 10 dp.
		float dp = px / (metrics.densityDpi / 160f);
		return dp;
	}
	
	/**
	 * Hien thi len Bai Noc
	 */
	public ArrayList<CardChanView> lstCardNoc;
	public void showNoc(List<Integer> listNoc)
	{
		setSizeCard();
		lstCardNoc = new ArrayList<CardChanView>();
		int WIDTH ;
		int HEGTH;
		DisplayMetrics displaymetrics = new DisplayMetrics();
		activity.getWindowManager().getDefaultDisplay().getMetrics(displaymetrics);
		// Anchor point for the row: the horizontal centre and one third of the way down the
		// display, in pixels.
		WIDTH = displaymetrics.widthPixels/2;
		HEGTH = displaymetrics.heightPixels/3;
		
		for(int i=0; i< listNoc.size(); i++)
		{
			CardChanView cardNoc =  new CardChanView(getContext(), listNoc.get(i), CardW, CardH, false,false);
			lstCardNoc.add(cardNoc);
		}
		
		// Cards are attached before their params are read, so the loops below can cast and edit
		// RelativeLayout params.
		for(int i=0; i< listNoc.size(); i++)
		{
			addView(lstCardNoc.get(i));
		}
		
		// Cards from index size/2 upward go right of the anchor and the rest go left, giving one
		// contiguous row whose first card starts at WIDTH-(size/2)*CardW. Example with 5 cards:
		// index 2 sits at WIDTH, 3 and 4 at WIDTH+CardW and WIDTH+2*CardW, 1 and 0 at WIDTH-CardW
		// and WIDTH-2*CardW. An empty list adds nothing.
		for(int i=listNoc.size()/2;i<listNoc.size();i++)
		{
			RelativeLayout.LayoutParams params = (LayoutParams) lstCardNoc.get(i).getLayoutParams();
			int xPos = WIDTH + (i-listNoc.size()/2)*CardW;
			int yPos = HEGTH;
			params.leftMargin = xPos;
			params.topMargin = yPos;
			lstCardNoc.get(i).setLayoutParams(params);
		}
		
		// Walks down from the card just left of the anchor, each one a further CardW to the left.
		for(int i=listNoc.size()/2-1;i>=0;i--)
		{
			RelativeLayout.LayoutParams params = (LayoutParams) lstCardNoc.get(i).getLayoutParams();
			int xPos = WIDTH - (listNoc.size()/2-i)*CardW;
			int yPos = HEGTH;
			params.leftMargin = xPos;
			params.topMargin = yPos;
			lstCardNoc.get(i).setLayoutParams(params);
		}
	}
	
	/**
	 * an bai Noc
	 * @param lstNoc
	 */
	public void hidenNoc(ArrayList<CardChanView> lstNoc)
	{
		// Only detaches the given views; the list passed in and lstCardNoc keep their entries.
		for(int i=0;i<lstNoc.size();i++)
		{
			removeView(lstNoc.get(i));
		}
	}
	
	/**
	 * Hien thi bai U
	 * @param listCardBai
	 */
	public void showBaiU(List<Integer> listCardBai)
	{
		setSizeCard();
		// canvasU.cardID must have room for every id in the list; the canvas then draws totalCard
		// entries from it once reDraw runs.
		activity.canvasU.totalCard  = listCardBai.size();
		for(int j=0;j<listCardBai.size();j++)
		{
			activity.canvasU.cardID[j] = listCardBai.get(j);
		}
		activity.canvasU.reDraw();
		activity.canvasU.setVisibility(View.VISIBLE);
	}
	

	
	/**
	 * Xoa cac bai hien tren ban
	 */
	public void removeCardChan(int clientPos)
	{
		// Clears both card lists of every player, so a later reJointable or animation starts from
		// empty rows; vIdCardBoc and vIdCardOnhand are left untouched.
		List<ChanPlayer> lstPlayer = activity.playerWrapper.lstChanPlayer;
		for(int i=0;i<lstPlayer.size();i++)
		{
			ChanPlayer player = activity.playerWrapper.lstChanPlayer.get(i);
				player.vIdCardLeft.clear();
				player.vIdCardRight.clear();
		}
		// Also resets the local hand, the hand index, the selected hand card, the draw flag and
		// anNoc, removes every card view in this layout and hides both hand canvases.
		activity.lstCardOnHand.clear();
		activity.index = 0;
		isBocbai = false;
		activity.canvas.cardIdSelected = -1;
		removeAllViews();
		activity.canvasU.setVisibility(View.INVISIBLE);
		activity.canvas.setVisibility(View.INVISIBLE);
		activity.anNoc = 0;
	}
	
	/**
	 * Hieu ung chiu bai
	 * @param clientPosAnBai
	 * @param clientPosBiAnBai
	 * @param idCardAn
	 */
	public void chiuGameChanAnimation(int clientPosAnBai, int clientPosBiAnBai, int idCardAn)
	{
		setSizeCard();
		// Seats 0, 3, 6 and 9 each have their own branch below; any other seat leaves the target
		// deltas at their initial 0.
		CGSize avatarSizeAn = activity.getAvatarPos(clientPosAnBai);
		CGSize avatarSizeBiAn = activity.getAvatarPos(clientPosBiAnBai);
		
		int xPos =0 ;
		int yPos=0;
		int posX1 = 0;
		int posY1 = 0;
		int pos1X1 = 0;
		int pos1Y1 = 0;
		int pos2X1 = 0;
		int pos2Y1 = 0;
		int pos3X1 = 0;
		int pos3Y1 = 0;
		ChanPlayer player = activity.getPlayerFromClientPos(clientPosBiAnBai);
		// Drops the eaten card from the end of the victim's thrown list, so vitri becomes the
		// index it occupied and the flying copy starts from that slot; the view drawn for it
		// earlier is removed through cardCurrent.
		player.vIdCardRight.remove(player.vIdCardRight.size()-1); //remove card bi an
		int vitri = player.vIdCardRight.size();
		removeView(activity.cardCurrent);
		
		
		/// cac con bai an
		ChanPlayer playerAn = activity.getPlayerFromClientPos(clientPosAnBai);
		// Adds the whole group of four ids that share idCardAn/4, the eaten id first and the
		// others in ascending order. Example: idCardAn 13 gives 13, 12, 14, 15. These four ids
		// make two pairs in vIdCardLeft, matching how reJointable reads them.
		if(idCardAn % 4 == 0)
		{
			playerAn.vIdCardLeft.add(idCardAn);
			playerAn.vIdCardLeft.add(idCardAn+1);
			playerAn.vIdCardLeft.add(idCardAn+2);
			playerAn.vIdCardLeft.add(idCardAn+3);
		}
		else if(idCardAn % 4 == 1)
		{
			playerAn.vIdCardLeft.add(idCardAn);
			playerAn.vIdCardLeft.add(idCardAn-1);
			playerAn.vIdCardLeft.add(idCardAn+1);
			playerAn.vIdCardLeft.add(idCardAn+2);
		}
		else if(idCardAn % 4 == 2)
		{
			playerAn.vIdCardLeft.add(idCardAn);
			playerAn.vIdCardLeft.add(idCardAn-2);
			playerAn.vIdCardLeft.add(idCardAn-1);
			playerAn.vIdCardLeft.add(idCardAn+1);
		}
		else if(idCardAn % 4 == 3)
		{
			playerAn.vIdCardLeft.add(idCardAn);
			playerAn.vIdCardLeft.add(idCardAn-3);
			playerAn.vIdCardLeft.add(idCardAn-2);
			playerAn.vIdCardLeft.add(idCardAn-1);
		}
		
		/// khoi tao con bai di chuyen
		final int vitriAn = playerAn.vIdCardLeft.size()/2-2;
		// The first flying card carries the draw flag, which is then cleared so the later cards
		// and animations get false.
		final CardChanView cardAn1 = new CardChanView(getContext(), idCardAn, CardW, CardH, false,isBocbai);
		isBocbai = false;
		addView(cardAn1);
		RelativeLayout.LayoutParams params1 = (RelativeLayout.LayoutParams) cardAn1.getLayoutParams();
		int x1Pos = avatarSizeAn.x;
		int y1Pos = avatarSizeAn.y;
		// For seat 6 the card starts at the centre of the hand canvas, found from its window
		// location; the 100 presets are overwritten by getLocationInWindow.
		if( clientPosAnBai == 6 )
		{
			int WIDTHSCR;
			int HEGHTSCR;
			int [] location = new int[2];
			location[0] = 100;
			location[1] = 100;
			activity.canvas.getLocationInWindow(location);
			WIDTHSCR = location[0];
			HEGHTSCR = location[1];
			x1Pos=  WIDTHSCR + activity.canvas.getMeasuredWidth()/2;
			y1Pos = HEGHTSCR + activity.canvas.getMeasuredHeight()/2;
		}
		params1.leftMargin = x1Pos;
		params1.topMargin = y1Pos;
		cardAn1.setLayoutParams(params1);
		// Target is pair column vitriAn in rows of eight: (vitriAn%8)*CardW across and
		// (vitriAn/8)*CardW*6/5 down from a seat-specific origin, minus the start point because a
		// TranslateAnimation delta is relative to the view's laid-out spot. Example: vitriAn 10
		// with CardW 37 gives column 2 (74 px) and row 1 (44 px). Seats 3 and 6 grow leftward.
		if(clientPosAnBai == 9)
		{
			pos1X1 = -x1Pos  + avatarSizeAn.x + avatarSizeAn.width*1/3 + (vitriAn%8)*CardW*5/5;
			pos1Y1 =-y1Pos + avatarSizeAn.y - CardH*3/2 + (vitriAn/8)*CardW*6/5;
		}
		else if(clientPosAnBai == 3)
		{
			pos1X1 = -x1Pos  + avatarSizeAn.x + avatarSizeAn.width*1/5 - (vitriAn%8)*CardW*5/5;
			pos1Y1 =-y1Pos +avatarSizeAn.y - CardH*5/3 + (vitriAn/8)*CardW*6/5;
		}
		else if(clientPosAnBai == 6)
		{
			DisplayMetrics displaymetrics = new DisplayMetrics();
			activity.getWindowManager().getDefaultDisplay().getMetrics(displaymetrics);
			int width = displaymetrics.widthPixels;
			int heght = displaymetrics.heightPixels;
			pos1X1 = -x1Pos  + avatarSizeAn.x + width/2 - width/3-(vitriAn%8)*CardW*5/5;
			pos1Y1 =-y1Pos + avatarSizeAn.y- heght/6 + (vitriAn/8)*CardW*6/5;
			
		}
		else if(clientPosAnBai == 0)
		{
			pos1X1 = -x1Pos  + avatarSizeAn.x + avatarSizeAn.width*4/3 + (vitriAn%8)*CardW*5/5;
			pos1Y1 =-y1Pos + avatarSizeAn.y + (vitriAn/8)*CardW*6/5;
		}
		// fillAfter keeps the card drawn at the end of the move, while its layout margins stay at
		// the start point.
		Animation anim1 = new TranslateAnimation(0, pos1X1, 0, pos1Y1);
		anim1.setDuration(500);
		anim1.setFillAfter(true);
		anim1.setFillEnabled(true);
		anim1.setAnimationListener(new AnimationListener() {
			
			@Override
			public void onAnimationStart(Animation animation) {
				
			}
			
			@Override
			public void onAnimationRepeat(Animation animation) {
				
			}
			
			@Override
			public void onAnimationEnd(Animation animation) {
			}
		});
		cardAn1.startAnimation(anim1);
		
		// con bai thu 2
		final CardChanView cardAn2 = new CardChanView(getContext(), idCardAn, CardW, CardH, false, false);
		// The second card goes one column further, to the top of column vitriAn+1.
		addView(cardAn2);
		RelativeLayout.LayoutParams params2 = (RelativeLayout.LayoutParams) cardAn2.getLayoutParams();
		int x2Pos = avatarSizeAn.x;
		int y2Pos = avatarSizeAn.y;
		if( clientPosAnBai == 6 )
		{
			int WIDTHSCR;
			int HEGHTSCR;
			int [] location = new int[2];
			location[0] = 100;
			location[1] = 100;
			activity.canvas.getLocationInWindow(location);
			WIDTHSCR = location[0];
			HEGHTSCR = location[1];
			x2Pos =  WIDTHSCR + activity.canvas.getMeasuredWidth()/2;
			y2Pos = HEGHTSCR + activity.canvas.getMeasuredHeight()/2;
		}
		params2.leftMargin = x2Pos;
		params2.topMargin = y2Pos;
		cardAn2.setLayoutParams(params2);
		if(clientPosAnBai == 9)
		{
			pos2X1 = -x2Pos  + avatarSizeAn.x + avatarSizeAn.width*1/3 + (vitriAn%8)*CardW*5/5 + CardW;
			pos2Y1 =-y2Pos + avatarSizeAn.y - CardH*3/2 + (vitriAn/8)*CardW*6/5;
		}
		else if(clientPosAnBai == 3)
		{
			pos2X1 = -x2Pos  + avatarSizeAn.x + avatarSizeAn.width*1/5 - (vitriAn%8)*CardW*5/5-CardW;
			pos2Y1 =-y2Pos +avatarSizeAn.y - CardH*5/3 + (vitriAn/8)*CardW*6/5;
		}
		else if(clientPosAnBai == 6)
		{
			DisplayMetrics displaymetrics = new DisplayMetrics();
			activity.getWindowManager().getDefaultDisplay().getMetrics(displaymetrics);
			int width = displaymetrics.widthPixels;
			int heght = displaymetrics.heightPixels;
			pos2X1 = -x2Pos  + avatarSizeAn.x + width/2 - width/3-(vitriAn%8)*CardW*5/5 - CardW;
			pos2Y1 =-y2Pos + avatarSizeAn.y- heght/6 + (vitriAn/8)*CardW*6/5;
			
		}
		else if(clientPosAnBai == 0)
		{
			pos2X1 = -x2Pos  + avatarSizeAn.x + avatarSizeAn.width*4/3 + (vitriAn%8)*CardW*5/5+CardW;
			pos2Y1 =-y2Pos + avatarSizeAn.y + (vitriAn/8)*CardW*6/5;
		}
		
		Animation anim2 = new TranslateAnimation(0, pos2X1, 0, pos2Y1);
		anim2.setDuration(500);
		anim2.setFillAfter(true);
		anim2.setFillEnabled(true);
		anim2.setAnimationListener(new AnimationListener() {
			
			@Override
			public void onAnimationStart(Animation animation) {
				
			}
			
			@Override
			public void onAnimationRepeat(Animation animation) {
				
			}
			
			@Override
			public void onAnimationEnd(Animation animation) {
			}
		});
		cardAn2.startAnimation(anim2);
		
		//con bai thu 3
		final CardChanView cardAn3 = new CardChanView(getContext(), idCardAn, CardW, CardH, false, false);
		// The third card lands under the second.
		addView(cardAn3);
		RelativeLayout.LayoutParams params3 = (RelativeLayout.LayoutParams) cardAn3.getLayoutParams();
		int x3Pos = avatarSizeAn.x;
		int y3Pos = avatarSizeAn.y;
		if( clientPosAnBai == 6 )
		{
			int WIDTHSCR;
			int HEGHTSCR;
			int [] location = new int[2];
			location[0] = 100;
			location[1] = 100;
			activity.canvas.getLocationInWindow(location);
			WIDTHSCR = location[0];
			HEGHTSCR = location[1];
			x3Pos =  WIDTHSCR + activity.canvas.getMeasuredWidth()/2;
			y3Pos = HEGHTSCR + activity.canvas.getMeasuredHeight()/2;
		}
		params3.leftMargin = x3Pos;
		params3.topMargin = y3Pos;
		cardAn3.setLayoutParams(params3);
		if(clientPosAnBai == 9)
		{
			pos3X1 = -x3Pos  + avatarSizeAn.x + avatarSizeAn.width*1/3 + (vitriAn%8)*CardW*5/5 +CardW;
			// The lower card of a pair sits 35*des px down (35 or 70), the same gap reJointable
			// uses.
			pos3Y1 =-y3Pos + avatarSizeAn.y - CardH*3/2 + (vitriAn/8)*CardW*6/5  + (int)(35*activity.canvas.des);
		}
		else if(clientPosAnBai == 3)
		{
			pos3X1 = -x1Pos  + avatarSizeAn.x + avatarSizeAn.width*1/5 - (vitriAn%8)*CardW*5/5-CardW;
			pos3Y1 =-y1Pos +avatarSizeAn.y - CardH*5/3 + (vitriAn/8)*CardW*6/5 + (int)(35*activity.canvas.des);
		}
		else if(clientPosAnBai == 6)
		{
			DisplayMetrics displaymetrics = new DisplayMetrics();
			activity.getWindowManager().getDefaultDisplay().getMetrics(displaymetrics);
			int width = displaymetrics.widthPixels;
			int heght = displaymetrics.heightPixels;
			pos3X1 = -x1Pos  + avatarSizeAn.x + width/2 - width/3-(vitriAn%8)*CardW*5/5 - CardW;
			pos3Y1 =-y1Pos + avatarSizeAn.y- heght/6 + (vitriAn/8)*CardW*6/5 + (int)(35*activity.canvas.des);
			
		}
		else if(clientPosAnBai == 0)
		{
			pos3X1 = -x1Pos  + avatarSizeAn.x + avatarSizeAn.width*4/3 + (vitriAn%8)*CardW*5/5+CardW;
			pos3Y1 =-y1Pos + avatarSizeAn.y + (vitriAn/8)*CardW*6/5  + (int)(35*activity.canvas.des);
		}
		Animation anim3 = new TranslateAnimation(0, pos3X1, 0, pos3Y1);
		anim3.setDuration(500);
		anim3.setFillAfter(true);
		anim3.setFillEnabled(true);
		anim3.setAnimationListener(new AnimationListener() {
			
			@Override
			public void onAnimationStart(Animation animation) {
				
			}
			
			@Override
			public void onAnimationRepeat(Animation animation) {
				
			}
			
			@Override
			public void onAnimationEnd(Animation animation) {
			}
		});
		cardAn3.startAnimation(anim3);
		
		/// cho bai con thu 4
		final CardChanView cardBiAn = new CardChanView(getContext(), idCardAn, CardW, CardH, false, false);
		// The fourth card starts from the slot the eaten card held in the victim's row and ends
		// under the first, completing column vitriAn.
		addView(cardBiAn);
		
		// Start slot uses the same formula drawCardChanAnimation and dropCardChanAnimation use for
		// index vitri, so the card appears to leave from where it lay.
		if(clientPosBiAnBai == 9)
		{
			xPos = avatarSizeBiAn.x + avatarSizeBiAn.width  + (vitri%8)*CardW*5/5 ;
			yPos = avatarSizeBiAn.y + (vitri/8)*CardW*6/5;
		}
		else if(clientPosBiAnBai == 3)
		{
			xPos = avatarSizeBiAn.x  - CardW*3/2 - (vitri%8)*CardW*5/5;
			yPos = avatarSizeBiAn.y + (vitri/8)*CardW*6/5;
		}
		else if(clientPosBiAnBai == 0)
		{
			xPos = avatarSizeBiAn.x  - CardW*2 - (vitri%8)*CardW*5/5;
			yPos = avatarSizeBiAn.y + (vitri/8)*CardW*6/5 + CardW;
		}
		else if(clientPosBiAnBai == 6)
		{
			DisplayMetrics displaymetrics = new DisplayMetrics();
			activity.getWindowManager().getDefaultDisplay().getMetrics(displaymetrics);
			int width = displaymetrics.widthPixels;
			int heght = displaymetrics.heightPixels;
			xPos = avatarSizeBiAn.x + width/2 + width/5 + (vitri%8)*CardW*5/5;
			yPos = avatarSizeBiAn.y  - heght/6 + (vitri/8)*CardW*6/5;
		}
		RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) cardBiAn.getLayoutParams();
		params.leftMargin = xPos;
		params.topMargin = yPos;
		cardBiAn.setLayoutParams(params);
		if(clientPosAnBai == 9)
		{
			posX1 = -xPos  + avatarSizeAn.x + avatarSizeAn.width*1/3 + (vitriAn%8)*CardW*5/5;
			posY1 =-yPos + avatarSizeAn.y - CardH*3/2 + (vitriAn/8)*CardW*6/5 + (int)(35*activity.canvas.des);
		}
		else if(clientPosAnBai == 3)
		{
			posX1 = -xPos  + avatarSizeAn.x + avatarSizeAn.width*1/5 - (vitriAn%8)*CardW*5/5;
			posY1 =-yPos +avatarSizeAn.y - CardH*5/3 + (vitriAn/8)*CardW*6/5 + (int)(35*activity.canvas.des);
		}
		else if(clientPosAnBai == 6)
		{
			DisplayMetrics displaymetrics = new DisplayMetrics();
			activity.getWindowManager().getDefaultDisplay().getMetrics(displaymetrics);
			int width = displaymetrics.widthPixels;
			int heght = displaymetrics.heightPixels;
			posX1 = -xPos  + avatarSizeAn.x + width/2 - width/3-(vitriAn%8)*CardW*5/5;
			posY1 =-yPos + avatarSizeAn.y- heght/6 + (vitriAn/8)*CardW*6/5 + (int)(35*activity.canvas.des);
			
		}
		else if(clientPosAnBai == 0)
		{
			posX1 = -xPos  + avatarSizeAn.x + avatarSizeAn.width*4/3 + (vitriAn%8)*CardW*5/5;
			posY1 =-yPos + avatarSizeAn.y + (vitriAn/8)*CardW*6/5 + (int)(35*activity.canvas.des);
		}
		Animation anim = new TranslateAnimation(0, posX1, 0, posY1);
		anim.setDuration(500);
		anim.setFillAfter(true);
		anim.setFillEnabled(true);
		
		anim.setAnimationListener(new AnimationListener() {
			
			@Override
			public void onAnimationStart(Animation animation) {
				
			}
			
			@Override
			public void onAnimationRepeat(Animation animation) {
				
			}
			
			@Override
			public void onAnimationEnd(Animation animation) {
			}
		});
		cardBiAn.startAnimation(anim);
			
	}
	
	//Bắt đầu game chắn
	public void startGameChanAnimation(int clientPos, int idCard)
	{
		// Flies idCard from the deck point to the centre of the avatar for clientPos over 1500 ms,
		// then hands out the local hand.
		setSizeCard();
		CGSize avatarSizeFrom = activity.getAvatarPos(clientPos);
		final CardChanView card = new CardChanView(getContext(), idCard, CardW, CardH,false,false);
		addView(card);
		RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) card.getLayoutParams();
		int[] location = new int[2];
		location[0] = 100;
		location[1] = 100;
		// The deck point is rlayoutLoc's window location; the presets are overwritten by
		// getLocationInWindow.
		activity.rlayoutLoc.getLocationInWindow(location);
		params.leftMargin =  location[0];
		params.topMargin =  location[1];
		card.setLayoutParams(params);
		
		//Animate card Start
		AnimationSet setAnim = new AnimationSet(true);
		// Deltas are the avatar centre minus the start point, because the translation is relative
		// to the card's margins.
		int xPos = -location[0]+ avatarSizeFrom.x + avatarSizeFrom.width/2 , yPos = -location[1] + avatarSizeFrom.y +avatarSizeFrom.height/2;
		Animation anim = new TranslateAnimation(0, xPos, 0, yPos);
		anim.setDuration(1500);
		anim.setFillAfter(true);
		anim.setFillEnabled(true);
		// The listener sits on the set, which holds only the translation, so it fires once the
		// 1500 ms move ends.
		setAnim.setAnimationListener(new AnimationListener() {
			
			@Override
			public void onAnimationStart(Animation animation) {
				
			}
			
			@Override
			public void onAnimationRepeat(Animation animation) {
				
			}
			
			@Override
			public void onAnimationEnd(Animation animation) {
				// The fade is started and the card removed in the same callback, before the canvas
				// is set up.
				Animation anim = new AlphaAnimation(1,0);
				anim.setDuration(200);
				anim.setFillAfter(true);
				anim.setFillEnabled(true);	
				card.startAnimation(anim);
				removeView(card);
				activity.canvas.Setup();
				// lstCardId from index 3 onward becomes canvas.cardID and is appended to
				// lstCardOnHand. Example: 23 ids give totalCard 20 holding ids 3 to 22; with fewer
				// than 3 ids the loop copies nothing.
				activity.canvas.totalCard = activity.lstCardId.size()-3;
				for(int j=0;j< activity.lstCardId.size()-3;j++)
				{
					activity.canvas.cardID[j] =  activity.lstCardId.get(j+3);
					activity.lstCardOnHand.add(activity.lstCardId.get(j+3)); // add card User Dan start game chan
				}
				activity.canvas.setVisibility(View.VISIBLE);
			}
		});
		
		setAnim.addAnimation(anim);
		card.startAnimation(setAnim);
	}
	
	////////////// EVENT DAN CARD CHAN
	
	// rut bai chan
	/**
	 * 
	 * @param clientPos : Vi tri client rut bai
	 * @param idCard : ID Card rut
	 */
	public void drawCardChanAnimation(int clientPos,  int idCard)
	{
		// Marks the drawn card; the flag goes to this card view and stays set until a chiu or
		// catch animation uses it or removeCardChan clears it.
		isBocbai = true;
		setSizeCard();
		CGSize avatarSizeFrom = activity.getAvatarPos(clientPos);
		int xPos = 0 ,yPos =0;	
		CardChanView card = new CardChanView(getContext(), idCard, CardW, CardH, false,isBocbai);
		// cardCurrent lets a following catch or chiu remove this view, and the id appended to the
		// seat's thrown list records it; vitri is its index there.
		activity.cardCurrent = card;
		ChanPlayer player = activity.getPlayerFromClientPos(clientPos);
		player.vIdCardRight.add(idCard);
		final int vitri = player.vIdCardRight.size()-1;
		addView(card);
		RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) card.getLayoutParams();
		int [] location = new int[2];
		location[0] = 100;
		location[1] = 100;
		activity.rlayoutLoc.getLocationInWindow(location);
		int WIDTHSCR = location[0];
		int HEGHTSCR = location[1];
		params.leftMargin =  WIDTHSCR;
		params.topMargin =  HEGHTSCR;
		card.setLayoutParams(params);
		
		
		// Places card vitri in rows of eight beside the avatar: column vitri%8 at CardW per step,
		// row vitri/8 at CardW*6/5. xPos/yPos are deltas from the deck point and ZoomXpos/ZoomYpos
		// the same spot as absolute margins. Example: vitri 9 at seat 9 with CardW 37 gives column
		// 1, row 1: avatar.x+width+37 and avatar.y+44.
		if(clientPos == 9)
		{
			xPos = avatarSizeFrom.x - WIDTHSCR + avatarSizeFrom.width  + (vitri%8)*CardW*5/5 ;
			yPos=  avatarSizeFrom.y  - HEGHTSCR+(vitri/8)*CardW*6/5 ;
			ZoomXpos = avatarSizeFrom.x + avatarSizeFrom.width  + (vitri%8)*CardW*5/5 ;
			ZoomYpos =  avatarSizeFrom.y +(vitri/8)*CardW*6/5 ;
		}
		else if(clientPos == 3)
		{
			// Seat 3 starts CardW*3/2 left of the avatar and grows leftward; seat 0 also grows
			// leftward from 2 CardW off and one CardW lower; seat 6 is offset by width/2+width/5
			// across and heght/6 up.
			xPos = avatarSizeFrom.x - WIDTHSCR - CardW*3/2  - (vitri%8)*CardW*5/5 ;
			yPos=  avatarSizeFrom.y  - HEGHTSCR+(vitri/8)*CardW*6/5 ;
			ZoomXpos = avatarSizeFrom.x - CardW*3/2  - (vitri%8)*CardW*5/5 ;
			ZoomYpos =  avatarSizeFrom.y +(vitri/8)*CardW*6/5 ;
		}
		else if(clientPos == 0)
		{
			xPos = avatarSizeFrom.x - WIDTHSCR - CardW*2 - (vitri%8)*CardW*5/5;
			yPos=  avatarSizeFrom.y - HEGHTSCR+(vitri/8)*CardW*6/5+CardW;
			ZoomXpos = avatarSizeFrom.x - CardW*2 - (vitri%8)*CardW*5/5;
			ZoomYpos=  avatarSizeFrom.y +(vitri/8)*CardW*6/5 +CardW;
		}
		else if(clientPos == 6)
		{
			DisplayMetrics displaymetrics = new DisplayMetrics();
			activity.getWindowManager().getDefaultDisplay().getMetrics(displaymetrics);
			int width = displaymetrics.widthPixels;
			int heght = displaymetrics.heightPixels;
			xPos = avatarSizeFrom.x -WIDTHSCR+ width/2 + width/5 + (vitri%8)*CardW*5/5;
			yPos = avatarSizeFrom.y  -HEGHTSCR - heght/6 + (vitri/8)*CardW*6/5;
			ZoomXpos = avatarSizeFrom.x + width/2 + width/5 + (vitri%8)*CardW*5/5;
			ZoomYpos = avatarSizeFrom.y - heght/6 + (vitri/8)*CardW*6/5;
		}
		Animation anim = new TranslateAnimation(0, xPos, 0, yPos);
		anim.setDuration(500);
		anim.setFillAfter(true);
		anim.setFillEnabled(true);
		anim.setAnimationListener(new AnimationListener() {
			
			@Override
			public void onAnimationStart(Animation animation) {
				
			}
			
			@Override
			public void onAnimationRepeat(Animation animation) {
				
			}
			
			@Override
			public void onAnimationEnd(Animation animation) {
				// zoomIn moves the margins to the final spot, so the card stays there once the
				// translation is replaced by the zoom.
				zoomIn(card);
				
				// The timer is placed 300 ms later from ZoomXpos/ZoomYpos, shifted by CardWEDp/2
				// across and pulled back by rCircle. With timeXoay 10 it runs 9200 ms, 800 ms less
				// than after a drop; at 0 or below setTime is skipped.
				Handler baoHandler = new Handler();
				baoHandler.postDelayed(new Runnable() {
					
					@Override
					public void run() {
						RelativeLayout.LayoutParams paramXoay = (android.widget.RelativeLayout.LayoutParams) activity.timess.getLayoutParams();
						paramXoay.leftMargin = ZoomXpos + activity.canvas.CardWEDp/2  -  rCircle;
						paramXoay.topMargin = ZoomYpos  -  rCircle;
						activity.timess.setLayoutParams(paramXoay);
						if(activity.timeXoay > 0)
							activity.timess.setTime(activity.timeXoay*1000  -800);
						activity.timess.setRCircle(2 * rCircle);
						activity.timess.startTimeRun();
					}
				}, 300);
				
			}
		});
		card.startAnimation(anim);
	}
	
	/**
	 * 
	 * @param card
	 */
	public void zoomIn(CardChanView card)
	{
		// Rewrites the margins to ZoomXpos/ZoomYpos, which the caller set for this card, then
		// attaches zoom_in and chains zoom_out to its end.
		RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) card.getLayoutParams();
		params.leftMargin = ZoomXpos;
		params.topMargin = ZoomYpos;
		card.setLayoutParams(params);
		final CardChanView zoomCard = card;
		Animation zoomInAnim = AnimationUtils.loadAnimation(activity, R.anim.zoom_in);
		zoomInAnim.setAnimationListener(new AnimationListener() {
			
			@Override
			public void onAnimationStart(Animation animation) {
				
			}
			
			@Override
			public void onAnimationRepeat(Animation animation) {
				
			}
			
			@Override
			public void onAnimationEnd(Animation animation) {
				zoomCard.startAnimation(AnimationUtils.loadAnimation(activity, R.anim.zoom_out));
			}
		});
		// setAnimation attaches the animation to run when the view is next drawn, which the layout
		// change from setLayoutParams above brings about.
		card.setAnimation(zoomInAnim);
	}
	
	// nhay Bàn
	/**
	 *  - Nhay ban
	 *  - Choi van khac
	 *  - Dao Bai
	 */
	public void reJointable()
	{
		// Rebuilds every seat's cards from its lists without animation; views are added on top of
		// any already present, so it expects a cleared layout, as after removeCardChan.
		setSizeCard();
		List<ChanPlayer> lstPlayer = activity.playerWrapper.lstChanPlayer;
		for(int j=0;j<lstPlayer.size();j++)
		{
			ChanPlayer player = lstPlayer.get(j);
			int clientPos = player.position;
			CGSize avatarSize = activity.getAvatarPos(clientPos);
			//an bai
			for(int i=0;i<player.vIdCardLeft.size();i++)
			{
				// vIdCardLeft is read as pairs: even i is the top card of pair k = i/2 and i+1 the
				// card under it, so the list must hold whole pairs or get(i+1) fails on an odd
				// last entry.
				if(i % 2 == 1) continue;
				int k = i/2;
				int xPos=0 , yPos=0;
				
				int x1Pos=0, y1Pos=0;
				int baibocan =0;
				// A card listed in vIdCardBoc gets the flag true, the same flag
				// drawCardChanAnimation sets on drawn cards.
				for(int h=0;h<player.vIdCardBoc.size();h++)
				{
					if(player.vIdCardLeft.get(i) == player.vIdCardBoc.get(h))
					{
						System.out.println("Bai boc: " + String.valueOf(player.vIdCardBoc.get(h)));
						baibocan = 1;
						break;
					}
				}
				CardChanView card1 ;
				if(baibocan == 1 )
					 card1 = new CardChanView(getContext(), player.vIdCardLeft.get(i), CardW, CardH,false,true);
				else
					 card1 = new CardChanView(getContext(), player.vIdCardLeft.get(i), CardW, CardH,false,false);
				RelativeLayout.LayoutParams params = (LayoutParams) card1.getLayoutParams();
				// Same column formulas as the pair targets in chiu and catch: column k%8 across,
				// row k/8 down.
				if(clientPos == 9)
				{
					xPos = avatarSize.x + avatarSize.width *1/3+ (k%8)*CardW*5/5 ;
					yPos =avatarSize.y - CardH*3/2 + (k/8)*CardW*6/5;
				}
				else if(clientPos == 3)
				{
					xPos = avatarSize.x + avatarSize.width *1/5 - (k%8)*CardW*5/5 ;
					yPos =avatarSize.y - CardH*5/3 + (k/8)*CardW*6/5 ;
				}
				else if(clientPos == 6)
				{
					DisplayMetrics displaymetrics = new DisplayMetrics();
					activity.getWindowManager().getDefaultDisplay().getMetrics(displaymetrics);
					int width = displaymetrics.widthPixels;
					int heght = displaymetrics.heightPixels;

					xPos =avatarSize.x + width/2-width/3-(k%8)*CardW*5/5;
					yPos =avatarSize.y - heght/6 + (k/8)*CardW*6/5;
				}
				else if(clientPos == 0)
				{
					xPos = avatarSize.x + avatarSize.width *4/3+ (k%8)*CardW*5/5   ;
					yPos =avatarSize.y +(k/8)*CardW*6/5;
				}
				params.leftMargin = xPos;
				params.topMargin = yPos;
				card1.setLayoutParams(params);
				
				addView(card1);
				
				CardChanView card2 = new CardChanView(getContext(), player.vIdCardLeft.get(i+1), CardW, CardH,false,false);
				RelativeLayout.LayoutParams paramss = (LayoutParams) card2.getLayoutParams();
				// Every seat puts the second card 35*des px under the first, the same offset the
				// animations use.
				if(clientPos == 9)
				{
					x1Pos = xPos;
					y1Pos = yPos + (int)(35*activity.canvas.des);
				}
				else if(clientPos == 3)
				{
					x1Pos = xPos ;
					y1Pos = yPos + (int)(35*activity.canvas.des);
				}
				else if(clientPos == 6)
				{
					x1Pos = xPos;
					y1Pos = yPos + (int)(35*activity.canvas.des);
				}
				else if(clientPos == 0)
				{
					x1Pos =xPos   ;
					y1Pos = yPos + (int)(35*activity.canvas.des);
				}
				paramss.leftMargin = x1Pos;
				paramss.topMargin = y1Pos;
				card2.setLayoutParams(paramss);
				addView(card2);
			}
			//bi an
			for(int i=0;i<player.vIdCardRight.size();i++)
			{
				int xPos=0 ;
				int yPos =0;
				int baiboc = 0;
				// Thrown and drawn cards use the slot formulas of drawCardChanAnimation and
				// dropCardChanAnimation for index i.
				for(int k=0;k<player.vIdCardBoc.size();k++)
				{
					if(player.vIdCardRight.get(i) == player.vIdCardBoc.get(k))
					{
						System.out.println("Bai boc: " + String.valueOf(player.vIdCardBoc.get(k)));
						baiboc = 1;
						break;
					}
				}
				CardChanView card1;
				if(baiboc == 1 )
					 card1 = new CardChanView(getContext(), player.vIdCardRight.get(i), CardW, CardH,false,true);
				else
					 card1 = new CardChanView(getContext(), player.vIdCardRight.get(i), CardW, CardH,false,false);
				RelativeLayout.LayoutParams params = (LayoutParams) card1.getLayoutParams();
				if(clientPos == 9)
				{
					xPos = avatarSize.x + avatarSize.width  + (i%8)*CardW*5/5 ;
					yPos =avatarSize.y +(i/8)*CardW*6/5;
				}
				else if(clientPos == 3)
				{
					xPos = avatarSize.x  - CardW*3/2  - (i%8)*CardW*5/5 ;
					yPos =avatarSize.y +(i/8)*CardW*6/5;
				}
				else if(clientPos == 0)
				{
					xPos = avatarSize.x - CardW*2 - (i%8)*CardW*5/5;
					yPos =avatarSize.y+(i/8)*CardW*6/5+CardW;
				}
				else if(clientPos == 6)
				{
					DisplayMetrics displaymetrics = new DisplayMetrics();
					activity.getWindowManager().getDefaultDisplay().getMetrics(displaymetrics);
					int width = displaymetrics.widthPixels;
					int heght = displaymetrics.heightPixels;

					xPos =avatarSize.x + width/2+ width/5 + (i%8)*CardW*5/5;
					yPos =avatarSize.y - heght/6+(i/8)*CardW*6/5;
				}
				params.leftMargin = xPos;
				params.topMargin = yPos;
				card1.setLayoutParams(params);
				
				addView(card1);
			
				
			}
		}
	}
	
	
	//RESUM view: User rớt mạng, thoát game,... chơi tiếp
	/**
	 * Resum Card cua User
	 */
	public void resumeChanCard()
	{
		setSizeCard();
		List<ChanPlayer> lstPlayer = activity.playerWrapper.lstChanPlayer;
		for(int j=0;j<lstPlayer.size();j++)
		{
			ChanPlayer player = lstPlayer.get(j);
			// Only seat 6's hand is loaded into canvas; canvas.cardID must have room for every id
			// in vIdCardOnhand.
			if(player.position == 6)
			{
				for(int i = 0; i< player.vIdCardOnhand.size(); i++)
				{
					activity.canvas.cardID[i] = player.vIdCardOnhand.get(i);
				}
				activity.canvas.totalCard = player.vIdCardOnhand.size();
				activity.canvas.reDraw();
				activity.canvas.setVisibility(View.VISIBLE);
			}
		}
	}
	
	//DAN bai
	/**
	 * 
	 * @param clientPos : Vi tri client dan card
	 * @param clientPosDanhToi : vi tri dan card toi
	 * @param idCard : ID card dan
	 */
	
	public void dropCardChanAnimation(int clientPos, int clientPosDanhToi, int idCard)
	{
		// Flies idCard from the thrower at clientPos to the next slot of clientPosDanhToi's thrown
		// row, then zooms it and starts the countdown there.
		setSizeCard();
		CGSize avatarSizeFrom = activity.getAvatarPos(clientPos);
		CGSize avatarSizeTo = activity.getAvatarPos(clientPosDanhToi);
	
		int xPos =0 ,yPos=0;
		
		final CardChanView card = new CardChanView(getContext(), idCard, CardW, CardH, false,false);
		addView(card);
		activity.cardCurrent = card;
		// The card is recorded in the receiver's list, not the thrower's, and kept in cardCurrent
		// so a catch or chiu can remove it.
		ChanPlayer player = activity.getPlayerFromClientPos(clientPosDanhToi);
		player.vIdCardRight.add(idCard);
		final int vitri = player.vIdCardRight.size()-1;
		//Dua card ra vi tri bat dau
		RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) card.getLayoutParams();
		int x1Pos = avatarSizeFrom.x;
		int y1Pos = avatarSizeFrom.y;
		// When the thrower is seat 6, the card starts from the centre of canvas instead of the
		// thrower's avatar.
		if( clientPos == 6 )
		{
			int WIDTHSCR;
			int HEGHTSCR;
			int [] location = new int[2];
			location[0] = 100;
			location[1] = 100;
			activity.canvas.getLocationInWindow(location);
			WIDTHSCR = location[0];
			HEGHTSCR = location[1];
			x1Pos=  WIDTHSCR + activity.canvas.getMeasuredWidth()/2;
			y1Pos = HEGHTSCR + activity.canvas.getMeasuredHeight()/2;
		}
		params.leftMargin = x1Pos;
		params.topMargin = y1Pos;
		card.setLayoutParams(params);
		
		// Same slot formulas as drawCardChanAnimation, with the deltas measured from x1Pos/y1Pos
		// instead of the deck point.
		if(clientPosDanhToi == 9)
		{
			xPos = avatarSizeTo.x - x1Pos + avatarSizeTo.width  + (vitri%8)*CardW*5/5 ;
			yPos =  avatarSizeTo.y-y1Pos  +(vitri/8)*CardW*6/5;
			ZoomXpos = avatarSizeTo.x + avatarSizeTo.width  + (vitri%8)*CardW*5/5 ;
			ZoomYpos =  avatarSizeTo.y +(vitri/8)*CardW*6/5;
		}
		else if(clientPosDanhToi == 3)
		{
			xPos = avatarSizeTo.x  - x1Pos - CardW*3/2  - (vitri%8)*CardW*5/5 ;
			yPos =  avatarSizeTo.y-y1Pos   +(vitri/8)*CardW*6/5;
			ZoomXpos = avatarSizeTo.x - CardW*3/2  - (vitri%8)*CardW*5/5 ;
			ZoomYpos =  avatarSizeTo.y +(vitri/8)*CardW*6/5 ;
		}
		else if(clientPosDanhToi == 0)
		{
			xPos = avatarSizeTo.x  - x1Pos - CardW*2 - (vitri%8)*CardW*5/5;
			yPos=  avatarSizeTo.y - y1Pos  +(vitri/8)*CardW*6/5+CardW;
			ZoomXpos = avatarSizeTo.x - CardW*2 - (vitri%8)*CardW*5/5;
			ZoomYpos=  avatarSizeTo.y  +(vitri/8)*CardW*6/5 +CardW;
		}
		else if(clientPosDanhToi == 6)
		{
			DisplayMetrics displaymetrics = new DisplayMetrics();
			activity.getWindowManager().getDefaultDisplay().getMetrics(displaymetrics);
			int width = displaymetrics.widthPixels;
			int heght = displaymetrics.heightPixels;
			xPos = avatarSizeTo.x  - x1Pos + width/2 + width/5 + (vitri%8)*CardW*5/5;
			yPos = avatarSizeTo.y  - y1Pos  -heght/6 + (vitri/8)*CardW*6/5;
			ZoomXpos = avatarSizeTo.x+ width/2 + width/5 + (vitri%8)*CardW*5/5;
			ZoomYpos = avatarSizeTo.y - heght/6 + (vitri/8)*CardW*6/5;
		}
		Animation anim = new TranslateAnimation(0, xPos, 0, yPos);
		anim.setDuration(500);
		anim.setFillAfter(true);
		anim.setFillEnabled(true);
		anim.setAnimationListener(new AnimationListener() {
			
			@Override
			public void onAnimationStart(Animation animation) {
				
			}
			
			@Override
			public void onAnimationRepeat(Animation animation) {
				
			}
			
			@Override
			public void onAnimationEnd(Animation animation) {
				zoomIn(card);
				
				System.out.println("thời gian xoay: " + activity.timeXoay);
				
				Handler baoHandler = new Handler();
				baoHandler.postDelayed(new Runnable() {
					
					@Override
					public void run() {
						RelativeLayout.LayoutParams paramXoay = (android.widget.RelativeLayout.LayoutParams) activity.timess.getLayoutParams();
						paramXoay.leftMargin = ZoomXpos + activity.canvas.CardWEDp/2  -  rCircle;
						paramXoay.topMargin = ZoomYpos  -  rCircle;
						
						System.out.println("-----------vi tri: " + ZoomXpos + " ------ " + ZoomYpos);
						activity.timess.setLayoutParams(paramXoay);
						// Uses the full timeXoay seconds and radius rCircle, against 800 ms less
						// and twice the radius after a draw.
						if(activity.timeXoay > 0)
							activity.timess.setTime(activity.timeXoay*1000);
						activity.timess.setRCircle(rCircle);
						activity.timess.startTimeRun();
					}
				}, 300);
			}
		});
		card.startAnimation(anim);
		
	}
	
	
	// Ăn Bài
	/**
	 * 
	 * @param clientPosAnBai: Vi tri ngoi cua nguoi an bai
	 * @param clientPosBiAnBai: Vi tri ngoi cua nguoi bi an bai
	 * @param idCardAn: ID card an
	 * @param idCardBiAn: ID card bi an
	 */
	public void catchCardChanAnimation(int clientPosAnBai, int clientPosBiAnBai, int idCardAn, int idCardBiAn)
	{
		// Moves a thrown card onto the catcher's eaten pairs, then flies the catcher's matching
		// card under it 500 ms later.
		setSizeCard();
		CGSize avatarSizeAn = activity.getAvatarPos(clientPosAnBai);
		CGSize avatarSizeBiAn = activity.getAvatarPos(clientPosBiAnBai);
		
		int xPos =0,yPos=0 ;
		int posX1 = 0;
		int posY1 = 0;
		int pos1X1 = 0;
		int pos1Y1 = 0;
		//con bai bi an
		ChanPlayer player = activity.getPlayerFromClientPos(clientPosBiAnBai);
		// Same bookkeeping as chiu: the eaten card leaves the victim's list and its view goes
		// through cardCurrent, so vitri is the slot it occupied.
		player.vIdCardRight.remove(player.vIdCardRight.size()-1); //remove card bi an
		int vitri = player.vIdCardRight.size();
		removeView(activity.cardCurrent);
		
		/// cac con bai an
		ChanPlayer playerAn = activity.getPlayerFromClientPos(clientPosAnBai);
		// The pair is stored eaten card first, so reJointable draws it on top with the catcher's
		// card below; vitriAn = size/2-1 is that pair's column. Example: a list of 4 ids grows to
		// 6, giving column 2.
		playerAn.vIdCardLeft.add(idCardBiAn);
		playerAn.vIdCardLeft.add(idCardAn);
		int vitriAn = playerAn.vIdCardLeft.size()/2-1;
		
		// The eaten card takes the draw flag, which is then cleared.
		final CardChanView cardBiAn = new CardChanView(getContext(), idCardBiAn, CardW, CardH, false,isBocbai);
		isBocbai = false;
		addView(cardBiAn);
		
		if(clientPosBiAnBai == 9)
		{
			xPos = avatarSizeBiAn.x + avatarSizeBiAn.width  + (vitri%8)*CardW*5/5 ;
			yPos = avatarSizeBiAn.y + (vitri/8)*CardW*6/5;
		}
		else if(clientPosBiAnBai == 3)
		{
			xPos = avatarSizeBiAn.x  - CardW*3/2 - (vitri%8)*CardW*5/5;
			yPos = avatarSizeBiAn.y + (vitri/8)*CardW*6/5;
		}
		else if(clientPosBiAnBai == 0)
		{
			xPos = avatarSizeBiAn.x  - CardW*2 - (vitri%8)*CardW*5/5;
			yPos = avatarSizeBiAn.y + (vitri/8)*CardW*6/5 + CardW;
		}
		else if(clientPosBiAnBai == 6)
		{
			DisplayMetrics displaymetrics = new DisplayMetrics();
			activity.getWindowManager().getDefaultDisplay().getMetrics(displaymetrics);
			int width = displaymetrics.widthPixels;
			int heght = displaymetrics.heightPixels;
			xPos = avatarSizeBiAn.x + width/2 + width/5 + (vitri%8)*CardW*5/5;
			yPos = avatarSizeBiAn.y  - heght/6 + (vitri/8)*CardW*6/5;
		}
		RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) cardBiAn.getLayoutParams();
		params.leftMargin = xPos;
		params.topMargin = yPos;
		cardBiAn.setLayoutParams(params);
		if(clientPosAnBai == 9)
		{
			posX1 = -xPos  + avatarSizeAn.x + avatarSizeAn.width*1/3 + (vitriAn%8)*CardW*5/5;
			posY1 =-yPos + avatarSizeAn.y - CardH*3/2 + (vitriAn/8)*CardW*6/5;
		}
		else if(clientPosAnBai == 3)
		{
			posX1 = -xPos  + avatarSizeAn.x + avatarSizeAn.width*1/5 - (vitriAn%8)*CardW*5/5;
			posY1 =-yPos +avatarSizeAn.y - CardH*5/3 + (vitriAn/8)*CardW*6/5;
		}
		else if(clientPosAnBai == 6)
		{
			DisplayMetrics displaymetrics = new DisplayMetrics();
			activity.getWindowManager().getDefaultDisplay().getMetrics(displaymetrics);
			int width = displaymetrics.widthPixels;
			int heght = displaymetrics.heightPixels;
			posX1 = -xPos  + avatarSizeAn.x + width/2 - width/3-(vitriAn%8)*CardW*5/5;
			posY1 =-yPos + avatarSizeAn.y- heght/6 + (vitriAn/8)*CardW*6/5;
			
		}
		else if(clientPosAnBai == 0)
		{
			posX1 = -xPos  + avatarSizeAn.x + avatarSizeAn.width*4/3 + (vitriAn%8)*CardW*5/5;
			posY1 =-yPos + avatarSizeAn.y + (vitriAn/8)*CardW*6/5;
		}
		Animation anim = new TranslateAnimation(0, posX1, 0, posY1);
		anim.setDuration(500);
		anim.setFillAfter(true);
		anim.setFillEnabled(true);
		
		anim.setAnimationListener(new AnimationListener() {
			
			@Override
			public void onAnimationStart(Animation animation) {
				
			}
			
			@Override
			public void onAnimationRepeat(Animation animation) {
				
			}
			
			@Override
			public void onAnimationEnd(Animation animation) {
			}
		});
		cardBiAn.startAnimation(anim);
		
		
		final CardChanView cardAn = new CardChanView(getContext(), idCardAn, CardW, CardH, false,false);
		addView(cardAn);
		RelativeLayout.LayoutParams params1 = (RelativeLayout.LayoutParams) cardAn.getLayoutParams();
		// The catcher's card starts at its avatar, or at the hand canvas centre for seat 6, the
		// same start a thrown card uses.
		int x1Pos = avatarSizeAn.x;
		int y1Pos = avatarSizeAn.y;
		if( clientPosAnBai == 6 )
		{
			int WIDTHSCR;
			int HEGHTSCR;
			int [] location = new int[2];
			location[0] = 100;
			location[1] = 100;
			activity.canvas.getLocationInWindow(location);
			WIDTHSCR = location[0];
			HEGHTSCR = location[1];
			x1Pos=  WIDTHSCR + activity.canvas.getMeasuredWidth()/2;
			y1Pos = HEGHTSCR + activity.canvas.getMeasuredHeight()/2;
		}
		params1.leftMargin = x1Pos;
		params1.topMargin = y1Pos;
		cardAn.setLayoutParams(params1);
		if(clientPosAnBai == 9)
		{
			pos1X1 = -x1Pos  + avatarSizeAn.x + avatarSizeAn.width*1/3 + (vitriAn%8)*CardW*5/5;
			pos1Y1 =-y1Pos + avatarSizeAn.y - CardH*3/2 + (vitriAn/8)*CardW*6/5 + (int)(35*activity.canvas.des);
		}
		else if(clientPosAnBai == 3)
		{
			pos1X1 = -x1Pos  + avatarSizeAn.x + avatarSizeAn.width*1/5 - (vitriAn%8)*CardW*5/5;
			pos1Y1 =-y1Pos +avatarSizeAn.y - CardH*5/3 + (vitriAn/8)*CardW*6/5 + (int)(35*activity.canvas.des);
		}
		else if(clientPosAnBai == 6)
		{
			DisplayMetrics displaymetrics = new DisplayMetrics();
			activity.getWindowManager().getDefaultDisplay().getMetrics(displaymetrics);
			int width = displaymetrics.widthPixels;
			int heght = displaymetrics.heightPixels;
			pos1X1 = -x1Pos  + avatarSizeAn.x + width/2 - width/3-(vitriAn%8)*CardW*5/5;
			pos1Y1 =-y1Pos + avatarSizeAn.y- heght/6 + (vitriAn/8)*CardW*6/5 + (int)(35*activity.canvas.des);
			
		}
		else if(clientPosAnBai == 0)
		{
			pos1X1 = -x1Pos  + avatarSizeAn.x + avatarSizeAn.width*4/3 + (vitriAn%8)*CardW*5/5;
			pos1Y1 =-y1Pos + avatarSizeAn.y + (vitriAn/8)*CardW*6/5 + (int)(35*activity.canvas.des);
		}
		Animation anim1 = new TranslateAnimation(0, pos1X1, 0, pos1Y1);
		// The 500 ms start offset lets the eaten card land first; both moves last 500 ms.
		anim1.setStartOffset(500);
		anim1.setDuration(500);
		anim1.setFillAfter(true);
		anim1.setFillEnabled(true);
		anim1.setAnimationListener(new AnimationListener() {
			
			@Override
			public void onAnimationStart(Animation animation) {
				
			}
			
			@Override
			public void onAnimationRepeat(Animation animation) {
				
			}
			
			@Override
			public void onAnimationEnd(Animation animation) {
				
			}
		});
		cardAn.startAnimation(anim1);
		
		
	}
}
