/*
 * Plain holder for the switch params that DaSwitcher downloads, saves and restores.
 */
package com.fentalix.da.wrapper;

public final class SwitcherParams {
	public int spendPointCount = 0;
	public int offersSwitch = 0;
	public int levelLimit = 0;
}
