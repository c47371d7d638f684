/*
 * Turns UpdateChecker callbacks into broadcasts through ScreenResourceManager.postStatus. Each
 * broadcast carries the manager's auto flag as it stands when the callback fires.
 */
package com.fentalix.screensaver.controler.content;

import com.fentalix.controler.tools.update.UpdateListener;

final class UpdateListenerAdapter implements UpdateListener {
	
	private ScreenResourceManager mManager;
	UpdateListenerAdapter(final ScreenResourceManager manager) {
		this.mManager=manager;
	}

	@Override
	public final void onNoUpdate() {
		ScreenResourceManager.postStatus(mManager, "screen_no_update", null, null, mManager.mAutoUpdate);
	}

	@Override
	public final void onProgress(int value) {
		// The progress number is sent as a string in the "value" extra.
		ScreenResourceManager.postStatus(mManager, "screen_update_progress", null, value + "", mManager.mAutoUpdate);
	}

	@Override
	public final void onHasUpdate(String id, String value) {
		ScreenResourceManager.postStatus(mManager, "screen_has_update", id, value, mManager.mAutoUpdate);
	}

	@Override
	public final boolean shouldUpdate(int current, int latest) {
		// An update is wanted only when the latest version is strictly greater than the current
		// one: 3 against 4 gives true, and 4 against 4 gives false.
		return current < latest;
	}

	@Override
	public final void onDownloadEnd() {
		ScreenResourceManager.postStatus(mManager, "screen_download_end", null, null, mManager.mAutoUpdate);
	}

	@Override
	public final void onDownloadError() {
		ScreenResourceManager.postStatus(mManager, "screen_update_download_err", null, null, mManager.mAutoUpdate);
	}
}
