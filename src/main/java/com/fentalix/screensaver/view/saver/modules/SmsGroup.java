package com.fentalix.screensaver.view.saver.modules;

import android.content.Context;
import android.content.Intent;

import com.fentalix.screensaver.view.content.welcome.PreferenceStore;
import com.fentalix.view.tools.anim.AnimContext;
import com.fentalix.view.tools.anim.AnimController;

import org.xmlpull.v1.XmlPullParser;

/**
 * Modules from the folder's "new" sub folder while messages are unread, else from "none".
 */
public final class SmsGroup extends InfoGroup {

	public SmsGroup(AnimController host, AnimContext screen, XmlPullParser parser) {
		super(host, screen, parser, Infos.SMS);
	}

	@Override
	protected String readState(Context context, Intent intent) {
		return PreferenceStore.getInstance(context).getBoolean("phone_message")
				&& Infos.unreadSms(context) > 0 ? "new" : "none";
	}
}
