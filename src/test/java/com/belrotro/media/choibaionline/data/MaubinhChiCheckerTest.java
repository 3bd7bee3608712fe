/*
 * Checks that MaubinhChiChecker.checkChi ranks a chi by a code running from 0, a straight flush,
 * to 8, a high card. Five-card chis cover every code, and three-card chis can reach only three of
 * a kind, one pair or high card.
 */
package com.belrotro.media.choibaionline.data;

import static org.junit.Assert.assertEquals;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;

/** The Mau binh screen names each chi by checkChi; ids are rank * 4 + suit, aces are 0..3. */
public class MaubinhChiCheckerTest {

	/**
	 * The ids go into a new ArrayList, so the checker gets a resizable list of its own rather than
	 * the fixed-size view from Arrays.asList.
	 */
	private static int chi(Integer... ids) {
		List<Integer> cards = new ArrayList<Integer>(Arrays.asList(ids));
		return new MaubinhChiChecker(cards).checkChi();
	}

	@Test
	public void handKindsStrongestFirst() {
		assertEquals("straight flush", 0, chi(8, 12, 16, 20, 24));
		// Ids 36, 40, 44 and 48 are ranks 9 to 12 and id 0 is an ace, all suit 0, so the ace
		// counts high above the king.
		assertEquals("straight flush to the ace", 0, chi(36, 40, 0, 44, 48));
		// Ids 4 to 7 are rank 1 in all four suits; 30 is rank 7, suit 2.
		assertEquals("four of a kind", 1, chi(4, 5, 6, 7, 30));
		assertEquals("full house", 2, chi(4, 5, 6, 9, 10));
		assertEquals("flush", 3, chi(4, 12, 20, 28, 44));
		// Ranks 2 to 6 with suits 0, 1, 2, 3, 0: a run that is not all one suit.
		assertEquals("straight", 4, chi(8, 13, 18, 23, 24));
		assertEquals("three of a kind", 5, chi(4, 5, 6, 13, 30));
		assertEquals("two pairs", 6, chi(4, 5, 12, 13, 30));
		assertEquals("one pair", 7, chi(4, 5, 12, 17, 30));
		assertEquals("high card", 8, chi(4, 9, 14, 19, 40));
	}

	@Test
	public void threeCardChi() {
		// With three cards the codes for straights, flushes and full houses never apply.
		assertEquals("three of a kind", 5, chi(4, 5, 6));
		assertEquals("one pair", 7, chi(4, 5, 30));
		assertEquals("high card", 8, chi(4, 9, 30));
	}
}
