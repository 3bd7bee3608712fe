/*
 * Shows the help text for one game tab at a time and caches each text once it has been fetched.
 * showHelp swaps the icon and background of the old and new tab, then shows cached text from vHelp
 * or shows loading and asks the session for that tab's help. init does the same for the tab that
 * starts selected. Replies of type 332 arrive in dispatchEvent, are matched in send order to the
 * tags queued in pendingHelp, and are stored in vHelp. vHelp is static, so cached text outlives
 * this activity instance.
 */
package com.belrotro.media.choibaionline.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.belrotro.media.choibaionline.BemContext;
import com.belrotro.media.choibaionline.net.KEvent;
import com.belrotro.media.choibaionline.proto.CommonString;
import com.belrotro.media.choibaionline.util.KLog;
import com.pelnodex.tcqpro.R;

import java.util.HashMap;
import java.util.LinkedList;

public class HelpActivity extends BaseActivity {
	LinearLayout currentLayout;
	TextView textHelp;
	/**
	 * Keyed by tab tag, valued by help text; the shown code only adds entries, never removes them.
	 */
	public static  HashMap<String, String> vHelp = new HashMap<String, String>();
	// Tags of help requests still waiting for their reply, in the order they were sent.
	private final LinkedList<String> pendingHelp = new LinkedList<String>();

	@Override
	public void onClick(View arg0) {
	}

	
	/**
	 * Expects a LinearLayout tab whose tag is its game key, because of the cast below; a tap on
	 * the already-current tab does nothing.
	 */
	public void showHelp(View v){
		if(v != currentLayout){
			
			// Color 0 is fully transparent, which clears the old tab's highlight.
			currentLayout.setBackgroundColor(0);
			
			// Restores the old tab's unselected icon by its tag; a tag not in the chain leaves the
			// icon as it was.
			for (int i = 0; i < currentLayout.getChildCount(); i++) {
              	if(currentLayout.getChildAt(i) instanceof ImageView) {
              		ImageView img = (ImageView) currentLayout.getChildAt(i);
              		if(currentLayout.getTag().toString().equals("phom"))
						img.setImageResource(R.drawable.game_phom1);
					else if(currentLayout.getTag().toString().equals("bacay"))
						img.setImageResource(R.drawable.game_3cay1);
					else if(currentLayout.getTag().toString().equals("bacaynew"))
						img.setImageResource(R.drawable.game_3cay_ga1);
					else if(currentLayout.getTag().toString().equals("lieng"))
						img.setImageResource(R.drawable.game_lieng1);
					else if(currentLayout.getTag().toString().equals("bing"))
						img.setImageResource(R.drawable.game_maubinh1);
					else if(currentLayout.getTag().toString().equals("tienlenmn"))
						img.setImageResource(R.drawable.game_tlmn1);
					else if(currentLayout.getTag().toString().equals("tienlenmndc"))
						img.setImageResource(R.drawable.game_tlmn_dl1);
					else if(currentLayout.getTag().toString().equals("sam"))
						img.setImageResource(R.drawable.game_sam1);
                }
            }
			
			// Must change before the request is sent, because dispatchEvent shows a reply only if
			// its tab is the current one when it arrives.
			currentLayout = (LinearLayout) v;
			
			v.setBackgroundResource(R.drawable.tab_help_hover);
			
			// Gives the new tab the selected form of its icon, using the same tags as above.
			for (int i = 0; i < currentLayout.getChildCount(); i++) {
				if(currentLayout.getChildAt(i) instanceof ImageView) {
					if(currentLayout.getChildAt(i) instanceof ImageView) {
						ImageView img = (ImageView) currentLayout.getChildAt(i);
						if(v.getTag().toString().equals("phom"))
							img.setImageResource(R.drawable.game_phom);
						else if(v.getTag().toString().equals("bacay"))
							img.setImageResource(R.drawable.game_3cay);
						else if(v.getTag().toString().equals("bacaynew"))
							img.setImageResource(R.drawable.game_3cay_ga);
						else if(v.getTag().toString().equals("lieng"))
							img.setImageResource(R.drawable.game_lieng);
						else if(v.getTag().toString().equals("bing"))
							img.setImageResource(R.drawable.game_maubinh);
						else if(v.getTag().toString().equals("tienlenmn"))
							img.setImageResource(R.drawable.game_tlmn);
						else if(v.getTag().toString().equals("tienlenmndc"))
							img.setImageResource(R.drawable.game_tlmn_dl);
						else if(v.getTag().toString().equals("sam"))
							img.setImageResource(R.drawable.game_sam);
					}
				}	
			}
			
			// A cached tab shows its text at once without a network request.
			if(vHelp.containsKey(v.getTag().toString()))
				textHelp.setText(vHelp.get(v.getTag().toString()));
			else{
				showLoadingNow();
				// Queued before sending so the reply can take it in order. For example, tapping
				// phom and then bacay before any reply queues [phom, bacay], and the first reply
				// is cached under phom.
				pendingHelp.add(v.getTag().toString());
				BemContext.instance.session.helpContent(v.getTag().toString());			
			}
		}
		
	}
	
	@Override
	protected void onStart() {
		super.onStart();
		// Records a screen view under a fixed label.
		KLog.googleAnalytics(this, "Hướng dẫn");
	}
	@Override
	protected void init() {
		setContentView(R.layout.activity_help) ;
		mainLayout = (RelativeLayout) findViewById(R.id.table);
		
		// The starting tab's tag decides the first help request.
		currentLayout = (LinearLayout) findViewById(R.id.layout_show_help);
		textHelp = (TextView) findViewById(R.id.help_text);
		
		if(vHelp.containsKey(currentLayout.getTag().toString()))
			textHelp.setText(vHelp.get(currentLayout.getTag().toString()));
		else{
			showLoadingNow();
			pendingHelp.add(currentLayout.getTag().toString());
			BemContext.instance.session.helpContent(currentLayout.getTag().toString());			
		}
		
		addNotification();
	}

	@Override
	protected void receiveData() {
	}
	

	@Override
	public void dispatchEvent(KEvent ev) {
		super.dispatchEvent(ev);
		switch (ev.getType()) {
		// Help content reply. It is cached under the tab it was requested for and shown only if
		// that tab is still current, so later taps on that tab skip the request.
		case 332:
			CommonString rs = (CommonString) ev.getObject();
			String tag = pendingHelp.poll();
			// A reply that arrives with nothing queued is filed under the current tab.
			if(tag == null)
				tag = currentLayout.getTag().toString();
			vHelp.put(tag, rs.getValue());
			if(tag.equals(currentLayout.getTag().toString()))
				textHelp.setText(rs.getValue());
			// Loading stays up while any request is still unanswered.
			if(pendingHelp.isEmpty())
				hideLoading();
			break;
		default:
			break;
		}
	}
	@Override
	protected boolean onKeyBack() {
		return false;
	}

}
