package com.fentalix.screensaver.view.saver.modules;

import android.content.Context;
import android.content.Intent;

import com.fentalix.util.AttributeReader;
import com.fentalix.view.tools.anim.AnimContext;
import com.fentalix.view.tools.anim.AnimController;
import com.fentalix.view.tools.anim.modules.TextModule;

import org.xmlpull.v1.XmlPullParser;

/**
 * A line of text that shows a phone state and follows its broadcasts. The optional "format"
 * attribute shapes it; a state that cannot be read keeps the XML's "text".
 */
public abstract class InfoTextModule extends TextModule implements InfoReceiver.Target {
	private String format;
	private InfoReceiver receiver;

	public InfoTextModule(AnimController host, AnimContext screen, XmlPullParser parser,
			String... actions) {
		super(host, screen, parser);
		receiver = new InfoReceiver(host.getContext(), this, actions);
	}

	@Override
	public void parseAttributes(XmlPullParser parser) {
		super.parseAttributes(parser);
		format = AttributeReader.readString(parser, "format", false, null);
	}

	protected final String getFormat(String def) {
		return format == null ? def : format;
	}

	protected abstract String readText(Context context, Intent intent);

	@Override
	public final void onInfo(Context context, Intent intent) {
		String text = readText(context, intent);
		if (text != null) {
			setText(text);
		}
	}

	@Override
	public void release() {
		receiver.release();
		super.release();
	}
}
