/*
 * Debounces taps: onTap runs only when at least 1.5 seconds have passed since the last accepted
 * tap, and that tap then becomes the new reference time.
 */
package com.fentalix.entrance.tiles;

import android.view.View;

final class TileClickListener
  implements View.OnClickListener
{
  private ActionTile tile;

  TileClickListener(ActionTile tile)
  {
    this.tile = tile;
  }

  public final void onClick(View view)
  {
    long now = System.currentTimeMillis();
    if (now - this.tile.lastClickTime >= 1500L)
    {
      this.tile.onTap();
      this.tile.lastClickTime = now;
    }
  }
}
