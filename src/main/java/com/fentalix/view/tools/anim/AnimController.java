package com.fentalix.view.tools.anim;

import android.content.Context;
import android.graphics.Bitmap;

import java.io.File;
import java.io.InputStream;

/**
 * What a module asks of its host: the files of the theme it is read from. Names are relative to
 * the theme's root; type is the folder they lie in.
 */
public abstract class AnimController {

	public abstract Context getContext();

	public abstract Bitmap loadBitmap(String name);

	public abstract Bitmap loadBitmapScaled(String name, int size);

	public abstract InputStream openStream(String name, String type);

	public abstract File getFile(String name, String type);

	/**
	 * A folder of frames holds one image per frame, named by its number: "bg", 2 gives "bg/2.png".
	 */
	public Bitmap loadBitmap(String folder, int frame) {
		return loadBitmap(folder + "/" + frame + ".png");
	}
}
