package com.fentalix.view.tools;

/**
 * Told by a {@link SlidingPanel} when its panel has finished opening or closing.
 */
public interface PanelStateListener {
	void onPanelOpened(SlidingPanel panel);

	void onPanelClosed(SlidingPanel panel);
}
