/*
 * Singleton, created on first use, that checks whether external storage is mounted and asks for
 * either the external storage directory or the app's files directory. The static appContext must
 * be set before getInstance or checkStorage runs while storage is unmounted, because that branch
 * dereferences it.
 */
package com.fentalix.screensaver.view.content.storage;

import android.content.Context;
import android.os.Environment;

public final class StorageLocator {
    private static StorageLocator instance = null;
    public static Context appContext = null;

    private StorageLocator() {
        if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
            Environment.getExternalStorageDirectory();
        } else {
            appContext.getFilesDir();
        }
    }

    /**
     * Creates the instance on the first call and returns that same instance afterwards.
     */
    public static StorageLocator getInstance() {
        if (instance == null) {
            instance = new StorageLocator();
        }
        return instance;
    }

    public final void checkStorage() {
        if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
            Environment.getExternalStorageDirectory();
        } else {
            appContext.getFilesDir();
        }
    }
}
