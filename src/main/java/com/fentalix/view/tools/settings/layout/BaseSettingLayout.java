/*
 * Base for setting rows inflated from XML: the constructor resolves the Setting named by the
 * "settings_key" attribute and builds the views, and onSettingChanged refreshes them only when the
 * changed key is this row's.
 */
package com.fentalix.view.tools.settings.layout;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

import com.fentalix.controler.tools.setting.model.Setting;
import com.fentalix.screensaver.view.content.welcome.PreferenceStore;

public abstract class BaseSettingLayout extends RelativeLayout {
	private Setting setting;

	/**
	 * setting is assigned before initViews runs, so subclasses can call getSetting there; subclass
	 * fields are not yet initialised at that point.
	 */
	public BaseSettingLayout(Context context, AttributeSet atts) {
		super(context, atts);
		String settingKey = atts.getAttributeValue(null, "settings_key");

		setting = PreferenceStore.getInstance(getContext()).getSetting(settingKey);
		initViews();
	}

	public final Setting getSetting() {
		return setting;
	}

	public final void onSettingChanged(String settingKey) {
		String key = setting.getKey();
		if (key != null) {
			if (key.equals(settingKey))
				updateViews();
		}
	}

	public abstract void initViews();

	public abstract void updateViews();
}
