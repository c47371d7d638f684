package com.fentalix.screensaver.view.tools;

/**
 * Told by the pattern view when a drawing starts and when it is finished, with the pattern drawn:
 * one digit per cell passed, in order, cells numbered 1 to 9 row by row.
 */
public interface LockPatternListener {
	void onPatternStart();

	void onPatternDetected(String pattern);
}
