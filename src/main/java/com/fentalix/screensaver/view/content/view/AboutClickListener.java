/*
 * Handles a click on the About entry of the settings menu: when the app version known at menu
 * setup is newer than the one stored under "about_version", it stores the newer value and hides
 * the "operation_btn_new" badge, then always opens AboutProject.
 */
package com.fentalix.screensaver.view.content.view;

import android.content.Intent;
import android.content.SharedPreferences;
import android.view.View;

import com.fentalix.screensaver.view.content.activity.AboutProject;
import com.fentalix.tool.ResourceLookup;

final class AboutClickListener implements View.OnClickListener {
    private SettingHindMenu menu;
    private final int latestVersion;
    private final int savedVersion;
    private final SharedPreferences prefs;
    private final View view;

    AboutClickListener(final SettingHindMenu menu, final int latestVersion,
            final int savedVersion, final SharedPreferences prefs, final View view) {
        this.menu = menu;
        this.latestVersion = latestVersion;
        this.savedVersion = savedVersion;
        this.prefs = prefs;
        this.view = view;
    }

    @Override
    public final void onClick(final View v) {
        // Both numbers are fixed at construction, e.g. latest 12 and saved -1 store 12 here;
        // commit() writes synchronously, so the next menu setup reads 12 and keeps the badge
        // hidden.
        if (this.latestVersion > this.savedVersion) {
            final SharedPreferences.Editor editor = this.prefs.edit();
            editor.putInt("about_version", this.latestVersion);
            editor.commit();
            view.findViewById(ResourceLookup.getId(menu.context,"operation_btn_new"))
                    .setVisibility(View.GONE);
        }
        final Intent i = new Intent(menu.context, AboutProject.class);
        menu.context.startActivity(i);
    }
}
