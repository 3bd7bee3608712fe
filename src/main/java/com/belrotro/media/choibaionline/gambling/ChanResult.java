/*
 * Holds one player's username, resulting balance and balance change, all set by the constructor.
 */
package com.belrotro.media.choibaionline.gambling;

public class ChanResult {
    public String username = "";
    public long balance;
    public long diffBalance;

    public ChanResult(String usn, long balance, long diffBallance) {
        this.username = usn;
        this.balance = balance;
        this.diffBalance = diffBallance;
    }
}
