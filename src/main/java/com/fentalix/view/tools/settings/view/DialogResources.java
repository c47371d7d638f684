package com.fentalix.view.tools.settings.view;

import android.content.res.ColorStateList;

/**
 * Sizes, colours and drawables of the setting rows and dialogs. Each settings screen fills these
 * in its onCreate before it builds its views; colour pairs are {enabled, disabled}.
 */
public class DialogResources {
	public static int titleTextSize = 15;
	public static int summaryTextSize = 12;
	public static int[] titleTextColors;
	public static int[] summaryTextColors;

	public static int dialogTitleTextSize = 18;
	public static int[] dialogTitleTextColors;
	public static int[] dialogMessageTextColors;
	public static int dialogMessageBackground;
	public static int dialogTitleBackground;

	public static int checkboxDrawable;
	public static int radioButtonDrawable;

	public static int buttonTextSize = 16;
	public static int buttonBackground;
	/** A colour resource id. */
	public static int buttonTextColor;
	public static int arrowDrawable;

	/** The pair as an enabled/disabled colour list, or null when the screen set none. */
	static ColorStateList colors(int[] pair) {
		if (pair == null) {
			return null;
		}
		return new ColorStateList(new int[][] { new int[] { android.R.attr.state_enabled }, new int[0] }, pair);
	}
}
