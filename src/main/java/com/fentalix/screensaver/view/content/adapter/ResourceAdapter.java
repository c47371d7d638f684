package com.fentalix.screensaver.view.content.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.fentalix.controler.tools.entry.match.Entry;
import com.fentalix.entrance.view.freedom.EntranceView;
import com.fentalix.screensaver.controler.content.CommonResource;
import com.fentalix.screensaver.controler.content.ScreenResourceManager;
import com.fentalix.tool.ResourceLookup;

import java.util.List;

/**
 * Theme list of a class: each row shows three CommonResources (preview, title, downloaded mark),
 * so row p holds items 3p, 3p+1 and 3p+2. An entrance view, when set, is one more row at its
 * index (or at the end when the list is shorter).
 */
public final class ResourceAdapter extends BaseAdapter {
	private final Context context;
	private final List resources;
	private final int imageWidth;
	private final int imageHeight;
	private View entranceView;
	private int entranceIndex;

	public ResourceAdapter(Context context, int screenWidth, int screenHeight, List resources) {
		this.context = context;
		this.resources = resources;
		// Thumbnails take a third of the screen in each direction.
		this.imageWidth = screenWidth / 3;
		this.imageHeight = screenHeight / 3;
	}

	/**
	 * An invalid entrance has no view and shows nothing.
	 */
	public final void setEntrance(EntranceView view, Entry entry) {
		entranceView = view.getView();
	}

	/**
	 * The row the entrance takes; a value that is not a number puts it first.
	 */
	public final void setEntranceIndex(String index) {
		try {
			entranceIndex = Integer.parseInt(index);
		} catch (Exception e) {
			entranceIndex = 0;
		}
	}

	private int getResourceRows() {
		return resources == null ? 0 : (resources.size() + 2) / 3;
	}

	private int getEntranceRow() {
		return Math.max(0, Math.min(entranceIndex, getResourceRows()));
	}

	/**
	 * The row of themes a list row shows: rows below the entrance move up by one.
	 */
	public final int getResourceRow(int position) {
		return (entranceView != null && position > getEntranceRow()) ? position - 1 : position;
	}

	@Override
	public final int getCount() {
		return getResourceRows() + (entranceView != null ? 1 : 0);
	}

	@Override
	public final Object getItem(int position) {
		return null;
	}

	@Override
	public final long getItemId(int position) {
		return position;
	}

	@Override
	public final int getViewTypeCount() {
		return 2;
	}

	@Override
	public final int getItemViewType(int position) {
		return (entranceView != null && position == getEntranceRow()) ? 1 : 0;
	}

	@Override
	public final View getView(int position, View convertView, ViewGroup parent) {
		if (getItemViewType(position) == 1) {
			return entranceView;
		}
		int row = getResourceRow(position);
		ResourceVerifier holder;
		View view;
		if (convertView == null) {
			view = LayoutInflater.from(context).inflate(
					ResourceLookup.getLayoutId(context, "layout_resource_item"), null);
			holder = new ResourceVerifier(this);
			holder.image1 = (ImageView) view.findViewById(ResourceLookup.getId(context, "resource_item_image1"));
			holder.download1 = (ImageView) view.findViewById(ResourceLookup.getId(context, "resource_item_download1"));
			holder.image2 = (ImageView) view.findViewById(ResourceLookup.getId(context, "resource_item_image2"));
			holder.download2 = (ImageView) view.findViewById(ResourceLookup.getId(context, "resource_item_download2"));
			holder.image3 = (ImageView) view.findViewById(ResourceLookup.getId(context, "resource_item_image3"));
			holder.download3 = (ImageView) view.findViewById(ResourceLookup.getId(context, "resource_item_download3"));
			holder.title1 = (TextView) view.findViewById(ResourceLookup.getId(context, "resource_item_title1"));
			holder.title2 = (TextView) view.findViewById(ResourceLookup.getId(context, "resource_item_title2"));
			holder.title3 = (TextView) view.findViewById(ResourceLookup.getId(context, "resource_item_title3"));
			view.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.FILL_PARENT,
					AbsListView.LayoutParams.WRAP_CONTENT));
			view.setTag(holder);
		} else {
			view = convertView;
			holder = (ResourceVerifier) view.getTag();
		}
		bindCell(row * 3, holder.image1, holder.download1, holder.title1);
		bindCell(row * 3 + 1, holder.image2, holder.download2, holder.title2);
		bindCell(row * 3 + 2, holder.image3, holder.download3, holder.title3);
		return view;
	}

	/**
	 * A cell past the end of the list stays in place but shows nothing.
	 */
	private void bindCell(int index, ImageView image, ImageView download, TextView title) {
		View cell = (View) image.getParent();
		if (index >= resources.size()) {
			cell.setVisibility(View.INVISIBLE);
			return;
		}
		cell.setVisibility(View.VISIBLE);
		CommonResource resource = (CommonResource) resources.get(index);
		title.setText(resource.getResourceTitle());
		download.setVisibility("downloaded".equals(resource.isResourceCanUse()) ? View.VISIBLE : View.GONE);
		Bitmap preview = ScreenResourceManager.getInstance(context).loadThumbnail(resource, imageWidth, imageHeight);
		// Until the preview is loaded the image stays empty; the activity recycles only bitmaps.
		image.setImageBitmap(preview);
	}
}
