/*
 * Holds one entry in a list of other games; the constructor sets every string and the koin value.
 * The loaded and installed flags start false, and the thumb drawable starts unset.
 */
package com.belrotro.media.choibaionline.object;

import android.graphics.drawable.Drawable;

public class OtherGame {
    public int koin;
    public String title, msg, image, url, pack;
    public boolean loaded = false;
    public boolean installed = false;
    public Drawable thumb;

    public OtherGame(int koin, String title, String msg, String image, String url, String pack) {
        this.koin = koin;
        this.title = title;
        this.msg = msg;
        this.image = image;
        this.url = url;
        this.pack = pack;
    }
}
