/*
 * Draws and animates the cards on a card table view. Cards played to the table fly from a seat
 * toward a centred row, possibly tilted, fanned or shrunk on the way. Each other seat's shown hand
 * is laid out as small cards in rows of five next to its avatar. One list of CardView objects per
 * area (table, own hand, and the seats at positions 3, 12 and 9) tracks what this layout owns, and
 * reset() or clearCardOnDeck() empties those lists. Most placement uses RelativeLayout left and
 * top margins, so every CardView must carry RelativeLayout.LayoutParams before it is moved.
 */
package com.belrotro.media.choibaionline.views;

import android.content.Context;
import android.graphics.Point;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.RotateAnimation;
import android.view.animation.ScaleAnimation;
import android.view.animation.TranslateAnimation;
import android.widget.RelativeLayout;

import com.belrotro.media.choibaionline.Util;
import com.belrotro.media.choibaionline.sound.SoundManager;

import java.util.ArrayList;
import java.util.List;

public class TlCardLayout extends RelativeLayout {

	private final int POS_6H = 6;
	private final int POS_12H = 0;
	private final int POS_3H = 3;
	private final int POS_9H = 9;
	
	private final float density = getResources().getDisplayMetrics().density;
	
	private final int W_CARD = (int) (55 * density);
	private final int W_CARD_SMALL = (int) (45 * density);
	
	private final int H_CARD_SMALL = (int) (57 * density);
	
	private final int W_CARD_SMALL_2 = (int) (30 * density);
	private final int H_CARD_SMALL_2 = (int) (38 * density);
	
	/**
	 * Scale factor between the full and small card widths, about 55/45 = 1.22; flyCard uses it to
	 * start a card at full size.
	 */
	private final float ratioCard = W_CARD * 1.0f / W_CARD_SMALL;
	
	private final int CARD_OFFSET_X = (int) (W_CARD_SMALL * 0.8);
	private final int CARD_OFFSET_X_2 = (int) (W_CARD_SMALL_2 * 0.8);
	
	/**
	 * With density 1 this is (int)(38 / 1.8) = 21, so rows of small hand cards overlap by more
	 * than half a card height.
	 */
	private final int CARD_OFFSET_Y_2 = (int) (H_CARD_SMALL_2 / 1.8f);
	
	private final int SPACING_AVT_CARD = (int) (3 * density);
	
	private final int W_AVATAR = (int)(76 * density);
	private final int H_AVATAR = (int) (101 * density);
	
	private final int DURATION_ANIMATION = 500;
	
	private List<CardView> lstCardOnDeck;
	
	private List<CardView> lstCardOnHand;
	
	private static final int ANI_RANDOM = 1;
	private static final int ANI_STRAIT = 2;
	private static final int ANI_FAN = 3;
	
	/**
	 * Styles picked at random for each play; playerDropCard then narrows the choice.
	 */
	private int[] arrFlyType = new int[] { ANI_FAN, ANI_RANDOM, ANI_STRAIT };
	
	private List<CardView> lstCardOffHand3h;
	private List<CardView> lstCardOffHand12h;
	private List<CardView> lstCardOffHand9h;
	
	public TlCardLayout(Context context) {
		super(context);
		init();
	}
	
	public TlCardLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}
	
	public TlCardLayout(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init();
	}
	
	/**
	 * Recursively detaches the background drawable callbacks of a view and its children, then
	 * empties each ViewGroup. Any exception is printed and the rest of the walk is abandoned.
	 */
	public void unbindDrawables(View view) {
    	try {
    		if (view.getBackground() != null) {
    			view.getBackground().setCallback(null);
    		}
    		if (view instanceof ViewGroup) {
    			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
    				unbindDrawables(((ViewGroup) view).getChildAt(i));
    			}
    			((ViewGroup) view).removeAllViews();
    		}
    	} catch (Exception e) {
    		e.printStackTrace();
    	}
    }
	
	/**
	 * Clears all animations and drawables, empties every card list and removes all children,
	 * leaving an empty layout ready for reuse.
	 */
	public void reset() {
		for (int i = 0; i < this.getChildCount(); i++) {
			View viewChild = this.getChildAt(i);
			viewChild.clearAnimation();
			unbindDrawables(viewChild);
		}
		
		for (int i = 0; i < lstCardOnDeck.size(); i++) {
			unbindDrawables(lstCardOnDeck.get(i));
		}
		lstCardOnDeck.clear();
		
		for (int i = 0; i < lstCardOnHand.size(); i++) {
			unbindDrawables(lstCardOnHand.get(i));
		}
		lstCardOnHand.clear();
		
		for (int i = 0; i < lstCardOffHand3h.size(); i++) {
			unbindDrawables(lstCardOffHand3h.get(i));
		}
		lstCardOffHand3h.clear();
		
		for (int i = 0; i < lstCardOffHand12h.size(); i++) {
			unbindDrawables(lstCardOffHand12h.get(i));
		}
		lstCardOffHand12h.clear();
		
		for (int i = 0; i < lstCardOffHand9h.size(); i++) {
			unbindDrawables(lstCardOffHand9h.get(i));
		}
		lstCardOffHand9h.clear();
		
		this.removeAllViews();
	}
	
	
	/**
	 * Removes only the table cards, with their animations, leaving hand cards in place.
	 */
	public void clearCardOnDeck() {
		for (int i = 0; i < lstCardOnDeck.size(); i++) {
			View v = lstCardOnDeck.get(i);
			v.clearAnimation();
			this.removeView(v);
		}
		lstCardOnDeck.clear();
	}
	
	private void init() {
		lstCardOnDeck = new ArrayList<CardView>();
		lstCardOnHand = new ArrayList<CardView>();
		lstCardOffHand3h = new ArrayList<CardView>();
		lstCardOffHand12h = new ArrayList<CardView>();
		lstCardOffHand9h = new ArrayList<CardView>();
	}
	
	/**
	 * Replaces the cards shown for the seat at pos with small cards for lstCardId and animates
	 * them into place. An empty or null list returns before any sound plays. A pos other than 12,
	 * 3 or 9 plays the sound and then returns.
	 */
	public void setOnHandCard(int pos, List<Integer> lstCardId) {
		synchronized (this) {
			if (lstCardId == null || lstCardId.size() == 0) return;
			SoundManager.playSoundHaBai(getContext());
			// xoa co cu o pos hien tai
			List<CardView> lstCardView = null;
			switch (pos) {
			case POS_12H:
				lstCardView = lstCardOffHand12h;
				break;
			case POS_3H:
				lstCardView = lstCardOffHand3h;
				break;
			case POS_9H:
				lstCardView = lstCardOffHand9h;
				break;
			default:
				break;
			}
			
			if (lstCardView == null) return;
			
			// ensure thread safe
			synchronized (this) {
				int size = lstCardView.size();
				// The loop runs over the size taken before it starts and always takes index 0, so
				// each pass removes the current first card.
				for (int i = 0; i < size; i++) {
					CardView cv = lstCardView.get(0);
					cv.clearAnimation();
					
					lstCardView.remove(cv);
					this.removeView(cv);
				}
				
				for (Integer itg : lstCardId) {
					CardView c = new CardView(getContext() , itg, W_CARD_SMALL_2, H_CARD_SMALL_2, false);
					lstCardView.add(c);
					this.addView(c);
				}
				
				// layout
				layoutOnHandCard(pos, true);
			}			
		}
	}
	
	/**
	 * Positions the cards of one seat in rows of five. When animated, each card slides from the
	 * first slot of its row. With density 1 and 7 cards at position 12, the row width is 30 + 4 *
	 * 24 = 126 and the row is centred below the avatar.
	 */
	public synchronized void layoutOnHandCard(int pos, boolean animated) {
		int wLayer = getWidth();
		int hLayer = getHeight();
		
		int xCard = 0;
		int yCard = 0;
		List<CardView> lstCardView = null;
		switch (pos) {
		case POS_12H:
			//top
			int sizeCard = lstCardOffHand12h.size();
			
			int tmp =  sizeCard > 5 ? 5 : sizeCard;
			int wAll = W_CARD_SMALL_2 + (tmp - 1) * CARD_OFFSET_X_2;
			xCard = (wLayer - wAll)/2;
			yCard = H_AVATAR + SPACING_AVT_CARD;
			
			lstCardView = lstCardOffHand12h;
			
			break;
		case POS_3H:
			// right
			sizeCard = lstCardOffHand3h.size();
			// tính số rows
			int numRow = sizeCard / 5 + (sizeCard % 5 > 0 ? 1 : 0);
			int hAll = H_CARD_SMALL_2 + (numRow - 1) * CARD_OFFSET_Y_2;
			
			tmp = sizeCard > 5 ? 5 : sizeCard;
			wAll = W_CARD_SMALL_2 + (tmp - 1) * CARD_OFFSET_X_2;
			// Right-aligns the block against the avatar on the right, leaving SPACING_AVT_CARD
			// between them.
			xCard = wLayer - W_AVATAR - SPACING_AVT_CARD - wAll;
			yCard = (hLayer - hAll)/2;
			
			lstCardView = lstCardOffHand3h;
			
			break;
		case POS_9H:
			// left
			sizeCard = lstCardOffHand9h.size();
			// tính số rows
			numRow = sizeCard / 5 + (sizeCard % 5 > 0 ? 1 : 0);
			hAll = H_CARD_SMALL_2 + (numRow - 1) * CARD_OFFSET_Y_2;
			
			// Left seat starts just right of its avatar, so no block width is needed.
			xCard = W_AVATAR + SPACING_AVT_CARD;
			yCard = (hLayer - hAll)/2;
			
			lstCardView = lstCardOffHand9h;			
			
			break;
		default:
			break;
		}
		
		if (lstCardView == null) return;
		
		int count = 0;
		int tmpXCard = xCard;
		int tmpYCard = yCard;
		
		int xCardStart = xCard;
		int yCardStart = yCard;
		
		for (final CardView cv : lstCardView) {
			RelativeLayout.LayoutParams par = (RelativeLayout.LayoutParams) cv.getLayoutParams();
			if (!animated) {
				par.leftMargin = tmpXCard;
				par.topMargin = tmpYCard;
				cv.setLayoutParams(par);
			} else {
				Point pFrom = new Point(xCardStart, yCardStart);
				
				moveCard(cv, pFrom, new Point(tmpXCard, tmpYCard), 300);
			}
			
			
			tmpXCard += CARD_OFFSET_X_2;
			count++;
			// After five cards the next one wraps to a new row, and that row's slide origin moves
			// with it.
			if (count >= 5) {
				// ve hang moi
				count = 0;
				tmpXCard = xCard;
				tmpYCard += CARD_OFFSET_Y_2;
				
				xCardStart = tmpXCard;
				yCardStart = tmpYCard;
			}
		}
	}
	
	/**
	 * Places the card at pointFrom through its margins and animates a translation to pointTo. When
	 * the animation ends, the margins are set to pointTo so the view really stays there. A
	 * destination of exactly (0,0) leaves the card at pointFrom with no animation.
	 */
	public void moveCard(final CardView card, final Point pointFrom, final Point pointTo, final int duration) {
		// dat vi tri ban dau
		RelativeLayout.LayoutParams par = (RelativeLayout.LayoutParams) card.getLayoutParams();
		par.leftMargin = pointFrom.x;
		par.topMargin = pointFrom.y;
		card.setLayoutParams(par);
		
		if (pointTo.x == 0 && pointTo.y == 0) return;
		
		Animation aTranslate = new TranslateAnimation(0, pointTo.x - pointFrom.x, 0, pointTo.y - pointFrom.y);
		aTranslate.setAnimationListener(new Animation.AnimationListener() {
		
			@Override
			public void onAnimationStart(Animation animation) {
				
			}
		
			@Override
			public void onAnimationRepeat(Animation animation) {
				
			}
		
			@Override
			public void onAnimationEnd(Animation animation) {
				card.clearAnimation();
				
				// cap nhat vi tri cuoi cung
				RelativeLayout.LayoutParams par = (RelativeLayout.LayoutParams) card.getLayoutParams();
				par.leftMargin = pointTo.x;
				par.topMargin = pointTo.y;
				card.setLayoutParams(par);
			}
		});
				
		aTranslate.setDuration(duration);
		card.startAnimation(aTranslate);
	}
	
	/**
	 * Lay toa do vi tri bat dau ban bai cua player (o pos)
	 */
	public Point getDropCardStartPosition(int pos) {
		int wLayer = getWidth();
		int hLayer = getHeight();
		
		int x = 0, y = 0;
		
		if (pos == -1) {
			// ban tu giua layout
			x = (wLayer - W_CARD_SMALL)/2;
			y = (hLayer - H_CARD_SMALL)/2;
		} else {
			switch (pos) {
			case POS_3H:
				// With density 1 this gives x = width - (76 + 45) / 2 = width - 60, near the right
				// avatar.
				x = wLayer - (W_AVATAR + W_CARD_SMALL) / 2;
				y = (hLayer - H_CARD_SMALL)/2;
				break;
			case POS_9H:
				x = (W_AVATAR - W_CARD_SMALL) / 2;
				y = (hLayer - H_CARD_SMALL)/2;
				break;
			case POS_12H:
				x = (wLayer - W_CARD_SMALL) / 2; 
				y = (H_AVATAR - H_CARD_SMALL) / 2;
				break;
			}
		}
		
		Point p = new Point(x, y);
		return p;
	}
	
	public void playerDropCard(int pos, List<Integer> lstCardId) {
		playerDropCard(pos, lstCardId, null);
	}

	/**
	 * Shows a play by the seat at pos. New small cards fly from the seat's start point to a
	 * centred row. Cards already on the table are marked and removed 1.5 s later. For position 6
	 * only, a list of start points with one entry per card overrides the seat start point.
	 */
	public synchronized void playerDropCard(int pos, List<Integer> lstCardId, List<Point> lstPointFrom) {
		
		if (!(pos == POS_6H && lstPointFrom != null && lstCardId.size() == lstPointFrom.size())) {
			lstPointFrom = null;
		}
		
		// danh dau xoa cac card da ton tai
		for (CardView c : lstCardOnDeck) {
			c.needRemove = true;
		}
		
		Point pointFrom = getDropCardStartPosition(pos);
		
		int numCard = lstCardId.size();
		int wLayer = getWidth();
		int hLayer = getHeight();
		
		int newY = (hLayer - H_CARD_SMALL)/2;
		// Three cards at density 1 span 45 + 2 * 36 = 117 pixels, so the row starts at (width -
		// 117) / 2.
		int allWidth = W_CARD_SMALL + (numCard - 1) * CARD_OFFSET_X;
		int newX = (wLayer - allWidth)/2;
		
		// chon kieu animation
		int flyType = arrFlyType[Util.getRandom(0, 2)];
		
		int[] arrYOffset = null;
		int[] arrDegree = null;// do nghieng cua cac la bai
		
		// When this chance is true, cards are launched 100 ms apart (0, 100, 200 ms), otherwise
		// all start together.
		boolean delayCard = Util.getAChance(50);
		
		// A fan needs at least two cards and at most six, otherwise the random tilt is used.
		if (flyType == ANI_FAN && numCard == 1) {
			flyType = ANI_RANDOM;
		}
		
		if (flyType == ANI_STRAIT) {
			flyType = ANI_RANDOM;
		}
		
		if (numCard > 6 && flyType == ANI_FAN) {
			flyType = ANI_RANDOM;
		}
		
		switch (flyType) {
		case ANI_RANDOM:
			arrDegree = getArrDegreeRandom(numCard);
			break;
		case ANI_STRAIT:
			
			break;
		case ANI_FAN:
			arrDegree = getArrDegreeFan(numCard);
			arrYOffset = getArrTransFan(numCard);
			// Raises the row by a fifth of a card height to offset the downward fan offsets added
			// per card.
			newY -= H_CARD_SMALL/5;
			break;
		default:
			break;
		}
		
		int delay = 0;
		int delayInterval = 100;
		
		for (int i = 0; i < lstCardId.size(); i++) {
			int cardId = lstCardId.get(i);
			
			final CardView cv = new CardView(getContext(), cardId, W_CARD_SMALL, H_CARD_SMALL, true);
			Point ptTmp = pointFrom;
			
			if (lstPointFrom != null) {
				ptTmp = lstPointFrom.get(i);
			}
			
			// dat lai vi tri
			RelativeLayout.LayoutParams par = (RelativeLayout.LayoutParams) cv.getLayoutParams();
			par.leftMargin = ptTmp.x;
			par.topMargin = ptTmp.y;
			cv.setLayoutParams(par);
			
			// add len view
			addView(cv);
			// add len list card on desk
			lstCardOnDeck.add(cv); 
			
			// kiem tra xem can offset gi khong
			int xNewCard = newX;
			int yNewCard = newY;
			if (arrYOffset != null) {
				yNewCard = newY + arrYOffset[i];
			}
			
			int degree = 0;
			if (arrDegree != null) {
				degree = arrDegree[i];
			}
			
			boolean bigAtStart = false;
			if (pos == POS_6H) {
				// Cards from position 6 start enlarged and shrink as they fly.
				bigAtStart = true;
			}
			
			if (!delayCard) {
				// bong bai ancho luon
				flyCard(cv, ptTmp.x, ptTmp.y, xNewCard, yNewCard, DURATION_ANIMATION, degree, bigAtStart);
			} else {
				// delay bong
				final Point ptTmp2 = ptTmp;
				
				final int newX2 = xNewCard;
				final int yNewCard2 = yNewCard;
				final int degree2 = degree;
				final boolean z = bigAtStart;
				postDelayed(new Runnable() {
					@Override
					public void run() {
						flyCard(cv, ptTmp2.x, ptTmp2.y, newX2, yNewCard2, DURATION_ANIMATION, degree2, z);
					}
				}, delay);
				delay += delayInterval;
			}
			
			newX += CARD_OFFSET_X;
		}
		
		postDelayed(new Runnable() {
			@Override
			public void run() {
				synchronized (lstCardOnDeck) {
					int size = lstCardOnDeck.size();
					// Walks backward so removing an index does not shift entries not yet visited;
					// cards added after the marking stay.
					for (int i = size - 1; i >= 0; i--) {
						CardView cv = lstCardOnDeck.get(i);
						if (cv.needRemove) {
							cv.clearAnimation();
							removeView(cv);
							lstCardOnDeck.remove(i);
						}
					}
				}
			}
		}, 1500);
	}
	
	
	
	/**
	 * Keeps the layout margins at the start point and shows the move, rotation and optional shrink
	 * through an AnimationSet with fill-after. The card therefore stays drawn at its destination
	 * while its layout position remains fromX, fromY.
	 */
	public void flyCard(final CardView cv, final int fromX, final int fromY, int toX, int toY, final int duration, final int degree, final boolean bigAtStart) {
		
		// dat vi tri ban dau
		RelativeLayout.LayoutParams par = (RelativeLayout.LayoutParams) cv.getLayoutParams();
		par.leftMargin = fromX;
		par.topMargin = fromY;
		cv.setLayoutParams(par);
		
		Animation aTranslate = new TranslateAnimation(0, toX - fromX, 0, toY - fromY);
		aTranslate.setAnimationListener(new Animation.AnimationListener() {
		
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
		
		aTranslate.setDuration(duration);
		
		// rotate
		Animation aRotate = new RotateAnimation(0, degree, W_CARD_SMALL / 2, H_CARD_SMALL/2);
		aRotate.setDuration(duration);
		
		// set animationSet
		AnimationSet aSet = new AnimationSet(true);
		aSet.addAnimation(aRotate);
		aSet.addAnimation(aTranslate);
		
		if (bigAtStart) {
			// Shrinks from ratioCard to 1 about the card centre, so the card begins at full card
			// size.
			Animation aScale = new ScaleAnimation(ratioCard, 1.0f, ratioCard, 1.0f, W_CARD_SMALL / 2, H_CARD_SMALL / 2);
			aScale.setDuration(duration);
			aScale.setFillAfter(true);
			aSet.addAnimation(aScale);
		}
		
		aSet.setFillAfter(true);
		
		cv.startAnimation(aSet);
	}

	private int[] getArrDegreeRandom(int size) {
		int[] ret = new int[size];
		
		for (int i = 0; i < size; i++) {
			// Each card gets its own tilt from Util.getRandom(-20, 20).
			ret[i] = Util.getRandom(- 20, 20);
		}
		
		return ret;
	}
	
	/**
	 * Builds symmetric tilts from the middle card outward. For size 5 with step s the result is
	 * [-2s, -s, 0, s, 2s]; for size 4 it is [-2s, -s, 0, s]. More than four cards use the smaller
	 * step range from Util.getRandom(10, 17).
	 */
	private int[] getArrDegreeFan(int size) {
		int[] ret = new int[size];
		
		int degreeStep = Util.getRandom(18, 25);
		if (size > 4) {
			degreeStep = Util.getRandom(10, 17);
		}
		
		// từ giữa ra
		int mid = size / 2;
		ret[mid] = 0;
		int from = 0;
		for (int i = mid - 1; i >= 0; i--) {
			from -= degreeStep;
			ret[i] = from;
		}
		
		from = 0;
		for (int i = mid + 1; i <= size - 1; i++) {
			from += degreeStep;
			ret[i] = from;
		}
		
		return ret;
	}
	
	/**
	 * Vertical offsets that grow by 10 from the middle on both sides, so size 5 gives [20, 10, 0,
	 * 10, 20] and the outer cards sit lower, forming an arc.
	 */
	private int[] getArrTransFan(int size) {
		int[] ret = new int[size];
		
		// từ giữa ra
		int mid = size/2;
		ret[mid] = 0;
		
		int from = 0;
		int step = 10;

		for (int i = mid - 1; i >= 0; i--) {
			from += step;
			ret[i] = from;
		}
		
		from = 0;
		for (int i = mid + 1; i <= size - 1; i++) {
			from += step;
			ret[i] = from;
		}
		
		return ret;
	}
}
