/*
 * Custom layout that shows background pictures three to a row. The online grid pages through
 * downloaded resources 18 at a time; the offline grid shows the locally cached ones. load checks
 * connectivity and either asks ScreenResourceManager for data or builds the matching grid, and
 * refresh builds the grid when none exists yet or reports a later load as a success or failure.
 * The list's tag marks the online grid (true), and onTouch stores the touch x so item clicks can
 * tell which of a row's three tiles was hit. Tapping a tile toggles it as the chosen background;
 * long-pressing a downloaded tile asks to delete it.
 */
package com.fentalix.screensaver.view.content.view;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.Toast;

import com.fentalix.controler.tools.action.ActionLauncher;
import com.fentalix.screensaver.controler.content.BgResource;
import com.fentalix.screensaver.controler.content.ScreenResourceManager;
import com.fentalix.screensaver.view.content.adapter.BgResourceAdapter;
import com.fentalix.screensaver.view.content.adapter.FileUtils;
import com.fentalix.screensaver.view.content.adapter.LocalResourceAdapter;

public class BGGridView extends LinearLayout implements View.OnTouchListener, AbsListView.OnScrollListener, AdapterView.OnItemClickListener, AdapterView.OnItemLongClickListener {

    /**
     * Whichever list is shown right now. It stays null until showOpenGrid or showClosedGrid runs,
     * and refresh uses that to tell a first call from a later one.
     */
    ListView listView;
    public ArrayAdapter adapter;
    private Context context;
    private View footerView, placeholderView;
    /**
     * Last page requested, at 18 items per page. Scrolling to the bottom increments it before the
     * next request.
     */
    private int pageCount = 1;
    /**
     * Blocks new page requests while one is pending. After a failed load it stays true, so
     * scrolling stops requesting pages.
     */
    private boolean loading = false;
    /**
     * lastCount is the online list size after the last successful load; touchX is the x of the
     * latest touch on the list.
     */
    private int lastCount = 0, touchX;
    private ToastHelper toast;

    public BGGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        toast = new ToastHelper();
        // The inflated layout holds both the online and offline layouts, and the two show methods
        // switch between them.
        placeholderView = LayoutInflater.from(this.context).inflate(ResourceHelper.getLayoutId(this.context, "layout_single_middle_hind"), null);
        addView(placeholderView, new LinearLayout.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT));
    }

    /**
     * Shows the offline layout over the local backgrounds. Tag false keeps onScrollStateChanged
     * from requesting pages.
     */
    private void showClosedGrid() {
        LinearLayout open = (LinearLayout) placeholderView.findViewById(ResourceHelper.getViewId(context, "bgs_website_open_layout"));
        LinearLayout closed = (LinearLayout) placeholderView.findViewById(ResourceHelper.getViewId(context, "bgs_website_closed_layout"));
        open.setVisibility(View.GONE);
        closed.setVisibility(View.VISIBLE);
        // 关闭网络时隐藏下载进度
        ProgressBar download = (ProgressBar) findViewById(ResourceHelper.getViewId(context, "bgs_progress_wait_for_background"));
        download.setVisibility(View.GONE);
        adapter = new BgResourceAdapter(context, 0, ScreenResourceManager.getInstance(context).getLocalBgs());
        listView = (ListView) closed.findViewById(ResourceHelper.getViewId(context, "bgs_gridview_web_closed"));
        listView.setPadding(10, 0, 0, 10);
        listView.setOnTouchListener(this);
        listView.setOnScrollListener(this);
        listView.setSelector(new ColorDrawable(Color.TRANSPARENT));
        listView.setTag(false);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(this);
        listView.setOnItemLongClickListener(this);
    }

    /**
     * Shows the online layout with a loading footer and a 500 ms fade-in. Tag true lets scrolling
     * to the bottom load further pages.
     */
    private void showOpenGrid() {
        LinearLayout open = (LinearLayout) placeholderView.findViewById(ResourceHelper.getViewId(context, "bgs_website_open_layout"));
        LinearLayout closed = (LinearLayout) placeholderView.findViewById(ResourceHelper.getViewId(context, "bgs_website_closed_layout"));
        open.setVisibility(View.VISIBLE);
        closed.setVisibility(View.GONE);
        listView = (ListView) findViewById(ResourceHelper.getViewId(context, "bgs_pull_refresh_grid_image"));
        listView.setOnTouchListener(this);
        listView.setOnScrollListener(this);
        listView.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT));
        footerView = LayoutInflater.from(getContext()).inflate(ResourceHelper.getLayoutId(getContext(), "layout_footerview"), null);
        listView.addFooterView(footerView);
        adapter = new LocalResourceAdapter(context, 0, ScreenResourceManager.getInstance(context).getBgResources());
        AlphaAnimation openAnim = new AlphaAnimation(0, 1);
        openAnim.setDuration(500);
        listView.startAnimation(openAnim);
        listView.setAdapter(adapter);
        ProgressBar download = (ProgressBar) findViewById(ResourceHelper.getViewId(context, "bgs_progress_wait_for_background"));
        download.setVisibility(View.GONE);
        listView.setOnItemClickListener(this);
        listView.setOnItemLongClickListener(this);
        listView.setTag(true);
        if (ScreenResourceManager.getInstance(context).getBgResources() == null) {
            pageCount = 1;
        } else {
            // Pages already held, rounded up. With 37 resources, (37-1)/18+1 = 3; with 18 it is 1;
            // with 0, integer division gives -1/18 = 0, so also 1.
            pageCount = (ScreenResourceManager.getInstance(context).getBgResources().size() - 1) / 18 + 1;
        }
    }

    /**
     * When data is missing, this only starts a load: offline it loads local backgrounds, online it
     * requests page pageCount with a GridLoadStateListener. When data is present, it builds the
     * grid at once.
     */
    public final void load() {
        if (!ActionLauncher.isOnline(getContext())) {
            if (ScreenResourceManager.getInstance(context).getLocalBgs() == null || ScreenResourceManager.getInstance(context).getLocalBgs().size() == 0) {
                ScreenResourceManager.getInstance(context).loadLocalBgs();
            } else {
                showClosedGrid();
            }
        } else {
            if (ScreenResourceManager.getInstance(context).getBgResources() == null || ScreenResourceManager.getInstance(context).getBgResources().size() == 0) {
                ScreenResourceManager.getInstance(context).requestBackgrounds(pageCount, 18, context, new GridLoadStateListener(this));
            } else {
                showOpenGrid();
            }
            loading = false;
        }
    }

    public final void onLoadFinished(boolean isSuccess) {
        if (isSuccess) {
            // On success, loading is cleared so paging can continue, and the new size is stored
            // for refresh to compare against.
            loading = false;
            adapter.notifyDataSetChanged();
            lastCount = ScreenResourceManager.getInstance(context).getBgResources().size();
        } else {
            loading = true;
            // On failure, loading stays true, the footer is removed, and the items are cleared
            // before the toast.
            listView.removeFooterView(footerView);
            // Only a LocalResourceAdapter can be cleared. For any other adapter the cast throws,
            // the exception is swallowed, and the list keeps its items.
            try {
                ((LocalResourceAdapter) adapter).clearItems();
                adapter.notifyDataSetChanged();
            } catch (Exception e) {
            }
            toast.showToast(context, getResources().getString(ResourceHelper.getStringId(context, "toast_resource_hasnot_resource")), Toast.LENGTH_LONG);
        }
    }

    /**
     * The first call builds the grid. Later calls treat an unchanged local count, or no local list,
     * as a failed load, which clears the list and shows a toast.
     */
    public final void refresh() {
        if (listView == null && ActionLauncher.isOnline(getContext())) {
            showOpenGrid();
        } else if (listView == null && !ActionLauncher.isOnline(getContext())) {
            showClosedGrid();
        } else if (listView.getAdapter() != null) {
            // An equal count means the last request added nothing. For example, lastCount 36 with
            // 36 resources still held is reported as a failure.
            if (ScreenResourceManager.getInstance(context).getBgResources() == null || lastCount == ScreenResourceManager.getInstance(context).getBgResources().size()) {
                onLoadFinished(false);
            } else {
                onLoadFinished(true);
            }
        }
    }

    public final void refreshAdapter() {
        if (listView != null && listView.getAdapter() != null) {
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * Recycles the bitmaps in the visible rows of the online grid only. Each row's tag is a
     * FileUtils holding up to three image views, and a recycled bitmap must not be drawn again.
     */
    public final void recycleBitmaps() {
        // 释放所有图片资源
        if (listView != null && (Boolean) listView.getTag() == true) {
            for (int i = 0; i < listView.getChildCount(); i++) {
                if (listView.getChildAt(i) != null && listView.getChildAt(i).getTag() != null) {
                    ImageView firstImageView = ((FileUtils) listView.getChildAt(i).getTag()).image1;
                    // Skips the first image of the first visible child; every other image is
                    // recycled.
                    if (i != 0 && firstImageView != null && firstImageView.getDrawable() != null) {
                        Bitmap firstBitMap = ((BitmapDrawable) firstImageView.getDrawable()).getBitmap();
                        if (firstBitMap != null && !firstBitMap.isRecycled()) {
                            firstBitMap.recycle();
                        }
                    }
                    ImageView secondImageView = ((FileUtils) listView.getChildAt(i).getTag()).image2;
                    if (secondImageView != null && secondImageView.getDrawable() != null) {
                        Bitmap secondBitMap = ((BitmapDrawable) secondImageView.getDrawable()).getBitmap();
                        if (secondBitMap != null && !secondBitMap.isRecycled()) {
                            secondBitMap.recycle();
                        }
                    }
                    ImageView thirdImageView = ((FileUtils) listView.getChildAt(i).getTag()).image3;
                    if (thirdImageView != null && thirdImageView.getDrawable() != null) {
                        Bitmap thirdBitMap = ((BitmapDrawable) thirdImageView.getDrawable()).getBitmap();
                        if (thirdBitMap != null && !thirdBitMap.isRecycled()) {
                            thirdBitMap.recycle();
                        }
                    }
                }
            }
        }

    }

    /**
     * Row position and column x map to tile index position*3+x. Index 0, the left tile of the
     * first row, opens the gallery, and any tile k>0 is adapter item k-1. For example, the right
     * third of row 2 gives x 2, index 8 and adapter item 7.
     */
    @Override
    public void onItemClick(AdapterView av, View view, int position, long id) {
        final int x;
        // Splits the list width into thirds. With width 900, touchX below 300 gives column 0,
        // above 600 gives 2, and anything else gives 1.
        if (touchX < listView.getWidth() / 3) {
            x = 0;
        } else if (touchX > (listView.getWidth() << 1) / 3) {
            x = 2;
        } else {
            x = 1;
        }

        try {
            if (!ActionLauncher.isOnline(getContext())) {
                // Ignores empty tiles past the end. With 10 backgrounds, indexes run up to 10, so
                // index 11 or more returns.
                if (position != 0 && position * 3 + x >= ScreenResourceManager.getInstance(context).getLocalBgs().size() + 1) {
                    return;
                }
            } else if (position != 0 && position * 3 + x >= ScreenResourceManager.getInstance(context).getBgResources().size() + 1) {
                return;
            }
        } catch (Exception e) {
            // If a list is missing the exception is only printed, and the click goes on to the
            // checks below.
            e.printStackTrace();
        }

        if (position == 0 && x == 0) {
            ScreenResourceManager.getInstance(context);
            ScreenResourceManager.pickImageFromGallery(context);
        } else if (position * 3 + x <= (ActionLauncher.isOnline(getContext()) ? ScreenResourceManager.getInstance(context).getBgResources() : ScreenResourceManager.getInstance(context).getLocalBgs()).size()) {
            SharedPreferences preferences = context.getSharedPreferences("bgs_choose_xml", Context.MODE_PRIVATE);
            SharedPreferences.Editor editor = preferences.edit();
            String key = preferences.getString("bgs_choose_id", null);
            BgResource mResource = (BgResource) adapter.getItem(x + position * 3 - 1);
            // Tapping the chosen tile again clears the choice; any other tile replaces it.
            // notifyDataSetChanged redraws the grid so the marks follow the new value.
            if (key != null && key.equals(mResource.getName())) {
                editor.putString("bgs_choose_id", null);
                editor.commit();
                adapter.notifyDataSetChanged();
            } else {
                editor.putString("bgs_choose_id", mResource.getName());
                editor.commit();
                adapter.notifyDataSetChanged();
            }

        }

    }

    /**
     * Uses the same tile mapping as onItemClick. Returning true consumes the long press, while
     * out-of-range tiles return false.
     */
    @Override
    public boolean onItemLongClick(AdapterView av, View view, int position, long id) {
        final int x;
        if (touchX < listView.getWidth() / 3) {
            x = 0;
        } else if (touchX > (listView.getWidth() << 1) / 3) {
            x = 2;
        } else {
            x = 1;
        }

        try {
            if (!ActionLauncher.isOnline(getContext())) {
                if (position != 0 && position * 3 + x >= ScreenResourceManager.getInstance(context).getLocalBgs().size() + 1) {
                    return false;
                }
            } else if (position != 0 && position * 3 + x >= ScreenResourceManager.getInstance(context).getBgResources().size() + 1) {
                return false;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Skips the gallery tile and offers deletion only when the status is "downloaded".
        if (position != 0 || x != 0) {
            BgResource resource = (BgResource) adapter.getItem(x + position * 3 - 1);
            // 仅在下载成功后才可删除
            if (resource.getDownloadStatus().equals("downloaded")) {
                new GridConfirmDialog(this, getContext(), "图片删除", "确定删除吗？", "确定", "取消", resource).show();
            }
        }
        return true;
    }

    @Override
    public void onScroll(AbsListView paramAbsListView,
                         int positionScroll, int itemCount, int totalCount) {
    }

    @Override
    public void onScrollStateChanged(AbsListView absListView, int arg1) {
        // Load more items when scrolled to the bottom of the online list (tag true); the offline
        // list holds the cached resources only and has no footer.
        if (absListView.getLastVisiblePosition() == absListView.getCount() - 1 && !loading && (Boolean) absListView.getTag()) {
            // A failed load removes the footer, so it is added back before the next page is
            // requested.
            if (listView != null && listView.getFooterViewsCount() == 0) {
                listView.addFooterView(footerView);
            }
            loading = true;
            pageCount++;
            // Requests the next page. The result comes back through a GridLoadListener rather than
            // the one load uses.
            ScreenResourceManager.getInstance(context).requestBackgrounds(pageCount, 18, context, new GridLoadListener(this));
        }
    }

    @Override
    public boolean onTouch(View view, MotionEvent event) {
        // Returns false so the list still handles the touch and fires its item clicks with this x.
        touchX = (int) event.getX();
        return false;
    }
}
