/*
 * Handles a tap on a whole row: it checks that row's radio button, stores the row's id as
 * selectedIndex, and unchecks the radio buttons of all other rows.
 */
package com.fentalix.screensaver.view.content.dialog;

import android.view.View;
import android.widget.LinearLayout;

import com.fentalix.view.tools.settings.view.RadioButtonItem;

final class RowClickListener implements android.view.View.OnClickListener {

    private HomeChooserDialog dialog;
    private final LinearLayout row;

    RowClickListener(HomeChooserDialog dialog, LinearLayout row) {
        this.dialog = dialog;
        this.row = row;
    }

    @Override
    public final void onClick(View v) {
        ((RadioButtonItem) this.row.getChildAt(0)).setChecked(true);
        dialog.selectedIndex = this.row.getId();
        for (int i = 0; i < dialog.itemGroup.getChildCount(); i++) {
            // Row ids equal their radio item ids, so matching by row id gives the same result as
            // RadioItemClickListener.
            if (((LinearLayout) dialog.itemGroup.getChildAt(i)).getId() != row.getId()) {
                ((RadioButtonItem) ((LinearLayout) dialog.itemGroup.getChildAt(i)).getChildAt(0)).setChecked(false);
            }
        }
    }


}
