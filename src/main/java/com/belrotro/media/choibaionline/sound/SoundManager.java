package com.belrotro.media.choibaionline.sound;

import android.content.Context;
import android.media.MediaPlayer;
import android.os.Vibrator;

import com.belrotro.media.choibaionline.MyApplication;
import com.belrotro.media.choibaionline.SharePreferenceManager;
import com.pelnodex.tcqpro.R;

/**
 * Game sounds and vibration, each with an on/off setting kept in the default SharedPreferences.
 * The settings are read when the class is first used (from the application, which exists by
 * then) or else on the first call that has a Context; both are on until set otherwise.
 */
public class SoundManager {
	private static final String KEY_SOUND = "sound_on";
	private static final String KEY_VIBRATE = "vibrate_on";
	private static final long VIBRATE_TIME = 300;

	public static boolean soundOn = true;
	public static boolean vibrateOn = true;
	private static boolean loaded = false;

	static {
		if (MyApplication.getInstance() != null)
			loadState(MyApplication.getInstance());
	}

	private static void loadState(Context context) {
		soundOn = SharePreferenceManager.getDefaults(KEY_SOUND, context, true);
		vibrateOn = SharePreferenceManager.getDefaults(KEY_VIBRATE, context, true);
		loaded = true;
	}

	/**
	 * Stores the current soundOn and vibrateOn.
	 */
	public static void saveState(Context context) {
		SharePreferenceManager.setDefaults(KEY_SOUND, soundOn, context);
		SharePreferenceManager.setDefaults(KEY_VIBRATE, vibrateOn, context);
		loaded = true;
	}

	/**
	 * Plays the raw sound once if sound is on. A sound that cannot be opened is skipped.
	 */
	public static void playSound(Context context, int rawId) {
		if (!loaded)
			loadState(context);
		if (!soundOn)
			return;
		MediaPlayer mp = MediaPlayer.create(context, rawId);
		if (mp == null)
			return;
		mp.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
			@Override
			public void onCompletion(MediaPlayer player) {
				player.release();
			}
		});
		mp.start();
	}

	public static void playSoundAnBai(Context context) {
		playSound(context, R.raw.an_quan);
	}

	public static void playSoundBlindChange(Context context) {
		playSound(context, R.raw.blind_changed);
	}

	public static void playSoundHaBai(Context context) {
		playSound(context, R.raw.phom_ha_bai);
	}

	public static void playSoundDanhBai(Context context) {
		playSound(context, R.raw.card_deal_1);
	}

	public static void vibrate(Context context) {
		if (!loaded)
			loadState(context);
		if (!vibrateOn)
			return;
		Vibrator vibrator = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);
		vibrator.vibrate(VIBRATE_TIME);
	}
}
