/*
 * Fills its bounds with a solid color read from the color attribute; it has no frames, so
 * playFolder does nothing.
 */
package com.fentalix.view.tools.anim.modules;

import android.graphics.Canvas;
import android.graphics.Color;

import com.fentalix.util.AttributeReader;
import com.fentalix.view.tools.anim.AnimController;
import com.fentalix.view.tools.anim.AnimContext;

import org.xmlpull.v1.XmlPullParser;

public class ColorModule extends AnimModule
{

	public ColorModule(AnimController host,AnimContext screen,XmlPullParser parser)
	{
		super(host,screen,parser);
	}

	@Override
	public final void drawSelf(Canvas c)
	{
		c.drawRect(getBounds(), getPaint());
	}

	@Override
	public final void playFolder(String folderName,int frame)
	{
	}

	@Override
	public final void parseAttributes(XmlPullParser parser)
	{
		try
		{
			// A missing or unparsable color makes the read or Color.parseColor throw; the
			// exception is ignored and the paint keeps its previous color.
			String color_value = AttributeReader.readString(parser, "color",false);
			getPaint().setColor(Color.parseColor(color_value));
		} catch (Exception e)
		{
		}
	}

	@Override
	public final void onLayoutChanged()
	{
	}
}
