/*
 * Adapts the AppConnect ad and points SDK to the DaPlatform base class under the name BOBO.
 * setPopListener creates the SDK instance on first use, starts a points fetch and launches the
 * pop-ad init thread. Results come back through getUpdatePoints or getUpdatePointsFailed, either
 * here or via PointsNotifier, and update the shared GettingStatus. The remaining methods hand
 * banner, offers, more-apps and pop-ad display to AppConnect.
 */
package com.fentalix.da.wrapper.bobo;

import android.content.Context;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.fentalix.AppConnect;
import com.fentalix.UpdatePointsNotifier;
import com.fentalix.controler.tools.DeviceTool;
import com.fentalix.da.wrapper.GettingStatus;
import com.fentalix.da.wrapper.QuitAdView;
import com.fentalix.da.wrapper.DaPlatform;
import com.fentalix.da.wrapper.DaStatusListener;
import com.fentalix.da.wrapper.DaSwitcher;
import com.fentalix.weather.location.LocationService;

public class SubDaPlatform extends DaPlatform
  implements UpdatePointsNotifier
{
  /**
   * Created with no looper argument, so it binds to the looper of the thread that constructs the
   * platform; point grants are posted here.
   */
  Handler handler = new Handler();
  Context context2;

  public SubDaPlatform(Context paramContext)
  {
    super(paramContext, "BOBO");
    this.context2 = paramContext;
  }

  public final void release()
  {
    super.release();
    AppConnect.getInstance(this.context2).close();
  }

  protected final void spendPoints2(int paramInt)
  {
	AppConnect.getInstance(this.context2).spendPoints(paramInt, this);
  }

  protected final void showBanner(Context paramContext, LinearLayout paramLinearLayout)
  {
    paramLinearLayout.removeAllViews();
    AppConnect.getInstance(paramContext).showBannerAd(paramContext, paramLinearLayout);
  }

  protected final void setPopListener(DaStatusListener paramDaStatusListener)
  {
    super.setPopListener(paramDaStatusListener);
    // A fetch starts only when points were never got or the last try failed; GETTING and HAVE_GOT
    // leave everything as it is.
    if ((getStatus() == GettingStatus.NEVER_GOT) || (getStatus() == GettingStatus.GET_FAILED))
    {
      if (getStatus() == GettingStatus.NEVER_GOT)
      {
    	  // The three-argument getInstance, with the platform id and pid, runs only before the
    	  // first fetch; later calls use the context-only form.
    	  AppConnect.getInstance(getId(), getPid(), this.context2);
    	  AppConnect.getInstance(this.context2).setCrashReport(false);
      }
      if (DeviceTool.isNetworkAvailable(getAppContext()))
      {
    	  // The status becomes GETTING after the request is issued, and PointsNotifier later moves
    	  // it to HAVE_GOT or GET_FAILED.
    	  AppConnect.getInstance(this.context2).getPoints(new PointsNotifier(this));
    	setStatus(GettingStatus.GETTING);
        LocationService.logInfo(this, "正在获取bobo point");
        new PopAdInitThread(this).start();
      }
      else
      {
        // Without a network the status is left unchanged, so a later call can still start the
        // fetch.
        LocationService.logInfo(this, "网络没开，不能获取bobo point");
      }
    }
  }

  protected final boolean isEnabled()
  {
    // When the IS_WHITE_USER config is exactly "true" the switcher is turned off, otherwise on; in
    // both cases the method reports enabled.
    if ("true".equals(AppConnect.getInstance(this.context2).getConfig("IS_WHITE_USER")))
      DaSwitcher.getInstance(this.context2).turnOff();
    else
      DaSwitcher.getInstance(this.context2).turnOn();
    return true;
  }

  protected QuitAdView getQuitAdView(Context paramContext)
  {
    View localView = AppConnect.getInstance(this.context2).getPopAdView(paramContext);
    QuitAdView localQuitAdView;
    if (localView == null)
    {
      localQuitAdView = null;
    }
    else
    {
      // The ad view is removed from any current parent before it is wrapped, since a view can be
      // added to a new layout only once it has no parent.
      ViewGroup localViewGroup = (ViewGroup)localView.getParent();
      if (localViewGroup != null)
        localViewGroup.removeAllViews();
      localQuitAdView = new QuitAdView();
      localQuitAdView.setAdView(localView);
    }
    return localQuitAdView;
  }

  public void getUpdatePoints(String paramString, int paramInt)
  {
	// Posts the grant so the points and HAVE_GOT status are applied on the handler's thread rather
	// than the callback's.
	handler.post(new PointsGrantTask(this, paramInt));
  }

  public void getUpdatePointsFailed(String paramString)
  {
    setStatus(GettingStatus.GET_FAILED);
    LocationService.logError(this, "获取bobo point失败，请检查网络或者软件串号");
  }

  protected void onClosePopAd(Context paramContext)
  {
  }

  protected void onShowMore(Context paramContext)
  {
    AppConnect.getInstance(this.context2).showMore(paramContext);
  }

  protected final void onShowOffers(Context paramContext)
  {
    AppConnect.getInstance(this.context2).showAppOffers(paramContext);
  }

  protected void onShowPopAd(Context paramContext)
  {
    AppConnect.getInstance(this.context2).showPopAd(paramContext);
  }

  protected void onShowPush(Context paramContext)
  {
  }

  public void refreshPoints(Context paramContext)
  {
    // Returns early while a fetch is running, so repeated refreshes issue at most one request at a
    // time.
    if (getStatus() == GettingStatus.GETTING)
    {
      return;
    }
    else
    {
      if (DeviceTool.isNetworkAvailable(getAppContext()))
      {
    	  // The platform itself is the callback here, so results arrive through getUpdatePoints
    	  // and getUpdatePointsFailed in this class.
    	  AppConnect.getInstance(this.context2).getPoints(this);
    	  setStatus(GettingStatus.GETTING);
        LocationService.logInfo(this, "正在获取bobo point");
      }
      else
      {
        LocationService.logInfo(this, "网络没开，不能获取bobo point");
      }
    }
  }
}
