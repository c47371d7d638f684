package com.fentalix.screensaver.view.content.activity;

import com.fentalix.controler.tools.StateChangeListener;
import com.fentalix.screensaver.view.content.adapter.GalleryAdapter;

/**
 * Only edit-mode changes matter here, and index changes are ignored. The flag is copied into
 * activity.isWifi and into the gallery adapter, which is redrawn, and then the detail view is
 * refreshed. Nothing happens while the gallery or its adapter is null.
 */
final class DetailWifiListener implements StateChangeListener {
	private SPDetailActivity activity;

	DetailWifiListener(SPDetailActivity activity) {
		super();
		this.activity = activity;
	}

	@Override
	public void onIndexChanged(int index) {
	}

	@Override
	public void onEditModeChanged(boolean editMode) {
		if (activity.gallery != null && activity.gallery.getAdapter() != null) {
			activity.isWifi = editMode;
			((GalleryAdapter) activity
					.gallery.getAdapter()).setWifi(editMode);
			((GalleryAdapter) activity
					.gallery.getAdapter()).notifyDataSetChanged();
			//刷新界面		
			activity.refreshView(activity.getSelectedResource());
		}
	}

}
