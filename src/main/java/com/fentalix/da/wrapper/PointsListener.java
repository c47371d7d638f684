package com.fentalix.da.wrapper;

/**
 * Told on every change of a platform's points.
 */
public interface PointsListener {
	public void notifyPointChanged();
}
