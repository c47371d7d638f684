/*
 * Checks a finished pattern for a PatternLockView owner. A match with owner.password calls the
 * owner's DecipherListener. A mismatch sets an error hint and puts the view in Wrong display mode.
 * A static factory also builds intents by item type.
 */
package com.fentalix.screensaver.view.saver;

import android.content.Intent;
import android.net.Uri;

import com.fentalix.screensaver.view.saver.core.ScreenSaverConfig;
import com.fentalix.screensaver.view.tools.LockPatternListener;
import com.fentalix.screensaver.view.tools.LockPatternModuleSaver;

public class PatternUnlockListener
	implements LockPatternListener {

	private PatternLockView owner;

	public PatternUnlockListener() {}

	PatternUnlockListener(PatternLockView owner)
	{
		this.owner = owner;
	}

	/**
	 * Builds the intent for an item type. Type 3 opens the still-image camera, 1 opens messaging,
	 * 2 opens the dialer with an empty "tel:" number, and 4 sends TO_ENTRY with a url of
	 * ScreenSaverConfig.rootPath + "/entry.xml". Any other type returns null.
	 */
	public static Intent createUnlockIntent(int itemType)
	{
		Intent intent = null;
		switch(itemType) {
		case 3:
			intent = new Intent("android.media.action.STILL_IMAGE_CAMERA");
			// FLAG_ACTIVITY_NEW_TASK is required to start an activity from a non-Activity context.
			// Types 1 to 3 set it, and type 4 does not.
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			intent.putExtra("lf.unlock.extra.IS_UNLOCK", true);
			// Types 1 to 3 all carry IS_UNLOCK true and TYPE 2; type 4 carries TYPE 8.
			intent.putExtra("lf.unlock.extra.TYPE", 2);
			break;
		case 1:
			 intent = new Intent("android.intent.action.MAIN");
			 intent.setType("vnd.android-dir/mms-sms");
			 intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			 intent.putExtra("lf.unlock.extra.IS_UNLOCK", true);
			 intent.putExtra("lf.unlock.extra.TYPE", 2);
			 break;
		case 2:
			 intent = new Intent("android.intent.action.DIAL");
			 intent.setData(Uri.parse("tel:"));
			 intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			 intent.putExtra("lf.unlock.extra.IS_UNLOCK", true);
			 intent.putExtra("lf.unlock.extra.TYPE", 2);
			 break;
		case 4:
			intent = new Intent("lf.unlock.action.TO_ENTRY");
			intent.putExtra("lf.unlock.extra.IS_UNLOCK", true);
			intent.putExtra("lf.unlock.extra.TYPE", 8);
			intent.putExtra("url", ScreenSaverConfig.rootPath + "/entry.xml");
			break;
		}
		return intent;
	}
	
	
	@Override
	public void onPatternStart()
	{
		
	}

	@Override
	public void onPatternDetected(String password)
	{
		// If owner.loadPassword has not run, owner.password is null and every pattern takes the
		// mismatch path.
		if(password.equals(owner.password))
		{
			if(owner.listener != null)
				owner.listener.onDeciphering();
		} else
		{
			owner.hintText.setText("\u5BC6\u7801\u9519\u8BEF\uFF0C\u8BF7\u91CD\u65B0\u7ED8\u5236");
			// The Wrong mode keeps the failed pattern on screen until reset clears it.
			owner.patternView.setDisplayMode(LockPatternModuleSaver.DisplayMode.Wrong);
		}
	}

}
