/*
 * Shows the lock settings screen with rows for the pattern lock and the number password. onCreate
 * first writes the styling values into the static DialogResources, then inflates the layout, looks
 * up the back button and the five BaseSettingLayout rows, and registers settingsReceiver for
 * action_settings_refresh. settingsReceiver is created in the constructor and unregistered in
 * onDestroy. Each resume rechecks PreferenceStore and turns off any switcher whose stored secret
 * is the empty string.
 */
package com.fentalix.screensaver.view.content.activity;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.IntentFilter;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.fentalix.screensaver.controler.content.ScreenResourceManager;
import com.fentalix.screensaver.view.content.welcome.PreferenceStore;
import com.fentalix.tool.ResourceLookup;
import com.fentalix.view.tools.settings.layout.BaseSettingLayout;
import com.fentalix.view.tools.settings.view.DialogResources;
import com.tendcloud.tenddata.TCAgent;

public class PasswordSettingsActivity extends Activity
    implements android.view.View.OnClickListener
{

    public PasswordSettingsActivity()
    {
        // The receiver is built once, in the constructor, so the object registered in onCreate is
        // the same one unregistered in onDestroy, as unregisterReceiver requires.
        settingsReceiver = new PasswordSettingsRefreshReceiver(this);
    }

    public void onClick(View view)
    {
        // Only the back image is given this listener, so any other view that reaches here does
        // nothing.
        if(view == backButton)
            finish();
    }

    public void onCreate(Bundle bundle)
    {
        super.onCreate(bundle);
        ScreenResourceManager.getInstance(this).restoreResources(bundle);
        // DialogResources fields are static, so these values stay in effect for every later reader
        // in the process, not just this screen. They are all set before setContentView inflates
        // the setting rows.
        DialogResources.titleTextSize = 15;
        DialogResources.summaryTextSize = 12;
        // Each color array has two entries: titles use color_text_4 and then color_text_3, while
        // summaries use color_text_1 for both.
        int ai[] = new int[2];
        ai[0] = getResources().getColor(ResourceLookup.getColorId(this, "color_text_4"));
        ai[1] = getResources().getColor(ResourceLookup.getColorId(this, "color_text_3"));
        DialogResources.titleTextColors = ai;
        int ai1[] = new int[2];
        ai1[0] = getResources().getColor(ResourceLookup.getColorId(this, "color_text_1"));
        ai1[1] = getResources().getColor(ResourceLookup.getColorId(this, "color_text_1"));
        DialogResources.summaryTextColors = ai1;
        DialogResources.dialogTitleTextSize = 18;
        // Dialog titles and messages end their arrays with the fixed Color.GRAY rather than a
        // resource color.
        int ai2[] = new int[2];
        ai2[0] = getResources().getColor(ResourceLookup.getColorId(this, "color_text_2"));
        ai2[1] = Color.GRAY;
        DialogResources.dialogTitleTextColors = ai2;
        int ai3[] = new int[2];
        ai3[0] = getResources().getColor(ResourceLookup.getColorId(this, "color_text_1"));
        ai3[1] = Color.GRAY;
        DialogResources.dialogMessageTextColors = ai3;
        DialogResources.dialogMessageBackground = ResourceLookup.getDrawableId(this, "dialog_message_bg");
        DialogResources.dialogTitleBackground = ResourceLookup.getDrawableId(this, "dialog_title_bg");
        DialogResources.checkboxDrawable = ResourceLookup.getDrawableId(this, "settings_checkbox");
        DialogResources.radioButtonDrawable = ResourceLookup.getDrawableId(this, "radio_button_2_bg");
        DialogResources.buttonTextSize = 16;
        DialogResources.buttonBackground = ResourceLookup.getDrawableId(this, "button_1_bg");
        // buttonTextColor receives the color resource id itself, unlike the arrays above, which
        // hold colors already resolved through getColor.
        DialogResources.buttonTextColor = ResourceLookup.getColorId(this, "color_text_1");
        DialogResources.arrowDrawable = ResourceLookup.getDrawableId(this, "image_arrow_3_toward_right");
        setContentView(ResourceLookup.getLayoutId(this, "activity_setting_setkey"));
        backButton = (ImageView)findViewById(ResourceLookup.getViewId(this, "settings_password_back_imageview"));
        backButton.setOnClickListener(this);
        patternSwitcher = (BaseSettingLayout)findViewById(ResourceLookup.getViewId(this, "setting_lock_pattern_switcher"));
        patternLayout = (BaseSettingLayout)findViewById(ResourceLookup.getViewId(this, "setting_lock_pattern"));
        patternShowLocus = (BaseSettingLayout)findViewById(ResourceLookup.getViewId(this, "setting_lock_pattern_show_locus"));
        passwordSwitcher = (BaseSettingLayout)findViewById(ResourceLookup.getViewId(this, "setting_lock_password_switcher"));
        passwordLayout = (BaseSettingLayout)findViewById(ResourceLookup.getViewId(this, "setting_lock_password"));
        // From here until onDestroy, broadcasts with the action action_settings_refresh are
        // delivered to settingsReceiver.
        IntentFilter intentfilter = new IntentFilter();
        intentfilter.addAction("action_settings_refresh");
        registerReceiver(settingsReceiver, intentfilter);
    }

    protected void onDestroy()
    {
        super.onDestroy();
        // This call undoes the registration made in onCreate; without it the receiver would stay
        // registered after the activity is gone.
        unregisterReceiver(settingsReceiver);
    }

    protected void onPause()
    {
        super.onPause();
        TCAgent.onPause(this);
    }

    protected void onResume()
    {
        super.onResume();
        // Because this check runs on every resume, coming back to this screen from anywhere
        // rechecks both stored secrets.
        TCAgent.onResume(this);
        // A lock type without a stored secret cannot stay enabled
        if("".equals(PreferenceStore.getInstance(this).getString("lock_pattern")))
            PreferenceStore.getInstance(this).putValue("lock_pattern_switcher", false);
        if("".equals(PreferenceStore.getInstance(this).getString("lock_password")))
            PreferenceStore.getInstance(this).putValue("lock_password_switcher", false);
    }

    protected void onSaveInstanceState(Bundle bundle)
    {
        ScreenResourceManager.getInstance(this).saveResources(bundle);
        super.onSaveInstanceState(bundle);
    }

    private BroadcastReceiver settingsReceiver;
    private ImageView backButton;
    /**
     * The setting rows are package-visible, unlike settingsReceiver and backButton, so other
     * classes in this package can reach them.
     */
    BaseSettingLayout patternLayout;
    BaseSettingLayout passwordLayout;
    BaseSettingLayout passwordSwitcher;
    BaseSettingLayout patternShowLocus;
    BaseSettingLayout patternSwitcher;
}
