package com.belrotro.media.choibaionline;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class UtilTest {

	@Test
	public void formatsMoneyInEachForm() {
		// rounded form: amount below 1000, then K and M with the next digit after the letter
		assertEquals("0", Util.formatCurrency(0));
		assertEquals("950", Util.formatCurrency(950));
		assertEquals("1K", Util.formatCurrency(1000));
		assertEquals("1K5", Util.formatCurrency(1599));
		assertEquals("999K9", Util.formatCurrency(999999));
		assertEquals("1M2", Util.formatCurrency(1234567));
		assertEquals("25M", Util.formatCurrency(25000000));
		assertEquals("1.500M", Util.formatCurrency(1500000000L));
		assertEquals("-12K5", Util.formatCurrency(-12500));

		// with a sign, as KoinEffectView draws it: only digits, k, m, + and -
		assertEquals("+1K5", Util.formatCurrency(1500, true));
		assertEquals("-2M", Util.formatCurrency(-2000000, true));
		assertEquals("0", Util.formatCurrency(0, true));
		assertEquals("3K", Util.formatCurrency(3000, false));

		// numeric text is formatted, anything else comes back unchanged
		assertEquals("5K", Util.formatCurrency("5000"));
		assertEquals("5K Xu", Util.formatCurrency("5K Xu"));
		assertEquals("", Util.formatCurrency(""));

		// table list: whole K or M, else the full amount
		assertEquals("2K", Util.formatCurrency2(2000, false));
		assertEquals("3M", Util.formatCurrency2(3000000, false));
		assertEquals("1.500", Util.formatCurrency2(1500, false));
		assertEquals("+200K", Util.formatCurrency2(200000, true));

		// full amount, grouped by 3 with '.'
		assertEquals("0", Util.formatCurrencyNotRoundUp(0));
		assertEquals("999", Util.formatCurrencyNotRoundUp(999));
		assertEquals("1.000", Util.formatCurrencyNotRoundUp(1000));
		assertEquals("1.234.567", Util.formatCurrencyNotRoundUp(1234567));
		assertEquals("-100.000", Util.formatCurrencyNotRoundUp(-100000));
	}
}
