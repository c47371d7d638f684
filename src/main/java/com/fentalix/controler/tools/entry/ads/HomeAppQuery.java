package com.fentalix.controler.tools.entry.ads;

import android.content.Context;

import java.util.List;

/** The launchers offered in the home chooser. */
public class HomeAppQuery {

	public static List queryHomeApps(Context context) {
		return HomeLauncherUtil.getHomeActivities(context);
	}
}
