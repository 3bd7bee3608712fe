/*
 * Lists TableInfo entries as TableXocdiaView rows, each built with a true flag, and a tap calls
 * TablesXocdiaActivity.selectTable with the row's table id. Even positions get bg_view_room_poker1
 * and odd ones bg_view_room_poker. A recycled TableXocdiaView is refreshed with
 * resetTableXocdiaView, while a recycled view of another type or a null entry leaves the row
 * unchanged.
 */
package com.belrotro.media.choibaionline.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.belrotro.media.choibaionline.activity.TablesXocdiaActivity;
import com.belrotro.media.choibaionline.parceableobject.TableInfo;
import com.belrotro.media.choibaionline.views.TableXocdiaView;
import com.pelnodex.tcqpro.R;

import java.util.List;

public class TableXocdiaAdapter extends BaseAdapter {
	public List<TableInfo> myArray;
	TablesXocdiaActivity context;

	public TableXocdiaAdapter(TablesXocdiaActivity context) {
		super();
		this.context = context;
	}

	@Override
	public int getCount() {
		if (myArray == null) {
			return 0;
		}
		int count = myArray.size();
		// Prints the count to standard output on every call, and the list view makes such calls
		// often during layout and scrolling.
		System.out.println("---------- T\u1ed5ng b\u00e0n: " + count);
		return count;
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

				if (position % 2 == 0) {
					idI = R.drawable.bg_view_room_poker1;
				}

				TableXocdiaView mTableview = new TableXocdiaView(context, table, idI, true);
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
				if (tableview instanceof TableXocdiaView) {
					int idI = R.drawable.bg_view_room_poker;

					if (position % 2 == 0) {
						idI = R.drawable.bg_view_room_poker1;
					}

					((TableXocdiaView) tableview).resetTableXocdiaView(table, idI);
					// Replacing the listener matters because the previous one holds the table this
					// row showed before; without it a tap would select the old table id.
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
