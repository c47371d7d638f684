/*
 * Toggles the internal wallpaper choice on an InternalWPView: each click flips the view's selected
 * flag, swaps the check icon between the off and on radio drawables and shows a long toast with
 * the matching message.
 */
package com.fentalix.screensaver.view.content.view;

import android.view.View;
import android.widget.Toast;

import com.fentalix.tool.ResourceLookup;

final class InternalWallpaperClickListener implements View.OnClickListener {
    private InternalWPView view;

    InternalWallpaperClickListener(InternalWPView view) {
        this.view = view;
    }

    @Override
    public final void onClick(View v) {
        // The branch follows the state before the click, so a selected view becomes unselected and
        // shows the cancel message.
        if (this.view.selected) {
            this.view.selected = false;
            this.view.checkIcon.setImageResource(ResourceLookup.getDrawableId(this.view.getContext(), "radio_button_2_off"));
            Toast.makeText(this.view.getContext(), this.view.getResources().getString(
                    ResourceLookup.getStringId(this.view.getContext(), "toast_cancel_internal_wallpaper")), Toast.LENGTH_LONG).show();
        } else {
            this.view.selected = true;
            this.view.checkIcon.setImageResource(ResourceLookup.getDrawableId(this.view.getContext(), "radio_button_2_on"));
            Toast.makeText(this.view.getContext(), this.view.getResources().getString(
                    ResourceLookup.getStringId(this.view.getContext(), "toast_use_internal_wallpaper")), Toast.LENGTH_LONG).show();
        }
    }
}
