package com.fentalix.screensaver.view.saver.component.sign;

import android.content.Context;
import android.content.Intent;
import android.telephony.SignalStrength;
import android.telephony.TelephonyManager;

import com.fentalix.screensaver.view.saver.component.BaseImageItem;

/**
 * The strength of the phone signal as one of the images "0.png" (none) to "4.png" (full).
 */
public class SignItem extends BaseImageItem {

	public SignItem(Context context) {
		super(context);
	}

	@Override
	public String getKey() {
		return "net";
	}

	@Override
	public void onInformation(Context context, Intent intent) {
		TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
		SignalStrength strength = null;
		try {
			strength = tm == null ? null : tm.getSignalStrength();
		} catch (SecurityException e) {
		}
		showImage(strength == null ? 0 : strength.getLevel());
	}
}
