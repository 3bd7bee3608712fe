/*
 * Shows one sticker thumbnail by inflating the sticker layout into itself and setting the inner
 * image's background from the resource id passed as pos.
 */
package com.belrotro.media.choibaionline.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.pelnodex.tcqpro.R;

public class StickerThumbView extends RelativeLayout{

	public StickerThumbView(Context context, AttributeSet attrs,int pos) {
		super(context, attrs);
		this.context = context;
		initLayout(pos);
	}

	protected void initLayout(int pos) {
		System.out.println("POSOSS="+pos);
		LayoutInflater inflater = (LayoutInflater) getContext()
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		inflater.inflate(R.layout.view_sticker, this, true);
		thumb=(ImageView)findViewById(R.id.img);
		thumb.setBackgroundResource(pos);
	}
	
	
	/**
	 * Swaps the thumbnail to another drawable id; while thumb is null the call does nothing.
	 */
	public void reset(int pos)
	{
		if(thumb!=null)
		thumb.setBackgroundResource(pos);
	}
	
	
	Context context;
	public ImageView thumb;
	public StickerThumbView(Context context,int pos) {
		super(context);
		this.context=context;	
		initLayout(pos);
	}

}
