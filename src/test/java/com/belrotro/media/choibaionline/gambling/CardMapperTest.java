package com.belrotro.media.choibaionline.gambling;

import static org.junit.Assert.assertEquals;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Vector;

import org.junit.Test;

import com.belrotro.media.choibaionline.Cards;
import com.pelnodex.tcqpro.R;

/**
 * Server ids are Tiến lên strength (3 of spades lowest, 2 of hearts highest; suits s, c, d, h),
 * render ids index Cards.cards (A..K, suits s, c, h, d).
 */
public class CardMapperTest {

	private static String drawableName(int renderId) throws Exception {
		int resId = Cards.cards[renderId];
		for (Field f : R.drawable.class.getFields()) {
			if (f.getInt(null) == resId) return f.getName();
		}
		return null;
	}

	@Test
	public void mapsBothWays() throws Exception {
		// Known cards, with Long elements as the proto lists hold them and Integer as the client's.
		assertEquals(Arrays.asList(8, 6, 51, 3, 5), CardMapper.convertCardTienlenToRender(
				new Vector<Object>(Arrays.<Object>asList(0L, 51L, 42L, 46L, 49))));
		assertEquals(Arrays.asList(0L, 51L, 42L, 46L, 49L), CardMapper.convertCardRenderToTienLen(
				new Vector<Integer>(Arrays.asList(8, 6, 51, 3, 5))));

		// All 52 are a bijection and round-trip both ways.
		Vector<Integer> all = new Vector<Integer>();
		Vector<Long> allLong = new Vector<Long>();
		for (int i = 0; i < 52; i++) {
			all.add(i);
			allLong.add((long) i);
		}
		Vector<Integer> render = CardMapper.convertCardTienlenToRender(allLong);
		assertEquals(52, new HashSet<Integer>(render).size());
		assertEquals(allLong, CardMapper.convertCardRenderToTienLen(render));
		assertEquals(all, CardMapper.convertCardTienlenToRender(CardMapper.convertCardRenderToTienLen(all)));

		// Server order is the Tiến lên order of the cards the client draws.
		List<String> expected = new ArrayList<String>();
		for (String rank : new String[] { "3", "4", "5", "6", "7", "8", "9", "10", "j", "q", "k", "a", "2" }) {
			for (String suit : new String[] { "s", "c", "d", "h" }) {
				expected.add("card_" + rank + "_" + suit);
			}
		}
		List<String> drawn = new ArrayList<String>();
		for (int id : render) {
			drawn.add(drawableName(id));
		}
		assertEquals(expected, drawn);
	}
}
