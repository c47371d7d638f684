/*
 * Callback passed to AppConnect.getPoints that forwards the result to its SubDaPlatform. Success
 * is posted to the platform's handler, so points and status change on that handler's thread.
 * Failure sets GET_FAILED and logs at once on the calling thread.
 */
package com.fentalix.da.wrapper.bobo;

import com.fentalix.UpdatePointsNotifier;
import com.fentalix.da.wrapper.GettingStatus;
import com.fentalix.weather.location.LocationService;

final class PointsNotifier
  implements UpdatePointsNotifier
{
  final SubDaPlatform platform;

  PointsNotifier(SubDaPlatform paramSubDaPlatform)
  {
    this.platform = paramSubDaPlatform;
  }

  public final void getUpdatePoints(String paramString, int paramInt)
  {
    this.platform.handler.post(new PointsGrantTaskWrapper(this, paramInt));
  }

  public final void getUpdatePointsFailed(String paramString)
  {
    this.platform.setStatus(GettingStatus.GET_FAILED);
    LocationService.logError(this, "获取bobo point失败，请检查网络或者软件串号");
  }
}
