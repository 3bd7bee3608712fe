/*
 * Keeps one shared avatar list and game-item list in a lazily created instance. Callers fill them
 * with initData and setListGameItem, then look avatars up by id. When no id matches, the first
 * entry is returned instead.
 */
package com.belrotro.media.choibaionline.data;

import java.util.Vector;

public class AvatarDb {

	private static AvatarDb instance;
	private static int avatarIndex = 1;

	private Vector vAvatar = new Vector();
	public Vector vGameItem = new Vector();

	public static AvatarDb getInstance() {
		if (instance == null)
			instance = new AvatarDb();
		return instance;
	}

	private AvatarDb() {

	}

	/**
	 * The shared counter is incremented before use, so the first call returns 2. Results cycle
	 * through 0 to 17.
	 */
	public static int getNextAvatarIndex() {

		avatarIndex++;
		return avatarIndex % 18;

	}

	public void setListGameItem(Vector vItem) {
		vGameItem = vItem;
	}

	public void initData(Vector vAvt) {
		vAvatar = vAvt;
	}

	public Vector getAllAvatar() {
		return vAvatar;
	}

	public Avatar getAvatar(int avtId) {
		if (vAvatar != null) {
			for (int i = 0; i < vAvatar.size(); i++) {
				Avatar avt = (Avatar) vAvatar.elementAt(i);
				if (avt.getId() == avtId)
					return avt;
			}
			// An unmatched id falls back to element 0, the same entry getEmptyAvatar returns.
			return (Avatar) vAvatar.elementAt(0);
		}
		return null;
	}

	public Avatar getEmptyAvatar() {
		return (Avatar) vAvatar.elementAt(0);
	}
}
