package com.belrotro.media.choibaionline.gambling;

import java.util.Vector;

/**
 * Card ids of Tiến lên and Sâm on the wire, and the render ids the client draws (Cards.cards).
 * Both are rank*4 + suit over 52 cards; only the rank and suit orders differ.
 * Render: ranks A, 2, 3, ..., 10, J, Q, K (0..12), suits s, c, h, d (0..3); 8 is card_3_s.
 * Server: ranks 3, 4, ..., 10, J, Q, K, A, 2 (0..12), suits s, c, d, h (0..3), so a higher id
 * is a stronger Tiến lên card: 0 is 3 of spades, 51 is 2 of hearts.
 */
public class CardMapper {

	/**
	 * Suit in one order at the index of the suit in the other: s and c stay, h and d swap, so the
	 * table maps both ways.
	 */
	private static final int[] SUIT = { 0, 1, 3, 2 };

	/**
	 * Elements come from proto int lists (Long) or the client's own vectors (Integer). Example:
	 * [0, 51] gives [8, 6], that is 3 of spades and 2 of hearts.
	 */
	public static Vector<Integer> convertCardTienlenToRender(Vector vCardId) {
		Vector<Integer> vRender = new Vector<Integer>();
		for (int i = 0; i < vCardId.size(); i++) {
			int id = ((Number) vCardId.elementAt(i)).intValue();
			vRender.add(((id / 4 + 2) % 13) * 4 + SUIT[id % 4]);
		}
		return vRender;
	}

	/**
	 * The inverse of convertCardTienlenToRender, as Long for setLstIntValue. Example: [8, 6] gives
	 * [0, 51].
	 */
	public static Vector<Long> convertCardRenderToTienLen(Vector<Integer> vCardId) {
		Vector<Long> vTienlen = new Vector<Long>();
		for (int i = 0; i < vCardId.size(); i++) {
			int id = vCardId.elementAt(i);
			vTienlen.add((long) (((id / 4 + 11) % 13) * 4 + SUIT[id % 4]));
		}
		return vTienlen;
	}
}
