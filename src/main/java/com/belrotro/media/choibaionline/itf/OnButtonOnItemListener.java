/*
 * Two callbacks, accept and cancel, each given an item position.
 */
package com.belrotro.media.choibaionline.itf;

public interface OnButtonOnItemListener {
	public void onAcceptListener(int position);
	public void onCancelListener(int position);
}
