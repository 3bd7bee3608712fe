/*
 * Lays out a hand of CardView children in one row, overlapping them just enough to fill the view
 * width, or centering them with a fixed overlap when they already fit. Every card setter replaces
 * the list and calls init, which removes all children and adds them back with fresh margins;
 * onSizeChanged calls init again once the width is known. Toggling focus lifts a card by a third
 * of its height with a 200 ms slide, and checkFocused reapplies the lifted or resting margins
 * after ids move. Stored touch and click listeners are passed to cards built later.
 */
package com.belrotro.media.choibaionline.views;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.TranslateAnimation;
import android.widget.RelativeLayout;

import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

public class CardsView extends RelativeLayout {
	/**
	 * Cards in display order; the list index is the slot that margins are computed from, and init
	 * also stores it on each card.
	 */
	ArrayList<CardView> cards = new ArrayList<CardView>();
	
	Context context;
	boolean droppedCardType = false;
	float width;
	float height;
	/**
	 * Pixels each card overlaps its left neighbour, set by init.
	 */
	float offset;
	/**
	 * Screen density, read once at construction and used to turn card sizes into pixels.
	 */
	public final float density = getResources().getDisplayMetrics().density;
	/**
	 * Clock-face seat directions, passed to handler as msg.what.
	 */
	public static final int POS_12H = 0;
	public static final int POS_9H = 9;
	public static final int POS_3H = 3;
	public static final int POS_6H = 6;

	/**
	 * Read by init: left clamps the first card to margin 0, right doubles the centering margin,
	 * the others keep it.
	 */
	public static final int GRAVITY_CENTER = 1;
	public static final int GRAVITY_LEFT = 2;
	public static final int GRAVITY_RIGHT = 3;
	public static final int GRAVITY_BOTTOM = 4;
	
	int gravity = GRAVITY_CENTER;
	
	/**
	 * Slides every card into place from the seat side in msg.what: from the right edge for 3
	 * o'clock, from the top for 12 and from the left for 9, over 200 ms. Cards are made visible
	 * first, so cards hidden by setDroppedCardWithAnimated appear as they move.
	 */
	Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			int pos = msg.what;
			for (int i = 0; i < cards.size(); i++) {
				int[] l = new int[2];
				cards.get(i).setVisibility(View.VISIBLE);
				// Window coordinates give the card's current spot; the animation starts that far
				// off and ends at offset 0, its laid-out place.
				cards.get(i).getLocationInWindow(l);
				int x = l[0];
				int y = l[1];
				RelativeLayout.LayoutParams layoutParams = (LayoutParams) cards.get(i).getLayoutParams();
				cards.get(i).setVisibility(View.VISIBLE);
				TranslateAnimation ta = null;
				if (pos == POS_3H) {
					ta = new TranslateAnimation(width - x - wCard, 0, 0, 0);
				} else if (pos == POS_12H) {
					ta = new TranslateAnimation(0, 0, -y, 0);
				} else if (pos == POS_9H) {
					ta = new TranslateAnimation(-x, 0, 0, 0);
				}
				ta.setDuration(200);
				cards.get(i).startAnimation(ta);
			}
			super.handleMessage(msg);
		};
	};
	View.OnTouchListener touchListener;
	View.OnClickListener clickListener;
	/**
	 * Default size in pixels; constructors overwrite it through setWH, which subclasses override.
	 */
	int wCard = (int) (59 * density);
	int hCard = (int) (77 * density);
	/**
	 * Left margin of the first card; nonzero only when init centers or right-aligns a hand that
	 * fits.
	 */
	float firstLeft = 0;
	public boolean isDroppedCardType() {
		return droppedCardType;
	}
	/**
	 * Halves the current size on each call and does not lay out again, so two calls leave a
	 * quarter; setWH restores full size and the next init uses the new size.
	 */
	public void setDroppedCardType(boolean droppedCardType) {
		this.droppedCardType = droppedCardType;
		wCard = wCard / 2;
		hCard = hCard / 2;
	}

	public CardsView(Context context) {
		super(context);
		this.context = context;
		// setWH dispatches to the subclass, so its card size applies from construction on.
		setWH();
	}
	public CardsView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		setWH();
	}
	public CardsView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		this.context = context;
		setWH();
	}

	/**
	 * Collects ids of focused cards in list order into a new Vector; empty when none is focused.
	 */
	public Vector<Integer> getFocusCardId() {
		Vector<Integer> v = new Vector<Integer>();
		for (CardView cv : cards) {
			if (cv.isFocus())
				v.add(cv.getCardId());
		}
		return v;
	}
	
	
	public int getGravity() {
		return gravity;
	}
	public void setGravity(int gravity) {
		this.gravity = gravity;
	}
	public Vector<CardView> getFocusCardView() {
		Vector<CardView> v = new Vector<CardView>();
		for (CardView cv : cards) {
			if (cv.isFocus())
				v.add(cv);
		}
		return v;
	}
	/**
	 * Depth-first, detaches each background drawable's callback and empties each group after
	 * visiting its children; exceptions are printed, not thrown.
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
	 * Empties the given list in place; for reset that is the cards field itself.
	 */
	public void clearCard(List<CardView> lstCard) {
		for (int i = 0; i < lstCard.size(); i++) {
			unbindDrawables(lstCard.get(i));
		}
		lstCard.clear();
	}

	
	public void reset() {
		clearCard(cards);
	}
	

	/**
	 * Builds cards in dropped style, which init spaces by a third of a card, and hides them after
	 * layout so a later handler message can reveal them with a slide.
	 */
	public void setDroppedCardWithAnimated(Vector<Integer> vCardId) {
		droppedCardType = true;
		cards = new ArrayList<CardView>();
		for (int i = 0; i < vCardId.size(); i++) {
			CardView c = new CardView(context, vCardId.get(i), touchListener, clickListener, droppedCardType);
			cards.add(c);
		}
		init();
		for (int i = 0; i < cards.size(); i++) {
			cards.get(i).setVisibility(View.INVISIBLE);
		}
	}
	/**
	 * Density 2 gives 118 by 154 pixels.
	 */
	public void setWH() {
		wCard = (int) (59 * density);
		hCard = (int) (77 * density);
	}
	public ArrayList<CardView> getCards() {
		return cards;
	}

	/**
	 * Adopts the list as given, without attaching listeners, and lays it out.
	 */
	public void setCards(ArrayList<CardView> cards) {
		this.cards = cards;
		init();
	}

	/**
	 * Wraps each id in a new CardView carrying the current listeners and card style, then rebuilds
	 * the children; setCardVector does the same for a Vector.
	 */
	public void setCardArr(List<Integer> lstCard) {
		cards = new ArrayList<CardView>();
		for (int i = 0; i < lstCard.size(); i++) {
			CardView c = new CardView(context, lstCard.get(i), touchListener, clickListener, droppedCardType);
			cards.add(c);
		}
		init();
	}
	

	public void setCardVector(Vector<Integer> lstCard) {
		cards = new ArrayList<CardView>();
		for (int i = 0; i < lstCard.size(); i++) {
			CardView c = new CardView(context, lstCard.get(i), touchListener, clickListener, droppedCardType);
			cards.add(c);
		}
		init();
	}

	/**
	 * The width is known only from here, so layouts made earlier with width 0 are redone.
	 */
	public void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		width = w;
		height = h;
		init();
	};

	/**
	 * Applies the listener to existing cards and keeps it for cards created later.
	 */
	public void setOnTouchListener(View.OnTouchListener l) {
		super.setOnTouchListener(l);
		touchListener = l;
		for (int i = 0; i < cards.size(); i++) {
			cards.get(i).setOnTouchListener(touchListener);
		}
	};

	/**
	 * Only cards created after this call receive the click listener; existing cards keep theirs.
	 */
	public void setOnClickListener(View.OnClickListener l) {
		super.setOnClickListener(l);
		clickListener = l;
	};

	/**
	 * Toggles focus of every card with this id. A focused card gets bottom margin hCard/3 and its
	 * animation starts hCard/3 lower, so it slides up into the raised spot; unfocusing reverses
	 * both.
	 */
	public void setFocus(int cardId) {
		for (int i = 0; i < cards.size(); i++) {
			if (cards.get(i).getCardId() == cardId) {
				RelativeLayout.LayoutParams params;
				cards.get(i).setFocus(!cards.get(i).isFocus());
				if (cards.get(i).isFocus()) {
					params = new LayoutParams(wCard,hCard);
					// setMargins sets the top to -hCard/3; the left margin is then replaced so it
					// includes firstLeft.
					params.setMargins((int)(i*(wCard-offset)), -hCard/3, (int)(width - wCard*i/2 + wCard), 0);
					
					params.leftMargin = (int) firstLeft + (int)(i*(wCard-offset));
					params.bottomMargin = hCard/3;
					cards.get(i).setLayoutParams(params);
					TranslateAnimation ta = new TranslateAnimation(0, 0, hCard/3, 0);
					ta.setDuration(200);
					cards.get(i).startAnimation(ta);
					
				} else {
					params = new LayoutParams(wCard,hCard);
					params.setMargins((int)(i*(wCard-offset)), 0, (int)(width - wCard*i/2 + wCard), 0);
					params.bottomMargin = 0;
					params.leftMargin = (int) firstLeft + (int)(i*(wCard-offset));
					cards.get(i).setLayoutParams(params);
					TranslateAnimation ta = new TranslateAnimation(0, 0, -hCard/3, 0);
					ta.setDuration(200);
					cards.get(i).startAnimation(ta);
				}
			}
		}
	}
	
	/**
	 * Same toggle as setFocus but by list index; an index outside the list makes ArrayList.get
	 * throw.
	 */
	public void setPostionFocus(int pos) {
		RelativeLayout.LayoutParams params;
		cards.get(pos).setFocus(!cards.get(pos).isFocus());
		if (cards.get(pos).isFocus()) {
			params = new LayoutParams(wCard,hCard);
			params.setMargins((int)(pos*(wCard-offset)), -hCard/3, (int)(width - wCard*pos/2 + wCard), 0);
			
			params.leftMargin = (int) firstLeft + (int)(pos*(wCard-offset));
			params.bottomMargin = hCard/3;
			cards.get(pos).setLayoutParams(params);
			TranslateAnimation ta = new TranslateAnimation(0, 0, hCard/3, 0);
			ta.setDuration(200);
			cards.get(pos).startAnimation(ta);
			
		} else {
			params = new LayoutParams(wCard,hCard);
			params.setMargins((int)(pos*(wCard-offset)), 0, (int)(width - wCard*pos/2 + wCard), 0);
			
			params.leftMargin = (int) firstLeft + (int)(pos*(wCard-offset));
			params.bottomMargin = 0;
			cards.get(pos).setLayoutParams(params);
			TranslateAnimation ta = new TranslateAnimation(0, 0, -hCard/3, 0);
			ta.setDuration(200);
			cards.get(pos).startAnimation(ta);
		}
	}
	
	
	public int getwCard() {
		return wCard;
	}
	public void setwCard(int wCard) {
		this.wCard = wCard;
	}
	public int gethCard() {
		return hCard;
	}
	public void sethCard(int hCard) {
		this.hCard = hCard;
	}
	
	/**
	 * Removes cards whose id is listed, then lays out the rest.
	 */
	public void dropcard(Vector<Integer> vCardId){
		for (int i = 0; i < vCardId.size(); i++) {
			for (int j = 0; j < cards.size(); j++) {
				if (vCardId.get(i)==cards.get(j).getCardId()) {
					cards.remove(j);
				}
			}
		}
		init();
	}
	
	public void dropcard(int  cardId){
		for (int j = 0; j < cards.size(); j++) {
			if (cardId==cards.get(j).getCardId()) {
				cards.remove(j);
			}
		}
		init();
	}
	/**
	 * Reapplies raised or resting margins to every card without animation, matching what setFocus
	 * leaves.
	 */
	public void checkFocused(){
		RelativeLayout.LayoutParams params;
		for (int i = 0; i < cards.size(); i++) {
			if (cards.get(i).isFocus()) {
				params = new LayoutParams(wCard,hCard);
				params.setMargins((int)(i*(wCard-offset)), -hCard/3, (int)(width - wCard*i/2 + wCard), 0);
				params.leftMargin = (int) firstLeft + (int)(i*(wCard-offset));
				params.bottomMargin = hCard/3;
				cards.get(i).setLayoutParams(params);
			} else {
				params = new LayoutParams(wCard,hCard);
				params.setMargins((int)(i*(wCard-offset)), 0, (int)(width - wCard*i/2 + wCard), 0);
				params.leftMargin = (int) firstLeft + (int)(i*(wCard-offset));
				params.bottomMargin = 0;
				cards.get(i).setLayoutParams(params);
			}
		}
	}
	

	/**
	 * Moves ids, not views: ids between the two slots shift one step toward sttCard1 and the id
	 * from sttCard1 lands at sttCard2. With ids A,B,C,D, switchCard(0,2) gives B,C,A,D and
	 * switchCard(2,0) gives C,A,B,D. Focus stays with slots, except sttCard2, which takes
	 * tmpFocus.
	 */
	public void switchCard(int sttCard1, int sttCard2, boolean tmpFocus){
		int cId = cards.get(sttCard1).getCardId();
		boolean keepfocus = cards.get(sttCard2).isFocus();
		cards.get(sttCard2).setFocus(tmpFocus);
		
		if (sttCard1 < sttCard2) {
			for (int i = sttCard1; i <= sttCard2-1; i++) {
				cards.get(i).setCardId(cards.get(i+1).getCardId());
			}
			cards.get(sttCard2).setCardId(cId);
		} else {
			for (int i = sttCard1; i > sttCard2 ; i--) {
				cards.get(i).setCardId(cards.get(i-1).getCardId());
			}
			cards.get(sttCard2).setCardId(cId);
		}
		checkFocused();
	}
	

	/**
	 * Removing first lets the same CardView objects be added again without already having a
	 * parent.
	 */
	public void init() {
		removeAllViews();
		RelativeLayout.LayoutParams params;
		int size = cards.size();
		// Overlap that makes size cards span exactly width: wCard 118, width 500 and 5 cards give
		// offset 22.5, a step of 95.5, and the last card ends at 500.
		offset = (wCard * size - width)/ (size - 1);
		firstLeft = 0;
		if (droppedCardType) {
			offset = wCard/3;
		}
		// A negative offset means the hand fits, so a fixed overlap of a fifth of a card is used
		// and the row is centered: wCard 118, width 800, 3 cards give offset 23, step 95 and
		// firstLeft 246.
		if (offset < 0) {
			offset = wCard/5;
			firstLeft = (width - wCard - (wCard-offset)*(size-1)) / 2;
		}
		
		switch (gravity) {
		case GRAVITY_LEFT:
			firstLeft = 0;
			break;
		case GRAVITY_RIGHT:
			// Doubling the centering margin makes the row end at the right edge: 246 becomes 492,
			// and 492 plus the 308-pixel row is 800.
			firstLeft += firstLeft;
			break;

		default:
			break;
		}
		for (int i = 0; i < size; i++) {
			params = new LayoutParams(wCard,hCard);
			params.leftMargin = (int) firstLeft + (int)(i*(wCard-offset));

			cards.get(i).setLayoutParams(params);
			// Stores the slot index on the card.
			cards.get(i).setStt(i);
			addView(cards.get(i));
		}
	}
	
	public float getOffset() {
		return offset;
	}

}
