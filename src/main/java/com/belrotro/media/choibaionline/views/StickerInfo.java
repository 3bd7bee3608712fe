/*
 * Holds a sprite sheet's drawable id, its frame count and a loop count that defaults to one.
 */
package com.belrotro.media.choibaionline.views;

public class StickerInfo {
	public int resId,frame;
	int numLoop=1;
	
	public StickerInfo(int resId, int frame) {
		super();
		this.resId = resId;
		this.frame = frame;
	}
	
	public StickerInfo(int resId, int frame,int numLoop) {
		super();
		this.resId = resId;
		this.frame = frame;
		this.numLoop=numLoop;
	}
}
