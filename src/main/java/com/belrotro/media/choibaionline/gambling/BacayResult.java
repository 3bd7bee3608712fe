/*
 * Holds one player's result: username, points, balance, balance change and card ids, all set by
 * the constructor. The card id Vector is kept by reference.
 */
package com.belrotro.media.choibaionline.gambling;

import java.util.Vector;

public class BacayResult {
    public String username = "";
    public int point = 0;
    public long balance;
    public long diffBalance;
    public Vector vCardId;

    public BacayResult(String usn, int point, long balance, long diffBallance, Vector vCardId) {
        this.username = usn;
        this.point = point;
        this.balance = balance;
        this.diffBalance = diffBallance;
        this.vCardId = vCardId;
    }
}
