/*
 * Feeds a list with one row per game, giving its level and win/loss count from vData, but only for
 * games in a fixed name list. getCount counts the listed entries. rawIndex turns a visible
 * position into the vData index of the matching listed entry. getView fills a freshly inflated row
 * from that entry. vData must be set before the list first asks for its count.
 */
package com.belrotro.media.choibaionline.activity;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.belrotro.media.choibaionline.data.User;
import com.pelnodex.tcqpro.R;

import java.util.Arrays;
import java.util.Vector;

class ImageAdapter extends BaseAdapter {

	private Context mContext;
	/**
	 * Read without a null check by getCount and getView.
	 */
	public Vector<User.GameLevel> vData;
	public ImageAdapter(Context c) {
		mContext = c;
	}

	/**
	 * Counts only entries whose game name is in the fixed list. getView maps each position to
	 * the matching listed entry of vData, so only listed games are shown.
	 */
	public int getCount() {
		int count=0;
		for(int i=0;vData.size()>i;i++){
			User.GameLevel gameLevel = vData.elementAt(i);
			System.out.println("-------------------- Tên game: "+gameLevel.getGame());
			if(isListed(gameLevel.getGame())){
				count++;
			}
		}
		System.out.println("-------------------- Số game: "+count);
		return count;
	}

	public Object getItem(int position) {
		return position;
	}

	public long getItemId(int position) {
		return position;
	}

	/**
	 * For example, with games [Phỏm, X, Sâm] and X unlisted, position 1 maps to index 2. A
	 * position past the last listed entry is returned unchanged.
	 */
	private int rawIndex(int position) {
		int seen = 0;
		for (int i = 0; i < vData.size(); i++) {
			// Because of short-circuit evaluation, seen only advances on listed entries.
			if (isListed(vData.elementAt(i).getGame()) && seen++ == position) {
				return i;
			}
		}
		return position;
	}

	/**
	 * Exact, case-sensitive match against a list built anew on each call.
	 */
	private static boolean isListed(String game) {
		return Arrays.asList("Phỏm", "Xóc đĩa", "Ba cây", "Ba cây chương", "TLMN", "Liêng", "Poker",
				"Bing", "TLDC", "Sâm", "Ba Cây Gà", "Top Phỏm", "Top Sâm", "Top TLMN", "Top TLMNDC",
				"Top Poker").contains(game);
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		position = rawIndex(position);
		LayoutInflater inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// A new row is inflated on every call; convertView is never reused.
		View vi = inflater.inflate(R.layout.item_achievement, parent, false);

		TextView tv1 = (TextView) vi.findViewById(R.id.item_name);
		String name = vData.elementAt(position).getGame();
		// Compared case-insensitively, so "Bing" and "bing" both get the fixed display name.
		if (name.equalsIgnoreCase("bing")) {
			name = "Mậu binh";
		}
		tv1.setText(name);
		TextView tv2 = (TextView) vi.findViewById(R.id.item_lvl);
		tv2.setText("Cấp độ " + vData.elementAt(position).getLevel());
		TextView tv3 = (TextView) vi.findViewById(R.id.item_winlose);
		tv3.setText("Thắng " + vData.elementAt(position).getWin() + "/Thua " + vData.elementAt(position).getLoose());
		
		return vi;
	}
}
