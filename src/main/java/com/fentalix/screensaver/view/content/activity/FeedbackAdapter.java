/*
 * ArrayAdapter that turns each FeedbackItem in the list into a FeedbackItemView with the
 * settings_corner_bg background, passing the FeedbackActivity to every row view.
 */
package com.fentalix.screensaver.view.content.activity;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;

import com.fentalix.controler.tools.feedback.FeedbackItem;
import com.fentalix.tool.ResourceLookup;
import com.fentalix.view.tools.feedback.FeedbackItemView;

import java.util.List;

public final class FeedbackAdapter extends ArrayAdapter {
    
    private FeedbackActivity activity;

    public FeedbackAdapter(FeedbackActivity activity, Context context, List objects) {
        // Resource id 0 is passed because getView is overridden and never inflates a layout.
        super(context, 0, objects);
        this.activity = activity;
    }

    @Override
    public final View getView(int position, View convertView, ViewGroup parent) {
        // A new view is built on every call and convertView is ignored. Each list item must be a
        // FeedbackItem, or the cast fails.
        FeedbackItemView view = new FeedbackItemView(this
                .getContext(), (FeedbackItem) getItem(position), activity);
        view.setBackgroundResource(ResourceLookup.getDrawableId(activity, "settings_corner_bg"));

        return view;
    }

}
