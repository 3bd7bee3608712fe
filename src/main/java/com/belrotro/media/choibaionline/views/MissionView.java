/*
 * Inflates view_mission and fills its three text fields once from the given Mission: name in
 * yellow, description and status in white. The view keeps no reference to the mission, so later
 * changes to it are not shown.
 */
package com.belrotro.media.choibaionline.views;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.belrotro.media.choibaionline.object.Mission;
import com.pelnodex.tcqpro.R;

public class MissionView extends LinearLayout {
    public TextView name,description,status;

    public MissionView(Context context, Mission mission) {
        super(context);
        LayoutInflater li = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        li.inflate(R.layout.view_mission,
                this, true);
        name = (TextView)findViewById(R.id.name);name.setTextColor(Color.YELLOW);name.setText(mission.name);
        // Description and status get a leading " -", so a status of done is shown as " -done".
        description = (TextView)findViewById(R.id.description);description.setTextColor(Color.WHITE);description.setText(" -" + mission.description);
        status = (TextView)findViewById(R.id.status);status.setTextColor(Color.WHITE);status.setText(" -" + mission.status);
    }

}
