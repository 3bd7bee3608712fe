/*
 * Holder with fields only for one drop: who dropped, the card id Vector, turn, cards left, win and
 * lose amounts, and a penalty flag.
 */
package com.belrotro.media.choibaionline.gambling;

import java.util.Vector;

public class TlmbDropResult {
    public int position;
    public String username;
    public Vector vCardId;
    public String turn;
    public int cardLeft = 0;
    public long winBalance;
    public long looseBalance;
    public boolean penalty = false;
    public int winMoney = 0;
    public long looseMoney = 0;
    public String looseUser;
}
