/*
 * Holds one table's listing fields. isFull is computed once in the constructor as numPlayer equal
 * to maxPlayer, so later changes to these fields don't update it.
 */
package com.belrotro.media.choibaionline.data;

public class TableInfo {
	public int tblId;
	public boolean isSetPwd;
	public int maxPlayer;
	public int numPlayer;
	public boolean isPlaying;
	public boolean isFull;
	public boolean isQuick;
	
	public String desc;
	
	public TableInfo(int tlbId, int maxPlayer, int numPlayer, boolean isPlaying, boolean isSetPwd, String desc){
		this.tblId = tlbId;
		this.maxPlayer = maxPlayer;
		this.numPlayer = numPlayer;
		this.isPlaying = isPlaying;
		this.isSetPwd = isSetPwd;
		this.isFull = (numPlayer == maxPlayer);
		this.desc = desc;
		
		
	}

}
