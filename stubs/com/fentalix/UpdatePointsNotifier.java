/*
 * Stand-in for the points-wall ad SDK's points callback, which can't be had here: told the
 * balance after a points request, or that the request failed.
 */
package com.fentalix;

public interface UpdatePointsNotifier {
	public void getUpdatePoints(String currencyName, int points);

	public void getUpdatePointsFailed(String error);
}
