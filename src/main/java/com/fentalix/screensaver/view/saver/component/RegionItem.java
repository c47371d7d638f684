package com.fentalix.screensaver.view.saver.component;

import android.content.Context;
import android.content.Intent;

import com.fentalix.screensaver.controler.resource.ResourceManager;
import com.fentalix.screensaver.view.saver.ScreenSaverLayout;
import com.fentalix.screensaver.view.saver.core.ScreenSaverConfig;
import com.fentalix.screensaver.view.saver.infor.InformationCenter;
import com.fentalix.screensaver.view.saver.loader.LayoutParser;

import java.io.InputStream;

/**
 * A group of items of a theme layout: the items of its folder's own modules.xml, put into the
 * layout where the group stands. Subclasses may load another folder later; its items then take the
 * place of the old ones.
 */
public class RegionItem implements InformationCenter.Receiver {
	private Context context;
	private String name = "";
	private ScreenSaverLayout parent;
	private int startIndex;
	private int count;

	public RegionItem(Context context) {
		this.context = context;
	}

	public final void setName(String name) {
		this.name = name;
	}

	public final String getName() {
		return name;
	}

	public final void setParent(ScreenSaverLayout parent) {
		this.parent = parent;
	}

	public final int getStartIndex() {
		return startIndex;
	}

	public void init() {
		startIndex = parent.getChildCount();
		load(folder());
	}

	/**
	 * The folder whose items the group shows; its own by default.
	 */
	protected String folder() {
		return name;
	}

	public String getKey() {
		return null;
	}

	@Override
	public void onInformation(Context context, Intent intent) {
	}

	/**
	 * Replaces the group's items by those of folder. The new ones start at once when the old
	 * ones had already started.
	 */
	protected final void load(String folder) {
		boolean reload = count > 0;
		for (int i = 0; i < count; i++) {
			SaverItem old = (SaverItem) parent.getChildAt(startIndex);
			old.release();
			parent.removeViewAt(startIndex);
		}
		count = 0;
		InputStream is = ResourceManager.getInstance().openStream(folder + "/modules.xml",
				ScreenSaverConfig.rootPath);
		if (is == null) {
			return;
		}
		int before = parent.getChildCount();
		new LayoutParser().parse(is, parent, context, this);
		count = parent.getChildCount() - before;
		if (reload) {
			for (int i = 0; i < count; i++) {
				((SaverItem) parent.getChildAt(startIndex + i)).start();
			}
		}
	}
}
