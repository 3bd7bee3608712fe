/*
 * Pairs two ints, tien and tyle, with plain getters and setters; the fields are package-private.
 */
package com.belrotro.media.choibaionline.data;

public class Tyle {
	int tien;
	int tyle;

	public Tyle(int tien, int tyle) {
		this.tien = tien;
		this.tyle = tyle;
	}

	public int getTien() {
		return tien;
	}

	public void setTien(int tien) {
		this.tien = tien;
	}

	public int getTyle() {
		return tyle;
	}

	public void setTyle(int tyle) {
		this.tyle = tyle;
	}
}
