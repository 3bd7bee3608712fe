package com.belrotro.media.choibaionline.object;

/**
 * A mission of the mission list (event 3500) or of the missions dialog. The MISSION_* ids are the
 * ids of the missions the client carries out itself.
 */
public class Mission {
    public static final int MISSION_VOTE_STORE = 1;
    public static final int MISSION_LIKE_FB = 2;
    public static final int MISSION_INVITE_FB = 3;

    public int id, status_collect;
    public String name, description, status, balance, url_image;

    public Mission() {
    }
}
