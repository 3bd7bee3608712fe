/*
 * Holds a Tien len player as plain public fields with no Parcelable support: seat, flags, balance,
 * cards left and blind.
 */
package com.belrotro.media.choibaionline.gambling;

import com.belrotro.media.choibaionline.parceableobject.AvatarInfo;

import java.util.ArrayList;

public class TienlenMbPlayer {
    public AvatarInfo avtInfo;
    public boolean isHost = false;
    public boolean isReady = false;
    public boolean isPlaying = false;
    public int id;
    public String mobile;
    public long balance;
    public String username;
    public int position;
    public int numCardLeft = 0;
    public long blind = 0;

    public TienlenMbPlayer(String name, int id, String mobile, int position, boolean isHost, boolean isReady, boolean isPlaying) {
        this.id = id;
        this.mobile = mobile;
        this.username = name;
        this.position = position;
        this.isHost = isHost;
        this.isReady = isReady;
        this.isPlaying = isPlaying;
        // A fresh AvatarInfo is built with 1 and an empty list. Unlike in QuizPlayer, avtInfo is
        // therefore not null right after construction.
        avtInfo = new AvatarInfo(1, new ArrayList<Integer>());
    }
}
