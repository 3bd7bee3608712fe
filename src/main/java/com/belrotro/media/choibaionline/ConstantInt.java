/*
 * Holds int codes for login methods (0 to 4) and levels; level numbers are not rank order, with
 * NORMAL 0, DIAMOND 1, GOLD 2, SILVER 3.
 */
package com.belrotro.media.choibaionline;

public class ConstantInt {
	public static final int LOGIN = 0;
	public static final int LOGIN_NORMAL = 1;
	public static final int LOGIN_FACEBOOK = 2;
	public static final int LOGIN_GUEST = 3;
	public static final int LOGIN_VMG = 4;

	public static final int LEVEL_DIAMOND = 1;
	public static final int LEVEL_GOLD = 2;
	public static final int LEVEL_SILVER = 3;
	public static final int LEVEL_NORMAL = 0;

}
