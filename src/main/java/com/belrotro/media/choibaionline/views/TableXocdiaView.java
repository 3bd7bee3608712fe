/*
 * Renders one table entry for the xocdia layout from a TableInfo. The four-argument constructor
 * inflates the layout, binds its views and fills them through resetTableXocdiaView, which can
 * refill the same view later. It shows a single stake parsed from desc, a one-based table number,
 * the seat count, an occupancy bar, and the lock and quick icons.
 */
package com.belrotro.media.choibaionline.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.belrotro.media.choibaionline.Util;
import com.belrotro.media.choibaionline.parceableobject.TableInfo;
import com.pelnodex.tcqpro.R;

public class TableXocdiaView extends LinearLayout {

	public int id;
	public TextView minmax;
	float percent;
	boolean first = false;
	public LinearLayout layout;
	ProgressBar progressbar;
	public ImageView locking;
	public TextView idTable;
	public TextView money;
	public ImageView faster;
	public TextView number_player;

	/**
	 * This constructor inflates nothing; resetTableXocdiaView needs the views bound by the other
	 * constructor.
	 */
	public TableXocdiaView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
	}

	public TableXocdiaView(Context context, TableInfo ti, int background,
			boolean isXocdia) {
		super(context);

		LayoutInflater inflater = (LayoutInflater) getContext()
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		inflater.inflate(R.layout.view_tables_xocdia, this, true);

		layout = (LinearLayout) findViewById(R.id.view_table_layout);
		progressbar = (ProgressBar) findViewById(R.id.progressbar);
		locking = (ImageView) findViewById(R.id.view_table_lock);
		idTable = (TextView) findViewById(R.id.view_table_id);

		money = (TextView) findViewById(R.id.view_table_blink);

		faster = (ImageView) findViewById(R.id.view_table_faster);
		number_player = (TextView) findViewById(R.id.view_table_number_player);

		resetTableXocdiaView(ti, background);
	}

	public void resetTableXocdiaView(TableInfo ti, int background) {

		layout.setBackgroundResource(background);

		System.out.println("----------------- Số bàn: " + ti.tblId);
		// desc must parse as an integer, or parseInt throws NumberFormatException.
		money.setText(Util.formatCurrency2(Integer.parseInt(ti.desc), false));
		number_player.setText(ti.numPlayer + "/" + ti.maxPlayer);

		// The tag keeps the zero-based id while id and the label are one-based: tblId 0 gives tag
		// 0 and shows 1.
		layout.setTag(ti.tblId);
		System.out.println("NUMPLAYER=" + ti.numPlayer + "|" + ti.maxPlayer);
		// Float division: 5 of 8 seats gives 62.5, which the bar shows as 62.
		percent = (ti.numPlayer / (float) ti.maxPlayer) * 100;
		String tableId = "";
		String tmpId = "" + (ti.tblId + 1);
		for (int r = 0; r < 3 - tmpId.length(); r++) {
			tableId += "0";
		}
		id = ti.tblId+ 1;
		
		idTable.setText("" + id);

		if (ti.isSetPwd) {
			locking.setVisibility(View.VISIBLE);
		} else {
			locking.setVisibility(View.GONE);
		}

		if (ti.isQuick) {
			faster.setVisibility(View.VISIBLE);
		} else {
			faster.setVisibility(View.GONE);
		}

		progressbar.setMax(100);
		if (!ti.isFull) {
			progressbar.setProgress((int) percent);
			progressbar.setSecondaryProgress(0);
		} else if (ti.isFull) {
			progressbar.setProgress(0);
			progressbar.setSecondaryProgress(100);
		}
	}

}
