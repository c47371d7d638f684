package com.fentalix.entrance.tiles;

import android.content.Context;
import android.widget.ImageView;
import android.widget.LinearLayout;

/**
 * Base for icon tiles: builds a full-size ImageView, routes taps and long presses to the subclass,
 * and calls release when the tile is detached. The constructor calls initContext and then bindIcon
 * before subclass constructors and field initializers run. So any subclass state that bindIcon
 * reads must be set inside initContext.
 */
public abstract class ActionTile extends LinearLayout
{
  long lastClickTime;
  Context context;
  private ImageView imageView;

  public ActionTile(Context context)
  {
    super(context);
    this.context = context;
    initContext(this.context);
    
    LayoutParams layoutParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
    imageView = new ImageView(this.context);
    imageView.setLayoutParams(layoutParams);
    imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);

    addView(imageView);
    // Starting the clock at construction means that TileClickListener ignores taps during the
    // first 1.5 seconds.
    this.lastClickTime = System.currentTimeMillis();
    imageView.setOnClickListener(new TileClickListener(this));
    imageView.setOnLongClickListener(new TileLongClickListener(this));
    
    bindIcon(imageView);
  }

  protected final ImageView getImageView()
  {
    return this.imageView;
  }

  protected abstract void initContext(Context context);

  protected abstract void bindIcon(ImageView icon);

  protected abstract void onTap();

  protected abstract void onLongTap();

  protected abstract void release();

  protected void onDetachedFromWindow()
  {
    release();
    super.onDetachedFromWindow();
  }
}
