/*
 * Grid adapter over BgResource items that lays them out three to a row after a fixed
 * gallery-picker cell. getCount turns the item count into a row count. getView binds the picker,
 * or the first item, in column 0 and hands every other cell to bindCell, which hides cells whose
 * index is out of range. The chosen id is read again from the bgs_choose_xml preferences on every
 * getView, so a new choice shows on the next redraw.
 */
package com.fentalix.screensaver.view.content.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.fentalix.screensaver.controler.content.BgResource;
import com.fentalix.screensaver.controler.content.ScreenResourceManager;
import com.fentalix.tool.ResourceLookup;

import java.util.List;

/**
 * Online backgrounds of BGGridView, three to a row. Row 0, column 0 is the gallery picker, so the
 * cell (p, x) shows item 3p + x - 1. Each cell marks the chosen background ("bgs_choose_id") and
 * whether it is downloaded.
 */
public final class LocalResourceAdapter extends ArrayAdapter {
	private int screenWidth;
	private int screenHeight;
	private SharedPreferences prefs;

	public LocalResourceAdapter(Context context, int textViewResourceId, List objects) {
		// The textViewResourceId argument is not used; rows are inflated in getView.
		super(context, 0, objects);
		screenWidth = ((Activity) context).getWindowManager().getDefaultDisplay().getWidth();
		screenHeight = ((Activity) context).getWindowManager().getDefaultDisplay().getHeight();
		// The chosen background is stored under bgs_choose_id; "-1" there marks the gallery picker
		// as chosen.
		prefs = context.getSharedPreferences("bgs_choose_xml", Context.MODE_PRIVATE);
	}

	/**
	 * Empties the list, leaving only the gallery picker.
	 */
	public final void clearItems() {
		// After clear() the item count is 0 and getCount returns 1, so the picker row remains.
		clear();
	}

	/**
	 * With 5 items there are 6 cells and 5 / 3 + 1 gives 2 rows; with 6 items a seventh cell needs
	 * a third row, and 6 / 3 + 1 gives 3.
	 */
	@Override
	public final int getCount() {
		// One cell for the picker plus the items, three to a row.
		return super.getCount() / 3 + 1;
	}

	@Override
	public final View getView(int position, View convertView, ViewGroup parent) {
		// May be null when nothing was chosen; then neither the "-1" check nor any name matches,
		// and no cell is marked.
		String chooseId = prefs.getString("bgs_choose_id", null);
		FileUtils holder;
		View view;
		if (convertView == null) {
			holder = new FileUtils();
			view = LayoutInflater.from(getContext()).inflate(
					ResourceLookup.getLayoutId(getContext(), "layout_bakcground_resource_item"), null);
			holder.image1 = (ImageView) view.findViewById(ResourceLookup.getId(getContext(), "relative_image_bg_item"));
			holder.used1 = (ImageView) view.findViewById(ResourceLookup.getId(getContext(), "relative_image_bg_used1"));
			holder.image2 = (ImageView) view.findViewById(ResourceLookup.getId(getContext(), "relative_image_bg_item2"));
			holder.used2 = (ImageView) view.findViewById(ResourceLookup.getId(getContext(), "relative_image_bg_used2"));
			holder.image3 = (ImageView) view.findViewById(ResourceLookup.getId(getContext(), "relative_image_bg_item3"));
			holder.used3 = (ImageView) view.findViewById(ResourceLookup.getId(getContext(), "relative_image_bg_used3"));
			holder.container1 = (RelativeLayout) view.findViewById(ResourceLookup.getId(getContext(), "background_resource_item_relative1"));
			holder.container2 = (RelativeLayout) view.findViewById(ResourceLookup.getId(getContext(), "background_resource_item_relative2"));
			holder.container3 = (RelativeLayout) view.findViewById(ResourceLookup.getId(getContext(), "background_resource_item_relative3"));
			view.setTag(holder);
			// The row is the screen width minus 100 pixels, with a height of five ninths of that;
			// a 720-pixel screen gives 620 by 344.
			view.setLayoutParams(new AbsListView.LayoutParams(screenWidth - 100, (screenWidth - 100) * 5 / 9));
		} else {
			holder = (FileUtils) convertView.getTag();
			view = convertView;
		}
		// The albums icon is hidden in every row, recycled ones included.
		view.findViewById(ResourceLookup.getId(getContext(), "relative_icon_bg_albums")).setVisibility(View.GONE);
		// Row 0, column 0 is the picker: its used mark is hidden and it always shows the fixed
		// gallery drawable.
		if (position == 0) {
			holder.container1.setVisibility(View.VISIBLE);
			holder.used1.setVisibility(View.GONE);
			holder.image1.setImageResource(ResourceLookup.getDrawableId(getContext(), "image_phone_gallery"));
			holder.container1.setBackgroundResource(ResourceLookup.getDrawableId(getContext(),
					"-1".equals(chooseId) ? "list_item_1_selected_bg" : "grid_item_1_bg"));
		} else {
			// Later rows start one item back because the picker took a slot: row 1 binds items 2,
			// 3 and 4.
			bindCell(position * 3 - 1, chooseId, holder.container1, holder.image1, holder.used1);
		}
		// In row 0 the second and third cells hold items 0 and 1.
		bindCell(position * 3, chooseId, holder.container2, holder.image2, holder.used2);
		bindCell(position * 3 + 1, chooseId, holder.container3, holder.image3, holder.used3);
		return view;
	}

	/**
	 * A cell past the end keeps its place but shows nothing.
	 */
	private void bindCell(int index, String chooseId, RelativeLayout layout, ImageView image, ImageView used) {
		// super.getCount() is the item count, while this class's getCount counts rows; with 4
		// items, row 1 binds items 2 and 3 and index 4 hides the third cell.
		if (index >= super.getCount()) {
			// INVISIBLE rather than GONE keeps the cells before it in their columns.
			layout.setVisibility(View.INVISIBLE);
			return;
		}
		// Set visible again because a recycled row may have hidden this cell.
		layout.setVisibility(View.VISIBLE);
		BgResource info = (BgResource) getItem(index);
		layout.setBackgroundResource(ResourceLookup.getDrawableId(getContext(),
				info.getName().equals(chooseId) ? "list_item_1_selected_bg" : "grid_item_1_bg"));
		// The mark shows only for the exact status text "downloaded".
		used.setVisibility("downloaded".equals(info.getDownloadStatus()) ? View.VISIBLE : View.GONE);
		// Requested at a third of the screen in each direction.
		Bitmap bm = ScreenResourceManager.getInstance(getContext()).loadBgBitmap(info, screenWidth / 3, screenHeight / 3);
		image.setImageBitmap(bm);
	}
}
