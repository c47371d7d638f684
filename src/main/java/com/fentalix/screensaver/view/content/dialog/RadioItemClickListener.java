/*
 * Handles a tap on a row's radio button: it checks the button, stores its id as the dialog's
 * selectedIndex, and unchecks the radio button in every other row. The group's direct children are
 * row layouts, not the buttons, so single choice is kept by hand here.
 */
package com.fentalix.screensaver.view.content.dialog;

import android.view.View;
import android.widget.LinearLayout;

import com.fentalix.view.tools.settings.view.RadioButtonItem;

final class RadioItemClickListener implements android.view.View.OnClickListener {

    private HomeChooserDialog dialog;
    private final RadioButtonItem item;

    RadioItemClickListener(HomeChooserDialog dialog, RadioButtonItem item) {
        this.dialog = dialog;
        this.item = item;
    }

    @Override
    public final void onClick(View v) {
        item.setChecked(true);
        dialog.selectedIndex = item.getId();
        for (int i = 0; i < dialog.itemGroup.getChildCount(); i++) {
            // Compares the id of each row's first child, the RadioButtonItem that buildPackageList
            // put there, with the tapped item's id.
            if (((LinearLayout) dialog.itemGroup.getChildAt(i)).getChildAt(0).getId() != item.getId()) {
                ((RadioButtonItem) ((LinearLayout) dialog.itemGroup.getChildAt(i)).getChildAt(0)).setChecked(false);
            }
        }
    }


}
