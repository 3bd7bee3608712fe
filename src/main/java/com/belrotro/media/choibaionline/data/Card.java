/*
 * Holds one card's bitmap, id, angle (goc), canhX/canhY and selection flag, plus three coordinate
 * pairs. A scale is animated between 1 and MAX_SCALE by runScale and runScaleSmall, which are
 * called repeatedly with the elapsed time. The extra xCircle1/yCircle1 and xCircle2/yCircle2 pairs
 * have only getters and setters here.
 */
package com.belrotro.media.choibaionline.data;

import android.graphics.Bitmap;

public class Card {

	private Bitmap bitmap;

	private float xCircle, yCircle;
	
	// 2 phần phom
	private float xCircle1, yCircle1;
	private float xCircle2, yCircle2;
	// end
	
	private float goc;
	private boolean isSelected;

	public float scale = 1f;
	public static float MAX_SCALE = 1.5f;

	/**
	 * An elapsed time equal to TIME_SCALE moves scale by 1.0, so 100 over 1000 adds or removes
	 * 0.1.
	 */
	public float TIME_SCALE = 1000f;

	public float getxCircle1() {
		return xCircle1;
	}

	public void setxCircle1(float xCircle1) {
		this.xCircle1 = xCircle1;
	}

	public float getyCircle1() {
		return yCircle1;
	}

	public void setyCircle1(float yCircle1) {
		this.yCircle1 = yCircle1;
	}

	public Card() {
		isSelected = false;
	}

	/**
	 * Sets id, angle, selection and canhX/canhY; the bitmap stays null until setBitmap is called.
	 */
	public Card(int id, float goc, float canhX, float canhY, boolean isSelected) {
		this.id = id;
		this.goc = goc;
		this.isSelected = isSelected;
		this.canhX = canhX;
		this.canhY = canhY;
	}

	public Card(int id, float goc, boolean isSelected) {
		this.id = id;
		this.goc = goc;
		this.isSelected = isSelected;
	}

	/**
	 * This constructor leaves id at 0 and isSelected false, by Java field defaults.
	 */
	public Card(Bitmap bitmap) {
		this.bitmap = bitmap;
	}

	/**
	 * Grows scale while it is below MAX_SCALE. The step can overshoot (1.45 + 0.1 = 1.55), and
	 * only the next call clamps it to MAX_SCALE.
	 */
	public void runScale(long elapsedTime) {

		if (scale < MAX_SCALE) {
			scale += elapsedTime / TIME_SCALE;
		} else {
			scale = MAX_SCALE;
		}
	}

	/**
	 * Mirrors runScale toward 1. A value that steps below 1, such as 1.05 - 0.1 = 0.95, is reset
	 * to 1 on the following call.
	 */
	public void runScaleSmall(long elapsedTime) {
		if (scale > 1f) {
			scale -= elapsedTime / TIME_SCALE;
		} else {
			scale = 1f;
		}
	}

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	private int id;

	private float canhX;
	private float canhY;

	public float getxCircle() {
		return xCircle;
	}

	public void setxCircle(float xCircle) {
		this.xCircle = xCircle;
	}

	public float getyCircle() {
		return yCircle;
	}

	public void setyCircle(float yCircle) {
		this.yCircle = yCircle;
	}

	public float getGoc() {
		return goc;
	}

	public void setGoc(float goc) {
		this.goc = goc;
	}

	public float getCanhX() {
		return canhX;
	}

	public void setCanhX(float canhX) {
		this.canhX = canhX;
	}

	public float getCanhY() {
		return canhY;
	}

	public void setCanhY(float canhY) {
		this.canhY = canhY;
	}

	public boolean isSelected() {
		return isSelected;
	}

	public void setSelected(boolean isSelected) {
		this.isSelected = isSelected;
	}

	public Bitmap getBitmap() {
		return bitmap;
	}

	public void setBitmap(Bitmap bitmap) {
		this.bitmap = bitmap;
	}

	public float getyCircle2() {
		return yCircle2;
	}

	public void setyCircle2(float yCircle2) {
		this.yCircle2 = yCircle2;
	}

	public float getxCircle2() {
		return xCircle2;
	}

	public void setxCircle2(float xCircle2) {
		this.xCircle2 = xCircle2;
	}

}
