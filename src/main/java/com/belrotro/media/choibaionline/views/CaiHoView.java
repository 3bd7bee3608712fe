package com.belrotro.media.choibaionline.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.Button;
import android.widget.LinearLayout;

import com.pelnodex.tcqpro.R;

/**
 * The banker's choice in Xóc đĩa: sell the even side, sell the odd side, or pay the shortfall.
 */
public class CaiHoView extends LinearLayout {
	public Button btnBanChan;
	public Button btnBanLe;
	public Button btnThuaThieu;

	public CaiHoView(Context context, AttributeSet attrs) {
		super(context, attrs);
		LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		inflater.inflate(R.layout.view_xd_caiho, this, true);
		btnBanChan = (Button) findViewById(R.id.btn_banchan);
		btnBanLe = (Button) findViewById(R.id.btn_banle);
		btnThuaThieu = (Button) findViewById(R.id.btn_thuathieu);
	}

}
