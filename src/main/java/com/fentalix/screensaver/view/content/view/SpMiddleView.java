/*
 * Middle area of a detail screen that switches between a custom-picture panel and a background
 * grid (BGGridView). The constructor inflates layout_sp_detail_middle, keeps its parts and hides
 * the picture and edit icon; setMode then chooses which part shows, and updateImage fills the
 * picture from the ScreenResourceManager cache file. Both read "header_choose_id" from the
 * "bgs_choose_xml" preferences, and only the value "-1" shows the picture and edit icon. Tapping
 * the panel or the edit icon opens the gallery picker; the remaining methods forward to the grid.
 */
package com.fentalix.screensaver.view.content.view;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import com.fentalix.screensaver.controler.content.ScreenResourceManager;
import com.fentalix.tool.ResourceLookup;

import java.io.FileInputStream;

/**
 * 详情界面的中部显示.
 */
public class SpMiddleView extends RelativeLayout implements View.OnClickListener {

    private RelativeLayout middleLayout;
    private ImageView      imageShow;
    private ImageView      imageEdit;
    private BGGridView     gridBg;
    /**
     * Only read in this class; no method here writes header_choose_id.
     */
    private SharedPreferences prefs;

    /**
     * 构造方法.
     * 
     * @param context 场景
     * @param attrs xml属性
     */
    public SpMiddleView(final Context context, final AttributeSet attrs) {
        super(context, attrs);
        this.prefs = context.getSharedPreferences("bgs_choose_xml", Context.MODE_PRIVATE);
        final View headerView = LayoutInflater.from(this.getContext()).inflate(
                ResourceLookup.getLayoutId(this.getContext(),"layout_sp_detail_middle"), null);
        this.middleLayout = (RelativeLayout) headerView.findViewById(ResourceLookup
                .getId(this.getContext(),"sp_detail_middle_layout_mobi"));
        this.imageShow = (ImageView) headerView.findViewById(ResourceLookup.getId(
                this.getContext(),"sp_detail_middle_image_show"));

        this.imageEdit = (ImageView) headerView.findViewById(ResourceLookup.getId(
                this.getContext(),"sp_detail_middle_image_edit"));
        this.gridBg = (BGGridView) headerView.findViewById(ResourceLookup.getId(
                this.getContext(),"sp_detail_middle_grid_bg"));

        this.middleLayout.setOnClickListener(this);
        this.imageEdit.setOnClickListener(this);


        // Hidden until setMode(1) or updateImage finds the custom choice.
        this.imageShow.setVisibility(View.GONE);
        this.imageEdit.setVisibility(View.GONE);

        // The inflated view had no parent, so it is added with explicit MATCH_PARENT params to
        // fill this layout.
        this.addView(headerView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    /**
     * 重新加载网格
     */
    public final void reloadGrid() {
        this.gridBg.load();
    }

    /**
     * 切换中部显示：1 显示自定义图片区域，2 显示背景网格.
     * 
     * @param mode 模式
     */
    public final void setMode(final int mode) {
        // E.g. setMode(1) with header_choose_id "5" shows the panel with both images hidden, while
        // setMode(2) always hides the panel and shows the grid.
        switch (mode) {
            case 1:
                this.gridBg.setVisibility(View.GONE);
                this.middleLayout.setVisibility(View.VISIBLE);
                final String chooseId = this.prefs.getString("header_choose_id", null);
                if (chooseId != null && chooseId.equals("-1")) {
                    this.imageEdit.setVisibility(View.VISIBLE);
                    this.imageShow.setVisibility(View.VISIBLE);
                } else {
                    this.imageEdit.setVisibility(View.GONE);
                    this.imageShow.setVisibility(View.GONE);
                }
                
                break;
            case 2:
                this.middleLayout.setVisibility(View.GONE);
                this.imageShow.setVisibility(View.GONE);
                this.imageEdit.setVisibility(View.GONE);
                this.gridBg.setVisibility(View.VISIBLE);
                break;
            default:
                break;
        }
    }

    /**
     * 设置加载状态.
     * 
     * @param isLoading 是否加载，true，执行加载动画，false，停止加载动画
     */
    public final void setLoading(final boolean isLoading) {
        // The progress bar sits inside the grid's own layout, so it is looked up in gridBg rather
        // than in this view.
        if (isLoading) {
            ((ProgressBar) this.gridBg.findViewById(ResourceLookup.getId(this.getContext(),"bgs_progress_wait_for_background"))).setVisibility(
                    View.VISIBLE);
        } else {
            ((ProgressBar) this.gridBg.findViewById(ResourceLookup.getId(this.getContext(),"bgs_progress_wait_for_background"))).setVisibility(
                    View.GONE);
        }
    }

    /**
     * 刷新网格加载状态.
     */
    public final void refreshGridAdapter() {
        // Skipped while the grid has no adapter; otherwise reports a finished load to the grid
        // with false.
        if (this.gridBg.adapter != null) {
            this.gridBg.onLoadFinished(false);
        }
    }

    /**
     * 设置刷新是否可用.
     * 
     * @param enable 是否可用
     */
    public final void setRefreshEnabled(final boolean enable) {
        // The pull-to-refresh view is looked up anywhere in this view's tree.
        this.findViewById(ResourceLookup.getId(this.getContext(),"bgs_pull_refresh_grid_image")).setEnabled(enable);
    }

    /**
     * 刷新网格并更新中部的图片信息.
     */
    public final void updateImage() {
        // The adapter is notified so the grid redraws; the picture update below runs only while
        // the panel is visible.
        if (this.gridBg.adapter != null) {
            this.gridBg.adapter.notifyDataSetChanged();
        }

        if (this.middleLayout.getVisibility() == View.VISIBLE) {
            final String chooseId = this.prefs.getString("header_choose_id", null);
            if (chooseId != null && chooseId.equals("-1")) {
                try {
                    // Decodes the cached picture from the ScreenResourceManager cache path. Any
                    // exception, such as a missing file, is printed, and the image stays as it
                    // was.
                    final FileInputStream fis = new FileInputStream(ScreenResourceManager.getInstance(this.getContext()).getCachePath());
                    final Bitmap bm = BitmapFactory.decodeStream(fis);
                    this.imageShow.setImageBitmap(bm);
                    this.imageShow.setVisibility(View.VISIBLE);
                    this.imageEdit.setVisibility(View.VISIBLE);
                    fis.close();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else {
                this.imageShow.setVisibility(View.GONE);
                this.imageEdit.setVisibility(View.GONE);
                // Clearing the bitmap drops the reference to the previous custom picture.
                this.imageShow.setImageBitmap(null);
            }
        }
    }

    /**
     * clearGrid and resumeGrid only forward to the grid's refreshAdapter and recycleBitmaps; what
     * those do is set in BGGridView.
     */
    public final void clearGrid() {
        this.gridBg.refreshAdapter();
    }

    public final void resumeGrid() {
        this.gridBg.recycleBitmaps();
    }


    public void onClick(final View v) {
        // The panel and the edit icon start the same gallery pick; this class has no code that
        // receives the picked image.
        if (v == this.middleLayout || v == this.imageEdit) {
            ScreenResourceManager.getInstance(this.getContext());
            ScreenResourceManager.pickImageFromGallery(this.getContext());
        }
    }
}
