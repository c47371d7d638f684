/*
 * ImageView that replays an attention animation until the user has touched it: scheduleAnimation
 * posts NotifyImageRunnable after one second, and each time an animation ends the same runnable is
 * posted again after restartDelay, which makes a loop. The first touch stores "clicked" in the
 * "use_date" preferences, and hasClicked, read from there when a view is built, stops later views
 * from scheduling.
 */
package com.fentalix.screensaver.view.content.view;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.animation.Animation;
import android.widget.ImageView;

/**
 * 自定义图片View.<br/>
 * 当图片动画结束后，会在延时一定时间后重新启动.
 */
public class NotifyImageView extends ImageView {
    Animation animation = null;
    private int restartDelay = 3000;
    private Handler handler = new Handler();
    private Runnable restartRunnable = new NotifyImageRunnable(this);
    private SharedPreferences prefs = this.getContext().getSharedPreferences("use_date", Context.MODE_PRIVATE);
    /**
     * Read once from prefs at construction; onTouchEvent writes the preference but does not change
     * this field.
     */
    private boolean hasClicked = prefs.getBoolean("clicked", false);

    public NotifyImageView(Context context, AttributeSet attr) {
        super(context, attr);
    }

    /**
     * 设置动画对象，延时1秒后启动.
     *
     * @param animation     动画
     * @param restartDelay  未使用
     */
    public final void scheduleAnimation(Animation animation, int restartDelay) {
        if( ! this.hasClicked) {
            this.animation = animation;
            this.handler.postDelayed(this.restartRunnable, 1000);
        }
    }

    @Override
    protected void onAnimationEnd() {
        super.onAnimationEnd();
        if(this.animation != null) {
            // Only runs once scheduleAnimation has stored an animation, e.g. the end of a run at
            // time t starts the next at t + 3000 ms.
            this.handler.postDelayed(this.restartRunnable, this.restartDelay);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if( ! this.hasClicked) {
            this.prefs.edit().putBoolean("clicked", true).commit();
        }

        return super.onTouchEvent(event);
    }
}
