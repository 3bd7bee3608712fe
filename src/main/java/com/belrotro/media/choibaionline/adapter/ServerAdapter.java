/*
 * Shows server entries as ServerInforView rows built from each entry's name and status; a recycled
 * row is refreshed with setData instead of building a new view.
 */
package com.belrotro.media.choibaionline.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.belrotro.media.choibaionline.data.ServerInfor;
import com.belrotro.media.choibaionline.views.ServerInforView;

import java.util.ArrayList;
import java.util.List;

public class ServerAdapter extends BaseAdapter {
	public List<ServerInfor> myArray = new ArrayList<ServerInfor>();
	Context context;
	
	public ServerAdapter(Context context) {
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
		View itemview = convertView;
		// With no recycled row and a null entry, null is returned; a recycled row of another type
		// is returned unchanged.
		ServerInfor chat = myArray.get(position);
		if(itemview == null)
		{
			if(chat != null)
			{
				ServerInforView mChat = new ServerInforView(context, chat.name, chat.status); 
				itemview = mChat;
				
			}
			
		}
		else
		{
			if(itemview instanceof ServerInforView)
			{
				ServerInforView mChat = (ServerInforView)itemview;
				mChat.setData(chat.name, chat.status);
			}
		}
		return itemview;
	}

}
