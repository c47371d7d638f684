package com.fentalix.controler.tools;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;

/**
 * Switches WiFi and reports its state as one code: 0 disabled (or disabling), -1 enabling or
 * enabled without a connection, 1 to 4 the signal level of the connection. A listener set with
 * setListener hears of every change until release.
 */
public class WifiTool {
	private final Context context;
	private final WifiManager wifiManager;
	private WifiCallback callback;
	private BroadcastReceiver receiver;

	public WifiTool(Context context) {
		this.context = context;
		this.wifiManager = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
	}

	public int getState() {
		int wifiState = wifiManager.getWifiState();
		if (wifiState == WifiManager.WIFI_STATE_DISABLED || wifiState == WifiManager.WIFI_STATE_DISABLING)
			return 0;
		if (wifiState != WifiManager.WIFI_STATE_ENABLED)
			return -1;
		WifiInfo info = wifiManager.getConnectionInfo();
		if (info == null || info.getNetworkId() == -1)
			return -1;
		return WifiManager.calculateSignalLevel(info.getRssi(), 4) + 1;
	}

	public void enable() {
		wifiManager.setWifiEnabled(true);
	}

	public void disable() {
		wifiManager.setWifiEnabled(false);
	}

	public void setListener(WifiCallback listener) {
		this.callback = listener;
		if (receiver != null)
			return;
		receiver = new BroadcastReceiver() {
			@Override
			public void onReceive(Context c, Intent intent) {
				if (callback == null)
					return;
				if (WifiManager.WIFI_STATE_CHANGED_ACTION.equals(intent.getAction())) {
					int wifiState = intent.getIntExtra(WifiManager.EXTRA_WIFI_STATE, WifiManager.WIFI_STATE_UNKNOWN);
					if (wifiState == WifiManager.WIFI_STATE_ENABLED)
						callback.onEnabledChanged(true);
					else if (wifiState == WifiManager.WIFI_STATE_DISABLED)
						callback.onEnabledChanged(false);
				}
				callback.onStateChanged(getState());
			}
		};
		IntentFilter filter = new IntentFilter();
		filter.addAction(WifiManager.WIFI_STATE_CHANGED_ACTION);
		filter.addAction(WifiManager.NETWORK_STATE_CHANGED_ACTION);
		filter.addAction(WifiManager.RSSI_CHANGED_ACTION);
		context.registerReceiver(receiver, filter);
	}

	/**
	 * Listens with a StateChangeListener: onIndexChanged gets every state code, onEditModeChanged
	 * whether the phone is connected over WiFi, each time that changes.
	 */
	public void setListener(final StateChangeListener listener) {
		setListener(new WifiCallback() {
			private boolean connected = getState() > 0;

			public void onStateChanged(int state) {
				listener.onIndexChanged(state);
				if ((state > 0) != connected) {
					connected = state > 0;
					listener.onEditModeChanged(connected);
				}
			}

			public void onEnabledChanged(boolean enabled) {
			}
		});
	}

	/** Stops listening; the WiFi state is left as it is. */
	public void release() {
		if (receiver != null) {
			context.unregisterReceiver(receiver);
			receiver = null;
		}
		callback = null;
	}
}
