/*
 * Keeps one Toast and reuses it: showToast first removes any pending cancel runnable from the
 * handler, then creates the toast on first use or only changes its text afterwards, and shows it.
 */
package com.fentalix.screensaver.view.content.view;

import android.content.Context;
import android.os.Handler;
import android.widget.Toast;

/**
 * Toast辅助类.<br/>
 * 复用同一个toast，多次显示时只更新其文本.
 */
public final class ToastHelper {
    private Handler handler = new Handler();
    private Runnable cancelToastRunnable = new ToastCancelRunnable(this);
    Toast toast;

    /**
     * 显示toast.
     *
     * @param context   场景
     * @param text      要显示的文本
     * @param duration  持续时间
     */
    public final void showToast(final Context context, final String text, final int duration) {
        this.handler.removeCallbacks(this.cancelToastRunnable);

        // context and duration are used only when the toast is first made, so later calls keep the
        // first duration.
        if (this.toast != null) {
            this.toast.setText(text);
        } else {
            this.toast = Toast.makeText(context, text, duration);
        }

        this.toast.show();
    }
}
