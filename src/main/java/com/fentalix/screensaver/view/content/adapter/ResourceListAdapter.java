package com.fentalix.screensaver.view.content.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.fentalix.screensaver.controler.content.CommonResource;
import com.fentalix.screensaver.controler.content.ScreenResourceManager;
import com.fentalix.tool.ResourceLookup;

import java.util.List;

/**
 * Grid of the local themes, one CommonResource per cell: preview, title, a mark on the theme in
 * use and, in select mode, a delete button handled by DeleteResourceClickListener.
 */
public final class ResourceListAdapter extends ArrayAdapter {
	private final int imageWidth;
	private final int imageHeight;
	private boolean selectMode = false;
	/** set while a delete is under way, so a second tap is ignored */
	boolean deleting = false;
	/** the theme in use, or "-1" when the lock screen picks one at random */
	String usingResourceId;
	/** the theme last applied from the detail screen */
	String selectedResourceId;

	public ResourceListAdapter(Context context, List objects, int screenWidth, int screenHeight) {
		super(context, 0, objects);
		this.imageWidth = screenWidth / 3;
		this.imageHeight = screenHeight / 3;
		this.selectedResourceId = context.getSharedPreferences("like_name", Context.MODE_PRIVATE)
				.getString("choose_id_screen", null);
	}

	public final void setChooseId(String id) {
		this.usingResourceId = id;
	}

	public final void setSelectMode(boolean selectMode) {
		this.selectMode = selectMode;
	}

	@Override
	public final View getView(int position, View convertView, ViewGroup parent) {
		ListItemHolder holder;
		View view;
		if (convertView == null) {
			view = LayoutInflater.from(getContext()).inflate(
					ResourceLookup.getLayoutId(getContext(), "layout_local_resource_item"), null);
			holder = new ListItemHolder(this);
			holder.titleView = (TextView) view.findViewById(ResourceLookup.getId(getContext(), "local_item_title"));
			holder.image = (ImageView) view.findViewById(ResourceLookup.getId(getContext(), "local_item_image"));
			holder.usingMark = (ImageView) view.findViewById(ResourceLookup.getId(getContext(), "local_item_using"));
			holder.deleteButton = (ImageView) view.findViewById(ResourceLookup.getId(getContext(), "local_item_delete"));
			view.setTag(holder);
		} else {
			view = convertView;
			holder = (ListItemHolder) view.getTag();
		}
		CommonResource resource = (CommonResource) getItem(position);
		holder.titleView.setText(resource.getResourceTitle());
		holder.image.setImageBitmap(ScreenResourceManager.getInstance(getContext())
				.loadThumbnail(resource, imageWidth, imageHeight));
		holder.usingMark.setVisibility(resource.getResourceId() != null
				&& resource.getResourceId().equals(usingResourceId) ? View.VISIBLE : View.GONE);
		if (selectMode) {
			holder.deleteButton.setVisibility(View.VISIBLE);
			holder.deleteButton.setOnClickListener(new DeleteResourceClickListener(this, position));
		} else {
			holder.deleteButton.setVisibility(View.GONE);
			holder.deleteButton.setOnClickListener(null);
		}
		return view;
	}
}
