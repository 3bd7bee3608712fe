/*
 * Holds end-of-hand money figures for one index, and username starts as an empty string. The
 * constructor takes turn second, before winmoney and pokermoney.
 */
package com.belrotro.media.choibaionline.object;

public class PokerEndgame {
    public long index, winmoney, pokermoney, turn;
    public String username = "";

    public PokerEndgame(long index, long turn, long winmoney, long pokermoney) {
        this.index = index;
        this.winmoney = winmoney;
        this.pokermoney = pokermoney;
        this.turn = turn;
    }
}
