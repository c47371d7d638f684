package com.fentalix.screensaver.view.tools;

/**
 * Told by the number keyboard when its entry is full (onComplete) and when the entry is
 * confirmed with the submit key (onSubmit).
 */
public interface PasswordInputListener {
	void onComplete(String password);

	void onSubmit(String password);
}
