/*
 * WifiTool callback that redraws the Wi-Fi tile. State changes go through the tile's updateIcon,
 * and disabling shows image_wifi_5, the same icon updateIcon uses for state 0.
 */
package com.fentalix.entrance.tiles;

import com.fentalix.controler.tools.WifiCallback;
import com.fentalix.tool.ResourceLookup;

final class WifiStateListener
  implements WifiCallback
{
  private WifiTile tile;

  WifiStateListener(WifiTile tile)
  {
    this.tile = tile;
  }

  public final void onStateChanged(int state)
  {
    this.tile.updateIcon(this.tile.imageView, state);
  }

  public final void onEnabledChanged(boolean enabled)
  {
    if (!enabled)
      this.tile.imageView.setBackgroundResource(ResourceLookup.getDrawableId(this.tile.tileContext, "image_wifi_5"));
  }
}
