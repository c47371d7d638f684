package com.fentalix.screensaver.view.content.adapter;

import android.widget.ImageView;
import android.widget.RelativeLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * Holder of one WallpaperChooserAdapter row (two cells), and the paging of resource lists for the
 * galleries.
 */
public class ResourceListHelper {
	public RelativeLayout container1;
	public ImageView image1;
	public ImageView used1;
	public RelativeLayout container2;
	public ImageView image2;
	public ImageView used2;
	public ImageView desk2;

	public ResourceListHelper(WallpaperChooserAdapter adapter) {
	}

	/**
	 * Cuts the list into pages of three for ResourceGalleryAdapter; the last page holds what is
	 * left. A null list gives no pages.
	 */
	public static List buildDisplayList(List list) {
		List pages = new ArrayList();
		if (list == null) {
			return pages;
		}
		for (int i = 0; i < list.size(); i += 3) {
			pages.add(new ArrayList(list.subList(i, Math.min(i + 3, list.size()))));
		}
		return pages;
	}
}
