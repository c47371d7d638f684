/*
 * Tile that frees memory on tap by stopping other apps' background processes. onTap records
 * available memory, stops each eligible package, sets the cleaning flag and posts a CleanToastTask
 * 1.5 seconds later. That task reports the difference and clears the flag, and taps are ignored
 * while the flag is set.
 */
package com.fentalix.entrance.tiles;

import android.app.ActivityManager;
import android.content.Context;
import android.os.Build;
import android.widget.ImageView;

import com.fentalix.controler.tools.MemoryTool;
import com.fentalix.tool.ResourceLookup;

public final class MemoryCleanTile extends ActionTile
{
  private MemoryTool cleaner;
  Context tileContext;
  /**
   * The initializer runs after the base constructor; the flag is true from a tap until
   * CleanToastTask runs.
   */
  boolean cleaning = false;
  ImageView imageView = getImageView();

  public MemoryCleanTile(Context context)
  {
    super(context);
  }

  protected final void initContext(Context context)
  {
    this.tileContext = context;
    this.cleaner = new MemoryTool();
  }

  protected final void bindIcon(ImageView icon)
  {
    icon.setBackgroundResource(ResourceLookup.getDrawableId(this.tileContext, "image_clean"));
  }

  protected final void onTap()
  {
    if (!this.cleaning) {
      this.imageView.setBackgroundResource(ResourceLookup.getDrawableId(this.tileContext, "image_clean_ing"));
      long startMemory = MemoryTool.getAvailableMemory();
      // Packages are handled one by one, so a process that lists several packages gets one stop
      // call per package name.
      ActivityManager activityManager = (ActivityManager)this.tileContext.getSystemService(Context.ACTIVITY_SERVICE);
      for (ActivityManager.RunningAppProcessInfo processInfo : activityManager.getRunningAppProcesses())
      {
        for (String packageName : processInfo.pkgList)
        {
          // Skip the app's own packages and processes that are still important to the user
          if ((!packageName.contains("com.fentalix")) && (processInfo.importance > ActivityManager.RunningAppProcessInfo.IMPORTANCE_VISIBLE))
          {
            // Before Froyo only restartPackage exists; from Froyo on, killBackgroundProcesses is
            // used.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.FROYO)
              activityManager.restartPackage(packageName);
            else
              activityManager.killBackgroundProcesses(packageName);
          }
        }
      }
      System.runFinalization();
      this.cleaning = true;
      // The second memory reading happens in the posted task 1.5 seconds later, on the view's UI
      // thread.
      this.imageView.postDelayed(new CleanToastTask(this, startMemory), 1500L);
    }
  }

  protected final void onLongTap()
  {
  }

  protected final void release()
  {
    this.cleaner = null;
  }
}
