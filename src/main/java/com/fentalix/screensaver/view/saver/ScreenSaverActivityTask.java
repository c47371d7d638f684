package com.fentalix.screensaver.view.saver;

/**
 * Runnable that calls getView on the activity's password panel.
 */
final class ScreenSaverActivityTask
    implements Runnable
{
    private ScreenSaverActivity activity;

    ScreenSaverActivityTask(ScreenSaverActivity screensaveractivity)
    {
        activity = screensaveractivity;
    }

    @Override
    public final void run()
    {
    	activity.passwordPanel.getView();
    }
}
