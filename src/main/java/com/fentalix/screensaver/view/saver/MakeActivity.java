/*
 * Lock screen activity that loads its resources from a screenss folder on external storage.
 */
package com.fentalix.screensaver.view.saver;

import android.os.Bundle;
import android.os.Environment;

import com.fentalix.util.AttributeReader;
import com.fentalix.screensaver.view.saver.core.ScreenSaverConfig;

public class MakeActivity extends BaseScreenActivity {

	@Override
	public void beforeLaunch() {
		AttributeReader.getInstance(this).init(this);
		ScreenSaverConfig.rootPath = Environment.getExternalStorageDirectory()+"/screenss/";
		PasswordLockView.copyAssets(this, ScreenSaverConfig.rootPath, "");
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}
}
