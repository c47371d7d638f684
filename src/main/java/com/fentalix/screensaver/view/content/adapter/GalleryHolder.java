package com.fentalix.screensaver.view.content.adapter;

import android.widget.ImageView;
import android.widget.TableLayout;

/**
 * Holder of one GalleryAdapter page: the preview and the info table that slides out under it.
 */
public class GalleryHolder {
	public ImageView image;
	public TableLayout infoTable;

	public GalleryHolder(GalleryAdapter adapter) {
	}
}
