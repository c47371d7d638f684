package com.fentalix.entrance.tiles;

import android.content.Context;
import android.os.Vibrator;
import android.view.View;

final class TileLongClickListener
  implements View.OnLongClickListener
{
  private ActionTile tile;

  TileLongClickListener(ActionTile tile)
  {
    this.tile = tile;
  }

  public final boolean onLongClick(View view)
  {
	((Vibrator)this.tile.context.getSystemService(Context.VIBRATOR_SERVICE)).vibrate(100L);
    this.tile.onLongTap();
    // The press is consumed, so no tap runs on release.
    return true;
  }
}
