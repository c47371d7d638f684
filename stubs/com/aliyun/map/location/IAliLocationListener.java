/*
 * Stand-in for the listener of the Aliyun map location SDK (com.aliyun.map.location), which can't
 * be had here. Only the member the app calls.
 */
package com.aliyun.map.location;

public interface IAliLocationListener {
	/** Called on the main thread with the fix, its city already looked up when asked for. */
	void onReceive(AliLocation location);
}
