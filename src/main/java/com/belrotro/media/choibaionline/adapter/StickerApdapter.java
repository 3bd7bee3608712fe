/*
 * Shows sticker numbers from an Integer list, one StickerThumbView per item, and reuses recycled
 * views by calling reset with the new number.
 */
package com.belrotro.media.choibaionline.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;

import com.belrotro.media.choibaionline.views.StickerThumbView;

import java.util.ArrayList;

public class StickerApdapter extends ArrayAdapter<Integer> {

	Context context;
	/**
	 * res and tvr both keep the resource id passed to the constructor.
	 */
	int res;
	ArrayList<Integer> myArray;
	int tvr;
	
	public StickerApdapter(Context context, int textViewResourceId, ArrayList<Integer> objects) {
        super(context, textViewResourceId, objects);
        this.context = context;
        this.res = textViewResourceId;
        this.myArray = objects;
        this.tvr = textViewResourceId;
    }
	
	@Override
    public View getView(final int position, View convertView, ViewGroup parent) {
		return displayItemType(convertView, position);
    }
	
	private View displayItemType(View convertView, int position) {
		
	    int no = myArray.get(position);
	    
	    if (convertView == null) {
	        convertView = (View) new StickerThumbView(context, no);
	        System.out.println("POS=" + position);
	    } else {
	        // The cast expects every recycled view to be a StickerThumbView from this adapter; any
	        // other view type throws ClassCastException.
	        StickerThumbView itemView = (StickerThumbView) convertView;
	        itemView.reset(no);
	    }

	    return convertView;
	}

}
