package com.belrotro.media.choibaionline.activity;

import android.widget.Toast;

import com.belrotro.media.choibaionline.net.KEvent;
import com.belrotro.media.choibaionline.sound.SoundManager;

/**
 * Ba Cây Gà (game code bacaynew): played and fed like Ba Cây, but the server announces a deposit
 * change as event 70 with the new table deposit alone instead of event 1701 per player; it is
 * every player's bet, shown at each seat but the host's.
 */
public class GameBacayGaActivity extends GameBacayActivity {

	@Override
	public void dispatchEvent(KEvent event) {
		super.dispatchEvent(event);
		switch (event.getType()) {
		case 70: {
			hideLoading();
			long deposit = (Long) event.getArgs()[0];
			setTableDeposit(deposit);
			for (int i = 0; i < players.lstBacayPlayer.size(); i++) {
				if (!players.lstBacayPlayer.get(i).username.equals(hostTable)) {
					setDeposit(players.lstBacayPlayer.get(i).username, deposit);
				}
			}
			Toast.makeText(this, "Tiền cược thay đổi. Mức cược mới " + deposit,
					Toast.LENGTH_SHORT).show();
			SoundManager.playSoundBlindChange(this);
			break;
		}
		}
	}

}
