/*
 * Holds one player's state at a table: id, seat position, username, mobile, balance, host, ready
 * and playing flags, avatar and the ids of shown cards. All fields are public and callers read and
 * change them directly.
 */
package com.belrotro.media.choibaionline.gambling;

import com.belrotro.media.choibaionline.parceableobject.AvatarInfo;

import java.util.ArrayList;
import java.util.Vector;

public class BacayPlayer {
    public int id;
    public int position;
    public String username;
    public String mobile;
    public long balance;
    public boolean isHost = false;
    public boolean isReady = false;
    public boolean isPlaying = false;

    public AvatarInfo avtInfo;
    public Vector vShowCardId = new Vector();

    public long blind = 0;

    public BacayPlayer(String username, int id, String mobile, int position, boolean isHost, boolean isReady, boolean isPlaying) {
        this.id = id;
        this.mobile = mobile;
        this.username = username;
        this.position = position;
        this.isHost = isHost;
        this.isReady = isReady;
        this.isPlaying = isPlaying;
        // The constructor does not set balance or blind, so both start at 0, and every new player
        // gets the same default avatar.
        avtInfo = new AvatarInfo(1, new ArrayList<>());
    }
}
