/*
 * Supplies the pages of a horizontal gallery, where each item is a List of resources shown in
 * three slots with a title, a downloaded mark and a thumbnail. Thumbnails come from
 * ScreenResourceManager at a third of the screen size. The last page is special: it fills only one
 * or two slots and shows one of two "more" layouts, whose view ids GroupItemClickListener also
 * checks when deciding what a tap opens.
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
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.fentalix.screensaver.controler.content.CommonResource;
import com.fentalix.screensaver.controler.content.ScreenResourceManager;
import com.fentalix.tool.ResourceLookup;

import java.util.List;

public final class ResourceGalleryAdapter extends ArrayAdapter {
	/**
	 * These point at the views of the most recently bound last page. They are reassigned on every
	 * bind of that page.
	 */
	private RelativeLayout moreLayout;
	private RelativeLayout moreLayout2;
	/**
	 * A third of the display width and height, used as the requested thumbnail size for every
	 * slot.
	 */
	private int imageWidth;
	private int imageHeight;
	private Context context;
	
	/**
	 * textViewResourceId is ignored; 0 is passed to the superclass because getView inflates its
	 * own layout.
	 */
	public ResourceGalleryAdapter(Context context, int textViewResourceId, List objects) {
		super(context, 0, objects);
		this.context = context;
		imageWidth = ((Activity) this.context).getWindowManager()
				.getDefaultDisplay().getWidth() / 3;
		imageHeight = ((Activity) this.context).getWindowManager()
				.getDefaultDisplay().getHeight() / 3;
	}


	/**
	 * Fills the left slot from one resource. bindMiddleItem below does the same for the middle
	 * slot, and getView handles the third slot inline.
	 */
	private void bindLeftItem(CommonResource res, ItemViewHolder holder){
		// 设置标题
        holder.title1.setVisibility(View.VISIBLE);
        holder.title1.setText(res.getResourceTitle());
        String url = res.getBigPicture();
        holder.image1.setTag(url);
        // 设置下载标识
        if (res.isResourceCanUse().equals("downloaded")) {
         holder.download1
              .setVisibility(View.VISIBLE);
        } else {
         holder.download1
              .setVisibility(View.GONE);
        }
        // 获取预览图
        Bitmap preview = ScreenResourceManager.getInstance(getContext()).loadThumbnail(res
             , imageWidth, imageHeight);
        holder.image1.setImageBitmap(preview);
	}
	
	private void bindMiddleItem(CommonResource res, ItemViewHolder holder){
		
		holder.title2.setVisibility(View.VISIBLE);
        holder.title2.setText(res.getResourceTitle());
        String url = res.getBigPicture();
        holder.image2.setTag(url);
        // 设置下载标识
        if (res.isResourceCanUse().equals("downloaded")) {
         holder.download2
              .setVisibility(View.VISIBLE);
        } else {
         holder.download2
              .setVisibility(View.GONE);
        }
        // 获取预览图
        Bitmap preview = ScreenResourceManager.getInstance(getContext()).loadThumbnail(res
             ,imageWidth,imageHeight);
        holder.image2.setImageBitmap(preview);
	}
	
    @Override
    public final View getView(int position, View convertView, ViewGroup parent) {
        // 当前view是否已经被实例化
		ItemViewHolder holder;
        if (convertView == null) {
            // Views are inflated once and the looked-up children are cached in the holder stored
            // as the tag. Recycled views skip every findViewById.
            convertView =  LayoutInflater.from(context).inflate(
					ResourceLookup.getLayoutId(context, "layout_content_gallery"), null);
            holder = new ItemViewHolder(this);
            holder.image1 = (ImageView) convertView.findViewById(ResourceLookup
					.getViewId(context, "content_combain_gallery_image1"));
			holder.image2 = (ImageView) convertView.findViewById(ResourceLookup
					.getViewId(context, "content_combain_gallery_image2"));
			holder.image3 = (ImageView) convertView.findViewById(ResourceLookup
					.getViewId(context, "content_combain_gallery_image3"));
            holder.title1 = (TextView)
          convertView
              .findViewById(ResourceLookup.getViewId(context,
                  "item_network_title1"));
            holder.title2 = (TextView)
                    convertView
                        .findViewById(ResourceLookup.getViewId(context,
                            "item_network_title2"));
            holder.title3 = (TextView)
                    convertView
                        .findViewById(ResourceLookup.getViewId(context,
                            "item_network_title3"));
            holder.download1 = (ImageView)
          convertView
              .findViewById(ResourceLookup.getViewId(context,
                  "item_network_download1"));
            holder.download2 = (ImageView)
                    convertView
                        .findViewById(ResourceLookup.getViewId(context,
                            "item_network_download2"));
            holder.download3 = (ImageView)
                    convertView
                        .findViewById(ResourceLookup.getViewId(context,
                            "item_network_download3"));
            // Inflating with a null parent drops the root's XML layout params, so
            // Gallery.LayoutParams are set here to make each page fill the gallery.
            convertView.setLayoutParams(new Gallery.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.FILL_PARENT));
            convertView.setTag(holder);
        }else{
        	holder = (ItemViewHolder) convertView.getTag();
        }

		// Each gallery item is itself a List of resources for one page.
		List page = (List) getItem(position);
        // Only the last page may be short. Its slot layout is chosen from the remainder of its
        // size.
        if(position == this.getCount() - 1){
        	RelativeLayout middleSlot = (RelativeLayout) convertView
					.findViewById(ResourceLookup.getViewId(context,
							"content_combain_gallery_relativelayout2"));
			RelativeLayout rightSlot = (RelativeLayout) convertView
					.findViewById(ResourceLookup.getViewId(context,
							"content_combain_gallery_relativelayout3"));
			moreLayout = (RelativeLayout) convertView
					.findViewById(ResourceLookup.getViewId(context,
							"content_combain_gallery_relativelayout_more"));
			moreLayout2 = (RelativeLayout) convertView
					.findViewById(ResourceLookup.getViewId(context,
							"content_combain_gallery_relativelayout_more2"));
        	
        	switch(page.size()%3){
        	// One resource: the middle slot is removed, the right slot keeps its space but is
        	// hidden, and the first "more" layout is shown.
        	case 1:
        		bindLeftItem((CommonResource)page.get(0),holder);
        		middleSlot.setVisibility(View.GONE);
        		moreLayout.setVisibility(View.VISIBLE);
        		rightSlot.setVisibility(View.INVISIBLE);
        		break;
        	// Two resources: the right slot is removed and the second "more" layout is shown
        	// beside them.
        	case 2:
        		bindLeftItem((CommonResource)page.get(0), holder);
        		bindMiddleItem((CommonResource)page.get(1), holder);
        		moreLayout2.setVisibility(View.VISIBLE);
        		rightSlot.setVisibility(View.GONE);
        		break;
        	// A full last page of three still binds only two resources; the third slot gives way
        	// to the second "more" layout.
        	case 0:
        		bindLeftItem((CommonResource)page.get(0), holder);
        		bindMiddleItem((CommonResource)page.get(1), holder);
        		rightSlot.setVisibility(View.GONE);
        		moreLayout2.setVisibility(View.VISIBLE);
        		break;
        	}
        }else{
        	// A recycled last page may have hidden slots or shown a "more" layout.
        	convertView.findViewById(ResourceLookup.getViewId(context, "content_combain_gallery_relativelayout2")).setVisibility(View.VISIBLE);
        	convertView.findViewById(ResourceLookup.getViewId(context, "content_combain_gallery_relativelayout3")).setVisibility(View.VISIBLE);
        	convertView.findViewById(ResourceLookup.getViewId(context, "content_combain_gallery_relativelayout_more")).setVisibility(View.GONE);
        	convertView.findViewById(ResourceLookup.getViewId(context, "content_combain_gallery_relativelayout_more2")).setVisibility(View.GONE);
         // 设置标题
            bindLeftItem((CommonResource)page.get(0), holder);
    		bindMiddleItem((CommonResource)page.get(1), holder);
    		 
    		CommonResource resource = (CommonResource)page.get(2);
            holder.title3.setVisibility(View.VISIBLE);
            holder.title3.setText(resource.getResourceTitle());
            String url = resource.getBigPicture();
            holder.image3.setTag(url);
            // 设置下载标识
            if (resource.isResourceCanUse().equals("downloaded")) {
             holder.download3
                  .setVisibility(View.VISIBLE);
            } else {
             holder.download3
                  .setVisibility(View.GONE);
            }
            // 获取预览图
            Bitmap preview = ScreenResourceManager.getInstance(getContext()).loadThumbnail(resource,
                 imageWidth, imageHeight);
            holder.image3.setImageBitmap(preview);
        }
        
        return convertView;
    }
}
