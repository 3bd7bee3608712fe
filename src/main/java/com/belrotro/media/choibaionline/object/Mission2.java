/*
 * Holds one mission entry whose id, koin, title and message come from the constructor. The image
 * (null), noti (0), loaded flag (false) and thumb drawable keep their defaults until a caller sets
 * them.
 */
package com.belrotro.media.choibaionline.object;

import android.graphics.drawable.Drawable;

public class Mission2 {
    public long id, koin;
    public String title, msg;
    public String image = null;
    public int noti;
    public boolean loaded = false;
    public Drawable thumb;

    public Mission2(long id, long koin, String title, String msg) {
        this.id = id;
        this.koin = koin;
        this.title = title;
        this.msg = msg;
    }
}
