package com.fentalix.view.tools.anim.modules;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;

import com.fentalix.view.tools.anim.AnimController;
import com.fentalix.view.tools.anim.AnimContext;

import org.xmlpull.v1.XmlPullParser;

/**
 * Draws the whole bitmap, scaled into the module bounds.
 */
public class ImageModule extends AnimModule
{
	private Bitmap bitmap;
	private Rect bounds2;
	
	public ImageModule(AnimController host,AnimContext screen,XmlPullParser parser)
	{
		super(host,screen,parser);
		getBounds().width();
		getBounds().height();
	}

	@Override
	public void release()
	{
		super.release();
		bitmap = null;
	}

	/**
	 * The source rect spans the full bitmap. Passing null keeps the old rect, and drawSelf() then
	 * draws nothing.
	 */
	protected final void setBitmap(Bitmap bitmap)
	{
		this.bitmap = bitmap;
		if (this.bitmap != null)
		{
			bounds2 = new Rect(0, 0, this.bitmap.getWidth(),
			    this.bitmap.getHeight());
		}
	}

	@Override
	public void drawSelf(Canvas c)
	{
		if (this.bitmap != null)
			c.drawBitmap(bitmap, bounds2, this.getBounds(),this.getPaint());
	}

	@Override
	public void playFolder(String folder_name,int screen_index)
	{
		// The bitmap is replaced on every folder change. A null result hides the image.
		setBitmap(getHost().loadBitmap(folder_name, screen_index));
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
