package com.fentalix.view.tools;

import android.view.View;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.view.animation.TranslateAnimation;

/**
 * The small animations that go with a sliding panel: the settings icon turns a quarter when the
 * panel opens and turns back when it closes; a view can be shifted down and back.
 */
public final class PanelAnimations {
	private PanelAnimations() {
	}

	/** turns the view from 0 to 90 degrees and keeps it there */
	public static Animation openAnimation() {
		return rotate(0.0f, 90.0f);
	}

	/** turns the view from 90 back to 0 degrees */
	public static Animation closeAnimation() {
		return rotate(90.0f, 0.0f);
	}

	private static Animation rotate(float from, float to) {
		RotateAnimation animation = new RotateAnimation(from, to,
				Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
		animation.setInterpolator(new LinearInterpolator());
		animation.setDuration(300);
		animation.setFillAfter(true);
		return animation;
	}

	/** moves the view by (dx, dy) and keeps it there */
	public static void startOpenAnimation(View view, int dx, int dy) {
		view.startAnimation(translate(0, dx, 0, dy));
	}

	/** moves the view from (dx, dy) back to its place */
	public static void startCloseAnimation(View view, int dx, int dy) {
		view.startAnimation(translate(dx, 0, dy, 0));
	}

	private static Animation translate(int fromX, int toX, int fromY, int toY) {
		TranslateAnimation animation = new TranslateAnimation(fromX, toX, fromY, toY);
		animation.setDuration(300);
		animation.setFillAfter(true);
		return animation;
	}
}
