/*
 * Receives a changed setting key and relays it to five pattern and password controls of a
 * PasswordSettingsActivity. It then keeps the two lock switches exclusive. Turning one switch on
 * clears the other in PreferenceStore. When the matching stored secret is empty, the activity
 * opens the screen that sets it and passes the preference key in the key extra.
 */
package com.fentalix.screensaver.view.content.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.fentalix.screensaver.view.content.welcome.PreferenceStore;

class PasswordSettingsRefreshReceiver extends BroadcastReceiver
{

    public void onReceive(Context context, Intent intent)
    {
        // The key is read from the key_settings_refresh extra and compared against the two
        // switcher keys below.
        String s = intent.getStringExtra("key_settings_refresh");
        activity.patternSwitcher.onSettingChanged(s);
        activity.patternLayout.onSettingChanged(s);
        activity.patternShowLocus.onSettingChanged(s);
        activity.passwordSwitcher.onSettingChanged(s);
        activity.passwordLayout.onSettingChanged(s);
        // Pattern and number lock are mutually exclusive; ask for a secret if none is stored yet
        if(s.equals("lock_pattern_switcher") && PreferenceStore.getInstance(context).getBoolean("lock_pattern_switcher"))
        {
            PreferenceStore.getInstance(context).putValue("lock_password_switcher", false);
            // Only an empty stored pattern opens the setup screen; a null from getString does not,
            // because the literal sits on the left.
            if("".equals(PreferenceStore.getInstance(context).getString("lock_pattern")))
            {
                Intent intent1 = new Intent();
                intent1.setClass(context, LockPatternSetActivity.class);
                intent1.putExtra("key", "lock_pattern");
                activity.startActivity(intent1);
            }
        }
        // These are two separate ifs, but at most one can match, since s is compared with
        // different keys.
        if(s.equals("lock_password_switcher") && PreferenceStore.getInstance(context).getBoolean("lock_password_switcher"))
        {
            PreferenceStore.getInstance(context).putValue("lock_pattern_switcher", false);
            if("".equals(PreferenceStore.getInstance(context).getString("lock_password")))
            {
                Intent intent1 = new Intent();
                intent1.setClass(context, PasswordNumberActivity.class);
                intent1.putExtra("key", "lock_password");
                activity.startActivity(intent1);
            }
        }
    }

    private PasswordSettingsActivity activity;

    PasswordSettingsRefreshReceiver(PasswordSettingsActivity passwordsettingsactivity)
    {
        activity = passwordsettingsactivity;
    }
}
