package com.fentalix.screensaver.view.saver.modules;

import android.content.Context;
import android.content.Intent;

import com.fentalix.util.AttributeReader;
import com.fentalix.view.tools.anim.AnimContext;
import com.fentalix.view.tools.anim.AnimController;
import com.fentalix.view.tools.anim.modules.ImageModule;

import org.xmlpull.v1.XmlPullParser;

/**
 * An image whose frame of its folder shows a phone state: the state picks the frame, and the frame
 * is played again when a broadcast changes it. "count" is the number of frames in the folder.
 */
public abstract class InfoImageModule extends ImageModule implements InfoReceiver.Target {
	private int count;
	private int frame;
	private InfoReceiver receiver;

	public InfoImageModule(AnimController host, AnimContext screen, XmlPullParser parser,
			String... actions) {
		super(host, screen, parser);
		receiver = new InfoReceiver(host.getContext(), this, actions);
	}

	@Override
	protected void parseAttributes(XmlPullParser parser) {
		count = AttributeReader.readInt(parser, "count", false, 10);
	}

	protected final int getCount() {
		return count;
	}

	protected abstract int readFrame(Context context, Intent intent);

	@Override
	public final void onInfo(Context context, Intent intent) {
		int f = readFrame(context, intent);
		if (f != frame) {
			frame = f;
			playDefault();
		}
	}

	@Override
	public final void playFolder(String folderName, int index) {
		super.playFolder(folderName, frame);
	}

	@Override
	public void release() {
		receiver.release();
		super.release();
	}
}
