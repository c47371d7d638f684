package com.fentalix.entrance.tiles;

import android.os.Vibrator;
import android.view.View;

final class TileLongClickListener
  implements View.OnLongClickListener
{
  private ActionTile tile;

  TileLongClickListener(ActionTile paramActionTile)
  {
    this.tile = paramActionTile;
  }

  public final boolean onLongClick(View paramView)
  {
	((Vibrator)this.tile.context.getSystemService("vibrator")).vibrate(100L);
    this.tile.onLongTap();
    // Returning false leaves the press unconsumed, so the tap handler can also run on release.
    return false;
  }
}
