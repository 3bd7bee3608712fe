/*
 * Defines string keys; all twenty values differ, so no two keys overwrite each other in one
 * key-value container.
 */
package com.belrotro.media.choibaionline;

public class KeyParcelableObject {
	public static final String GAME_CODE = "gamecode";
	public static final String TURN = "turn";
	public static final String CHICKEN_KOIN = "chicken";

	public static final String LIST_PLAYER = "players";
	public static final String SERVER_EVENT = "serverevent";
	public static final String CARDS = "cards";
	/**
	 * The stored key is the plain word "time", not the constant's longer name, so any other "time"
	 * key in the same container would clash.
	 */
	public static final String TIME_3_CAY_CHUONG = "time";
	public static final String MAX_TO = "maxto";
	public static final String POT = "pot";

	public static final String CHAN_NUMLOC = "chan_numloc";
	public static final String CHAN_VBAO = "chan_vbao";
	public static final String CHAN_HOUSE_U = "chan_house_u";

	public static final String LIST_TABLE = "tables";
	public static final String TABLE_NAME = "tblname";

	public static final String LIST_ROOM = "rooms";
	
	public static final String VSUPDATE = "vsupdate";
		
	
	public static final String TABLE_RESUME = "resume";
	
	public static final String DEPOSIT = "deposit";
	
	public static final String LIST_EVENT = "listevent";
	
	/**
	 * Keys are case-sensitive; this one is camel-case "regDone", unlike the lower-case others.
	 */
	public static final String REG_DONE = "regDone";
}
