/*
 * Method-less marker type that DaEngine uses as a platform's pop listener.
 */
package com.fentalix.da.wrapper;

public interface DaStatusListener {
}
