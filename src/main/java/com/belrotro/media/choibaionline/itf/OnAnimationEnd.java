/*
 * Callback interface with one method that receives a View.
 */
package com.belrotro.media.choibaionline.itf;

import android.view.View;

public interface OnAnimationEnd {
	public void onAnimationEnd(View v);
}
