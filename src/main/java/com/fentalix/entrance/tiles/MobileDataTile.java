/*
 * Tile that switches mobile data through a MobileDataTool and shows the open or closed icon. The
 * tool is created in initContext so that bindIcon can query it from the base constructor, and
 * release clears it.
 */
package com.fentalix.entrance.tiles;

import android.content.Context;
import android.widget.ImageView;

import com.fentalix.controler.tools.MobileDataTool;
import com.fentalix.tool.ResourceLookup;

public final class MobileDataTile extends ActionTile
{
  private MobileDataTool mobileDataTool;
  private Context tileContext;
  /**
   * Assigned after the base constructor returns, so bindIcon cannot use it and works on its
   * parameter instead.
   */
  private ImageView imageView = getImageView();

  public MobileDataTile(Context context)
  {
    super(context);
  }

  protected final void initContext(Context context)
  {
    this.tileContext = context;
    this.mobileDataTool = new MobileDataTool(context);
  }

  protected final void bindIcon(ImageView icon)
  {
    if (mobileDataTool.isEnabled())
      icon.setBackgroundResource(ResourceLookup.getDrawableId(this.tileContext, "image_gprs_open"));
    else
      icon.setBackgroundResource(ResourceLookup.getDrawableId(this.tileContext, "image_gprs_close"));
  }

  protected final void onTap()
  {
    // The icon is chosen from the state read before the enable or disable call, not from a fresh
    // query afterwards.
    if (this.mobileDataTool.isEnabled())
    {
      this.mobileDataTool.disable();
      this.imageView.setBackgroundResource(ResourceLookup.getDrawableId(this.tileContext, "image_gprs_close"));
    }
    else
    {
      this.mobileDataTool.enable();
      this.imageView.setBackgroundResource(ResourceLookup.getDrawableId(this.tileContext, "image_gprs_open"));
    }
  }

  protected final void onLongTap()
  {
  }

  protected final void release()
  {
    this.mobileDataTool = null;
  }
}
