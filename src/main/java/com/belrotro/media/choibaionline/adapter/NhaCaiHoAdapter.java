/*
 * Turns each Integer in listBG into a freshly inflated view_caiho_xocdia row whose tv_nhacaiho
 * TextView takes that integer as its background resource id.
 */
package com.belrotro.media.choibaionline.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.pelnodex.tcqpro.R;

import java.util.List;

public class NhaCaiHoAdapter extends BaseAdapter {
  List<Integer> listBG;
  Context context;
  TextView tvNhaCaiHo;
  public NhaCaiHoAdapter(Context context, List<Integer> listBG) {
    this.listBG = listBG;
    this.context = context;
  }

  /**
   * This constructor leaves listBG and context null, so getCount and getView throw until both
   * fields are assigned.
   */
  public NhaCaiHoAdapter() {
  }


  @Override
  public int getCount() {
    return listBG.size();
  }

  @Override
  public Object getItem(int i) {
    return listBG.get(i);
  }

  @Override
  public long getItemId(int i) {
    return 0;
  }

  @Override
  public View getView(int pos, View view, ViewGroup viewGroup) {

    int backgroup = listBG.get(pos);

    LayoutInflater inflater = (LayoutInflater) context.getSystemService(
        Context.LAYOUT_INFLATER_SERVICE);
    // The passed-in view is replaced on every call, so no row is recycled.
    view = LayoutInflater.from(context).inflate(R.layout.view_caiho_xocdia, null);
    TextView tv = (TextView) view.findViewById(R.id.tv_nhacaiho);
    tv.setBackgroundResource(backgroup);
    return view;
  }
}
