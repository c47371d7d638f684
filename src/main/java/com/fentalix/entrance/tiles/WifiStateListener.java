package com.fentalix.entrance.tiles;

import com.fentalix.controler.tools.WifiCallback;
import com.fentalix.tool.ResourceLookup;

final class WifiStateListener
  implements WifiCallback
{
  private WifiTile tile;

  WifiStateListener(WifiTile paramWifiTile)
  {
    this.tile = paramWifiTile;
  }

  public final void onStateChanged(int paramInt)
  {
    // The icon is updated from the state code, using the same mapping as at startup.
    this.tile.updateIcon(this.tile.imageView, paramInt);
  }

  public final void onEnabledChanged(boolean paramBoolean)
  {
    // Only disabling changes the icon here; enabling waits for onStateChanged.
    if (!paramBoolean)
      this.tile.imageView.setBackgroundResource(ResourceLookup.getDrawableId(this.tile.tileContext, "image_wifi_5"));
  }
}
