/*
 * Shows the main settings screen. onCreate fills the static DialogResources styling, inflates the
 * layout, looks up sixteen BaseSettingLayout rows and registers a receiver for
 * "action_settings_refresh". Each refresh broadcast carries a setting key, which is passed to
 * every row. The receiver then keeps the pattern and password locks mutually exclusive and opens
 * the set-up screen for a lock turned on with nothing stored. onResume turns a lock switch back
 * off while its stored pattern or password is still empty.
 */
package com.fentalix.screensaver.view.content.activity;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageView;

import com.fentalix.da.wrapper.DaEngine;
import com.fentalix.screensaver.controler.content.ScreenResourceManager;
import com.fentalix.screensaver.view.content.welcome.PreferenceStore;
import com.fentalix.tool.ResourceLookup;
import com.fentalix.view.tools.settings.layout.BaseSettingLayout;
import com.fentalix.view.tools.settings.view.DialogResources;
import com.fentalix.view.tools.view.InstallDialog;
import com.tendcloud.tenddata.TCAgent;

public class SettingsActivity extends Activity implements OnClickListener {

	/**
	 * Built with title, message, confirm and negative texts looked up by resource name; the
	 * activity is passed as both of the first two arguments.
	 */
	InstallDialog installDialog;
	/**
	 * Each row is found by view id in onCreate and receives every key the refresh receiver gets.
	 * The receiver dereferences all sixteen, so each id has to exist in the layout.
	 */
	BaseSettingLayout screensaverSwitcher, shakeSwitcher, soundSwitcher,
			unlockAnimSwitcher,musicSwitcher, lockHomeSwitcher,lockPatternSwitcher, lockPatternSetting,
					lockPatternShowLocus, weatherCity,
					lockPasswordSwitcher, lockPasswordSetting, phoneMessage,
					closeScreen,animationAcceleration,lockScreenRandom;
	/**
	 * The only view whose clicks this activity handles itself; onClick finishes the activity when
	 * this view is the source.
	 */
	private ImageView backButton;

	@Override
	public void onClick(View v) {
		if (backButton == v) {
			finish();
		}

	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		installDialog = new ScreensaverSonDialog(this,
				this, getString(ResourceLookup.getStringId(this,
						"settings_install_dialog_title")),
				getString(ResourceLookup.getStringId(this,
						"settings_install_dialog_message")),
				getString(ResourceLookup.getStringId(this,
						"settings_install_dialog_sure")),
				getString(ResourceLookup.getStringId(this,
						"settings_install_dialog_negative")));

		// Restores ScreenResourceManager state saved in onSaveInstanceState; on a fresh start the
		// bundle is null.
		ScreenResourceManager.getInstance(this).restoreResources(savedInstanceState);

		// DialogResources fields are static and shared, and they are set before setContentView
		// inflates the layout. SettingsHomeActivity writes the same fields (title size 18 there,
		// 15 here), so the screen that ran onCreate last decides them.
		DialogResources.titleTextSize = 15;

		DialogResources.summaryTextSize = 12;
		DialogResources.titleTextColors = new int[] {
				getResources().getColor(
						ResourceLookup.getColorId(this, "color_text_4")),
				getResources().getColor(
						ResourceLookup.getColorId(this, "color_text_3")), };
		DialogResources.summaryTextColors = new int[] {
				getResources().getColor(
						ResourceLookup.getColorId(this, "color_text_1")),
				getResources().getColor(
						ResourceLookup.getColorId(this, "color_text_1")), };

		DialogResources.dialogTitleTextSize = 18;

		DialogResources.dialogTitleTextColors = new int[] {
				getResources().getColor(
						ResourceLookup.getColorId(this, "color_text_2")),
				Color.GRAY, };
		DialogResources.dialogMessageTextColors = new int[] {
				getResources().getColor(
						ResourceLookup.getColorId(this, "color_text_1")),
				Color.GRAY, };
		DialogResources.dialogMessageBackground = ResourceLookup.getDrawableId(this,
				"dialog_message_bg");
		DialogResources.dialogTitleBackground = ResourceLookup.getDrawableId(this,
				"dialog_title_bg");

		DialogResources.checkboxDrawable = ResourceLookup.getDrawableId(this,
				"settings_checkbox");

		DialogResources.radioButtonDrawable = ResourceLookup.getDrawableId(this,
				"radio_button_2");
		DialogResources.buttonTextSize = 16;
		DialogResources.buttonBackground = ResourceLookup.getDrawableId(this,
				"button_1_bg");

		// Unlike the colour arrays above, buttonTextColor stores the colour resource id, not a
		// resolved colour.
		DialogResources.buttonTextColor = ResourceLookup.getColorId(this,
				"color_text_1");
		DialogResources.arrowDrawable = ResourceLookup.getDrawableId(this,
				"image_arrow_3_toward_right");
		setContentView(ResourceLookup.getLayoutId(this,
				"activity_settings"));
		backButton = (ImageView) findViewById(ResourceLookup.getViewId(this,
				"settings_back_imageview"));
		backButton.setOnClickListener(this);
		screensaverSwitcher = (BaseSettingLayout) findViewById(ResourceLookup
				.getViewId(this, "setting_screensaver_switcher"));
		shakeSwitcher = (BaseSettingLayout) findViewById(ResourceLookup.getViewId(this,
				"setting_shake_switcher"));
		soundSwitcher = (BaseSettingLayout) findViewById(ResourceLookup.getViewId(this,
				"setting_sound_switcher"));
		unlockAnimSwitcher = (BaseSettingLayout) findViewById(ResourceLookup
				.getViewId(this, "setting_unlock_anim"));
		
		musicSwitcher = (BaseSettingLayout) findViewById(ResourceLookup
				.getViewId(this, "setting_music"));
		
		lockHomeSwitcher = (BaseSettingLayout) findViewById(ResourceLookup.getViewId(
				this, "setting_lock_home_switcher"));
		lockPatternSwitcher = (BaseSettingLayout) findViewById(ResourceLookup
				.getViewId(this, "setting_lock_pattern_switcher"));
		lockPatternSetting = (BaseSettingLayout) findViewById(ResourceLookup.getViewId(
				this, "setting_lock_pattern"));
		lockPatternShowLocus = (BaseSettingLayout) findViewById(ResourceLookup
				.getViewId(this, "setting_lock_pattern_show_locus"));
		weatherCity = (BaseSettingLayout) findViewById(ResourceLookup.getViewId(this,
				"setting_weather_city"));
		lockPasswordSwitcher = (BaseSettingLayout) findViewById(ResourceLookup
				.getViewId(this, "setting_lock_password_switcher"));
		lockPasswordSetting = (BaseSettingLayout) findViewById(ResourceLookup
				.getViewId(this, "setting_lock_password"));
		phoneMessage = (BaseSettingLayout) findViewById(ResourceLookup.getViewId(this,
				"setting_phone_message"));
		
		closeScreen = (BaseSettingLayout) findViewById(ResourceLookup.getViewId(this,
				"setting_close_screen"));
		animationAcceleration= (BaseSettingLayout) findViewById(ResourceLookup.getViewId(this,
				"setting_animation_acceleration"));
		lockScreenRandom= (BaseSettingLayout) findViewById(ResourceLookup.getViewId(this,
				"setting_lock_screen_random"));
		
		// Animation acceleration is only offered from Android 4.0 on
		if( Build.VERSION.SDK_INT < Build.VERSION_CODES.ICE_CREAM_SANDWICH){
			animationAcceleration.setVisibility(View.GONE);
		}else{
			animationAcceleration.setVisibility(View.VISIBLE);
		}
		IntentFilter filter = new IntentFilter();
		filter.addAction("action_settings_refresh");
		// Registered here and unregistered in onDestroy, so the rows get refresh keys for the
		// activity's whole life, including while it is in the background.
		registerReceiver(refreshReceiver, filter);

		if (getPackageName().equals("com.fentalix.screensaver.publish") || DaEngine.getInstance(this).getUseMode() == 3) {
			lockScreenRandom.setVisibility(View.VISIBLE);
		}else {
			lockScreenRandom.setVisibility(View.GONE);
		}
	}

	private BroadcastReceiver refreshReceiver = new BroadcastReceiver() {

		@Override
		public void onReceive(Context context, Intent intent) {
			// The key names the setting that changed. Every row gets it and decides whether it
			// applies, and the checks below add the rules that span two settings.
			String key = intent.getStringExtra("key_settings_refresh");
			screensaverSwitcher.onSettingChanged(key);
			shakeSwitcher.onSettingChanged(key);
			soundSwitcher.onSettingChanged(key);
			unlockAnimSwitcher.onSettingChanged(key);
			musicSwitcher.onSettingChanged(key);
			lockHomeSwitcher.onSettingChanged(key);
			lockPatternSwitcher.onSettingChanged(key);
			lockPatternSetting.onSettingChanged(key);
			lockPatternShowLocus.onSettingChanged(key);
			weatherCity.onSettingChanged(key);
			lockPasswordSwitcher.onSettingChanged(key);
			lockPasswordSetting.onSettingChanged(key);
			phoneMessage.onSettingChanged(key);
			closeScreen.onSettingChanged(key);
			animationAcceleration.onSettingChanged(key);
			lockScreenRandom.onSettingChanged(key);
			// Turning the pattern lock on forces the password switch off. If no pattern is stored
			// yet (empty string), LockPatternSetActivity starts with key "lock_pattern". Turning
			// the pattern lock off does nothing here.
			if (key.equals("lock_pattern_switcher")) {
				if (PreferenceStore.getInstance(context).getBoolean("lock_pattern_switcher")) {
					PreferenceStore.getInstance(context).putBoolean("lock_password_switcher",
							false);
					if("".equals(PreferenceStore.getInstance(context).getString(
							"lock_pattern"))){
						Intent i = new Intent();
						i.setClass(context, LockPatternSetActivity.class);
						i.putExtra("key", "lock_pattern");
						startActivity(i);}
				}
			}
			// Mirrors the pattern rule: enabling the password lock clears the pattern switch and,
			// with no stored password, opens PasswordNumberActivity with key "lock_password".
			if (key.equals("lock_password_switcher")) {
				if (PreferenceStore.getInstance(context).getBoolean("lock_password_switcher")) {
					PreferenceStore.getInstance(context).putBoolean("lock_pattern_switcher", false);
					if("".equals(PreferenceStore.getInstance(context).getString(
							"lock_password"))){
						Intent i = new Intent();
						i.setClass(context, PasswordNumberActivity.class);
						i.putExtra("key", "lock_password");
						startActivity(i);}
				}
			}
			// Only the switch-off case refreshes the wallpaper path; switching random mode on
			// leaves the path as it is.
			if (key.equals("lock_screen_random")){
				if(!PreferenceStore.getInstance(context).getBoolean("lock_screen_random")) {
					ScreenResourceManager.getInstance(context).refreshWallpaperPath();
				}
			}
		}

	};

	protected void onDestroy() {
		super.onDestroy();
		unregisterReceiver(refreshReceiver);
	}

	protected void onPause() {
		super.onPause();
		TCAgent.onPause(this);
	}

	protected void onResume() {
		super.onResume();
		// TCAgent resume and pause calls are kept paired across onResume and onPause.
		TCAgent.onResume(this);
		// Example: the user enables the pattern lock, the receiver opens LockPatternSetActivity,
		// and the user backs out. Back here, "lock_pattern" is still empty, so
		// "lock_pattern_switcher" is written back to false. The password check works the same way.
		if ("".equals(PreferenceStore.getInstance(this).getString(
				"lock_pattern"))) {
			PreferenceStore.getInstance(this).putBoolean("lock_pattern_switcher", false);
		}
		if ("".equals(PreferenceStore.getInstance(this).getString(
				"lock_password"))) {
			PreferenceStore.getInstance(this).putBoolean("lock_password_switcher", false);
		}
	}

	protected void onSaveInstanceState(Bundle outState) {
		// Saves ScreenResourceManager state into the bundle before the framework saves its own, so
		// onCreate can restore it when the activity is recreated.
		ScreenResourceManager.getInstance(this).saveResources(outState);
		super.onSaveInstanceState(outState);
	}

}
