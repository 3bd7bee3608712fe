/*
 * Holds a quiz player as plain public fields rather than through BasePlayer or Parcelable: seat,
 * flags, current answer and point.
 */
package com.belrotro.media.choibaionline.gambling;

import com.belrotro.media.choibaionline.parceableobject.AvatarInfo;

public class QuizPlayer {
    public AvatarInfo avtInfo;
    public boolean isHost = false;
    public boolean isReady = false;
    public boolean isPlaying = true;
    public int id;
    public String mobile;
    public long balance;
    public String username;
    public int position;
    public int currentAnswer;
    public int currentPoint;

    /**
     * balance and avtInfo are not set here, so balance starts at 0 and avtInfo stays null until it
     * is assigned.
     */
    public QuizPlayer(String name, int id, String mobile, int position, boolean isHost, boolean isReady, boolean isPlaying, int answer, int point) {
        this.id = id;
        this.mobile = mobile;
        this.username = name;
        this.position = position;
        this.isHost = isHost;
        this.isReady = isReady;
        this.isPlaying = isPlaying;
        currentAnswer = answer;
        currentPoint = point;
    }
}
