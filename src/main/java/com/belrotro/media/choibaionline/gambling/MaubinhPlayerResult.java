package com.belrotro.media.choibaionline.gambling;

import java.util.Vector;

public class MaubinhPlayerResult {
	public String username = "";
	public boolean thoi = false;
	public int winPosition;
	public int position = 0;
	public int point = 0;
	public long balance;
	public long diffBalance;
	public Vector vCardId;
	public int bigWinner = 0;

	/**
	 * Argument order differs from field order: thoi and point come after diffBallance, and
	 * position and bigWinner come last.
	 */
	public MaubinhPlayerResult(String usn, int winPos, long balance, long diffBallance, boolean thoi, int point, Vector vCardId, int position, int bigWinner) {
		this.username = usn;
		this.winPosition = winPos;
		this.balance = balance;
		this.diffBalance = diffBallance;
		this.thoi = thoi;
		this.point = point;
		this.vCardId = vCardId;
		this.position = position;
		this.bigWinner = bigWinner;
	}
}
