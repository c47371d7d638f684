package com.fentalix.screensaver.view.saver.modules;

import android.content.Context;
import android.content.Intent;

import com.fentalix.view.tools.anim.AnimContext;
import com.fentalix.view.tools.anim.AnimController;
import com.fentalix.view.tools.anim.modules.BaseModuleGroup;

import org.xmlpull.v1.XmlPullParser;

/**
 * A group whose modules come from the sub folder named after a phone state, e.g. "battery/low".
 * A broadcast that changes the state loads the other sub folder. A missing one leaves the group
 * empty.
 */
public abstract class InfoGroup extends BaseModuleGroup implements InfoReceiver.Target {
	private String state;
	private InfoReceiver receiver;

	public InfoGroup(AnimController host, AnimContext screen, XmlPullParser parser,
			String... actions) {
		super(host, screen, parser);
		receiver = new InfoReceiver(host.getContext(), this, actions);
	}

	protected abstract String readState(Context context, Intent intent);

	@Override
	public final void onInfo(Context context, Intent intent) {
		String s = readState(context, intent);
		if (!s.equals(state)) {
			state = s;
			playDefault();
		}
	}

	@Override
	public final void playFolder(String folderName, int index) {
		if (state == null) {
			state = readState(getHost().getContext(), null);
		}
		try {
			super.playFolder(folderName + "/" + state, index);
		} catch (Exception e) {
			loadFromStream(null);
		}
	}

	@Override
	public void release() {
		receiver.release();
		super.release();
	}
}
