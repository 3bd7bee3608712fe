/*
 * Keeps four rows of small card views for each seat: dropped, caught, laid phoms and the
 * end-of-game hand. These rows sit in parallel lists indexed by seat(). Every mutator changes
 * those lists and their child views, then calls layoutSeat for the seat it touched. layoutSeat
 * recomputes each row from getRowOrigin and either sets or animates every card there. A card's
 * position lives only in its layout-param margins, so a card that moves starts from its old
 * margins. reset clears the views and the lists together so they stay in step.
 */
package com.belrotro.media.choibaionline.views;

import android.content.Context;
import android.graphics.Point;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.RelativeLayout;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/**
 * The Phom table: for every seat (clock positions 0, 3, 6, 9) the dropped cards, the caught cards,
 * the laid phoms and, at the end, the hand. Each seat's cards are rows beside its avatar; cards are
 * placed through the leftMargin/topMargin of their RelativeLayout.LayoutParams, so every card is a
 * direct child of this layout.
 */
public class PhomCardLayout extends RelativeLayout {

	/**
	 * Seats are clock hours; seat() turns them into indices 0..3 in ARR_POS order, which all
	 * per-seat lists share.
	 */
	private final int POS_6H = 6;
	private final int POS_12H = 0;
	private final int POS_3H = 3;
	private final int POS_9H = 9;

	/**
	 * This order fixes the index of each seat: 12h is 0, 3h is 1, 6h is 2 and 9h is 3.
	 */
	private final int[] ARR_POS = { POS_12H, POS_3H, POS_6H, POS_9H };

	/**
	 * Field initialisers run after the RelativeLayout super constructor, so getResources already
	 * works here. Every size below is derived from density; for example, density 2 gives 70x90 px
	 * cards.
	 */
	private final float density = getResources().getDisplayMetrics().density;

	private final int W_CARD_SMALL = (int) (35 * density);
	private final int H_CARD_SMALL = (int) (45 * density);

	/**
	 * The own hand of CardPhom6hLayout takes this much at the bottom.
	 */
	private final int H_HAND_6H = (int) (89 * density);

	/**
	 * Cards in a group overlap, each starting 60% of a card further right. At density 2 the offset
	 * is 42, the phom gap 35, SPACING 6 and ROW_STEP 96.
	 */
	private final int CARD_OFFSET_X = (int) (W_CARD_SMALL * 0.6);
	private final int PHOM_SPACING = W_CARD_SMALL / 2;
	private final int SPACING = (int) (3 * density);
	private final int ROW_STEP = H_CARD_SMALL + SPACING;

	private final int W_AVATAR = (int) (76 * density);
	private final int H_AVATAR = (int) (101 * density);

	/**
	 * Milliseconds for every card flight in this class.
	 */
	private final int DURATION_ANIMATION = 500;

	/**
	 * Row indices are used as multiples of ROW_STEP in getRowOrigin. At 12h the rows go down from
	 * the top, and at 6h they go up from the hand.
	 */
	private static final int ROW_OFF_HAND = 0;
	private static final int ROW_CATCHED = 1;
	private static final int ROW_PHOM = 2;
	private static final int ROW_ON_HAND = 3;

	public CardPhom6hLayout cardPhom6h;
	public RelativeLayout layoutEffect;

	/**
	 * Phoms laid by the other seats, for gửi.
	 */
	public List<List<Integer>> lstPhomOfPartner = new ArrayList<List<Integer>>();

	/**
	 * Each list holds one list per seat. Only init assigns these fields, and reset only clears
	 * them, so the inner list objects stay the same for the layout's life.
	 */
	private List<List<CardViewPhom>> lstOffHand;
	private List<List<CardViewPhom>> lstCatched;
	private List<List<CardViewPhom>> lstOnHand;
	/**
	 * Per seat, its laid phoms, as views and as card ids.
	 */
	private List<List<List<CardViewPhom>>> lstPhomView;
	/**
	 * A phom's id list and its view list sit at the same index. playerGuiCard appends to both at
	 * that index, and canAdd reads the ids.
	 */
	private List<List<List<Integer>>> lstPhomId;

	public PhomCardLayout(Context context) {
		super(context);
		init();
	}

	public PhomCardLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	public PhomCardLayout(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init();
	}

	/**
	 * Creates one empty list per seat, in ARR_POS order; the three constructors all run it before
	 * any other call.
	 */
	private void init() {
		lstOffHand = new ArrayList<List<CardViewPhom>>();
		lstCatched = new ArrayList<List<CardViewPhom>>();
		lstOnHand = new ArrayList<List<CardViewPhom>>();
		lstPhomView = new ArrayList<List<List<CardViewPhom>>>();
		lstPhomId = new ArrayList<List<List<Integer>>>();
		for (int i = 0; i < ARR_POS.length; i++) {
			lstOffHand.add(new ArrayList<CardViewPhom>());
			lstCatched.add(new ArrayList<CardViewPhom>());
			lstOnHand.add(new ArrayList<CardViewPhom>());
			lstPhomView.add(new ArrayList<List<CardViewPhom>>());
			lstPhomId.add(new ArrayList<List<Integer>>());
		}
	}

	/**
	 * Returns the seat index for a clock position, for example 3 gives 1. Any other value gives
	 * -1, and the callers then return without changing anything.
	 */
	private int seat(int pos) {
		for (int i = 0; i < ARR_POS.length; i++) {
			if (ARR_POS[i] == pos) {
				return i;
			}
		}
		return -1;
	}

	/**
	 * Running card animations are stopped before the children are removed, and the partner phom
	 * list is emptied with the rest.
	 */
	public void reset() {
		for (int i = 0; i < getChildCount(); i++) {
			getChildAt(i).clearAnimation();
		}
		removeAllViews();
		for (int i = 0; i < ARR_POS.length; i++) {
			lstOffHand.get(i).clear();
			lstCatched.get(i).clear();
			lstOnHand.get(i).clear();
			lstPhomView.get(i).clear();
			lstPhomId.get(i).clear();
		}
		lstPhomOfPartner.clear();
	}

	/**
	 * The card is added as a child right away at p, and layoutSeat moves it later. setPosition
	 * casts the card's layout params to RelativeLayout.LayoutParams, so the card must already have
	 * them.
	 */
	private CardViewPhom newCard(int cardId, Point p) {
		CardViewPhom cv = new CardViewPhom(getContext(), cardId, W_CARD_SMALL, H_CARD_SMALL);
		setPosition(cv, p);
		addView(cv);
		return cv;
	}

	/**
	 * Also clears the list itself, so setRow can refill the same list object.
	 */
	private void removeCards(List<CardViewPhom> lst) {
		for (CardViewPhom cv : lst) {
			cv.clearAnimation();
			removeView(cv);
		}
		lst.clear();
	}

	// ------------------------------------------------------------------ resume

	/**
	 * Replaces a seat's row of lstRow (dropped, caught or hand cards) with the given cards.
	 */
	private void setRow(int pos, List<List<CardViewPhom>> lstRow, List<Integer> lstCardId, boolean catched, boolean animated) {
		int s = seat(pos);
		// An unknown seat or a null list leaves the row as it was; an empty list empties the row.
		if (s == -1 || lstCardId == null) return;
		removeCards(lstRow.get(s));
		for (Integer cardId : lstCardId) {
			// New cards start at the seat's avatar, so with animation on, such as in
			// setOnHandCard, they fly out from it.
			CardViewPhom cv = newCard(cardId, getStartPosition(pos));
			cv.setCatched(catched);
			lstRow.get(s).add(cv);
		}
		layoutSeat(pos, animated);
	}

	public void setOffHandCard(int pos, List<Integer> lstCardId) {
		setRow(pos, lstOffHand, lstCardId, false, false);
	}

	public void setCatchedCard(int pos, List<Integer> lstCardId) {
		setRow(pos, lstCatched, lstCardId, true, false);
	}

	/**
	 * The own phoms, laid before a resume.
	 */
	public void setPhom6h(List<List<Integer>> lstPhom) {
		// Restored phoms are placed without animation.
		haPhomsCard(POS_6H, lstPhom, false);
	}

	/**
	 * The hand of a seat at the end of the game.
	 */
	public void setOnHandCard(int pos, List<Integer> lstCardId) {
		setRow(pos, lstOnHand, lstCardId, false, true);
	}

	// ------------------------------------------------------------------ play

	public void playerDropCard(int pos, int cardId, Point pointFrom) {
		int s = seat(pos);
		if (s == -1) return;
		if (pointFrom == null) {
			// Without a start point, the dropped card flies from the seat's avatar.
			pointFrom = getStartPosition(pos);
		}
		// The card is appended, so the newest dropped card is laid out rightmost and, through
		// bringToFront in list order, on top.
		lstOffHand.get(s).add(newCard(cardId, pointFrom));
		layoutSeat(pos, true);
	}

	/**
	 * A face-down card flies from the middle of the table to the seat and goes.
	 */
	public void playerDrawCard(int pos) {
		if (seat(pos) == -1) return;
		// Id -1 is passed for this card, which starts centred on the table. For example, an
		// 800x480 layer at density 2 puts its corner at (365, 195).
		final CardViewPhom cv = newCard(-1, new Point((getWidth() - W_CARD_SMALL) / 2, (getHeight() - H_CARD_SMALL) / 2));
		Point pTo = getStartPosition(pos);
		RelativeLayout.LayoutParams par = (RelativeLayout.LayoutParams) cv.getLayoutParams();
		// The translation is relative to the card's own margins, so it ends on the seat's start
		// point. The card is kept in no seat list, so layoutSeat never moves it.
		Animation aTranslate = new TranslateAnimation(0, pTo.x - par.leftMargin, 0, pTo.y - par.topMargin);
		aTranslate.setDuration(DURATION_ANIMATION);
		aTranslate.setAnimationListener(new Animation.AnimationListener() {

			@Override
			public void onAnimationStart(Animation animation) {
			}

			@Override
			public void onAnimationRepeat(Animation animation) {
			}

			@Override
			public void onAnimationEnd(Animation animation) {
				// Posting defers the removal until the current animation and draw pass have
				// finished.
				post(new Runnable() {
					@Override
					public void run() {
						cv.clearAnimation();
						removeView(cv);
					}
				});
			}
		});
		cv.startAnimation(aTranslate);
	}

	/**
	 * Lays phoms for a seat; the seat's caught cards that are in them leave the caught row.
	 */
	public void haPhomsCard(int pos, List<List<Integer>> lstPhom, boolean animated) {
		int s = seat(pos);
		if (s == -1 || lstPhom == null) return;
		for (List<Integer> phom : lstPhom) {
			List<CardViewPhom> lstView = new ArrayList<CardViewPhom>();
			for (Integer cardId : phom) {
				Point pFrom = getStartPosition(pos);
				// A caught card that goes into a phom starts from its spot in the caught row
				// instead of the avatar, and its old view is removed.
				CardViewPhom cvCatched = findCard(lstCatched.get(s), cardId);
				if (cvCatched != null) {
					pFrom = getPosition(cvCatched);
					lstCatched.get(s).remove(cvCatched);
					removeView(cvCatched);
				}
				lstView.add(newCard(cardId, pFrom));
			}
			// The ids are copied, so later changes to the caller's list do not alter the stored
			// phom.
			addPhom(pos, new ArrayList<Integer>(phom), lstView);
		}
		layoutSeat(pos, animated);
	}

	/**
	 * The own phoms, from the views CardPhom6hLayout took out of the hand.
	 */
	public void haPhom6h(List<List<CardViewPhom>> lstPhomView) {
		// Each new view starts at the hand card's left and top in that card's parent, then
		// animates into the 6h phom row. The hand views are not removed here.
		for (List<CardViewPhom> phom : lstPhomView) {
			List<Integer> lstId = new ArrayList<Integer>();
			List<CardViewPhom> lstView = new ArrayList<CardViewPhom>();
			for (CardViewPhom cvHand : phom) {
				lstId.add(cvHand.getCardId());
				lstView.add(newCard(cvHand.getCardId(), new Point(cvHand.getLeft(), cvHand.getTop())));
			}
			addPhom(POS_6H, lstId, lstView);
		}
		layoutSeat(POS_6H, true);
	}

	/**
	 * Only other seats' phoms go into lstPhomOfPartner. It shares the same id list object, so
	 * cards that playerGuiCard later sends to that phom show up there too.
	 */
	private void addPhom(int pos, List<Integer> lstId, List<CardViewPhom> lstView) {
		int s = seat(pos);
		lstPhomId.get(s).add(lstId);
		lstPhomView.get(s).add(lstView);
		if (pos != POS_6H) {
			lstPhomOfPartner.add(lstId);
		}
	}

	/**
	 * Returns the clock position of the first seat, in ARR_POS order, whose dropped row holds the
	 * card, or -1.
	 */
	public int findOffHandCardPlayerPos(int cardId) {
		for (int i = 0; i < ARR_POS.length; i++) {
			if (findCard(lstOffHand.get(i), cardId) != null) {
				return ARR_POS[i];
			}
		}
		return -1;
	}

	/**
	 * Takes a dropped card off the table and returns where it was.
	 */
	public Point removeOffHandCard(int pos, int cardId) {
		int s = seat(pos);
		// Returns null for an unknown seat or card; otherwise the seat's remaining dropped cards
		// close up.
		if (s == -1) return null;
		CardViewPhom cv = findCard(lstOffHand.get(s), cardId);
		if (cv == null) return null;
		// The margins are read before removal so that the next card can start its flight from the
		// same spot.
		Point p = getPosition(cv);
		cv.clearAnimation();
		lstOffHand.get(s).remove(cv);
		removeView(cv);
		layoutSeat(pos, true);
		return p;
	}

	public void playerCatchedCard(int posCatch, int posBeCatched, int cardId) {
		int s = seat(posCatch);
		if (s == -1) return;
		// The caught card starts where the dropped card lay, or at the dropped seat's avatar if
		// that card was not found.
		Point pFrom = removeOffHandCard(posBeCatched, cardId);
		if (pFrom == null) {
			pFrom = getStartPosition(posBeCatched);
		}
		CardViewPhom cv = newCard(cardId, pFrom);
		cv.setCatched(true);
		lstCatched.get(s).add(cv);
		layoutSeat(posCatch, true);
	}

	/**
	 * A dropped card changes owner after a catch (chuyển bài).
	 */
	public void processChuyenCard(int posChuyen, int posNhan, int cardId) {
		// Follows the same steps as a catch, but the card lands in the receiver's dropped row and
		// is not marked as caught.
		int s = seat(posNhan);
		if (s == -1) return;
		Point pFrom = removeOffHandCard(posChuyen, cardId);
		if (pFrom == null) {
			pFrom = getStartPosition(posChuyen);
		}
		lstOffHand.get(s).add(newCard(cardId, pFrom));
		layoutSeat(posNhan, true);
	}

	/**
	 * Each sent card joins the phom of the receiver that it extends.
	 */
	public void playerGuiCard(int posGui, int posNhan, List<Integer> lstCardId, List<Point> lstPointFrom) {
		int s = seat(posNhan);
		if (s == -1 || lstCardId == null) return;
		// A point list of the wrong length is dropped, and every card then flies from the sender's
		// avatar.
		if (lstPointFrom != null && lstPointFrom.size() != lstCardId.size()) {
			lstPointFrom = null;
		}
		List<List<Integer>> lstId = lstPhomId.get(s);
		for (int i = 0; i < lstCardId.size(); i++) {
			int cardId = lstCardId.get(i);
			Point pFrom = lstPointFrom != null ? lstPointFrom.get(i) : getStartPosition(posGui);
			// Index 0 is the fallback, so a card that extends no phom still joins the receiver's
			// first phom.
			int index = 0;
			for (int j = 0; j < lstId.size(); j++) {
				if (canAdd(lstId.get(j), cardId)) {
					index = j;
					break;
				}
			}
			// A receiver with no phoms first gets an empty one so that index 0 exists. For seats
			// other than 6h, that empty phom also enters lstPhomOfPartner.
			if (lstId.size() == 0) {
				addPhom(posNhan, new ArrayList<Integer>(), new ArrayList<CardViewPhom>());
			}
			// The id is appended before the next card is checked, so later cards see the grown
			// phom. For example, sending 20 and then 24 to 8,12,16: 20 equals last+4, and then 24
			// equals the new last+4.
			lstId.get(index).add(cardId);
			lstPhomView.get(s).get(index).add(newCard(cardId, pFrom));
		}
		layoutSeat(posNhan, true);
	}

	/**
	 * Whether the card extends the phom: one more of its rank, or the next card at either end of
	 * its run. CardPhom6hLayout.suggestCardGui asks the same.
	 */
	static boolean canAdd(List<Integer> phom, int cardId) {
		// An empty phom accepts no card.
		if (phom.size() == 0) return false;
		int first = Collections.min(phom);
		int last = Collections.max(phom);
		// When both ends share a rank (id / 4), the phom is a set, and any card of that rank fits;
		// for example, 20,21,22 accepts 23. Otherwise it is a run, where ids step by 4 per rank
		// within one suit, so 8,12,16 accepts 4 or 20.
		if (first / 4 == last / 4) {
			return cardId / 4 == first / 4;
		}
		return cardId == first - 4 || cardId == last + 4;
	}

	public void testShowOffHandCard() {
		// Fills the other three seats with fixed ids through the non-animated setter.
		setOffHandCard(POS_12H, Arrays.asList(4, 17, 30, 43));
		setOffHandCard(POS_3H, Arrays.asList(8, 21, 34));
		setOffHandCard(POS_9H, Arrays.asList(12, 25, 38, 51));
	}

	public void testShowCatchedCard() {
		setCatchedCard(POS_12H, Arrays.asList(45));
		setCatchedCard(POS_3H, Arrays.asList(46, 47));
		setCatchedCard(POS_9H, Arrays.asList(49));
	}

	/**
	 * Returns the first view with the id by linear search, or null.
	 */
	static CardViewPhom findCard(List<CardViewPhom> lst, int cardId) {
		for (CardViewPhom cv : lst) {
			if (cv.getCardId() == cardId) {
				return cv;
			}
		}
		return null;
	}

	// ------------------------------------------------------------------ layout

	/**
	 * Where a seat's cards come from: the middle of its avatar.
	 */
	public Point getStartPosition(int pos) {
		// Uses the layer's current size, so the points are computed from 0 before the first layout
		// pass.
		int wLayer = getWidth();
		int hLayer = getHeight();
		switch (pos) {
		case POS_3H:
			// The 3h avatar is at the right edge. For example, 800 px wide at density 2 (W_AVATAR
			// 152) gives x = 800 - (152+70)/2 = 689.
			return new Point(wLayer - (W_AVATAR + W_CARD_SMALL) / 2, (hLayer - H_CARD_SMALL) / 2);
		case POS_9H:
			return new Point((W_AVATAR - W_CARD_SMALL) / 2, (hLayer - H_CARD_SMALL) / 2);
		case POS_12H:
			return new Point((wLayer - W_CARD_SMALL) / 2, (H_AVATAR - H_CARD_SMALL) / 2);
		case POS_6H:
		default:
			// The default branch covers 6h and any other value.
			return new Point((wLayer - W_CARD_SMALL) / 2, hLayer - H_HAND_6H);
		}
	}

	/**
	 * Rows of a seat: to the right of the top avatar, beside the side avatars (right-aligned at
	 * 3h) and above the own hand. Returns the top of the row and the left of its first card.
	 */
	private Point getRowOrigin(int pos, int row, int rowWidth) {
		int wLayer = getWidth();
		int hLayer = getHeight();
		int x, y;
		switch (pos) {
		case POS_12H:
			// For example, 800 px wide at density 2 gives x = (800+152)/2 + 6 = 482, with rows at
			// y 6, 102, 198 and so on.
			x = (wLayer + W_AVATAR) / 2 + SPACING;
			y = SPACING + row * ROW_STEP;
			break;
		case POS_3H:
			// Right-aligned, so the row ends SPACING left of the avatar, and its start depends on
			// its width.
			x = wLayer - W_AVATAR - SPACING - rowWidth;
			// Row 1 lines up with the avatar's top, row 0 is one step above, and rows 2 and 3 are
			// below. For a 480 px height at density 2, the rows sit at y 43, 139, 235 and 331.
			y = (hLayer - H_AVATAR) / 2 + (row - 1) * ROW_STEP;
			break;
		case POS_9H:
			x = W_AVATAR + SPACING;
			y = (hLayer - H_AVATAR) / 2 + (row - 1) * ROW_STEP;
			break;
		case POS_6H:
		default:
			x = (wLayer - W_AVATAR) / 2;
			// Row 0 sits one step above the hand area, and higher rows go further up; at 480 px
			// and density 2, row 0 is at y 480-178-96 = 206.
			y = hLayer - H_HAND_6H - (row + 1) * ROW_STEP;
			break;
		}
		return new Point(x, y);
	}

	/**
	 * Sums each non-empty group as one full card plus one offset per further card, with
	 * PHOM_SPACING between groups. For example, groups of 3 and 4 at density 2 give
	 * (70+84)+35+(70+126) = 385.
	 */
	private int rowWidth(List<List<CardViewPhom>> lstGroup) {
		int w = 0;
		for (List<CardViewPhom> group : lstGroup) {
			if (group.size() == 0) continue;
			if (w > 0) w += PHOM_SPACING;
			w += W_CARD_SMALL + (group.size() - 1) * CARD_OFFSET_X;
		}
		return w;
	}

	/**
	 * Rebuilds all four rows of the seat from its lists, so any change to a seat needs only this
	 * call.
	 */
	public synchronized void layoutSeat(int pos, boolean animated) {
		int s = seat(pos);
		if (s == -1) return;
		// singletonList wraps each single-list row so layoutRow can treat it as one group.
		layoutRow(pos, ROW_OFF_HAND, Collections.singletonList(lstOffHand.get(s)), animated);
		layoutRow(pos, ROW_CATCHED, Collections.singletonList(lstCatched.get(s)), animated);
		layoutRow(pos, ROW_PHOM, lstPhomView.get(s), animated);
		layoutRow(pos, ROW_ON_HAND, Collections.singletonList(lstOnHand.get(s)), animated);
	}

	private void layoutRow(int pos, int row, List<List<CardViewPhom>> lstGroup, boolean animated) {
		// The width is computed first because the 3h origin depends on it.
		Point origin = getRowOrigin(pos, row, rowWidth(lstGroup));
		int x = origin.x;
		for (List<CardViewPhom> group : lstGroup) {
			if (group.size() == 0) continue;
			for (CardViewPhom cv : group) {
				Point pTo = new Point(x, origin.y);
				if (animated) {
					// The flight starts from the card's current margins, which for a new card are
					// its start point.
					moveCard(cv, getPosition(cv), pTo, DURATION_ANIMATION);
				} else {
					setPosition(cv, pTo);
				}
				// Calling this in list order keeps later cards drawn above earlier ones.
				cv.bringToFront();
				x += CARD_OFFSET_X;
			}
			// After a group the cursor is one offset short of the next group's start, so this adds
			// the rest of a card and the gap, matching rowWidth.
			x += W_CARD_SMALL - CARD_OFFSET_X + PHOM_SPACING;
		}
	}

	/**
	 * Cards are placed by the margins of their RelativeLayout.LayoutParams; CardPhom6hLayout uses
	 * these too.
	 */
	static Point getPosition(View cv) {
		RelativeLayout.LayoutParams par = (RelativeLayout.LayoutParams) cv.getLayoutParams();
		return new Point(par.leftMargin, par.topMargin);
	}

	static void setPosition(View cv, Point p) {
		RelativeLayout.LayoutParams par = (RelativeLayout.LayoutParams) cv.getLayoutParams();
		par.leftMargin = p.x;
		par.topMargin = p.y;
		cv.setLayoutParams(par);
	}

	/**
	 * Snaps the card to the start point first. The TranslateAnimation only draws the move, and the
	 * margins jump to the target when it ends; equal points just place the card.
	 */
	static void moveCard(final View card, final Point pointFrom, final Point pointTo, final int duration) {
		setPosition(card, pointFrom);
		if (pointFrom.equals(pointTo)) {
			return;
		}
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
				// The animation is cleared before the margins change, so its offset is not drawn
				// on top of the new position.
				card.clearAnimation();
				setPosition(card, pointTo);
			}
		});
		aTranslate.setDuration(duration);
		card.startAnimation(aTranslate);
	}
}
