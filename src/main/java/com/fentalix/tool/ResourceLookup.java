package com.fentalix.tool;

import android.content.Context;

/**
 * Finds the app's resources by name at run time, so that code shared between packages does not
 * depend on one R class. Every lookup answers 0 when no resource of that type has the name.
 */
public class ResourceLookup {

	private static int find(Context context, String name, String type) {
		return context.getResources().getIdentifier(name, type, context.getPackageName());
	}

	public static int getLayoutId(Context context, String name) {
		return find(context, name, "layout");
	}

	public static int getLayout(Context context, String name) {
		return getLayoutId(context, name);
	}

	public static int getViewId(Context context, String name) {
		return find(context, name, "id");
	}

	public static int getId(Context context, String name) {
		return getViewId(context, name);
	}

	public static int getStringId(Context context, String name) {
		return find(context, name, "string");
	}

	public static int getString(Context context, String name) {
		return getStringId(context, name);
	}

	public static int getDrawableId(Context context, String name) {
		return find(context, name, "drawable");
	}

	public static int getDrawable(Context context, String name) {
		return getDrawableId(context, name);
	}

	public static int getColorId(Context context, String name) {
		return find(context, name, "color");
	}

	public static int getAnim(Context context, String name) {
		return find(context, name, "anim");
	}

	public static int getXmlId(Context context, String name) {
		return find(context, name, "xml");
	}

	public static int getRawId(Context context, String name) {
		return find(context, name, "raw");
	}
}
