/*
 * Holds a Xoc dia player on top of BasePlayer, adding two stake amounts, an even or odd choice and
 * a current position, each with a getter and setter. Parcel support goes through CREATOR and the
 * Parcel constructor, which reads only via super.
 */
package com.belrotro.media.choibaionline.gambling;

import android.os.Parcel;
import android.os.Parcelable;

import com.belrotro.media.choibaionline.parceableobject.BasePlayer;

public class XocdiaPlayer extends BasePlayer {

	public long moneyPos1 = 0;
	public long moneyPos2 = 0;
	/**
	 * 0. Chẵn, 1: Lẻ
	 */
	public int datChanLe = -1;
	public long currentPos = 0;

	public long getMoneyPos1() {
		return moneyPos1;
	}

	public void setMoneyPos1(long moneyPos1) {
		this.moneyPos1 = moneyPos1;
	}

	public long getMoneyPos2() {
		return moneyPos2;
	}

	public void setMoneyPos2(long moneyPos2) {
		this.moneyPos2 = moneyPos2;
	}

	public long getCurrentPos() {
		return currentPos;
	}

	public void setCurrentPos(long currentPos) {
		this.currentPos = currentPos;
	}

	public int getDatChanLe() {
		return datChanLe;
	}

	public void setDatChanLe(int datChanLe) {
		this.datChanLe = datChanLe;
	}

	public XocdiaPlayer(String name, int id, String mobile, int position,
			boolean isHost, boolean isReady, boolean isPlaying) {
		super(name, id, mobile, position, isHost, isReady, isPlaying);
	}

	@Override
	public int describeContents() {
		return 0;
	}

	public XocdiaPlayer(Parcel in) {
		// Nothing beyond super is read, so moneyPos1, moneyPos2 and currentPos stay 0 and
		// datChanLe stays -1, which is neither of the two documented choices.
		super(in);
	}

	public static final Parcelable.Creator<XocdiaPlayer> CREATOR = new Parcelable.Creator<XocdiaPlayer>() {
		public XocdiaPlayer createFromParcel(Parcel in) {
			return new XocdiaPlayer(in);
		}

		public XocdiaPlayer[] newArray(int size) {
			return new XocdiaPlayer[size];
		}
	};
}
