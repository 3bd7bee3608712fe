/*
 * Callback that receives a view together with its new width and height.
 */
package com.belrotro.media.choibaionline.activity.itf;

import android.view.View;

public interface OnSizeChangeListener
{
	void onSizeChange(View view,int newWidth,int newHeight);
}
