/*
 * Passes a click on the dialog's confirm button to HomeChooserDialog.saveSelection, which saves
 * the chosen home app and closes the dialog only when a row is selected.
 */
package com.fentalix.screensaver.view.content.dialog;

import android.view.View;

/**
 * 自定义提交按钮监听
 *
 */
final class ConfirmClickListener implements android.view.View.OnClickListener {

    private HomeChooserDialog dialog;

    ConfirmClickListener(HomeChooserDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View arg0) {
        // 保存选择到本应用
        dialog.saveSelection();
    }
}
