/*
 * Tile that launches an activity whose class name it reads from a string extra of the entry's
 * intent. It has no long-press action and nothing to release.
 */
package com.fentalix.entrance.tiles;

import android.content.Context;
import android.content.Intent;
import android.widget.ImageView;

import com.fentalix.controler.tools.entry.match.Entry;
import com.fentalix.tool.ResourceLookup;

public final class JumpTile extends ActionTile
{
  private Context tileContext;
  private Entry entry;

  public JumpTile(Context context, Entry entry)
  {
    super(context);
    this.entry = entry;
  }

  protected final void initContext(Context context)
  {
    this.tileContext = context;
  }

  protected final void bindIcon(ImageView icon)
  {
    icon.setBackgroundResource(ResourceLookup.getDrawableId(this.tileContext, "image_jump"));
  }

  protected final void onTap()
  {
    Intent intent = new Intent();
    // setClassName takes the package from the tile context, so the named class must be an activity
    // in that package.
    intent.setClassName(this.tileContext, this.entry.getIntent().getStringExtra(""));
    // NEW_TASK lets the start succeed when the tile context is not an Activity.
    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
    this.tileContext.startActivity(intent);
  }

  protected final void onLongTap()
  {
  }

  protected final void release()
  {
  }
}
