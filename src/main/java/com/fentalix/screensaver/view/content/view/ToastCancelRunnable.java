/*
 * Runnable that cancels the Toast held by its ToastHelper; the toast must already exist when it
 * runs.
 */
package com.fentalix.screensaver.view.content.view;

final class ToastCancelRunnable implements Runnable {
    private ToastHelper owner;

    ToastCancelRunnable(final ToastHelper toastHelper) {
        this.owner = toastHelper;
    }

    @Override
    public final void run() {
        this.owner.toast.cancel();
    }
}
