package com.belrotro.media.choibaionline.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.belrotro.media.choibaionline.data.XuongU;
import com.pelnodex.tcqpro.R;

import java.util.List;

/**
 * The Chắn bets to call after ù, one name per cell. Selection is kept in the XuongU items, which
 * GameChanActivity reads back through xuongUList.
 */
public class XuongUAdapter extends ArrayAdapter<XuongU> {

	public List<XuongU> xuongUList;

	int resource;

	public XuongUAdapter(Context context, int resource, List<XuongU> xuongUList) {
		super(context, resource, xuongUList);
		this.resource = resource;
		this.xuongUList = xuongUList;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(getContext()).inflate(resource, parent, false);
		}
		TextView name = (TextView) convertView.findViewById(R.id.name);
		name.setText(xuongUList.get(position).getName());
		return convertView;
	}

}
