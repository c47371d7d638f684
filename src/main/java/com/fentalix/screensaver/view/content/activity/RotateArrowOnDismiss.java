/*
 * When the popup window it listens to is dismissed, takes the ls_resource_type view inside
 * LSClassActivity's mainLayout and rotates it from 90 degrees back to 0 about its own centre, over
 * 300 ms at constant speed.
 */
package com.fentalix.screensaver.view.content.activity;

import android.view.View;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;

import com.fentalix.tool.ResourceLookup;

final class RotateArrowOnDismiss
    implements android.widget.PopupWindow.OnDismissListener
{

    RotateArrowOnDismiss(LSClassActivity lsclassactivity)
    {
        activity = lsclassactivity;
    }

    public final void onDismiss()
    {
        View view = activity.mainLayout.findViewById(ResourceLookup.getViewId(activity, "ls_resource_type"));
        RotateAnimation rotateanimation = new RotateAnimation(90F, 0.0F, Animation.RELATIVE_TO_SELF, 0.5F, Animation.RELATIVE_TO_SELF, 0.5F);
        rotateanimation.setInterpolator(new LinearInterpolator());
        rotateanimation.setDuration(300L);
        // Fill-after keeps the view at 0 degrees once the animation ends instead of letting it
        // snap back to its earlier pose.
        rotateanimation.setFillAfter(true);
        view.startAnimation(rotateanimation);
    }

    private LSClassActivity activity;
}
