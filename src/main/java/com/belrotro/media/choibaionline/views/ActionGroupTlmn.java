package com.belrotro.media.choibaionline.views;

import android.content.Context;

/**
 * The Tiến lên bar is the Sâm bar without its xam group: the same buttons and the same group ids
 * 1..6. GameTlmnActivity2 never asks for GROUP_XAM, so that group stays hidden.
 */
public class ActionGroupTlmn extends ActionGroupXam {

	public ActionGroupTlmn(Context context) {
		super(context);
	}

}
