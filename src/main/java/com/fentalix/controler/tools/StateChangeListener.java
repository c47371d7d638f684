package com.fentalix.controler.tools;

/**
 * Told when a watched state changes: the selected index, and the edit mode (on while the phone is
 * on wifi, where downloads may start at once).
 */
public interface StateChangeListener {
	void onIndexChanged(int index);

	void onEditModeChanged(boolean editMode);
}
