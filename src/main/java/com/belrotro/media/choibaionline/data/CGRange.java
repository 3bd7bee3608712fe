/*
 * A plain pair of float bounds, from and to, held in public fields.
 */
package com.belrotro.media.choibaionline.data;

public class CGRange {
	public float from;
	public float to;
	
	public CGRange(float from, float to) {
		this.from = from;
		this.to = to;
	}
}
