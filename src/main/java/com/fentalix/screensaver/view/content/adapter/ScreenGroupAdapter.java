/*
 * Lists screen groups, each row a title over a horizontal OneTimeGallery of that group's resources
 * from ScreenResourceManager. getView builds a fresh ResourceGalleryAdapter per row and starts a
 * fetch through requestResourcesByType when the group has no resources yet. It also restores the
 * row's gallery selection from scrollPositions. Gallery refreshes go through queueViewRefresh,
 * which defers them while a row's holder is marked dragging; flushPendingViews must then be called
 * to apply the queued ones.
 */
package com.fentalix.screensaver.view.content.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fentalix.screensaver.controler.content.ScreenResourceManager;
import com.fentalix.screensaver.controler.content.ScreenGroup;
import com.fentalix.screensaver.view.content.activity.DetailBroadCast;
import com.fentalix.screensaver.view.content.activity.LSClassActivity;
import com.fentalix.tool.ResourceLookup;
import com.fentalix.view.tools.view.OneTimeGallery;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public final class ScreenGroupAdapter extends ArrayAdapter {
	int touchX;

	/**
	 * Maps a row position (boxed Integer) to the gallery index to reselect when that row is
	 * rebuilt.
	 */
	HashMap scrollPositions;
	public ScreenGroupAdapter(Context context, int textViewResourceId,
			List objects) {
		super(context, 0, objects);
		// Row width is 29/32 of the screen width, 978 pixels on a 1080-pixel screen; the gallery
		// height below is 5/9 of that, 543.
		this.itemWidth = ((Activity)context).getWindowManager().getDefaultDisplay().getWidth() * 29 /32;
		scrollPositions = new HashMap();
	}
	int itemWidth;
	private ArrayList pendingViews = new ArrayList<Object>();

	void goDetailActivity(int position, String resourceType) {
		Intent intent = new Intent(getContext(), DetailBroadCast.class);
		Bundle bundle = new Bundle();
		bundle.putString("comResourceType", resourceType);
		bundle.putInt("com.resource.position", position);
		intent.putExtras(bundle);
		getContext().startActivity(intent);
	}

	void goClassActivity(int position, String resourceName, String resourceType) {
		Intent intent = new Intent(getContext(), LSClassActivity.class);
		Bundle bundle = new Bundle();
		bundle.putString("comResourceName", resourceName);
		bundle.putString("comResourceType", resourceType);
		intent.putExtras(bundle);
		getContext().startActivity(intent);
	}

	/**
	 * Works from the head of the queue. If a queued gallery has no adapter, it stops and leaves
	 * that holder and the rest queued for the next call.
	 */
	public final void flushPendingViews() {
		if(pendingViews.size() == 0){
			return;
		}
		while (pendingViews.size() != 0) {
			ArrayAdapter adapter = (ArrayAdapter) ((GalleryItemHolder) pendingViews.get(0)).gallery
					.getAdapter();
			if (adapter == null) {
				return;
			}
			adapter.notifyDataSetChanged();
			pendingViews.remove(0);
		}
	}

	public final void queueViewRefresh(GalleryItemHolder holder) {
		// while the gallery is being dragged the refresh is deferred until flushPendingViews()
		if (holder.dragging) {
			// The contains check keeps one entry per holder, however many refreshes arrive during
			// a drag.
			if (!this.pendingViews.contains(holder))
				this.pendingViews.add(holder);
			return;
		}
		ArrayAdapter adapter = (ArrayAdapter) holder.gallery
				.getAdapter();
		if (adapter != null)
			adapter.notifyDataSetChanged();
	}

	@Override
	public final View getView(int position, View convertView, ViewGroup parent) {
		GalleryItemHolder holder;
		View view;
		if (convertView == null) {
			holder = new GalleryItemHolder(this);
			view = LayoutInflater.from(getContext()).inflate(
					ResourceLookup.getLayoutId(getContext(), "layout_website_horizontalscroll"), null);
			holder.titleView = (TextView) view.findViewById(ResourceLookup.getId(getContext(), "layout_website_item_title"));
			holder.container = view.findViewById(ResourceLookup.getId(getContext(), "layout_item_horscroll_top"));
			holder.gallery = (OneTimeGallery) view.findViewById(ResourceLookup.getId(getContext(), "content_combain_layout_gallery"));
			holder.gallery.setLayoutParams(new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.FILL_PARENT, 
					itemWidth * 5 / 9));
			view.setLayoutParams(new AbsListView.LayoutParams(
					AbsListView.LayoutParams.WRAP_CONTENT,
					AbsListView.LayoutParams.WRAP_CONTENT));
			view.setTag(holder);
		} else {
			view = convertView;
			holder = (GalleryItemHolder) convertView.getTag();
		}
		// Index and key are reset on every bind because a recycled holder may have shown another
		// group.
		holder.index = position;
		holder.key = ((ScreenGroup)getItem(position)).getTypeId();
		String typeName = ((ScreenGroup)getItem(position)).getTypeName();
		// Names longer than two characters get a separator string inserted after the second
		// character, so "abcd" shows as "ab", the separator, then "cd". Shorter names are shown
		// unchanged.
		if(typeName != null && typeName.length() > 2){
			holder.titleView.setText(
					typeName.substring(0,2) + " \u4e28 " + typeName.substring(2));
		}else{
			holder.titleView.setText(typeName);
		}
		List list  = ScreenResourceManager.getInstance(getContext()).getResourceList(((ScreenGroup)getItem(position)).getTypeId());
		List displayList = ResourceListHelper.buildDisplayList(list);
		// An empty or null list triggers a request for this type, and GroupConfirmListener is told
		// the row position for the reply. The gallery is still bound now with the current display
		// list.
		if(list == null || list.size() == 0){
			ScreenResourceManager.getInstance(getContext()).requestResourcesByType(((ScreenGroup)getItem(position)).getTypeId(), 1, 18, 
					new GroupConfirmListener(this, position));
		}
		ResourceGalleryAdapter adapter = new ResourceGalleryAdapter(getContext(), 0 ,displayList);
		holder.gallery.setAdapter(adapter);
		if(scrollPositions.get(position) != null){
			holder.gallery.setSelection(((Integer)scrollPositions.get(position)).intValue());
		}
		// Listeners are replaced on each bind so they carry this row's current position.
		holder.container.setOnClickListener(new GroupClickListener(this, position));
        holder.gallery.setOnTouchListener(new PreviewTouchListener(this));
        holder.gallery.setOnItemSelectedListener(new GroupSelectionListener(this,position));
        holder.gallery.setOnItemClickListener(new GroupItemClickListener(this, position));
        
        holder.gallery.setOnTouchListener(new GalleryDragListener(this, holder));
		return view;
	}
}
