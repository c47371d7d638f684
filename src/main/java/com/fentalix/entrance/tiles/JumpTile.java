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

  public JumpTile(Context paramContext, Entry paramEntry)
  {
    super(paramContext);
    // entry is assigned after super(), so initContext and bindIcon cannot use it.
    this.entry = paramEntry;
  }

  protected final void initContext(Context paramContext)
  {
    this.tileContext = paramContext;
  }

  protected final void bindIcon(ImageView paramImageView)
  {
    paramImageView.setBackgroundResource(ResourceLookup.getDrawableId(this.tileContext, "image_jump"));
  }

  protected final void onTap()
  {
    Intent localIntent = new Intent();
    localIntent.setClassName(this.tileContext, this.entry.getIntent().getStringExtra(""));
    // FLAG_ACTIVITY_NEW_TASK is needed because tileContext need not be an Activity.
    localIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
    this.tileContext.startActivity(localIntent);
  }

  protected final void onLongTap()
  {
  }

  protected final void release()
  {
  }
}
