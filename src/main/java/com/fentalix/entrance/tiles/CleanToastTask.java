/*
 * Delayed task that ends a memory clean: it clears the cleaning flag, restores the idle icon and
 * toasts the change in available memory since the clean began.
 */
package com.fentalix.entrance.tiles;

import android.widget.Toast;

import com.fentalix.controler.tools.MemoryTool;
import com.fentalix.tool.ResourceLookup;

final class CleanToastTask
  implements Runnable
{
  private MemoryCleanTile tile;
  private final long startMemory;

  CleanToastTask(MemoryCleanTile tile, long startMemory)
  {
    this.tile = tile;
    this.startMemory = startMemory;
  }

  public final void run()
  {
    this.tile.cleaning = false;
    this.tile.imageView.setBackgroundResource(ResourceLookup.getDrawableId(this.tile.tileContext, "image_clean"));
    // The difference is divided by 1024 and labelled M; for example, a gain of 51200 prints 50M.
    // Integer division drops the remainder, and abs shows a drop as a positive number too.
    Toast.makeText(this.tile.tileContext, "清理了" + Long.toString(Math.abs((MemoryTool.getAvailableMemory() - this.startMemory) / 1024L)) + "M内存", Toast.LENGTH_SHORT).show();
  }
}
