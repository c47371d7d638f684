package com.fentalix.entrance.view.freedom;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.fentalix.controler.tools.entry.EntryManager;
import com.fentalix.controler.tools.entry.match.Entry;
import com.fentalix.tool.ResourceLookup;

/**
 * Shows one entry (icon and title) in the named layout; a tap opens the entry. An entry with
 * neither title nor icon, or a layout that is not there, is invalid and has no view.
 */
public class EntranceView implements View.OnClickListener {
	/** true when there is nothing to show */
	public boolean invalid;

	private final Context context;
	private final Entry entry;
	private View view;

	public EntranceView(Context context, Entry entry) {
		this(context, entry, "layout_h_entrance_item");
	}

	public EntranceView(Context context, Entry entry, String layoutName) {
		this.context = context;
		this.entry = entry;
		int layoutId = ResourceLookup.getLayoutId(context, layoutName);
		if (entry == null || layoutId == 0 || (entry.getTitle() == null && entry.getIcon() == null)) {
			invalid = true;
			return;
		}
		view = LayoutInflater.from(context).inflate(layoutId, null);
		ImageView icon = (ImageView) view.findViewById(ResourceLookup.getId(context, "entrance_image_icon"));
		if (icon != null && entry.getIcon() != null) {
			icon.setImageBitmap(entry.getIcon());
		}
		TextView title = (TextView) view.findViewById(ResourceLookup.getId(context, "entrance_text_title"));
		if (title != null && entry.getTitle() != null) {
			title.setText(entry.getTitle());
		}
		view.setOnClickListener(this);
	}

	/** the entry's view, null when invalid */
	public View getView() {
		return view;
	}

	@Override
	public void onClick(View v) {
		EntryManager.getInstance(context).open(entry);
	}

	/** the drawable drawn into a bitmap of its own size (a bitmap drawable gives its bitmap) */
	public static Bitmap fromDrawable(Drawable drawable) {
		if (drawable instanceof BitmapDrawable && ((BitmapDrawable) drawable).getBitmap() != null) {
			return ((BitmapDrawable) drawable).getBitmap();
		}
		int width = Math.max(1, drawable.getIntrinsicWidth());
		int height = Math.max(1, drawable.getIntrinsicHeight());
		Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(bitmap);
		drawable.setBounds(0, 0, width, height);
		drawable.draw(canvas);
		return bitmap;
	}
}
