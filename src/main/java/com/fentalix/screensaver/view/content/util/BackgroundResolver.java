/*
 * Resolves which background and header image the screensaver shows, using ids stored in the
 * "bgs_choose_xml" preferences, which BGGridView writes when a tile is tapped. Both methods return
 * null when no choice applies. Both treat the id "-1" as the user's own picture, located at
 * ScreenResourceManager's cache path.
 */
package com.fentalix.screensaver.view.content.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.fentalix.screensaver.controler.content.BgResource;
import com.fentalix.screensaver.controler.content.CommonResource;
import com.fentalix.screensaver.controler.content.ScreenResourceManager;

/**
 * Determines which background resource to display based on the choice stored
 * in the "bgs_choose_xml" shared preferences.
 */
public final class BackgroundResolver {

    public static BgResource resolveBackground(final Context context,
            final CommonResource resource) {
        // Returns null when there is no resource, or when it is not static and its change style is
        // non-zero. The stored choice applies only to a static resource or to change style 0.
        if (resource == null
                || (!resource.getStaticBg() && resource.getBgChangeStyle() != 0)) {
            return null;
        }

        final SharedPreferences prefs = context.getSharedPreferences(
                "bgs_choose_xml", Context.MODE_PRIVATE);
        final String chosenId = prefs.getString("bgs_choose_id", null);

        // "-1" selects the user's own picture. Its small and big paths both point to the same
        // cache path.
        if (chosenId != null && chosenId.equals("-1")) {
            final BgResource local = new BgResource();
            local.setName("myself");
            local.setSmallPicturePath(ScreenResourceManager.getInstance(context).getCachePath());
            local.setBigPicturePath(ScreenResourceManager.getInstance(context).getCachePath());
            return local;
        }

        // The local list is searched only when the downloaded list is empty. If the downloaded
        // list is non-empty but has no matching name, the method returns null even if the name
        // exists locally.
        if (chosenId != null
                && ScreenResourceManager.getInstance(context).getBgResources().size() != 0) {
            for (int i = 0; i < ScreenResourceManager.getInstance(context).getBgResources().size(); i++) {
                if (chosenId.equals(((BgResource) ScreenResourceManager.getInstance(context)
                        .getBgResources().get(i)).getName())) {
                    return (BgResource) ScreenResourceManager.getInstance(context)
                            .getBgResources().get(i);
                }
            }
        } else if (chosenId != null
                && ScreenResourceManager.getInstance(context).getLocalBgs().size() != 0) {
            for (int i = 0; i < ScreenResourceManager.getInstance(context).getLocalBgs().size(); i++) {
                if (chosenId.equals(((BgResource) ScreenResourceManager.getInstance(context)
                        .getLocalBgs().get(i)).getName())) {
                    return (BgResource) ScreenResourceManager.getInstance(context)
                            .getLocalBgs().get(i);
                }
            }
        }

        return null;
    }

    /**
     * Returns the cache path only when the resource allows header changes and "header_choose_id"
     * is "-1"; otherwise it returns null.
     */
    public static String resolveHeaderPath(final Context context,
            final CommonResource resource) {
        String headerPath = null;

        if (resource != null && resource.getHeaderChange()) {
            final SharedPreferences prefs = context.getSharedPreferences(
                    "bgs_choose_xml", Context.MODE_PRIVATE);
            final String chosenId = prefs.getString("header_choose_id", null);
            if (chosenId != null && chosenId.equals("-1")) {
                headerPath = ScreenResourceManager.getInstance(context).getCachePath();
            }
        }

        return headerPath;
    }
}
