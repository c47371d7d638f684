package com.fentalix.view.tools.anim.modules;

/**
 * Told by a module about the touches that hit it: a press starts a gesture, a drag moves it, the
 * release ends it, and a release without a drag is a click.
 */
public interface AnimListener {
	void onClick(AnimModule module);

	void onGesture(AnimModule module, int baseX, int baseY);

	void onGestureMove(AnimModule module, int dx, int dy);

	void onGestureEnd(AnimModule module);
}
