/*
 * Renders one table entry from a TableInfo. The three-argument constructor inflates the layout,
 * binds its views and fills them through resetView, which can be called again with new data. The
 * desc string goes unparsed to the currency formatter, and the bar shows seat occupancy in
 * percent.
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

public class TableView extends LinearLayout {

	public int id;
	public TextView minmax;
	float percent;
	boolean first = false;
	public LinearLayout layout;
	ProgressBar progressbar;
	public ImageView locking;
	public TextView money;
	public ImageView faster;
	public TextView number_player;

	/**
	 * This constructor inflates nothing, so the child fields stay null and resetView cannot be
	 * used on such an instance.
	 */
	public TableView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
	}

	public TableView(Context context, TableInfo ti, int background) {
		super(context);

		LayoutInflater inflater = (LayoutInflater) getContext()
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		inflater.inflate(R.layout.view_table, this, true);

		layout = (LinearLayout) findViewById(R.id.view_table_layout);
		progressbar = (ProgressBar) findViewById(R.id.progressbar);
		locking = (ImageView) findViewById(R.id.view_table_lock);

		money = (TextView) findViewById(R.id.view_table_blink);
		faster = (ImageView) findViewById(R.id.view_table_faster);
		number_player = (TextView) findViewById(R.id.view_table_number_player);
		resetView(ti, background);
	}

	public void resetView(TableInfo ti, int background) {

		layout.setBackgroundResource(background);

		money.setText(Util.formatCurrency(ti.desc));

		number_player.setText(ti.numPlayer + "/" + ti.maxPlayer);

		// The zero-based table id is stored as the layout's tag, so the layout alone identifies
		// its table.
		layout.setTag(ti.tblId);

		// Float division: 2 of 6 seats gives about 33.3, which is truncated to 33 for the bar.
		percent = (ti.numPlayer / (float) ti.maxPlayer) * 100;
		String tableId = "";
		String tmpId = "" + (ti.tblId + 1);
		for (int r = 0; r < 3 - tmpId.length(); r++) {
			tableId += "0";
		}
		
		id = ti.tblId;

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
		// Full tables show an empty main bar and a completely filled secondary bar in place of the
		// occupancy.
		if (!ti.isFull) {
			progressbar.setProgress((int) percent);
			progressbar.setSecondaryProgress(0);
		} else if (ti.isFull) {
			progressbar.setProgress(0);
			progressbar.setSecondaryProgress(100);
		}
	}

}
