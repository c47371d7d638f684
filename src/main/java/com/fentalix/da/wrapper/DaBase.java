package com.fentalix.da.wrapper;

/**
 * Common base of the ad engine.
 */
public abstract class DaBase {
}
