/*
 * Runnable posted to the platform's handler that stores the granted points, logs the amount and
 * then marks the fetch HAVE_GOT, so the status changes only after the points are set.
 */
package com.fentalix.da.wrapper.bobo;

import com.fentalix.da.wrapper.GettingStatus;
import com.fentalix.weather.location.LocationService;

final class PointsGrantTask
  implements Runnable
{
  private SubDaPlatform platform;
  private final int points;

  PointsGrantTask(SubDaPlatform paramSubDaPlatform, int paramInt)
  {
    this.platform = paramSubDaPlatform;
    this.points = paramInt;
  }

  public final void run()
  {
	this.platform.setPoints(this.points);
    LocationService.logInfo(this, "获取bobo point成功：" + this.points);
    this.platform.setStatus(GettingStatus.HAVE_GOT);
  }
}
