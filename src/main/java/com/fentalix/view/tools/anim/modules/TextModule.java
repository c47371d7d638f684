/*
 * Draws a single line of text that fills the module height, aligned left, centered or right by
 * gravity. parseAttributes loads an optional font through the host, then reads gravity, text and
 * color. onLayoutChanged sizes the font to the bounds, and layoutText recomputes the horizontal
 * offset that drawSelf adds to the left edge.
 */
package com.fentalix.view.tools.anim.modules;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;

import com.fentalix.util.AttributeReader;
import com.fentalix.view.tools.anim.AnimController;
import com.fentalix.view.tools.anim.AnimContext;

import java.io.File;

import org.xmlpull.v1.XmlPullParser;

public class TextModule extends AnimModule
{
	private String text, fontName;
	private int gravity, textOffset;

 	public TextModule(AnimController host, AnimContext screen,
			XmlPullParser parser)
	{
		super(host, screen, parser);
	}

 	protected final void setTextOffset(int textOffset)
	{
		this.textOffset = textOffset;
	}

	@Override
	public void drawSelf(Canvas c)
	{
		Paint.FontMetrics metrics = this.getPaint().getFontMetrics();
		// Subtracting the font's bottom metric lifts the baseline so the lowest glyph extents stay
		// inside the bounds.
		float baseline = getBounds().bottom - metrics.bottom;
		int left = (int) getBounds().superLeft() + textOffset;

		c.drawText(text, left, baseline, this.getPaint());
	}

	@Override
	public final void playFolder(String folderName,int frame)
	{

	}

	@Override
	public void parseAttributes(XmlPullParser parser)
	{
		try
		{

			this.fontName = AttributeReader.readString(parser, "fonts", false, "");
			// Only the literal string null skips the host lookup.
			if (!"null".equals(fontName))
			{
				
				File fontPath = getHost().getFile("/fonts.ttf", this.fontName);
				if (fontPath != null)
				{
					try
					{
						Typeface font = Typeface.createFromFile(fontPath);
						this.getPaint().setTypeface(font);
						// gravity is still 0 here, so the layoutText reached through
						// onLayoutChanged does not read the text, which is set only below.
						onLayoutChanged();
					} catch (RuntimeException e)
					{
						// A font file that cannot be loaded leaves the default typeface.
					}
				}
			}
			this.gravity = AttributeReader.readInt(parser, "gravity",false,0);
			this.setText(AttributeReader.readString(parser, "text",false,""));
			String colorString = AttributeReader.readString(parser, "color",false,"#ffffff");
			// Color.parseColor throws on an unparsable string. That exception, like any earlier
			// one in this block, is swallowed, so attributes not yet applied keep their previous
			// values.
			this.getPaint().setColor(Color.parseColor(colorString));
		} catch (Exception e)
		{
		}
	}

	@Override
	public final void onLayoutChanged()
	{
		// Measuring at a known size of 100 and scaling linearly makes the ascent-to-descent span
		// match the bounds height: a span of 120 at size 100 with bounds 60 high gives size 50.
		this.getPaint().setTextSize(100);
		Paint.FontMetrics metrics = this.getPaint().getFontMetrics();
		float h1 = metrics.descent - metrics.ascent, h2 = getBounds().height(), ps = getPaint().getTextSize();
		int size = (int) (h2 * ps / h1);
		this.getPaint().setTextSize(size);
		this.layoutText();
	}

	protected void setText(String text)
	{
		this.text = text;
		this.layoutText();
	}

	protected final String getText()
	{
		return this.text;
	}

	protected void layoutText()
	{
		// Gravity 0 left-aligns, 1 centers and any other value right-aligns: bounds 200 wide with
		// text 80 wide give offset 60 centered or 120 right-aligned.
		if (gravity != 0)
		{
			float w = 0;
			float[] widths = new float[text.length()];
			this.getPaint().getTextWidths(this.text, widths);
			for (float charWidth : widths) w += charWidth;
			if (gravity == 1)
				this.textOffset = (int)(this.getBounds().width() - w) / 2;
			else
				this.textOffset = (int)(this.getBounds().width() - w);
		} else
			textOffset = 0;
	}
	
	protected final int getGravity()
	{
		return this.gravity;
	}
	
	protected final int getTextOffset()
	{
		return this.textOffset;
	}
}
