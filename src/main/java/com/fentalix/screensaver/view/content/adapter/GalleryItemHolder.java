/*
 * Holds the views and state of one gallery row, and offers a static helper that turns a
 * picked-image result into a crop request. The dragging flag is the one GalleryDragListener sets
 * while a touch is in progress; the other fields are plain public slots with no setup of their
 * own.
 */
package com.fentalix.screensaver.view.content.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;
import android.widget.TextView;

import com.fentalix.screensaver.controler.content.ResourcePaths;
import com.fentalix.view.tools.view.OneTimeGallery;

import java.io.File;
import java.io.IOException;

public class GalleryItemHolder {
    public int index;

    public TextView titleView;

    public GalleryItemHolder() {
    }

    // whether we are in the middle of dragging
    public boolean dragging = false;

    public OneTimeGallery gallery;

    public String key;

    public View container;

    /**
     * The adapter argument is ignored, so this builds the same empty holder as the no-argument
     * constructor.
     */
    public GalleryItemHolder(ScreenGroupAdapter mainObj) {
    }

    /**
     * The context must be an Activity, because the crop screen is started with
     * startActivityForResult on it. Only request code 21 does anything. Every path returns false,
     * because result is never changed.
     */
    public static boolean startCrop(Context context, int requestCode, Intent imageReturnedIntent, int width, int height) {
        boolean result = false;
        switch (requestCode) {
            case 21:
                Uri uri = imageReturnedIntent.getData();
                Intent intent = new Intent("com.android.camera.action.CROP");
                intent.setDataAndType(uri, "image/*");
                intent.putExtra("crop", "false");
                intent.putExtra("aspectX", width);
                intent.putExtra("aspectY", height);
                intent.putExtra("noFaceDetection", true);
                intent.putExtra("outputX", width);
                intent.putExtra("outputY", height);
                intent.putExtra("return-data", false);
                String patch = ResourcePaths
                        .getMyselfPicturePath(context);
                File tempFile = new File(patch);
                // The parent directory is created first so that createNewFile below can succeed.
                // If creating the file fails, the error is only printed and the crop is still
                // started with this output Uri.
                if (!tempFile.exists()) {
                    File dir = tempFile.getParentFile();
                    dir.mkdirs();
                }
                try {
                    tempFile = new File(patch);
                    tempFile.createNewFile();
                } catch (IOException e) {
                    e.printStackTrace();
                }
                intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(new File(
                        patch)));
                ((Activity) context).startActivityForResult(intent,
                		22);
                break;
        }
        return result;
    }
}
