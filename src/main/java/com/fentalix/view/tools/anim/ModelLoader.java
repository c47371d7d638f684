package com.fentalix.view.tools.anim;

import android.content.Context;
import android.view.Display;

/**
 * An engine whose canvas size the subclass gives from the display: getDisplayWidth for its width,
 * getDisplayHeight for its height.
 */
public abstract class ModelLoader extends AnimEngine {

	public ModelLoader(Context context) {
		super(context);
		setScreen(new AnimContext(context) {
			@Override
			public int computeWidth(int baseWidth, int baseHeight, Display display) {
				return getDisplayWidth(baseWidth, baseHeight, display);
			}

			@Override
			public int computeHeight(Display display) {
				return getDisplayHeight(display);
			}
		});
	}

	public abstract int getDisplayWidth(int width, int height, Display display);

	public abstract int getDisplayHeight(Display display);
}
