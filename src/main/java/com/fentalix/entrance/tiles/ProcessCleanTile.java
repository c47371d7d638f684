/*
 * Tile that cleans processes through a Controller on tap and opens its whitelist screen on long
 * press. A tap shows the busy icon, sets the cleaning flag and posts a CleanResultTask 1.5 seconds
 * later, which reads the controller's result. lastCleanTime starts at -1, so the first result is
 * never treated as a repeat.
 */
package com.fentalix.entrance.tiles;

import android.content.Context;
import android.widget.ImageView;

import com.lenovo.safespeed.Controller;
import com.fentalix.tool.ResourceLookup;

public final class ProcessCleanTile extends ActionTile
{
  Context tileContext;
  Controller controller;
  long lastCleanTime;
  /**
   * Reset to false by its initializer after the base constructor; afterwards only CleanResultTask
   * clears it.
   */
  boolean cleaning = false;
  ImageView imageView = getImageView();

  public ProcessCleanTile(Context context)
  {
    super(context);
  }

  protected final void initContext(Context context)
  {
    this.tileContext = context;
    this.controller = new Controller(context);
    // The controller is initialized here, so it is ready before any tap or long press reaches it.
    this.controller.init();
    this.lastCleanTime = -1L;
  }

  protected final void bindIcon(ImageView icon)
  {
    icon.setBackgroundResource(ResourceLookup.getDrawableId(this.tileContext, "image_clean"));
  }

  protected final void onTap()
  {	
	if (!this.cleaning) {
	  this.imageView.setBackgroundResource(ResourceLookup.getDrawableId(this.tileContext, "image_clean_ing"));
      this.controller.killProcess();
	  this.cleaning = true;
	  this.imageView.postDelayed(new CleanResultTask(this), 1500L);
    }
  }

  protected final void onLongTap()
  {
    this.controller.enterWhitelistActivity();
  }

  protected final void release()
  {
  }
}
