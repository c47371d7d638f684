package com.fentalix.screensaver.view.saver;

/**
 * Runnable that opens the activity's password panel once the operation panel has closed.
 */
final class ScreenSaverActivityTask
    implements Runnable
{
    private ScreenSaverActivity activity;

    ScreenSaverActivityTask(ScreenSaverActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public final void run()
    {
    	activity.passwordPanel.open();
    }
}
