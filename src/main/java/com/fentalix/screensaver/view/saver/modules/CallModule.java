package com.fentalix.screensaver.view.saver.modules;

import android.content.Context;
import android.content.Intent;

import com.fentalix.screensaver.view.content.welcome.PreferenceStore;
import com.fentalix.view.tools.anim.AnimContext;
import com.fentalix.view.tools.anim.AnimController;

import org.xmlpull.v1.XmlPullParser;

/**
 * The number of missed calls not yet seen.
 */
public final class CallModule extends InfoTextModule {

	public CallModule(AnimController host, AnimContext screen, XmlPullParser parser) {
		super(host, screen, parser, Infos.CALL);
	}

	@Override
	protected String readText(Context context, Intent intent) {
		return PreferenceStore.getInstance(context).getBoolean("phone_message")
				? String.format(getFormat("%d"), Infos.missedCalls(context)) : "";
	}
}
