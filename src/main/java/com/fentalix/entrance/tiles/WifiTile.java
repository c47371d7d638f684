/*
 * Tile that shows Wi-Fi state as one of several icons and toggles Wi-Fi on tap. The WifiTool is
 * made in initContext and read by bindIcon during the base constructor. Only then does this
 * constructor attach a WifiStateListener, so later state changes redraw the icon. release hands
 * cleanup to the tool.
 */
package com.fentalix.entrance.tiles;

import android.content.Context;
import android.widget.ImageView;

import com.fentalix.controler.tools.WifiTool;
import com.fentalix.tool.ResourceLookup;

public final class WifiTile extends ActionTile
{
  private WifiTool wifiTool;
  Context tileContext;
  ImageView imageView = getImageView();

  public WifiTile(Context context)
  {
    super(context);
    // By this point initContext has already created wifiTool from inside the base constructor.
    this.wifiTool.setListener(new WifiStateListener(this));
  }

  final void updateIcon(ImageView icon, int state)
  {
    switch (state)
    {
    // States -1 through 4 each pick an icon, and any other value falls back to image_wifi_4, the
    // same icon as state 4.
    default:
      icon.setBackgroundResource(ResourceLookup.getDrawableId(this.tileContext, "image_wifi_4"));
      break;
    case -1:
      icon.setBackgroundResource(ResourceLookup.getDrawableId(this.tileContext, "image_wifi_6"));
      break;
    case 0:
      icon.setBackgroundResource(ResourceLookup.getDrawableId(this.tileContext, "image_wifi_5"));
      break;
    case 1:
      icon.setBackgroundResource(ResourceLookup.getDrawableId(this.tileContext, "image_wifi_1"));
      break;
    case 2:
      icon.setBackgroundResource(ResourceLookup.getDrawableId(this.tileContext, "image_wifi_2"));
      break;
    case 3:
      icon.setBackgroundResource(ResourceLookup.getDrawableId(this.tileContext, "image_wifi_3"));
      break;
    case 4:
      icon.setBackgroundResource(ResourceLookup.getDrawableId(this.tileContext, "image_wifi_4"));
      break;
    }
  }

  protected final void initContext(Context context)
  {
    this.tileContext = context;
    this.wifiTool = new WifiTool(context);
  }

  protected final void bindIcon(ImageView icon)
  {
	updateIcon(icon, this.wifiTool.getState());
  }

  protected final void onTap()
  {
	// Only state 0 counts as off here: enabling shows image_wifi_6 at once, while any other state,
	// including -1, disables Wi-Fi and sets no icon in this method.
	if (this.wifiTool.getState() == 0) {
      this.wifiTool.enable();
	  this.imageView.setBackgroundResource(ResourceLookup.getDrawableId(this.tileContext, "image_wifi_6"));
    } else {
      this.wifiTool.disable();
    }
  }

  protected final void onLongTap()
  {
  }

  protected final void release()
  {
    this.wifiTool.release();
  }
}
