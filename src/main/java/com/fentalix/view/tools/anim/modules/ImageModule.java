/*
 * Draws one bitmap stretched from its full size into the module bounds. playFolder takes the
 * bitmap for a folder and frame number from the host.
 */
package com.fentalix.view.tools.anim.modules;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;

import com.fentalix.view.tools.anim.AnimController;
import com.fentalix.view.tools.anim.AnimContext;

import org.xmlpull.v1.XmlPullParser;

public class ImageModule extends AnimModule
{
	private Bitmap bitmap;
	private Rect sourceRect;
	
	public ImageModule(AnimController host,AnimContext screen,XmlPullParser parser)
	{
		super(host,screen,parser);
	}

	@Override
	public void release()
	{
		super.release();
		// Only the reference is dropped here; the bitmap is not recycled.
		bitmap = null;
	}

	protected final void setBitmap(Bitmap bitmap)
	{
		this.bitmap = bitmap;
		// sourceRect is rebuilt only for a non-null bitmap; a null bitmap keeps the old rectangle,
		// but drawSelf then draws nothing.
		if (this.bitmap != null)
		{
			sourceRect = new Rect(0, 0, this.bitmap.getWidth(),
			    this.bitmap.getHeight());
		}
	}

	@Override
	public void drawSelf(Canvas c)
	{
		if (this.bitmap != null)
			c.drawBitmap(bitmap, sourceRect, this.getBounds(),this.getPaint());
	}

	@Override
	public void playFolder(String folderName,int frame)
	{
		setBitmap(getHost().loadBitmap(folderName, frame));
	}

	@Override
	public void onLayoutChanged()
	{
	}

	@Override
	protected void parseAttributes(XmlPullParser parser)
	{
	}
}
