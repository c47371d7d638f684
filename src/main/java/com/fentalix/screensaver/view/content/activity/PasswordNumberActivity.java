/*
 * Lets the user set a numeric lock password on a PasswordKeyboard with shuffling turned on. The
 * keyboard reports input back through the PasswordInputListener callbacks, and only onSubmit acts
 * on it. onSubmit saves the entered string under lock_password in PreferenceStore, shows a short
 * toast with the string appended to the success message, and closes the activity. Screen resources
 * are restored from the bundle in onCreate and written back into it in onSaveInstanceState.
 */
package com.fentalix.screensaver.view.content.activity;

import android.app.Activity;
import android.os.Bundle;
import android.widget.Toast;

import com.fentalix.screensaver.controler.content.ScreenResourceManager;
import com.fentalix.screensaver.view.content.welcome.PreferenceStore;
import com.fentalix.screensaver.view.tools.PasswordInputListener;
import com.fentalix.screensaver.view.tools.PasswordKeyboard;
import com.fentalix.tool.ResourceLookup;
import com.tendcloud.tenddata.TCAgent;

public class PasswordNumberActivity extends Activity
    implements PasswordInputListener
{

    /**
     * Intermediate completion is ignored on purpose; only an explicit submit stores the password.
     */
    public void onComplete(String s)
    {
    }

    public void onCreate(Bundle bundle)
    {
        super.onCreate(bundle);
        setContentView(ResourceLookup.getLayoutId(this, "password_number_main"));
        ScreenResourceManager.getInstance(this).restoreResources(bundle);
        PasswordKeyboard passwordkeyboard = (PasswordKeyboard)findViewById(ResourceLookup.getViewId(this, "password_keyboard_main"));
        passwordkeyboard.setListener(this);
        passwordkeyboard.setShuffle(true);
    }

    protected void onPause()
    {
        super.onPause();
        TCAgent.onPause(this);
    }

    protected void onResume()
    {
        super.onResume();
        TCAgent.onResume(this);
    }

    protected void onSaveInstanceState(Bundle bundle)
    {
        // This pairs with restoreResources in onCreate, so the manager's resources come back with
        // the recreated activity.
        ScreenResourceManager.getInstance(this).saveResources(bundle);
        super.onSaveInstanceState(bundle);
    }

    public void onSubmit(String s)
    {
        PreferenceStore.getInstance(this).putValue("lock_password", s);
        Toast.makeText(this, (new StringBuilder(String.valueOf(getResources().getString(ResourceLookup.getStringId(this, "toast_password_num_set_success"))))).append(s).toString(), Toast.LENGTH_SHORT).show();
        finish();
    }
}
