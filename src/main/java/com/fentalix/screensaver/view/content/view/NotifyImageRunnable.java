/*
 * Posted by NotifyImageView's handler to start that view's stored animation again.
 */
package com.fentalix.screensaver.view.content.view;

/**
 * 重启动画的执行者.
 */
final class NotifyImageRunnable implements Runnable {
    private NotifyImageView view;

    NotifyImageRunnable(final NotifyImageView view) {
        this.view = view;
    }

    @Override
    public final void run() {
        view.startAnimation(view.animation);
    }

}
