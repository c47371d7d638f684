package com.fentalix.da.wrapper;

/**
 * Told once when the switch params have been fetched.
 */
public interface ParamsListener {
	public void switchPlatforms();
}
