package com.belrotro.media.choibaionline.views;

import android.app.Activity;
import android.content.Context;
import android.graphics.Point;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.belrotro.media.choibaionline.animation.AnimationUtil;
import com.belrotro.media.choibaionline.data.PhomCase;
import com.belrotro.media.choibaionline.gambling.CardMapper;
import com.pelnodex.tcqpro.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Vector;

/**
 * The own hand (seat 6) of Phom, Tien len and Sam: one overlapping row at the bottom of the
 * layout. A touch raises or lowers a card. Seats are clock positions (0, 3, 6, 9) for the effects,
 * which are drawn on the layer the caller passes.
 */
public class CardPhom6hLayout extends RelativeLayout {

	public static final int MODE_PHOM = 0;
	public static final int MODE_TIEN_LEN = 1;

	private final int POS_6H = 6;
	private final int POS_12H = 0;
	private final int POS_3H = 3;
	private final int POS_9H = 9;

	private final float density = getResources().getDisplayMetrics().density;

	private final int W_CARD = (int) (55 * density);
	private final int H_CARD = (int) (71 * density);

	/**
	 * Cards step at most 60% of their width; a raised card sits a quarter of its height higher.
	 */
	private final int CARD_OFFSET_X = (int) (W_CARD * 0.6);
	private final int CARD_UP = H_CARD / 4;

	private final int W_AVATAR = (int) (76 * density);
	private final int H_AVATAR = (int) (101 * density);

	private final int W_EFFECT = (int) (120 * density);
	private final int H_EFFECT = (int) (40 * density);

	private final int DURATION_ANIMATION = 300;

	public Activity phomActivity;

	private int mode = MODE_PHOM;

	private List<CardViewPhom> lstCard;

	private View.OnClickListener cardClick = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			CardViewPhom cv = (CardViewPhom) v;
			cv.setUp(!cv.isUp());
			layoutCard(false);
		}
	};

	public CardPhom6hLayout(Context context) {
		super(context);
		init();
	}

	public CardPhom6hLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	public CardPhom6hLayout(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init();
	}

	private void init() {
		lstCard = new ArrayList<CardViewPhom>();
	}

	public void setMode(int mode) {
		this.mode = mode;
	}

	public void reset() {
		for (CardViewPhom cv : lstCard) {
			cv.clearAnimation();
		}
		lstCard.clear();
		removeAllViews();
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		layoutCard(false);
	}

	// ------------------------------------------------------------------ hand

	public void setCard(List<Integer> lstCardId, boolean animated) {
		reset();
		for (Integer cardId : lstCardId) {
			lstCard.add(newCard(cardId));
		}
		if (mode == MODE_TIEN_LEN) {
			sortByRank();
		}
		for (CardViewPhom cv : lstCard) {
			addView(cv);
		}
		if (animated) {
			// deal: every card slides out from the middle of the row
			Point pFrom = new Point((getWidth() - W_CARD) / 2, getCardTop(false));
			for (CardViewPhom cv : lstCard) {
				PhomCardLayout.setPosition(cv, pFrom);
			}
		}
		layoutCard(animated);
	}

	public void setCardCatch(int cardId) {
		CardViewPhom cv = getCardView(cardId);
		if (cv != null) {
			cv.setCatched(true);
		}
	}

	public void drawCard(int cardId) {
		CardViewPhom cv = newCard(cardId);
		lstCard.add(cv);
		addView(cv);
		PhomCardLayout.setPosition(cv, new Point((getWidth() - W_CARD) / 2, getCardTop(false) - H_CARD));
		layoutCard(true);
	}

	/**
	 * The caught card joins the hand cards it makes a phom with; it flies in from pFrom (or from
	 * above the hand when null).
	 */
	public void catchedCard(List<Integer> lstCardIdOnHand, int cardId, Point pFrom) {
		CardViewPhom cvCatch = newCard(cardId);
		cvCatch.setCatched(true);

		List<CardViewPhom> lstPhom = new ArrayList<CardViewPhom>();
		int index = -1;
		if (lstCardIdOnHand != null) {
			for (Integer id : lstCardIdOnHand) {
				CardViewPhom cv = getCardView(id);
				if (cv != null) {
					int i = lstCard.indexOf(cv);
					if (index == -1 || i < index) {
						index = i;
					}
					lstPhom.add(cv);
				}
			}
		}
		lstCard.removeAll(lstPhom);
		lstPhom.add(cvCatch);
		sortById(lstPhom);
		if (index == -1 || index > lstCard.size()) {
			index = lstCard.size();
		}
		lstCard.addAll(index, lstPhom);

		addView(cvCatch);
		if (pFrom == null) {
			pFrom = new Point((getWidth() - W_CARD) / 2, getCardTop(false) - H_CARD);
		}
		PhomCardLayout.setPosition(cvCatch, pFrom);
		layoutCard(true);
	}

	public CardViewPhom getCardView(int cardId) {
		return PhomCardLayout.findCard(lstCard, cardId);
	}

	public List<CardViewPhom> getListUpCard() {
		List<CardViewPhom> ret = new ArrayList<CardViewPhom>();
		for (CardViewPhom cv : lstCard) {
			if (cv.isUp()) {
				ret.add(cv);
			}
		}
		return ret;
	}

	public Vector<Integer> getListUpCardInCardId() {
		Vector<Integer> ret = new Vector<Integer>();
		for (CardViewPhom cv : lstCard) {
			if (cv.isUp()) {
				ret.add(cv.getCardId());
			}
		}
		return ret;
	}

	public void moveDownAll() {
		for (CardViewPhom cv : lstCard) {
			cv.setUp(false);
		}
		layoutCard(false);
	}

	public void dropCard(CardViewPhom cv) {
		removeCard(cv);
		layoutCard(true);
	}

	public List<CardViewPhom> dropCard(List<Integer> lstCardId) {
		List<CardViewPhom> ret = takeCards(lstCardId);
		layoutCard(true);
		return ret;
	}

	public List<CardViewPhom> guiCard(List<Integer> lstCardId) {
		return dropCard(lstCardId);
	}

	public List<List<CardViewPhom>> haPhomByCardId(List<List<Integer>> lstPhom) {
		List<List<CardViewPhom>> ret = new ArrayList<List<CardViewPhom>>();
		for (List<Integer> phom : lstPhom) {
			ret.add(takeCards(phom));
		}
		layoutCard(true);
		return ret;
	}

	/**
	 * Removes the cards and returns their views; their left and top stay where they were.
	 */
	private List<CardViewPhom> takeCards(List<Integer> lstCardId) {
		List<CardViewPhom> ret = new ArrayList<CardViewPhom>();
		for (Integer cardId : lstCardId) {
			CardViewPhom cv = getCardView(cardId);
			if (cv != null) {
				removeCard(cv);
				ret.add(cv);
			}
		}
		return ret;
	}

	private void removeCard(CardViewPhom cv) {
		cv.clearAnimation();
		lstCard.remove(cv);
		removeView(cv);
	}

	private CardViewPhom newCard(int cardId) {
		CardViewPhom cv = new CardViewPhom(getContext(), cardId, W_CARD, H_CARD);
		cv.setOnClickListener(cardClick);
		return cv;
	}

	// ------------------------------------------------------------------ phom

	public boolean hasCatchedCard() {
		for (CardViewPhom cv : lstCard) {
			if (cv.isCatched()) {
				return true;
			}
		}
		return false;
	}

	public boolean hasPhom() {
		return getBestCase().lstPhom.size() > 0;
	}

	/**
	 * Ù: nine cards of the hand make phoms.
	 */
	public boolean isU() {
		int size = lstCard.size();
		if (size < 9) {
			return false;
		}
		return getBestCase().lstCardId.size() <= size - 9;
	}

	/**
	 * The hand cards (caught ones excepted) that make a phom with the dropped card: two of its
	 * rank, or two neighbours of its suit. Null when there are none.
	 */
	public List<Integer> getListCardIdCanMakePhom(int droppedCardId) {
		List<Integer> lstId = new ArrayList<Integer>();
		for (CardViewPhom cv : lstCard) {
			if (!cv.isCatched()) {
				lstId.add(cv.getCardId());
			}
		}

		List<Integer> ret = new ArrayList<Integer>();
		for (Integer id : lstId) {
			if (id / 4 == droppedCardId / 4) {
				ret.add(id);
			}
		}
		if (ret.size() >= 2) {
			return ret;
		}

		int[][] pairs = { { -8, -4 }, { -4, 4 }, { 4, 8 } };
		for (int[] pair : pairs) {
			int id1 = droppedCardId + pair[0];
			int id2 = droppedCardId + pair[1];
			if (lstId.contains(id1) && lstId.contains(id2)) {
				ret = new ArrayList<Integer>();
				ret.add(id1);
				ret.add(id2);
				return ret;
			}
		}
		return null;
	}

	/**
	 * For hạ (sorted = true) the phoms that xepBai tagged; for ù the best phoms of the hand.
	 */
	public Vector<Vector<Integer>> getListPhomToHa(boolean sorted) {
		Vector<Vector<Integer>> ret = new Vector<Vector<Integer>>();
		if (sorted) {
			for (int i = 0; i < 3; i++) {
				Vector<Integer> phom = new Vector<Integer>();
				for (CardViewPhom cv : lstCard) {
					if (cv.getPhomIndex() == i) {
						phom.add(cv.getCardId());
					}
				}
				if (phom.size() >= 3) {
					ret.add(phom);
				}
			}
		} else {
			for (ArrayList<Integer> phom : getBestCase().lstPhom) {
				ret.add(new Vector<Integer>(phom));
			}
		}
		return ret;
	}

	/**
	 * Raises the cards that can be sent (gửi) to a phom laid by another player.
	 */
	public void suggestCardGui(List<List<Integer>> lstPhomOfPartner) {
		for (CardViewPhom cv : lstCard) {
			boolean canGui = false;
			for (List<Integer> phom : lstPhomOfPartner) {
				canGui = canGui || PhomCardLayout.canAdd(phom, cv.getCardId());
			}
			cv.setUp(canGui);
		}
		layoutCard(false);
	}

	/**
	 * Sorts by rank, or by phom (the phoms of the best case first, each tagged, then the rest).
	 */
	public void xepBai(final boolean byPhom, int delay, final boolean animated) {
		if (delay > 0) {
			postDelayed(new Runnable() {
				@Override
				public void run() {
					xepBai(byPhom, 0, animated);
				}
			}, delay);
			return;
		}

		for (CardViewPhom cv : lstCard) {
			cv.setPhomIndex(-1);
		}
		if (!byPhom) {
			sortByRank();
		} else {
			PhomCase phomCase = getBestCase();
			List<CardViewPhom> lstSorted = new ArrayList<CardViewPhom>();
			for (int i = 0; i < phomCase.lstPhom.size(); i++) {
				ArrayList<Integer> phom = phomCase.lstPhom.get(i);
				Collections.sort(phom);
				for (Integer cardId : phom) {
					CardViewPhom cv = getCardView(cardId);
					cv.setPhomIndex(i);
					lstSorted.add(cv);
				}
			}
			List<CardViewPhom> lstRest = new ArrayList<CardViewPhom>(lstCard);
			lstRest.removeAll(lstSorted);
			sortById(lstRest);
			lstSorted.addAll(lstRest);
			lstCard = lstSorted;
		}
		// the drawing order follows the new order
		for (CardViewPhom cv : lstCard) {
			cv.bringToFront();
		}
		layoutCard(animated);
	}

	/**
	 * The best grouping of the hand (PhomCase.best): caught cards left outside a phom weigh most,
	 * then the points.
	 */
	private PhomCase getBestCase() {
		List<Integer> lstId = new ArrayList<Integer>();
		List<Integer> lstCatched = new ArrayList<Integer>();
		for (CardViewPhom cv : lstCard) {
			lstId.add(cv.getCardId());
			if (cv.isCatched()) {
				lstCatched.add(cv.getCardId());
			}
		}
		return PhomCase.best(lstId, lstCatched);
	}

	private void sortById(List<CardViewPhom> lst) {
		Collections.sort(lst, new Comparator<CardViewPhom>() {
			@Override
			public int compare(CardViewPhom c1, CardViewPhom c2) {
				return c1.getCardId() - c2.getCardId();
			}
		});
	}

	/**
	 * Phom ranks run A..K (id / 4); in Tien len 3 is lowest and 2 highest, in CardMapper's order.
	 */
	private void sortByRank() {
		if (mode == MODE_TIEN_LEN) {
			Collections.sort(lstCard, new Comparator<CardViewPhom>() {
				@Override
				public int compare(CardViewPhom c1, CardViewPhom c2) {
					return tlValue(c1.getCardId()) - tlValue(c2.getCardId());
				}
			});
		} else {
			sortById(lstCard);
		}
	}

	private int tlValue(int cardId) {
		return CardMapper.convertCardRenderToTienLen(new Vector<Integer>(Collections.singletonList(cardId))).get(0).intValue();
	}

	// ------------------------------------------------------------------ layout

	private int getCardTop(boolean up) {
		int top = getHeight() - H_CARD;
		return up ? top - CARD_UP : top;
	}

	public synchronized void layoutCard(boolean animated) {
		int size = lstCard.size();
		if (size == 0) {
			return;
		}
		int wLayer = getWidth();
		int step = CARD_OFFSET_X;
		if (size > 1 && W_CARD + (size - 1) * step > wLayer) {
			step = (wLayer - W_CARD) / (size - 1);
		}
		int wAll = W_CARD + (size - 1) * step;
		int x = (wLayer - wAll) / 2;

		for (CardViewPhom cv : lstCard) {
			Point pTo = new Point(x, getCardTop(cv.isUp()));
			if (animated) {
				PhomCardLayout.moveCard(cv, PhomCardLayout.getPosition(cv), pTo, DURATION_ANIMATION);
			} else {
				PhomCardLayout.setPosition(cv, pTo);
			}
			x += step;
		}
	}

	// ------------------------------------------------------------------ effects

	/**
	 * Centre of an effect for a seat of the effect layer, kept clear of the side avatars.
	 */
	private Point getSeatCenter(ViewGroup parent, int pos) {
		int wLayer = parent.getWidth();
		int hLayer = parent.getHeight();
		switch (pos) {
		case POS_12H:
			return new Point(wLayer / 2, H_AVATAR / 2);
		case POS_3H:
			return new Point(wLayer - W_AVATAR - W_EFFECT / 2, hLayer / 2);
		case POS_9H:
			return new Point(W_AVATAR + W_EFFECT / 2, hLayer / 2);
		case POS_6H:
		default:
			return new Point(wLayer / 2, hLayer - H_CARD - CARD_UP - H_EFFECT);
		}
	}

	public void addWinAnimation(RelativeLayout parent, int pos) {
		AnimationUtil.addWinAnimation(parent, getSeatCenter(parent, pos), W_EFFECT, H_EFFECT, R.drawable.stt_thang);
	}

	public void addUAnimation(RelativeLayout parent, int pos) {
		AnimationUtil.addWinAnimation(parent, getSeatCenter(parent, pos), W_EFFECT, H_EFFECT, R.drawable.stt_u);
	}

	public void addDenAnimation(RelativeLayout parent, int pos) {
		AnimationUtil.addStatusAnimation2(parent, getSeatCenter(parent, pos), W_EFFECT, H_EFFECT, R.drawable.stt_den);
	}

	/**
	 * Each of these returns the height it used, so the caller can stack the next one below.
	 */
	public int addThoi2Animation(RelativeLayout parent, int pos, int yOffset) {
		return addStatus(parent, pos, yOffset, R.drawable.stt_thoi2);
	}

	public int addThuaCongAnimation(RelativeLayout parent, int pos, int yOffset) {
		return addStatus(parent, pos, yOffset, R.drawable.stt_thua_cong);
	}

	public int addThoiTuQuyAnimation(RelativeLayout parent, int pos, int yOffset) {
		return addStatus(parent, pos, yOffset, R.drawable.stt_thoi_tuquy);
	}

	public int addThoi3DoiThongAnimation(RelativeLayout parent, int pos, int yOffset) {
		return addStatus(parent, pos, yOffset, R.drawable.stt_thoi_3_doithong);
	}

	public int addThoi4DoiThongAnimation(RelativeLayout parent, int pos, int yOffset) {
		return addStatus(parent, pos, yOffset, R.drawable.stt_thoi_4_doithong);
	}

	private int addStatus(RelativeLayout parent, int pos, int yOffset, int resId) {
		AnimationUtil.addStatusAnimation2(parent, getSeatCenter(parent, pos), W_EFFECT, H_EFFECT, resId, yOffset);
		return H_EFFECT;
	}

	/**
	 * The amount rises from the seat.
	 */
	public void showUpKoin2(RelativeLayout parent, long koin, int pos) {
		Point pFrom = getSeatCenter(parent, pos);
		Point pTo = new Point(pFrom.x, pFrom.y - H_EFFECT);
		if (pTo.y < 0) {
			pTo.y = 0;
		}
		AnimationUtil.showUpKoin2(parent, koin, pFrom, pTo);
	}
}
