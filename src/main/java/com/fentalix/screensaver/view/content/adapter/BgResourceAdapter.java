/*
 * Shows background choices in rows of three tiles. The first tile of row 0 is the phone-gallery
 * entry, or the user's own cached picture, and every other tile is one BgResource from the list.
 * getCount turns the item count into a row count, and getView maps each row back to item indexes.
 * getView also reads the "bgs_choose_id" preference on each call to decide which tile gets the
 * selected frame. Thumbnails come from ScreenResourceManager, and row views are recycled through a
 * BgResourceViewHolder kept in the view tag.
 */
package com.fentalix.screensaver.view.content.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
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

import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.util.List;

public final class BgResourceAdapter extends ArrayAdapter{
	/**
	 * Display size is read once in the constructor; it sets both the row size and the thumbnail
	 * size passed to loadBgBitmap (a third of each dimension).
	 */
	private int screenWidth;
	private int screenHeight;
	private SharedPreferences prefs;
	public BgResourceAdapter(Context context, int textViewResourceId,
			List objects) {
		super(context, 0, objects);
		// The context is cast to Activity, so the adapter must be built with an Activity context
		// or this throws ClassCastException.
		screenWidth = ((Activity)context).getWindowManager().getDefaultDisplay().getWidth();
		screenHeight = ((Activity)context).getWindowManager().getDefaultDisplay().getHeight();
		prefs = context.getSharedPreferences("bgs_choose_xml", Context.MODE_PRIVATE);
	}
	@Override
	public final int getCount() {
		// The gallery tile takes one slot, so n items fill n/3 + 1 rows: 5 items give 2 rows
		// (gallery, 0, 1 then 2, 3, 4), and an empty list still gives the single gallery row.
		if(super.getCount() == 0){
			return 1;
		}else{
			return super.getCount() / 3 + 1;
		}
	}
	@Override
	public final View getView(int position, View convertView, ViewGroup parent) {
		// This is read per call rather than cached, so a new choice shows on the next redraw. "-1"
		// marks the custom picture, and any other value is matched against BgResource names.
		String bgsChooseId = prefs.getString("bgs_choose_id", null);
		BgResourceViewHolder holder;
		View view;
		if (convertView == null) {
			holder = new BgResourceViewHolder(this);
			view = LayoutInflater.from(getContext()).inflate(
					ResourceLookup.getLayoutId(getContext(), "layout_bakcground_resource_item"), null);
			holder.image1 = (ImageView) view.findViewById(ResourceLookup.getId(getContext(), "relative_image_bg_item"));
			holder.container1 = (RelativeLayout) view.findViewById(ResourceLookup.getId(getContext(), "background_resource_item_relative1"));
			holder.image2 = (ImageView) view.findViewById(ResourceLookup.getId(getContext(), "relative_image_bg_item2"));
			holder.container2 = (RelativeLayout) view.findViewById(ResourceLookup.getId(getContext(), "background_resource_item_relative2"));
			holder.image3 = (ImageView) view.findViewById(ResourceLookup.getId(getContext(), "relative_image_bg_item3"));
			holder.container3 = (RelativeLayout) view.findViewById(ResourceLookup.getId(getContext(), "background_resource_item_relative3"));
			view.setTag(holder);
			// Each row is screenWidth - 100 wide with a 9:5 aspect, so a 1080-pixel screen gives
			// 980 by 544.
			view.setLayoutParams(new AbsListView.LayoutParams(
					screenWidth - 100, (screenWidth - 100) * 5 / 9));
		} else {
			holder = (BgResourceViewHolder) convertView.getTag();
			view = convertView;
		}
		Bitmap bm = null;
		// Row 0 slot 1 is not a list item. It shows the gallery icon unless "-1" is stored; in
		// that case it shows the picture from getCachePath, with the album badge visible and the
		// selected frame.
		if(position == 0){
			if(bgsChooseId == null || !bgsChooseId.equals("-1")){
				view.findViewById(ResourceLookup.getId(getContext(), "relative_icon_bg_albums")).setVisibility(View.GONE);
				holder.container1.setBackgroundResource(ResourceLookup.getDrawableId(getContext(), "grid_item_1_bg"));
				holder.image1.setImageDrawable(getContext().getResources().getDrawable(
						ResourceLookup.getDrawableId(getContext(), "image_phone_gallery")));
			}else{
				try {
					FileInputStream fis = new FileInputStream(ScreenResourceManager.getInstance(getContext()).getCachePath());
					bm = BitmapFactory.decodeStream(fis);
					holder.image1.setImageBitmap(bm);
					fis.close();
					view.findViewById(ResourceLookup.getId(getContext(), "relative_icon_bg_albums")).setVisibility(View.VISIBLE);
				} catch (FileNotFoundException e) {
					e.printStackTrace();
					holder.image1.setImageDrawable(getContext().getResources().getDrawable(
							ResourceLookup.getDrawableId(getContext(), "image_phone_gallery")));
				} catch (Exception e) {
					holder.image1.setImageDrawable(getContext().getResources().getDrawable(
							ResourceLookup.getDrawableId(getContext(), "image_phone_gallery")));
				}
				holder.container1.setBackgroundResource(ResourceLookup.getDrawableId(getContext(), "list_item_1_selected_bg"));
			}
		}else{
			view.findViewById(ResourceLookup.getId(getContext(), "relative_icon_bg_albums")).setVisibility(View.GONE);
			// For row p above 0 the slots hold items 3p-1, 3p and 3p+1, so row 1 shows items 2, 3
			// and 4.
			BgResource info = (BgResource) getItem(position * 3 - 1);
			if(bgsChooseId == null || !info.getName().equals(bgsChooseId)){
				holder.container1.setBackgroundResource(ResourceLookup.getDrawableId(getContext(), "grid_item_1_bg"));
			}else{
				holder.container1.setBackgroundResource(ResourceLookup.getDrawableId(getContext(), "list_item_1_selected_bg"));
			}
			bm = ScreenResourceManager.getInstance(getContext()).loadBgBitmap(info , screenWidth / 3, screenHeight / 3);
			holder.image1.setImageBitmap(bm);
		}
		// Slot visibility is set on every path because a recycled row may have hidden slots. With
		// 3 items, row 1 holds only item 2, since 3 <= 1*3 hides slots 2 and 3.
		if(super.getCount() <= position * 3){
			view.findViewById(ResourceLookup.getId(getContext(), "background_resource_item_relative2")).setVisibility(View.INVISIBLE);
			view.findViewById(ResourceLookup.getId(getContext(), "background_resource_item_relative3")).setVisibility(View.INVISIBLE);
		}else{
			BgResource info1 = (BgResource) getItem(position * 3);
			if(bgsChooseId == null || !info1.getName().equals(bgsChooseId)){
				holder.container2.setBackgroundResource(ResourceLookup.getDrawableId(getContext(), "grid_item_1_bg"));
			}else{
				holder.container2.setBackgroundResource(ResourceLookup.getDrawableId(getContext(), "list_item_1_selected_bg"));
			}
			bm =  ScreenResourceManager.getInstance(getContext()).loadBgBitmap(info1, screenWidth / 3, screenHeight / 3);
			holder.image2.setImageBitmap(bm);
			// With 4 items, row 1 holds items 2 and 3, so slot 2 is shown and slot 3 hidden.
			if(super.getCount() <= position * 3 + 1){
				view.findViewById(ResourceLookup.getId(getContext(), "background_resource_item_relative2")).setVisibility(View.VISIBLE);
				view.findViewById(ResourceLookup.getId(getContext(), "background_resource_item_relative3")).setVisibility(View.INVISIBLE);
			}else{
				BgResource info2 = (BgResource) getItem(position * 3 + 1);
				if(bgsChooseId == null || !info2.getName().equals(bgsChooseId)){
					holder.container3.setBackgroundResource(ResourceLookup.getDrawableId(getContext(), "grid_item_1_bg"));
				}else{
					holder.container3.setBackgroundResource(ResourceLookup.getDrawableId(getContext(), "list_item_1_selected_bg"));
				}
				bm =  ScreenResourceManager.getInstance(getContext()).loadBgBitmap(info2, screenWidth / 3, screenHeight / 3);
				holder.image3.setImageBitmap(bm);
				view.findViewById(ResourceLookup.getId(getContext(), "background_resource_item_relative2")).setVisibility(View.VISIBLE);
				view.findViewById(ResourceLookup.getId(getContext(), "background_resource_item_relative3")).setVisibility(View.VISIBLE);
			}
		}
		return view;
	}
}
