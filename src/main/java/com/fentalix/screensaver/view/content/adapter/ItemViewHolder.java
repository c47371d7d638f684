package com.fentalix.screensaver.view.content.adapter;

import android.widget.ImageView;
import android.widget.TextView;

/**
 * Holder of one ResourceGalleryAdapter page: three slots, each with a preview, a title and a
 * downloaded mark.
 */
public class ItemViewHolder {
	public ImageView image1;
	public ImageView image2;
	public ImageView image3;
	public TextView title1;
	public TextView title2;
	public TextView title3;
	public ImageView download1;
	public ImageView download2;
	public ImageView download3;

	public ItemViewHolder(ResourceGalleryAdapter adapter) {
	}
}
