package com.fentalix.entrance.tiles;

import android.view.View;

final class TileClickListener
  implements View.OnClickListener
{
  private ActionTile tile;

  TileClickListener(ActionTile paramActionTile)
  {
    this.tile = paramActionTile;
  }

  public final void onClick(View paramView)
  {
    long l = System.currentTimeMillis();
    // Taps less than 1500 ms after the last accepted one are dropped. For example, with the last
    // tap at 1000 ms, a tap at 2400 is ignored and one at 2500 runs.
    if (l - this.tile.lastClickTime >= 1500L)
    {
      this.tile.onTap();
      this.tile.lastClickTime = l;
    }
  }
}
