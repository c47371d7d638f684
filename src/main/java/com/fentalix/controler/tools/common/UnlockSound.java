package com.fentalix.controler.tools.common;

import android.content.Context;
import android.media.AudioManager;

/**
 * The lock screen's unlock sound. It sounds only while the phone's ringer is on normal, as read at
 * the last refresh.
 */
public final class UnlockSound {
	private static UnlockSound instance;

	private AudioManager audioManager;
	private boolean soundOn;

	private UnlockSound(Context context) {
		audioManager = (AudioManager) context.getApplicationContext().getSystemService(
				Context.AUDIO_SERVICE);
	}

	public static synchronized UnlockSound getInstance(Context context) {
		if (instance == null) {
			instance = new UnlockSound(context);
		}
		return instance;
	}

	public void refresh() {
		soundOn = audioManager.getRingerMode() == AudioManager.RINGER_MODE_NORMAL;
	}

	public void playSound() {
		if (soundOn) {
			audioManager.playSoundEffect(AudioManager.FX_KEYPRESS_STANDARD);
		}
	}
}
