/*
 * Draws an icon bitmap followed by a label on one line inside the module bounds. The label is the
 * text with every occurrence of image removed. layoutText scales the icon to the bounds height,
 * aligns icon and label together by gravity and places iconRect. drawSelf then draws the label
 * starting at the icon's right edge.
 */
package com.fentalix.view.tools.anim.modules;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;

import com.fentalix.view.tools.anim.AnimController;
import com.fentalix.view.tools.anim.AnimContext;

import org.xmlpull.v1.XmlPullParser;

public class TextImageModule extends TextModule
{
	private Bitmap bitmap;
	private Rect iconSource;
	private String label;
	/**
	 * No initializer: layoutText sets it while the super constructor parses, and an initializer
	 * would reset it afterwards.
	 */
	private MyRect iconRect;

	public TextImageModule(AnimController host,AnimContext screen,XmlPullParser parser)
	{
		super(host,screen,parser);
	}

	@Override
	public void release()
	{
		super.release();
		if (bitmap != null)
			bitmap.recycle();
		bitmap = null;
	}

	protected final void setBitmap(Bitmap icon)
	{
		// The module owns the icon: the previous bitmap is recycled here and the current one in
		// release, so a bitmap must not be used elsewhere once it is handed over.
		if (this.bitmap != null)
			this.bitmap.recycle();
		this.bitmap = icon;
		if (this.bitmap != null)
		{
			iconSource = new Rect(0, 0, this.bitmap.getWidth(),
			    this.bitmap.getHeight());
		}
		this.layoutText();
	}

	@Override
	public final void drawSelf(Canvas c)
	{
		if (this.bitmap != null)
			c.drawBitmap(bitmap, iconSource, iconRect,this.getPaint());

		Paint.FontMetrics metrics = this.getPaint().getFontMetrics();
		float baseline = getBounds().bottom - metrics.bottom;
		c.drawText(this.label, iconRect.right, baseline,this.getPaint());
	}

	@Override
	protected final void setText(String text)
	{
		// label must be set before super.setText, whose layoutText call measures it.
		label = text.replace("image", "");
		super.setText(text);
	}

	@Override
	protected final void layoutText()
	{
		// The width keeps the bitmap's aspect ratio at the bounds height: a 40 by 20 bitmap in
		// bounds 30 high is 60 wide.
		int iconWidth = bitmap != null ? (int) (bitmap.getWidth() * getBounds()
				.height() / bitmap.getHeight()) : 0;

		// Gravity 1 centers icon and label together, and other nonzero values right-align them:
		// bounds 300 wide with label 120 and icon 60 give offset 60 centered or 120 right-aligned.
		if (this.getGravity() != 0)
		{
			float labelWidth = 0;
			float[] widths = new float[this.label.length()];
			this.getPaint().getTextWidths(this.label, widths);
			int j = widths.length;
			for (int k = 0; k < j; k++)
				labelWidth += widths[k];
			if (this.getGravity() == 1)
				setTextOffset((int) (getBounds().width() - labelWidth - iconWidth) / 2);
			else
				setTextOffset((int) (getBounds().width() - labelWidth - iconWidth));
		} else
		{
			setTextOffset(0);
		}
		if (this.iconRect == null)
			this.iconRect = new MyRect();
		int iconLeft = (int) (getBounds().left + getTextOffset());
		this.iconRect.set(iconLeft, (int) getBounds().top, iconLeft
				+ iconWidth, (int) this.getBounds().bottom);
	}
}
