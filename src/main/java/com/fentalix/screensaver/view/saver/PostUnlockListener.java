/*
 * Single-method callback that receives an Intent through onPostUnlock.
 */
package com.fentalix.screensaver.view.saver;

import android.content.Intent;

public interface PostUnlockListener
{
	void onPostUnlock(Intent intent);
}
