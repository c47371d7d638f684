/*
 * Adapter for the detail gallery that builds each page from a CommonResource and reuses inflated
 * pages through a GalleryHolder kept as the view tag. Screen size is read once in the constructor
 * and sets both the page width and the bitmap request sizes. setWifi chooses between the big
 * preview and the thumbnail for every page bound after the call.
 */
package com.fentalix.screensaver.view.content.adapter;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Gallery;
import android.widget.ImageView;
import android.widget.TableLayout;
import android.widget.TextView;

import com.fentalix.screensaver.controler.content.CommonResource;
import com.fentalix.screensaver.controler.content.ScreenResourceManager;
import com.fentalix.tool.ResourceLookup;

import java.util.List;

/**
 * Pages of the detail gallery, one CommonResource each: its preview and an info table (author,
 * size, description). On wifi the big preview is shown once it is loaded; otherwise, and until
 * then, the thumbnail.
 */
public final class GalleryAdapter extends ArrayAdapter {
	private final int screenWidth;
	private final int screenHeight;
	private boolean wifi = false;

	public GalleryAdapter(Context context, int textViewResourceId, List objects) {
		// The textViewResourceId argument is not used; 0 is passed because getView inflates its
		// own layout.
		super(context, 0, objects);
		// The context must be an Activity, or the cast throws ClassCastException; the sizes are
		// final, so a later change of display size is not seen.
		screenWidth = ((Activity) context).getWindowManager().getDefaultDisplay().getWidth();
		screenHeight = ((Activity) context).getWindowManager().getDefaultDisplay().getHeight();
	}

	/**
	 * @param wifi true when big previews may be fetched
	 */
	public final void setWifi(boolean wifi) {
		this.wifi = wifi;
	}

	@Override
	public final View getView(int position, View convertView, ViewGroup parent) {
		GalleryHolder holder;
		View view;
		// A null convertView means there is no recycled page, so one is inflated and its views are
		// cached in a holder, letting recycled pages skip findViewById.
		if (convertView == null) {
			view = LayoutInflater.from(getContext()).inflate(
					ResourceLookup.getLayoutId(getContext(), "layout_detail_gallery_item"), null);
			holder = new GalleryHolder(this);
			holder.image = (ImageView) view.findViewById(ResourceLookup.getId(getContext(), "detail_gallery_image"));
			holder.infoTable = (TableLayout) view.findViewById(ResourceLookup.getId(getContext(), "detail_gallery_info"));
			// Each page is two thirds of the screen wide and fills the gallery's height; a
			// 720-pixel-wide screen gives 480-pixel pages.
			view.setLayoutParams(new Gallery.LayoutParams(screenWidth * 2 / 3, Gallery.LayoutParams.FILL_PARENT));
			view.setTag(holder);
		} else {
			view = convertView;
			holder = (GalleryHolder) view.getTag();
		}
		// Texts and image are rebound on every call, because a recycled page still shows the
		// previous item.
		CommonResource resource = (CommonResource) getItem(position);
		((TextView) holder.infoTable.findViewById(ResourceLookup.getId(getContext(), "detail_gallery_info_author")))
				.setText(resource.getResourceAuthor());
		((TextView) holder.infoTable.findViewById(ResourceLookup.getId(getContext(), "detail_gallery_info_size")))
				.setText(resource.getResourceSize());
		((TextView) holder.infoTable.findViewById(ResourceLookup.getId(getContext(), "detail_gallery_info_description")))
				.setText(resource.getResourceDescription());
		Bitmap preview = null;
		// The big preview is requested at two thirds of the screen in each direction; a null
		// result falls through to the thumbnail below.
		if (wifi) {
			preview = ScreenResourceManager.getInstance(getContext()).loadCommonBitmap(resource, screenWidth * 2 / 3, screenHeight * 2 / 3);
		}
		if (preview == null) {
			// The thumbnail is one third of the screen, half the big size in each direction: 240
			// by 400 on a 720 by 1200 screen.
			preview = ScreenResourceManager.getInstance(getContext()).loadThumbnail(resource, screenWidth / 3, screenHeight / 3);
		}
		holder.image.setImageBitmap(preview);
		return view;
	}
}
