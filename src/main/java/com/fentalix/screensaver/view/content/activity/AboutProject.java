/*
 * Builds the About screen: it fills the version, share, install, evaluate, bluetooth, attention
 * and microblog rows from AboutInfo texts and gives each clickable row its own listener. The
 * version name comes from the package manager. A private SharedPreferences file "about_xml" keeps
 * the last seen install code under "about_install". When AboutInfo's install version is higher
 * than that stored code, a "new" badge is shown. Both codes and the preferences are then handed to
 * the install click listener. ScreenResourceManager state is restored in onCreate and saved again
 * in onSaveInstanceState.
 */
package com.fentalix.screensaver.view.content.activity;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.PackageManager.NameNotFoundException;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.fentalix.controler.tools.about.AboutInfo;
import com.fentalix.da.wrapper.DaSwitcher;
import com.fentalix.screensaver.controler.content.ResourceManager;
import com.fentalix.screensaver.controler.content.ScreenResourceManager;
import com.fentalix.tool.ResourceLookup;
import com.tendcloud.tenddata.TCAgent;

public class AboutProject extends Activity {

	/**
	 * Returns the package's versionName, or null when the name is empty or missing or the package
	 * lookup throws NameNotFoundException.
	 */
	private static String getVersionName(Context context) {
		String version = null;
		PackageManager manager = context.getPackageManager();
		try {
			PackageInfo info = manager.getPackageInfo(
					context.getPackageName(), 0);
			version = info.versionName;
			if (version != null && version.length() > 0) {
				return version;
			}
			// An empty versionName ends up here, so callers get null and never see an empty
			// string.
			version = null;
		} catch (NameNotFoundException e) {
			e.printStackTrace();
		}
		return version;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Counterpart of saveResources in onSaveInstanceState, so screen resource state survives
		// recreation of the activity.
		ScreenResourceManager.getInstance(this).restoreResources(savedInstanceState);
		// Layout and view ids are resolved from string names through ResourceLookup, so renaming a
		// resource means updating these strings too.
		setContentView(ResourceLookup.getLayoutId(this, "activity_about"));

		TextView aboutVersionName = (TextView) findViewById(ResourceLookup.getId(this, "about_text_project_version_name"));
		// An int passed to setText is treated as a string resource id, so this label shows the
		// app_name string.
		aboutVersionName.setText(ResourceLookup.getStringId(this, "app_name"));
		TextView aboutVersionValue = (TextView) findViewById(ResourceLookup.getId(this,
				"about_text_project_version_values"));
		String version = getVersionName(this);
		// A null version from getVersionName leaves this TextView empty.
		aboutVersionValue.setText(version);

		TextView aboutShareText = (TextView) findViewById(ResourceLookup.getId(this,
				"about_text_share_micro_channel"));
		aboutShareText.setText(AboutInfo.getInstance(this).getMicroChannelText());
		View aboutShare = findViewById(ResourceLookup.getId(this, "about_layout_share_micro_channel"));
		aboutShare
				.setOnClickListener(new AboutIconShareClickListener(this, this));

		SharedPreferences sharedPreferences = getSharedPreferences("about_xml", Context.MODE_PRIVATE);
		
		// The default of -1 means that on a first visit any non-negative current code counts as
		// newer, so the badge shows.
		int localVersionCode = sharedPreferences.getInt("about_install", -1);
		// getInstallVersion is parsed as an int. A non-numeric value throws NumberFormatException
		// and aborts onCreate.
		int currentVersionCode = Integer.valueOf(AboutInfo.getInstance(this).getInstallVersion());
		// Example: stored 2 and current 3 makes the badge VISIBLE; stored 3 and current 3 makes it
		// GONE.
		if(currentVersionCode > localVersionCode){
			findViewById(ResourceLookup.getId(this, "about_image_share_install_new")).setVisibility(View.VISIBLE);
		} else{
			findViewById(ResourceLookup.getId(this, "about_image_share_install_new")).setVisibility(View.GONE);
		}
		
		TextView installText = (TextView) findViewById(ResourceLookup.getId(
				this, "about_text_share_install_apk"));
		installText.setText(AboutInfo.getInstance(this).getInstallText());
		View aboutInstall = findViewById(ResourceLookup.getId(this, "about_layout_share_install_apk"));
		// The badge state is worked out only once per onCreate, and the listener gets the same two
		// codes and the same preferences instance used above.
		aboutInstall.setOnClickListener(new AboutInstallClickListener(this, currentVersionCode, localVersionCode, sharedPreferences, this));
		
		// When the switch is on, the evaluate row is hidden and gets neither its text nor a click
		// listener.
		boolean se = DaSwitcher.getInstance(this).isSwitchOn();
		if(se){
			findViewById(ResourceLookup.getId(this, "about_layout_share_evaluate")).setVisibility(View.GONE);
		} else{			
			TextView evaluateText = (TextView) findViewById(ResourceLookup.getId(this,
					"about_text_share_evaluate"));
			evaluateText.setText(AboutInfo.getInstance(this).getEvaluateText());
			View aboutEvaluate = findViewById(ResourceLookup.getId(this, "about_layout_share_evaluate"));
			aboutEvaluate.setOnClickListener(new AboutEvaluateClickListener(
					this));
		}
		
		TextView aboutSettingText = (TextView) findViewById(ResourceLookup.getId(this,
				"about_text_share_bluetooth"));
		aboutSettingText.setText(AboutInfo.getInstance(this).getBluetoothText());
		View aboutSettings = findViewById(ResourceLookup.getId(this, "about_layout_share_bluetooth"));
		aboutSettings.setOnClickListener(new AboutSettingsClickListener(this,
				this));

		TextView aboutAttentionText = (TextView) findViewById(ResourceLookup.getId(
				this, "about_text_share_attention"));
		aboutAttentionText.setText(AboutInfo.getInstance(this).getAttentionText());
		View aboutAttention = findViewById(ResourceLookup.getId(this, "about_layout_share_attention"));
		aboutAttention.setOnClickListener(new AboutShareClickListener(this));

		TextView microblogText = (TextView) findViewById(ResourceLookup.getId(this,
				"about_text_share_mircolog"));
		microblogText.setText(AboutInfo.getInstance(this).getMicroblogText());
		TextView microblogValueText = (TextView) findViewById(ResourceLookup.getId(this,
				"about_text_share_mircolog_values"));
		String microblogValue = AboutInfo.getInstance(this).getMicroblogValue();
		microblogValueText.setText(microblogValue);

	}

	@Override
	protected void onPause() {
		super.onPause();
		// Paired with TCAgent.onResume in onResume.
		TCAgent.onPause(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		TCAgent.onResume(this);
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		ScreenResourceManager.getInstance(this).saveResources(outState);
		super.onSaveInstanceState(outState);
	}

}
