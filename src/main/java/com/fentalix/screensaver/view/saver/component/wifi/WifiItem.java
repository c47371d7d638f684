package com.fentalix.screensaver.view.saver.component.wifi;

import android.content.Context;
import android.content.Intent;

import com.fentalix.screensaver.view.saver.component.BaseImageItem;
import com.fentalix.screensaver.view.saver.modules.Infos;

/**
 * Wifi as an image: "1.png" while connected by wifi, else "0.png".
 */
public class WifiItem extends BaseImageItem {

	public WifiItem(Context context) {
		super(context);
	}

	@Override
	public String getKey() {
		return "net";
	}

	@Override
	public void onInformation(Context context, Intent intent) {
		showImage(Infos.netType(context) == 2 ? 1 : 0);
	}
}
