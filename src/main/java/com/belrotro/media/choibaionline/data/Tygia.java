/*
 * Holds two lists of Tyle, sms and card. The no-arg constructor starts both empty; the other
 * constructor and the setters store the passed lists themselves, not copies.
 */
package com.belrotro.media.choibaionline.data;

import java.util.ArrayList;

public class Tygia {
	public ArrayList<Tyle> sms = new ArrayList<Tyle>();
	public ArrayList<Tyle> card = new ArrayList<Tyle>();

	public Tygia() {
	}

	public Tygia(ArrayList<Tyle> sms, ArrayList<Tyle> card) {
		super();
		this.sms = sms;
		this.card = card;
	}

	public ArrayList<Tyle> getSms() {
		return sms;
	}

	public void setSms(ArrayList<Tyle> sms) {
		this.sms = sms;
	}

	public ArrayList<Tyle> getCard() {
		return card;
	}

	public void setCard(ArrayList<Tyle> card) {
		this.card = card;
	}

}
