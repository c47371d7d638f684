package com.fentalix.weathersdk;

import android.os.Bundle;
import android.os.Message;

/**
 * Runs on the thread AddCityActivity.onItemClick starts: hands the chosen grid position to
 * CityHandler as what 2.
 */
final class CityQueryRunnable implements Runnable {
	private AddCityActivity activity;

	CityQueryRunnable(AddCityActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void run() {
		Message msg = activity.handler.obtainMessage(2);
		Bundle data = new Bundle();
		data.putInt("position", activity.selectedPosition);
		msg.setData(data);
		activity.handler.sendMessage(msg);
	}

}
