package com.fentalix.screensaver.view.saver.modules;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Rect;

import com.fentalix.screensaver.controler.content.ResourcePaths;
import com.fentalix.view.tools.anim.AnimContext;
import com.fentalix.view.tools.anim.AnimController;
import com.fentalix.view.tools.anim.modules.ImageModule;

import java.io.File;

import org.xmlpull.v1.XmlPullParser;

/**
 * The user's own picture (the saved phone wallpaper) scaled into the bounds; the theme's own image
 * of the frame while the user has none.
 */
public final class PhotoModule extends ImageModule {
	private Bitmap photo;

	public PhotoModule(AnimController host, AnimContext screen, XmlPullParser parser) {
		super(host, screen, parser);
	}

	@Override
	public void playFolder(String folderName, int index) {
		String path = ResourcePaths.getMyselfPicturePath(getHost().getContext());
		photo = new File(path).exists() ? BitmapFactory.decodeFile(path) : null;
		if (photo == null) {
			super.playFolder(folderName, index);
		}
	}

	@Override
	public void drawSelf(Canvas c) {
		if (photo != null) {
			c.drawBitmap(photo, new Rect(0, 0, photo.getWidth(), photo.getHeight()), getBounds(),
					getPaint());
		} else {
			super.drawSelf(c);
		}
	}

	@Override
	public void release() {
		super.release();
		photo = null;
	}
}
