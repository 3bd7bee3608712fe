/*
 * Callback that a view implements to learn that one animation step has finished.
 */
package com.belrotro.media.choibaionline.animation;

public interface IAnimationListener {

	public void animationComplete(final BaseAnimation animation);
}
