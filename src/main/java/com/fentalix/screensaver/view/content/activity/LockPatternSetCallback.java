/*
 * Drives LockPatternSetActivity while the user draws a lock pattern. When drawing starts it resets
 * the prompt text and disables the confirm button. When a pattern is detected it stores the
 * pattern string in the activity's password field, then either enables confirmation or switches
 * the view to the Wrong display mode with an error prompt.
 */
package com.fentalix.screensaver.view.content.activity;

import com.fentalix.screensaver.view.tools.LockPatternListener;
import com.fentalix.screensaver.view.tools.LockPatternModuleSaver;

final class LockPatternSetCallback
    implements LockPatternListener
{

    LockPatternSetCallback(LockPatternSetActivity lockpatternsetactivity)
    {
        activity = lockpatternsetactivity;
    }

    public final void onPatternStart()
    {
        activity.notifyText.setText("\u5B8C\u6210\u540E\u677E\u5F00\u624B\u6307");
        activity.confirmButton.setEnabled(false);
    }

    public final void onPatternDetected(String s)
    {
        // The pattern is stored even when it is too short, so password always holds the last drawn
        // pattern and the confirm button decides whether it can be used.
        activity.password = s;
        // A pattern needs at least four connected points
        if(activity.password.length() >= 4)
        {
            activity.confirmButton.setEnabled(true);
        } else
        {
            activity.lockPatternView.setDisplayMode(LockPatternModuleSaver.DisplayMode.Wrong);
            activity.notifyText.setText("\u81F3\u5C11\u8FDE\u63A54\u4E2A\u70B9\uFF0C\u8BF7\u91CD\u8BD5");
        }
    }

    private LockPatternSetActivity activity;
}
