/*
 * Wallpaper tile with a check icon. setWallpaper stores the path, shows or hides the icon and
 * resets it to the unchecked image. Touches near the icon are passed to it as clicks, and the
 * icon's click listener receives this view. isChecked is true only while the selected flag is set
 * and the icon is visible.
 */
package com.fentalix.screensaver.view.content.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

public class InternalWPView extends LinearLayout implements View.OnTouchListener {

    ImageView checkIcon;
    boolean selected = false;
    private View contentView;
    private String wallpaperPath;

    public InternalWPView(Context context, AttributeSet attr) {
        super(context, attr);
        this.setPadding(5, 5, 5, 5);
        this.setOnTouchListener(this);
        this.setBackgroundResource(ResourceHelper.getDrawableId(getContext(), "button_3_bg"));
        this.setGravity(Gravity.CENTER);
        contentView = LayoutInflater.from(getContext()).inflate(ResourceHelper.getLayoutId(getContext(), "layout_apply_screen"), null);
        checkIcon = (ImageView) contentView.findViewById(ResourceHelper.getViewId(getContext(), "apply_screen_image_use_wallpaper"));
        checkIcon.setOnClickListener(new InternalWallpaperClickListener(this));
        this.addView(contentView);
    }

    private int dpToPx(float size) {
        float scale = getContext().getResources().getDisplayMetrics().density;
        // Converts dp to pixels and rounds. At density 1.5, 40 dp gives 60 + 0.5 = 60.5, which
        // truncates to 60.
        return (int) ((size * scale) + 0.5f);
    }

    public final void setWallpaper(boolean show, String wallpaperPath) {
        this.wallpaperPath = wallpaperPath;
        if (show) {
            checkIcon.setVisibility(View.VISIBLE);
        } else {
            checkIcon.setVisibility(View.GONE);
        }
        // Every new wallpaper starts unselected, and the icon shows its off image.
        selected = false;
        checkIcon.setImageResource(ResourceHelper.getDrawableId(getContext(), "radio_button_2_off"));
    }

    public final boolean isChecked() {
        return selected && checkIcon.getVisibility() == View.VISIBLE;
    }

    public final String getWallpaperPath() {
        // Returns "-1" when no path has been set.
        return wallpaperPath == null ? "-1" : wallpaperPath;
    }

    @Override
    public boolean onTouch(View view, MotionEvent motionEvent) {
        if (checkIcon.getVisibility() != View.GONE) {
            // Widens the icon's hit area to 40 dp on the left and 30 dp on the right. At density
            // 1, an icon spanning 100 to 140 takes touches with x between 60 and 170; if its left
            // edge is at most 40, the lower bound is 0.
            int leftOffset = checkIcon.getLeft() > dpToPx(40) ? checkIcon.getLeft() - dpToPx(40) : 0;
            // 设置增加触控边界
            if (motionEvent.getX() < checkIcon.getRight() + dpToPx(30)
                    && motionEvent.getX() > leftOffset) {
                checkIcon.performClick();
                // Consumes the touch once it is passed to the icon. Touches outside the widened
                // area, or while the icon is gone, return false.
                return true;
            }
        }
        return false;
    }

}
