/*
 * Inflates a small card graphic whose text shows how many cards a player has left. noCountCardLeft
 * switches it to a plain card back with the count hidden.
 */
package com.belrotro.media.choibaionline.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.pelnodex.tcqpro.R;

public class TlCardLeftView extends RelativeLayout {
	
	Context context;
	public TextView txtCardLeft;
	public LinearLayout layout;
	
	public TlCardLeftView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		initLayout();
	}

	public TlCardLeftView(Context context) {
		super(context);
		this.context = context;
		initLayout();
	}
	
	protected void initLayout()
	{
		LayoutInflater inflater = (LayoutInflater) getContext().getSystemService
			      (Context.LAYOUT_INFLATER_SERVICE);
		// Attaches the inflated layout directly to this view, so the lookups below find its
		// children.
		inflater.inflate(R.layout.view_card_left_tl, this, true);
		
		layout = (LinearLayout) findViewById(R.id.card);
		txtCardLeft = (TextView) findViewById(R.id.txt_card_left);	
	}
	
	public void noCountCardLeft()
	{
		// Swaps the container background to the card back and removes the count text from layout
		// with GONE.
		layout.setBackgroundResource(R.drawable.card_back);
		txtCardLeft.setVisibility(View.GONE);
	}
	
	public void setCardLeft(int cardLeft)
	{
		System.out.println("TEXT CARD LEFT="+cardLeft);
		// Converts the count to text by string concatenation; it does not make the count visible
		// again after noCountCardLeft.
		txtCardLeft.setText(cardLeft+"");
	}

	
}
