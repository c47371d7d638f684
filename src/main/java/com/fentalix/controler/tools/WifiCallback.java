package com.fentalix.controler.tools;

/**
 * Told by WifiTool when the WiFi radio changes: onStateChanged gets the new state code of
 * WifiTool.getState, onEnabledChanged whether WiFi has become enabled or disabled.
 */
public interface WifiCallback {
	void onStateChanged(int state);

	void onEnabledChanged(boolean enabled);
}
