package com.fentalix.view.tools.anim;

/**
 * Told by the engine when its modules changed and must be drawn again.
 */
public interface AnimCallback {
	void onRedraw();
}
