package com.fentalix.da.wrapper.activity;

/**
 * What a rect parser may be built for.
 */
public interface HolderOwner {
}
