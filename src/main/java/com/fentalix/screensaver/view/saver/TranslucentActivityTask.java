package com.fentalix.screensaver.view.saver;

/**
 * Runnable that calls getView on the activity's password panel. The returned view is not used.
 */
final class TranslucentActivityTask
    implements Runnable
{

    private ScreenSaverTranslucentActivity activity;

    TranslucentActivityTask(ScreenSaverTranslucentActivity screensavertranslucentactivity)
    {
        activity = screensavertranslucentactivity;
    }

    @Override
    public final void run()
    {
    	activity.passwordPanel.getView();
    }
}
