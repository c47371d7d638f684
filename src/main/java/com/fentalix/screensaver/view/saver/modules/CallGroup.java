package com.fentalix.screensaver.view.saver.modules;

import android.content.Context;
import android.content.Intent;

import com.fentalix.screensaver.view.content.welcome.PreferenceStore;
import com.fentalix.view.tools.anim.AnimContext;
import com.fentalix.view.tools.anim.AnimController;

import org.xmlpull.v1.XmlPullParser;

/**
 * Modules from the folder's "missed" sub folder while missed calls are unseen, else from "none".
 */
public final class CallGroup extends InfoGroup {

	public CallGroup(AnimController host, AnimContext screen, XmlPullParser parser) {
		super(host, screen, parser, Infos.CALL);
	}

	@Override
	protected String readState(Context context, Intent intent) {
		return PreferenceStore.getInstance(context).getBoolean("phone_message")
				&& Infos.missedCalls(context) > 0 ? "missed" : "none";
	}
}
