/*
 * Lists TableInfo entries as TableView rows, and a tap calls TablesActivity.selectTable with the
 * row's table id. Rows are striped: even positions such as 0, 2 and 4 get bg_view_room_poker1, and
 * odd ones get bg_view_room_poker. A recycled row is refreshed with resetView and given a new
 * click listener.
 */
package com.belrotro.media.choibaionline.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.belrotro.media.choibaionline.activity.TablesActivity;
import com.belrotro.media.choibaionline.parceableobject.TableInfo;
import com.belrotro.media.choibaionline.views.TableView;
import com.pelnodex.tcqpro.R;

import java.util.List;

public class TableAdapter extends BaseAdapter {
	public List<TableInfo> myArray;
	TablesActivity context;

	public TableAdapter(TablesActivity context) {
		super();
		this.context = context;
	}

	@Override
	public int getCount() {
		return myArray == null ? 0 : myArray.size();
	}

	@Override
	public Object getItem(int pos) {
		return null;
	}

	@Override
	public long getItemId(int pos) {
		return pos;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View tableview = convertView;

		if (tableview == null) {
			// A null entry with no recycled view returns null; with a recycled view it skips the
			// refresh and returns the row as it was.
			final TableInfo table = myArray.get(position);

			if (table != null) {

				int idI = R.drawable.bg_view_room_poker;

				if (position % 2 == 0) {
					idI = R.drawable.bg_view_room_poker1;
				}

				TableView mTableview = new TableView(context, table, idI);
				mTableview.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						context.selectTable(table.tblId);
					}
				});
				tableview = mTableview;
			}

		} else {
			final TableInfo table = myArray.get(position);
			if (table != null) {
				if (tableview instanceof TableView) {
					int idI = R.drawable.bg_view_room_poker;

					if (position % 2 == 0) {
						idI = R.drawable.bg_view_room_poker1;
					}

					((TableView) tableview).resetView(table, idI);
					// The listener is replaced because the old one still holds the table the row
					// showed before; without this, a tap would select the wrong table.
					tableview.setOnClickListener(new View.OnClickListener() {

						@Override
						public void onClick(View v) {
							context.selectTable(table.tblId);
						}
					});
				}
			}
		}
		return tableview;
	}
	
}
