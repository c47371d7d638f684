package com.fentalix.da.wrapper;

/**
 * Where a fetch (points, switch params) stands.
 */
public enum GettingStatus {
	NEVER_GOT, GETTING, HAVE_GOT, GET_FAILED
}
