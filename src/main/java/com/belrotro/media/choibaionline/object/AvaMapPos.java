/*
 * Pairs an avatar poker view with an integer position, both public fields set by the constructor.
 */
package com.belrotro.media.choibaionline.object;

import com.belrotro.media.choibaionline.views.AvatarPokerView;

public class AvaMapPos {
    public AvaMapPos(AvatarPokerView view, int pos) {
        this.avatar = view;
        this.pos = pos;
    }

    public AvatarPokerView avatar;
    public int pos;
}
