/*
 * Shows which home launcher is recorded and offers controls to set or clear the default launcher.
 * onCreate styles the shared DialogResources, inflates the layout and resolves the launcher
 * package and label in three steps: the current default home, then the values stored through
 * ScreenResourceManager, then the first home activity that is neither this app nor
 * com.fentalix.screensaverson. The result is stored again with syncStatus. onResume rechecks
 * whether that package is installed and sets the set and clear buttons from the current home. When
 * opened from the lock screen, the page closes on pause unless it was touched.
 */
package com.fentalix.screensaver.view.content.activity;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.ResolveInfo;
import android.graphics.Color;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.fentalix.controler.tools.entry.ads.HomeLauncherUtil;
import com.fentalix.screensaver.controler.content.ScreenResourceManager;
import com.fentalix.screensaver.view.content.util.PayingConfig;
import com.fentalix.tool.ResourceLookup;
import com.fentalix.view.tools.settings.view.DialogResources;
import com.tendcloud.tenddata.TCAgent;

import java.util.List;

/**
 * Screen for locking the home launcher. Most of it appears only once the com.fentalix.screensaverson
 * package is installed.
 */
public class SettingsHomeActivity extends Activity implements OnClickListener,
		OnTouchListener {

	/**
	 * Preferences file "install_plug". onResume clears its "last_install_over" flag once
	 * com.fentalix.screensaverson is installed.
	 */
	SharedPreferences installPrefs;

	ImageView setLauncherButton, cleanLauncherButton;

	/**
	 * Stored under SAVE_NAME, next to the package stored under "home". It can stay null or empty
	 * if no lookup step fills it.
	 */
	private String launcherLabel;
	private LinearLayout lockhomeLayout;
	private ImageView backButton, installImage, installNormalImage;
	private LinearLayout setLauncherLayout;

	/**
	 * Key for the launcher label in ScreenResourceManager's lock status, read with queryLockStatus
	 * and written with syncStatus.
	 */
	public static final String SAVE_NAME = "launcherName";

	private boolean fromScreen = false;// 判断是否是锁屏界面开启的主界面设置.

	boolean userTouched = false;// 用户有操作时, onPause 不关闭页面
	
	private String launcherPackage ;
	/**
	 * Set in onCreate when the package is already installed. onResume turns it from false to true
	 * at most once, and only then redoes the launcher lookup.
	 */
	private boolean launcherSet = false;
	private boolean installOver = false;// 已从本页开始安装插件
	private ProgressDialog progressDialog;

	void setInstallOver(boolean installOver) {
		this.installOver = installOver;
	}

	/** Shown while the default launcher is being changed; onResume hides it again. */
	void showProgressDialog(boolean show) {
		// Created lazily on first use. onResume calls this only when a dialog already exists, so
		// resuming never creates one.
		if (progressDialog == null) {
			progressDialog = new ProgressDialog(this);
		}
		if (show) {
			progressDialog.show();
		} else {
			progressDialog.dismiss();
		}
	}

	@Override
	public void onClick(View v) {
		if (backButton == v) {
			finish();
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ScreenResourceManager.getInstance(this).restoreResources(savedInstanceState);
		// Only a true "fromscreen" extra makes this page finish itself in onPause and show
		// installImage instead of installNormalImage.
		if (getIntent() != null && getIntent().getExtras() != null) {
			fromScreen = getIntent().getExtras().getBoolean("fromscreen",
					false);
		}
		

		installPrefs = getSharedPreferences("install_plug", Context.MODE_PRIVATE);

		// Shared static styling that SettingsActivity also writes. Here titleTextSize is 18, and
		// summaryTextSize keeps whatever value it last had.
		DialogResources.titleTextSize = 18;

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

		// buttonTextColor holds the colour resource id, not a resolved colour as in the arrays
		// above.
		DialogResources.buttonTextColor = ResourceLookup.getColorId(this, "color_text_1");
		DialogResources.arrowDrawable = ResourceLookup.getDrawableId(this,
				"image_arrow_3_toward_right");

		setContentView(ResourceLookup.getLayoutId(this,
				"activity_settings_lockhome"));

		cleanLauncherButton = (ImageView) findViewById(ResourceLookup.getViewId(this,
				"settings_home_btn_clean_launcher"));
		setLauncherButton = (ImageView) findViewById(ResourceLookup.getViewId(this,
				"settings_home_btn_set_launcher"));
		setLauncherLayout = (LinearLayout) findViewById(ResourceLookup.getViewId(this,
				"settings_home_layout_set_launcher"));

		backButton = (ImageView) findViewById(ResourceLookup.getViewId(this,
				"settings_back_imageview"));
		backButton.setImageResource(ResourceLookup.getDrawableId(this,
				"image_back_1"));
		backButton.setOnClickListener(this);

		installImage = (ImageView) findViewById(ResourceLookup.getViewId(this,
				"settings_lockhome_image_install"));
		installNormalImage = (ImageView) findViewById(ResourceLookup.getViewId(this,
				"settings_lockhome_image_install_normal"));

		lockhomeLayout = (LinearLayout) findViewById(ResourceLookup.getViewId(this,
				"settings_lockhome_layout_lockhome"));
		// The install/update dialog is shown when ScreenResourceManager reports the launcher apk
		// for com.fentalix.screensaverson, or when the caller passed "sonapklow" as true.
		if (ScreenResourceManager.getInstance(this).hasLauncherApk(
				"com.fentalix.screensaverson")) {
			PayingConfig.showInstallUpdateDialog(this);
		} else if (getIntent().getBooleanExtra("sonapklow", false)) {
			PayingConfig.showInstallUpdateDialog(this);
		}

		launcherPackage = HomeLauncherUtil.getCurrentHome(this).activityInfo.applicationInfo.packageName;
		launcherLabel = HomeLauncherUtil.getCurrentHome(this).activityInfo
				.loadLabel(getPackageManager()).toString();
		// The current home is rejected when it is empty, "android" or com.fentalix.screensaverson
		// itself; the values stored by earlier syncStatus calls are used instead.
		if (launcherPackage == null || launcherPackage.length() == 0 || launcherPackage
				.equals("android")||launcherPackage.equals("com.fentalix.screensaverson")) {
			launcherPackage = ScreenResourceManager.getInstance(this).queryLockStatus(
					"home");
			launcherLabel = ScreenResourceManager.getInstance(this).queryLockStatus(
					SAVE_NAME);
		}

		if (launcherPackage == null || launcherPackage.length() == 0||launcherPackage
				.equals("android")||launcherPackage.equals("com.fentalix.screensaverson")) {// 如果还是没有拿到当前桌面和数据库的存储,则去拿第一个Launcher
			// Last fallback. Example: with home activities [this app, launcher B], the first is
			// skipped and B's package and label are taken. If no entry qualifies, launcherPackage
			// ends as the last entry's package and the label is unchanged. With an empty list,
			// both keep their earlier values.
			List<ResolveInfo> launcherInfo = HomeLauncherUtil.getHomeActivities(this);
			int launcherCount = launcherInfo.size();
			for (int i = 0; i < launcherCount; i++) {
				launcherPackage = launcherInfo.get(i).activityInfo.applicationInfo.packageName;
				if (!launcherPackage.equals(this.getPackageName())
						&&!launcherPackage.equals("com.fentalix.screensaverson")) {
					launcherLabel = launcherInfo.get(i).activityInfo
							.loadLabel(getPackageManager()).toString();
					break;
				}
			}
		} else {
			// The package is usable but the label is missing, so it is taken from the home
			// activity with the same package. With no match, it stays null or empty.
			if (launcherLabel == null || launcherLabel.length() == 0) {
				List<ResolveInfo> launcherInfo = HomeLauncherUtil.getHomeActivities(this);
				int launcherCount = launcherInfo.size();
				for (int i = 0; i < launcherCount; i++) {
					if (launcherPackage.equals(
							launcherInfo.get(i).activityInfo.applicationInfo.packageName)) {
						launcherLabel = launcherInfo.get(i).activityInfo
								.loadLabel(getPackageManager()).toString();
						break;
					}
				}

			}
		}
		// The resolved values are written back, so the stored-status step can use them on the next
		// visit.
		ScreenResourceManager.getInstance(this).syncStatus("home",
				launcherPackage);
		ScreenResourceManager.getInstance(this).syncStatus(SAVE_NAME,
				launcherLabel);

		// With the package installed, the install images are hidden and the launcher controls
		// shown. Without it, the controls are hidden and fromScreen picks which install image
		// shows. launcherSet records the case for onResume.
		if (ScreenResourceManager.getInstance(this).isResourceInstalled(
				"com.fentalix.screensaverson")) {
			launcherSet = true;
			installImage.setVisibility(View.GONE);
			lockhomeLayout.setVisibility(View.VISIBLE);
		} else {
			launcherSet = false;
			if (fromScreen) {
				installImage.setVisibility(View.VISIBLE);
				installNormalImage.setVisibility(View.GONE);
			} else {
				installImage.setVisibility(View.GONE);
				installNormalImage.setVisibility(View.VISIBLE);
			}
			lockhomeLayout.setVisibility(View.GONE);
		}
		installImage.setOnClickListener(new LauncherApkInstallListener(this));
		installNormalImage.setOnClickListener(new LauncherApkInstallListener(this));
		cleanLauncherButton.setOnClickListener(new ClearLauncherClickListener(this));
		setLauncherButton.setOnClickListener(new SetLauncherClickListener(this));
		setLauncherLayout.setOnClickListener(new HomeChooserClickListener(this));

	}

	protected void onDestroy() {
		super.onDestroy();
	}

	protected void onPause() {
		super.onPause();
		TCAgent.onPause(this);
		HomeLauncherUtil.onActivityPaused(this);
		// A page opened from the lock screen finishes as soon as it pauses, unless onTouch has
		// recorded a touch since the last onResume.
		if (!userTouched && fromScreen) {
			this.finish();
		}
	}

	protected void onResume() {
		super.onResume();
		// Cleared on every resume, so only touches during this visit keep the page open past the
		// next pause.
		userTouched = false;
		TCAgent.onResume(this);
		if (progressDialog != null) {
			showProgressDialog(false);
		}

		if (installPrefs == null) {
			installPrefs = getSharedPreferences("install_plug", Context.MODE_PRIVATE);
		}
		// 插件已装好时清除安装标记
		if (installPrefs.getBoolean("last_install_over", false)
				&& ScreenResourceManager.getInstance(this).isResourceInstalled("com.fentalix.screensaverson")) {
			SharedPreferences.Editor editor = installPrefs.edit();
			editor.putBoolean("last_install_over", false);
			editor.commit();
		}
		// Unlike onCreate, this also hides installNormalImage, so both install images are gone
		// once the package is present.
		if (ScreenResourceManager.getInstance(this).isResourceInstalled(
				"com.fentalix.screensaverson")) {
			installImage.setVisibility(View.GONE);
			installNormalImage.setVisibility(View.GONE);
			lockhomeLayout.setVisibility(View.VISIBLE);
		}
		// Runs once if the package became installed after onCreate, for example after installing
		// it from this page and returning. The outer test here rejects only an empty or "android"
		// package; com.fentalix.screensaverson is skipped only inside the loop.
		if (!launcherSet
				&& ScreenResourceManager.getInstance(this).isResourceInstalled(
						"com.fentalix.screensaverson")) {
			launcherSet = true;

			if (launcherPackage == null || launcherPackage.length() == 0 || launcherPackage
					.equals("android")) {
				List<ResolveInfo> launcherInfo = HomeLauncherUtil.getHomeActivities(this);
				int launcherCount = launcherInfo.size();
				for (int i = 0; i < launcherCount; i++) {
					launcherPackage = launcherInfo.get(i).activityInfo.applicationInfo.packageName;
					if (!launcherPackage.equals(this.getPackageName())
							&&!launcherPackage.equals("com.fentalix.screensaverson")) {
						launcherLabel = launcherInfo.get(i).activityInfo
								.loadLabel(getPackageManager()).toString();
						break;
					}
				}
			} else {
				if (launcherLabel == null || launcherLabel.length() == 0) {
					List<ResolveInfo> launcherInfo = HomeLauncherUtil.getHomeActivities(this);
					int launcherCount = launcherInfo.size();
					for (int i = 0; i < launcherCount; i++) {
						if (launcherPackage.equals(
								launcherInfo.get(i).activityInfo.applicationInfo.packageName)) {
							launcherLabel = launcherInfo.get(i).activityInfo
									.loadLabel(getPackageManager()).toString();
							break;
						}
					}

				}
			}
			ScreenResourceManager.getInstance(this).syncStatus("home",
					launcherPackage);
			ScreenResourceManager.getInstance(this).syncStatus(SAVE_NAME,
					launcherLabel);
		}

		// For "android" and the other package tested here, set is enabled and clear disabled. For
		// any other home, clear is enabled and set disabled, with the "off" image when
		// com.fentalix.screensaverson is the home and the "fail" image otherwise.
		String packName = HomeLauncherUtil.getCurrentHome(this).activityInfo.applicationInfo.packageName;
		if ("android".equals(packName) || "com.miui.home".equals(packName)) {
			cleanLauncherButton.setImageResource(ResourceLookup.getDrawableId(
					this, "settings_dialog_clearlauncher_off"));
			setLauncherButton.setImageResource(ResourceLookup.getDrawableId(
					this, "settings_dialog_setlauncher_on"));
			cleanLauncherButton.setEnabled(false);
			setLauncherButton.setEnabled(true);

		} else {
			cleanLauncherButton.setImageResource(ResourceLookup.getDrawableId(
					this, "settings_dialog_clearlauncher_on"));

			cleanLauncherButton.setEnabled(true);
			if (packName != null && packName.equals("com.fentalix.screensaverson")) {
				setLauncherButton.setImageResource(ResourceLookup.getDrawableId(
						this, "settings_dialog_setlauncher_off"));
			} else {
				setLauncherButton.setImageResource(ResourceLookup.getDrawableId(
						this, "settings_dialog_setlauncher_fail"));
			}

			setLauncherButton.setEnabled(false);
		}
	}

	protected void onSaveInstanceState(Bundle outState) {
		// Saves ScreenResourceManager state before the framework saves its own, so onCreate can
		// restore it.
		ScreenResourceManager.getInstance(this).saveResources(outState);
		super.onSaveInstanceState(outState);
	}

	@Override
	public boolean onTouch(View view, MotionEvent event) {
		// Any touch delivered to this listener marks the visit as user-driven; the result of the
		// activity's own onTouchEvent is returned.
		userTouched = true;
		return super.onTouchEvent(event);
	}

}
