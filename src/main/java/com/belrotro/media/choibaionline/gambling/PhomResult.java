/*
 * Plain holder for one player's Phom result: rank position, name, point, a Vector of on-hand ids,
 * balance and its change, all set by the constructor.
 */
package com.belrotro.media.choibaionline.gambling;

import java.util.Vector;

public class PhomResult {

	public int rankPosition = 0;
	public String username = "";
	public int point = 0;
	public Vector vCardIdOnhand;
	public long balance;
	public long diffBalance;

	public PhomResult(int pos, String usn, int point, Vector vCardIdOnhand,
			long balance, long diffBallance) {
		this.rankPosition = pos;
		this.username = usn;
		this.point = point;
		this.vCardIdOnhand = vCardIdOnhand;
		this.balance = balance;
		this.diffBalance = diffBallance;
	}
}
