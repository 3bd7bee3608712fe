/*
 * Lists TableInfo entries as TablePokerView rows, each built with a true flag, and a tap calls
 * TablesPokerActivity.selectTable with the row's table id. Rows alternate backgrounds by position
 * parity, and a recycled TablePokerView is refreshed with resetTablePokerView and given a new
 * listener.
 */
package com.belrotro.media.choibaionline.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.belrotro.media.choibaionline.activity.TablesPokerActivity;
import com.belrotro.media.choibaionline.parceableobject.TableInfo;
import com.belrotro.media.choibaionline.views.TablePokerView;
import com.pelnodex.tcqpro.R;

import java.util.List;

public class TablePokerAdapter extends BaseAdapter {
	public List<TableInfo> myArray;
	TablesPokerActivity context;

	public TablePokerAdapter(TablesPokerActivity context) {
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
			final TableInfo table = myArray.get(position);

			if (table != null) {

				int idI = R.drawable.bg_view_room_poker;

				// Position 3 is odd, so it keeps bg_view_room_poker; position 4 takes
				// bg_view_room_poker1.
				if (position % 2 == 0) {
					idI = R.drawable.bg_view_room_poker1;
				}

				TablePokerView mTableview = new TablePokerView(context, table, idI, true);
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
				if (tableview instanceof TablePokerView) {
					int idI = R.drawable.bg_view_room_poker;

					if (position % 2 == 0) {
						idI = R.drawable.bg_view_room_poker1;
					}

					((TablePokerView) tableview).resetTablePokerView(table, idI);
					// A new listener is needed because the old one still holds the table this row
					// showed before being recycled, so a tap would select that table.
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
