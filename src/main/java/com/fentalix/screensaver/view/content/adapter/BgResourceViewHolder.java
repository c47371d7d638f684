/*
 * Holds the three image and frame views of one BgResourceAdapter row, so a recycled row is not
 * searched by id again.
 */
package com.fentalix.screensaver.view.content.adapter;

import android.widget.ImageView;
import android.widget.RelativeLayout;

public class BgResourceViewHolder {
	public ImageView image1;
	public RelativeLayout container1;// 内容背景框

	public RelativeLayout container2;// 内容背景框
	public ImageView image2;

	public RelativeLayout container3;// 内容背景框
	public ImageView image3;

	public BgResourceViewHolder() {
	}

	public BgResourceViewHolder(BgResourceAdapter adapter) {
	}

}
