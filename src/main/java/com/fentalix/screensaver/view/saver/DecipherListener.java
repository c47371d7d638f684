/*
 * Callback that the lock views call when the entered password or pattern matches.
 */
package com.fentalix.screensaver.view.saver;

public interface DecipherListener
{
	void onDeciphering();
}
