package com.fentalix.screensaver.view.saver.modules;

import android.graphics.Canvas;

import com.fentalix.util.AttributeReader;
import com.fentalix.view.tools.anim.AnimContext;
import com.fentalix.view.tools.anim.AnimController;
import com.fentalix.view.tools.anim.modules.ImageModule;

import java.util.Calendar;

import org.xmlpull.v1.XmlPullParser;

/**
 * A hand of a wall clock: its image, drawn pointing up, is turned about the module's centre to the
 * current time. "hand" 0 is the hour hand, 1 the minute hand, 2 the second hand.
 */
public final class ClockWallModule extends ImageModule {
	private int hand;

	public ClockWallModule(AnimController host, AnimContext screen, XmlPullParser parser) {
		super(host, screen, parser);
	}

	@Override
	protected void parseAttributes(XmlPullParser parser) {
		hand = AttributeReader.readInt(parser, "hand", false, 0);
	}

	private float handAngle() {
		Calendar now = Calendar.getInstance();
		int second = now.get(Calendar.SECOND);
		int minute = now.get(Calendar.MINUTE);
		switch (hand) {
		case 0:
			return (now.get(Calendar.HOUR) * 60 + minute) * 0.5f;
		case 1:
			return (minute * 60 + second) * 0.1f;
		default:
			return second * 6f;
		}
	}

	@Override
	public void drawSelf(Canvas c) {
		c.save();
		c.rotate(handAngle(), getBounds().centerX(), getBounds().centerY());
		super.drawSelf(c);
		c.restore();
	}
}
