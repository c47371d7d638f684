/*
 * Does the same work as the direct grant task, but reaches the platform through a PointsNotifier:
 * it sets the points, logs them and switches the status to HAVE_GOT on the handler's thread.
 */
package com.fentalix.da.wrapper.bobo;

import com.fentalix.da.wrapper.GettingStatus;
import com.fentalix.weather.location.LocationService;

final class PointsGrantTaskWrapper
  implements Runnable
{
  private PointsNotifier notifier;
  private final int points;

  PointsGrantTaskWrapper(PointsNotifier paramPointsNotifier, int paramInt)
  {
    this.notifier = paramPointsNotifier;
    this.points = paramInt;
  }

  public final void run()
  {
    this.notifier.platform.setPoints(this.points);
    LocationService.logInfo(this, "获取bobo point成功：" + this.points);
    this.notifier.platform.setStatus(GettingStatus.HAVE_GOT);
  }
}
