/*
 * Converts between strings and standard Base64 text, treating each char as one byte:
 * encode(String) turns three chars into four symbols padded with '=', and decode(String) reverses
 * it through the six-bit helpers.
 */
package com.belrotro.media.choibaionline;

public class Base64 {

	private static final char PAD = '=';

	private Base64() {
		// no instance
	}

	public static String decode(String s) {
		if (s == null || s.length() <= 0)
			return "";
		int len = s.length();
		int pad = 0;
		// Counts trailing '=' signs; for "TWE=" pad is 1, and the capacity below becomes
		// ((4*6)>>3)-1 = 2 output chars.
		for (int i = len - 1; s.charAt(i) == PAD; --i) {
			++pad;
		}
		StringBuffer _r = new StringBuffer(((len * 6) >> 3) - pad);
		int cb = 0;
		int index = 0;
		// Reads four symbols per pass, so the input length must be a multiple of four; the
		// capacity bound on j drops the bytes that the padding stands for.
		for (int i = 0; i < len; i += 4) {
			cb = (decode(s.charAt(i)) << 18) + (decode(s.charAt(i + 1)) << 12)
					+ (decode(s.charAt(i + 2)) << 6) + (decode(s.charAt(i + 3)));
			for (int j = 0; j < 3 && index + j < _r.capacity(); ++j) {
				_r.append((char) ((cb >> ((2 - j) * 8)) & 0xFF));
			}
			index += 3;
		}
		return _r.toString();
	}

	public static int decode(int c) {
		// '/' and any other symbol, '=' included, fall through to 63.
		if (c >= 'A' && c <= 'Z')
			return c - 'A';
		else if (c >= 'a' && c <= 'z')
			return c + 26 - 'a';
		else if (c >= '0' && c <= '9')
			return c + 52 - '0';
		else if (c == '+')
			return 62;
		else
			return 63;
	}

	public static int encode(int i) {
		i &= 0x3F;
		if (i < 26)
			return i + 'A';
		else if (i < 52)
			return i + 'a' - 26;
		else if (i < 62)
			return i + '0' - 52;
		else if (i == 62)
			return '+';
		else
			return '/';
	}

	public static String encode(String s) {
		if (s == null || s.length() <= 0)
			return "";
		int len = s.length();
		StringBuffer _r = new StringBuffer(((len / 3) + 1) << 2);
		for (int i = 0; i < len; ++i) {
			int c = s.charAt(i) >> 2;
			_r.append((char) encode(c));
			c = s.charAt(i) << 4;
			if (++i < len)
				c |= s.charAt(i) >> 4;
			_r.append((char) encode(c));
			if (i < len) {
				c = s.charAt(i) << 2;
				if (++i < len)
					c |= s.charAt(i) >> 6;
				_r.append((char) encode(c));
			} else {
				++i;
				_r.append(PAD);
			}
			if (i < len) {
				int d = s.charAt(i);
				_r.append((char) encode(d));
			} else {
				_r.append(PAD);
			}
		}
		return _r.toString();
	}
}
