package com.fentalix.da.wrapper.activity;

import android.content.Context;

import com.fentalix.controler.tools.entry.EntryManager;
import com.fentalix.controler.tools.entry.match.Entry;

import java.util.List;

/**
 * The promoted entries of given positions, kept by EntryManager; a subclass says what a click on
 * a dialog button does.
 */
public abstract class EntryProvider {

	public abstract void onDialogClick();

	/**
	 * Starts loading the entries of each position.
	 */
	public static void register(Context context, String[] positions) {
		for (int i = 0; i < positions.length; i++) {
			EntryManager.getInstance(context).load(positions[i]);
		}
	}

	/**
	 * All loaded entries of the position, or null when none are loaded.
	 */
	public static List getEntries(Context context, String position) {
		return EntryManager.getInstance(context).getEntries(position, -1);
	}

	/**
	 * Opens each named app in the market.
	 */
	public static void clickGP(Context context, String[] packageNames) {
		for (int i = 0; i < packageNames.length; i++) {
			Entry entry = new Entry();
			entry.getIntent().putExtra("package", packageNames[i]);
			EntryManager.getInstance(context).open(entry);
		}
	}
}
