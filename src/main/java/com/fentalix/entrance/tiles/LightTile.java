/*
 * Tile that toggles the flashlight on tap and shows the matching open or closed icon. initContext
 * creates the FlashlightTool so that bindIcon can read its state during the base constructor, and
 * release drops it.
 */
package com.fentalix.entrance.tiles;

import android.content.Context;
import android.widget.ImageView;

import com.fentalix.controler.tools.FlashlightTool;
import com.fentalix.tool.ResourceLookup;

public final class LightTile extends ActionTile
{
  private FlashlightTool light;
  private Context tileContext;
  /**
   * Assigned only after the base constructor returns, so it is still null while bindIcon runs
   * there, which is why bindIcon draws on its parameter.
   */
  private ImageView imageView = getImageView();

  public LightTile(Context context)
  {
    super(context);
  }

  protected final void initContext(Context context)
  {
    this.tileContext = context;
    this.light = new FlashlightTool();
  }

  protected final void bindIcon(ImageView icon)
  {
    if (this.light.isOn())
      icon.setBackgroundResource(ResourceLookup.getDrawableId(this.tileContext, "image_light_open"));
    else
      icon.setBackgroundResource(ResourceLookup.getDrawableId(this.tileContext, "image_light_close"));
  }

  protected final void onTap()
  {
  	// Each tap flips the state read from the tool; for example, on becomes off and shows the
  	// closed icon.
  	if (this.light.isOn()) {
      this.light.turnOff();
      this.imageView.setBackgroundResource(ResourceLookup.getDrawableId(this.tileContext, "image_light_close"));
  	}
    else {
      this.light.turnOn();
      this.imageView.setBackgroundResource(ResourceLookup.getDrawableId(this.tileContext, "image_light_open"));
    }
  }

  protected final void onLongTap()
  {
  }

  protected final void release()
  {
    this.light = null;
  }
}
