/*
 * Base activity that, on creation, looks up in PreferenceStore the Setting named by the launching
 * intent's "key" extra and keeps it for subclasses.
 */
package com.fentalix.view.tools.settings.layout;

import android.app.Activity;
import android.os.Bundle;

import com.fentalix.controler.tools.setting.model.Setting;
import com.fentalix.screensaver.view.content.welcome.PreferenceStore;

public class BaseSettingActivity extends Activity {
	private Setting setting;

	public Setting getSetting() {
		return setting;
	}

	public void initSetting() {
		String settingKey = getIntent().getStringExtra("key");

		setting = PreferenceStore.getInstance(this).getSetting(settingKey);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		initSetting();
	}
}
