/*
 * Lists wallpaper choices two per row. Row 0 is fixed: its first slot shows the album or gallery
 * entry and its second shows the preview bitmap set through setPreview. Each later row shows two
 * ResourceInfo items. The chosen id is read from the "bgs_choose_xml" preferences when the adapter
 * is built and again on notifyDataSetChanged, and it decides which slot gets the selected
 * background.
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

import com.fentalix.screensaver.controler.content.ScreenResourceManager;
import com.fentalix.screensaver.controler.content.ResourceInfo;
import com.fentalix.tool.ResourceLookup;

import java.io.FileInputStream;
import java.util.List;

public final class WallpaperChooserAdapter extends ArrayAdapter {
    private Bitmap preview;
	private int screenWidth;
	private int screenHeight;
	/**
	 * Three cases: "-1" highlights row 0's first slot, null highlights row 0's preview slot, and
	 * any other value highlights the item whose getName matches.
	 */
	private String chosenId;
    private SharedPreferences prefs;
    
    public WallpaperChooserAdapter(Context context, List objects) {
        super(context, 0, objects);
        screenWidth = ((Activity) getContext()).getWindowManager().
                getDefaultDisplay().getWidth();
        screenHeight = ((Activity) getContext()).getWindowManager().
                getDefaultDisplay().getHeight();
        prefs = context.getSharedPreferences(
                "bgs_choose_xml", Context.MODE_PRIVATE);
        chosenId = prefs.getString("internal_choose_id", null);
    }

    /**
     * The bitmap appears in row 0's second slot on the next getView. A null value leaves that
     * image empty.
     */
    public final void setPreview(Bitmap newPreview) {
        preview = newPreview;
    }
    
    @Override
    public final int getCount() {
      // Even with no items, the fixed row 0 is still shown.
      if(super.getCount() == 0){
    	  return 1;
      }
      // One row for row 0, plus the items paired and rounded up. For example, 5 items give 4/2+2 =
      // 4 rows: row 0, then items 0–1, 2–3 and 4.
      return (super.getCount() - 1)/2 + 2;
    }

    @Override
    public final View getView(int position, View convertView, ViewGroup parent) {
    	ResourceListHelper holder;
		View view;
        if (convertView == null) {
              holder = new ResourceListHelper(this);
              view =  LayoutInflater.from(getContext()).inflate(
              	  ResourceLookup.getLayoutId(getContext(), "layout_set_wallpaper_item"), null);
              holder.container1 = (RelativeLayout) view
            		  .findViewById(ResourceLookup.getViewId(getContext(),
            				  "set_wallpaper_item_relative1"));
              holder.image1 = (ImageView) view.findViewById(ResourceLookup
					.getViewId(getContext(), "set_wallpaper_item_image_show1"));
              holder.used1 = (ImageView) view.findViewById(ResourceLookup
					.getViewId(getContext(), "set_wallpaper_item_image_used1"));
              holder.container2 = (RelativeLayout) view
            		  .findViewById(ResourceLookup.getViewId(getContext(),
            				  "set_wallpaper_item_relative2"));
              holder.image2 = (ImageView) view.findViewById(ResourceLookup
					.getViewId(getContext(), "set_wallpaper_item_image_show2"));
              holder.used2 = (ImageView) view.findViewById(ResourceLookup
					.getViewId(getContext(), "set_wallpaper_item_image_used2"));
              holder.desk2 = (ImageView) view.findViewById(ResourceLookup
					.getViewId(getContext(), "set_wallpaper_item_image_desk2"));
              
              // Row height is 5/12 of the screen width less 15dp. For example, width 1080 at
              // density 3 gives 45 px, and (1080−45)*5/12 = 431.
              view.setLayoutParams(new AbsListView.LayoutParams(    				
			 			ViewGroup.LayoutParams.FILL_PARENT,
			 			(screenWidth - (int)(15f * getContext().getResources().getDisplayMetrics().density + 0.5f))*5/12));
              view.setTag(holder);
        }else{
        	view = convertView;
        	holder = (ResourceListHelper) view.getTag();
        }
        if(position == 0){
        	// When the album choice is active, the cached wallpaper file is shown in the first
        	// slot. The album marker is shown only if opening and decoding the file throws
        	// nothing; otherwise a default drawable is shown.
        	if(chosenId != null && chosenId.equals("-1")){
        		holder.container1.setBackgroundResource(ResourceLookup.getDrawableId(getContext(),
        				"list_item_1_selected_bg"));
        		holder.used1.setVisibility(View.GONE);
        		try{
	        		FileInputStream fisFileInputStream = new FileInputStream(ScreenResourceManager.getInstance(getContext()).getCachePath());
	        		Bitmap bp = BitmapFactory.decodeStream(fisFileInputStream);
	        		holder.image1.setImageBitmap(bp);
	        		fisFileInputStream.close();
	        		view.findViewById(ResourceLookup.getViewId(getContext(),
    					"set_wallpaper_item_albums")).setVisibility(View.VISIBLE);
        		}catch(Exception e){
        			holder.image1.setImageDrawable(getContext().getResources()
        				.getDrawable(ResourceLookup.getDrawableId(getContext(), "image_phone_gallery")));
        		}
        	}else{
        		holder.image1.setImageResource(ResourceLookup.getDrawableId(getContext(), "image_phone_gallery_2"));
        		holder.used1.setVisibility(View.GONE);
        		view.findViewById(ResourceLookup.getViewId(getContext(),
    					"set_wallpaper_item_albums")).setVisibility(View.GONE);
        		holder.container1.setBackgroundResource(ResourceLookup.getDrawableId(getContext(),
        				"grid_item_1_bg"));
        	}
        	holder.desk2.setVisibility(View.VISIBLE);
        	// The preview slot is highlighted only when nothing has been chosen.
        	if(chosenId == null){
        		holder.container2.setBackgroundResource(ResourceLookup.getDrawableId(getContext(),
        				"list_item_1_selected_bg"));
        	}else{
        		holder.container2.setBackgroundResource(ResourceLookup.getDrawableId(getContext(),
        				"grid_item_1_bg"));
        	}
        	holder.used2.setVisibility(View.GONE);
    		holder.image2.setImageBitmap(preview);
        }else{
	        view.findViewById(ResourceLookup.getViewId(getContext(),
	        		"set_wallpaper_item_albums")).setVisibility(View.GONE);
	        // Row p holds items 2(p−1) and 2(p−1)+1, written here with shifts. Row 3, for
	        // instance, holds items 4 and 5.
	        ResourceInfo info1 = (ResourceInfo)getItem((position-1)<<1);
	        if(info1.getDownloadStatus().equals("downloaded")){
	        	holder.used1.setVisibility(View.VISIBLE);
	        }else{
	        	holder.used1.setVisibility(View.GONE);
	        }
	        // This local preview is the item's own bitmap at full screen size and shadows the
	        // preview field used in row 0.
	        Bitmap preview = ScreenResourceManager.getInstance(getContext()).loadWallpaperPreviewBitmap(info1, screenWidth, screenHeight);
			holder.image1.setImageBitmap(preview);
	        if(chosenId != null && chosenId.equals(((ResourceInfo)getItem((position-1)<<1)).getName())){
	        	holder.container1.setBackgroundResource(ResourceLookup.getDrawableId(getContext(),
        				"list_item_1_selected_bg"));
	        }else{
	        	holder.container1.setBackgroundResource(ResourceLookup.getDrawableId(getContext(),
        				"grid_item_1_bg"));
	        }
	        
	        // With an odd item count, the last row has only one item. Its second slot keeps its
	        // space but is hidden, and the method returns before the re-show at the end.
	        if(super.getCount() <= ((position-1)<<1)+1){
	        	holder.container2.setVisibility(View.INVISIBLE);
	        	return view;
	        }
	        
	        holder.desk2.setVisibility(View.GONE);
	        ResourceInfo info2 = (ResourceInfo)getItem(((position-1)<<1)+1);
	        if(info2.getDownloadStatus().equals("downloaded")){
	        	holder.used2.setVisibility(View.VISIBLE);
	        }else{
	        	holder.used2.setVisibility(View.GONE);
	        }
	        Bitmap preview2 = ScreenResourceManager.getInstance(getContext()).loadWallpaperPreviewBitmap(info2, screenWidth, screenHeight);
	        if(chosenId != null && chosenId.equals(((ResourceInfo)getItem(((position-1)<<1)+1)).getName())){
	        	holder.container2.setBackgroundResource(ResourceLookup.getDrawableId(getContext(),
        				"list_item_1_selected_bg"));
	        }else{
	        	holder.container2.setBackgroundResource(ResourceLookup.getDrawableId(getContext(),
        				"grid_item_1_bg"));
	        }
	        holder.image2.setImageBitmap(preview2);
        }
        // Re-shows the second slot on every other path, because a recycled view may have been
        // hidden as the half-empty last row.
        holder.container2.setVisibility(View.VISIBLE);
        return view;
    }

    @Override
    public final void notifyDataSetChanged() {
        // Re-reads the chosen id first so that a choice saved elsewhere changes the highlighted
        // slot on the redraw this triggers.
        chosenId = prefs.getString("internal_choose_id", null);
        super.notifyDataSetChanged();
    }
}
