package com.belrotro.media.choibaionline.gambling;

/**
 * One caught card ("ăn quân"): who caught cardId, what each side won or lost and the new
 * balances. userChuyen, userNhan and cardIdChuyen describe a card passed on between two other
 * seats; an empty userChuyen means there is none.
 */
public class PhomAnQuanResult {
	public String userCatch;
	public int cardId;
	public long moneyLoose;
	public long moneyWin;
	public long balanceCatched;
	public long balanceBeCatched;
	public String userChuyen = "";
	public String userNhan = "";
	public int cardIdChuyen = -1;

	public PhomAnQuanResult(String userCatch, int cardId, long moneyLoose, long moneyWin, long balanceCatched, long balanceBeCatched) {
		this.userCatch = userCatch;
		this.cardId = cardId;
		this.moneyLoose = moneyLoose;
		this.moneyWin = moneyWin;
		this.balanceCatched = balanceCatched;
		this.balanceBeCatched = balanceBeCatched;
	}
}
