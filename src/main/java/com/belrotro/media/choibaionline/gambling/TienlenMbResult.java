/*
 * Plain holder for one player's Tien len result: name, win position, balance and its change, thoi,
 * a card id Vector, seat position and point. The constructor overwrites every field, so the
 * initial values such as thoi = 1 never survive construction.
 */
package com.belrotro.media.choibaionline.gambling;

import java.util.Vector;

public class TienlenMbResult {
	public String username = "";
	public int thoi = 1;
	public int winPosition;
	public int position = 0;
	public int point = 0;
	public long balance;
	public long diffBalance;
	public Vector vCardId;

	public TienlenMbResult(String usn, int winPos, long balance, long diffBallance, int thoi, Vector vCardId, int position, int point) {
		this.username = usn;
		this.winPosition = winPos;
		this.balance = balance;
		this.diffBalance = diffBallance;
		this.vCardId = vCardId;
		this.thoi = thoi;
		this.position = position;
		this.point = point;
	}
}
