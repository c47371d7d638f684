/*
 * Runs 1.5 seconds after a process clean. It clears the cleaning flag, restores the idle icon and
 * toasts the controller's count of cleaned apps and the freed memory.
 */
package com.fentalix.entrance.tiles;

import android.text.format.Formatter;
import android.widget.Toast;

import com.fentalix.tool.ResourceLookup;

final class CleanResultTask
  implements Runnable
{
  private ProcessCleanTile tile;

  CleanResultTask(ProcessCleanTile tile)
  {
    this.tile = tile;
  }

  public final void run()
  {
    this.tile.cleaning = false;
    this.tile.imageView.setBackgroundResource(ResourceLookup.getDrawableId(this.tile.tileContext, "image_clean"));
    int[] result = tile.controller.getKillingProcessResult();
    String message = null;
    // A second clean within ten seconds reports nothing freed
    if (tile.lastCleanTime != -1L && System.currentTimeMillis() - tile.lastCleanTime <= 10000L) {
    	// Zeros are written into the array returned by the controller, which is then formatted the
    	// same way as a normal result.
    	result[0] = 0;
    	result[1] = 0;
    	message = "清理应用" + String.valueOf(result[0]) + "个 " + "内存" + Formatter.formatFileSize(tile.tileContext, result[1]);
    } else if (result[0] == 0 && result[1] == 0) {
    	message = "请先清理内存";
    } else {
    	message = "清理应用" + String.valueOf(result[0]) + "个 " + "内存" + Formatter.formatFileSize(tile.tileContext, result[1]);
    }
	// Updated on every run, including the zeroed case, so taps that keep arriving less than ten
	// seconds apart keep reporting zero.
	tile.lastCleanTime = System.currentTimeMillis();
	Toast.makeText(tile.tileContext, message, Toast.LENGTH_SHORT).show();
  }
}
