/*
 * Background thread started alongside a points request. It asks AppConnect for the IS_WHITE_USER
 * config and then initializes the pop-up ad with the platform's context. Any exception is printed
 * and ends the thread.
 */
package com.fentalix.da.wrapper.bobo;

import com.fentalix.AppConnect;

final class PopAdInitThread extends Thread
{

  private SubDaPlatform platform;

  PopAdInitThread(SubDaPlatform paramSubDaPlatform)
  {
    super();
    this.platform = paramSubDaPlatform;
  }

  public final void run()
  {
    try
    {
    	AppConnect.getInstance(this.platform.context2).getConfig("IS_WHITE_USER");
    	AppConnect.getInstance(this.platform.context2).initPopAd(this.platform.context2);
      return;
    }
    catch (Exception localException)
    {
      localException.printStackTrace();
    }
  }
}
