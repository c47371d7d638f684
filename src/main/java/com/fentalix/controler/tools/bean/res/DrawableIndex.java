package com.fentalix.controler.tools.bean.res;

import android.content.Context;

import com.fentalix.tool.ResourceLookup;

/**
 * Finds a drawable of this app by the image name a bean file gives ("icon" or "icon.png"); 0 when
 * the app has none of that name.
 */
public final class DrawableIndex {
	private static DrawableIndex instance;

	private final Context context;

	private DrawableIndex(Context context) {
		this.context = context.getApplicationContext();
	}

	public static synchronized DrawableIndex getInstance(Context context) {
		if (instance == null) {
			instance = new DrawableIndex(context);
		}
		return instance;
	}

	public int getDrawableId(String name) {
		int dot = name.lastIndexOf('.');
		String base = dot > 0 ? name.substring(0, dot) : name;
		if (base.length() == 0 || !base.matches("[a-z0-9_]+")) {
			return 0;
		}
		return ResourceLookup.getDrawableId(context, base);
	}
}
