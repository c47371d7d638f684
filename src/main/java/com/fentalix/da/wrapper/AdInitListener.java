/*
 * Receives the active platform's name once engine initialization has finished.
 */
package com.fentalix.da.wrapper;

public interface AdInitListener {
	public void onAdInitOver(String platformName);
}
