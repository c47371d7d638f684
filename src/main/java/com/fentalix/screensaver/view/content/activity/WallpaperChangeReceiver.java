/*
 * Applies ScreenResourceManager broadcasts to SetWallpaperActivity by changing its package-level
 * fields and views. Paging errors and retries adjust loading, pageIndex and the retry views, and
 * may call loadMore. List broadcasts refresh the adapter or drop the footer. Download results
 * count only while dialogShowing is set: they close the wait dialog and then either apply a path
 * chosen by the same "internal_choose_id" rule as the set button, or show a failure toast.
 */
package com.fentalix.screensaver.view.content.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.Toast;

import com.fentalix.controler.tools.entry.BitmapLoader;
import com.fentalix.screensaver.controler.content.ScreenResourceManager;
import com.fentalix.tool.ResourceLookup;

/**
 * Applies ScreenResourceManager broadcasts to SetWallpaperActivity by writing its fields directly, so the
 * activity's views must exist before this is registered.
 */
class WallpaperChangeReceiver extends BroadcastReceiver {

	private SetWallpaperActivity activity;
	
	WallpaperChangeReceiver(SetWallpaperActivity std) {
		activity = std;
	}
	
	@Override
	public void onReceive(Context context, Intent intent) {
		if (intent.getAction().equals(
				"download_err")) {
			// Only the "-10" value is handled. It undoes the failed page by clearing loading and
			// stepping pageIndex back, from 3 to 2 for example, so the next loadMore asks for page
			// 3 again.
			if (intent.getStringExtra("value") != null) {
				if (intent.getExtras().getString("value")
						.equals("-10")) {
					activity.loading = false;
					--activity.pageIndex;
					// With nothing loaded yet, the full-screen retry view replaces the list;
					// otherwise the list stays and its footer switches from the spinner to
					// tap-to-retry.
					if (ScreenResourceManager.getInstance(context).getWallpapers()
							.size() == 0) {
						activity.progressBar.setVisibility(View.GONE);
						activity.webSocketView.setVisibility(View.VISIBLE);
						activity.resourceList.setVisibility(View.GONE);
					} else {
						activity.progressBar.setVisibility(View.GONE);
						activity.webSocketView.setVisibility(View.GONE);
						activity.resourceList.setVisibility(View.VISIBLE);
						activity.loadingView.setVisibility(View.GONE);
						activity.loadFailView.setVisibility(View.VISIBLE);
					}
				}
			}
		} else if(intent.getAction().equals("screen_web_socket_refresh")){
			// Puts the spinner back before retrying, so a failed retry can switch to the fail
			// views again.
			activity.loadingView.setVisibility(View.VISIBLE);
			activity.loadFailView.setVisibility(View.GONE);
			activity.progressBar.setVisibility(View.VISIBLE);
			activity.webSocketView.setVisibility(View.GONE);
			// 刷新
			activity.loadMore();
		} else if (intent.getAction().equals(
				"screen_wallpaper_preview_loaded")) {
			activity.adapter.notifyDataSetChanged();
		} else if (intent.getAction().equals(
				"screen_resource_nomore")) {
			// Dropping the footer removes the spinner row once the server has no more pages.
			if (intent.getExtras().getString("value").equals("-10")) {
				Toast.makeText(
						context,
						activity.getResources().getString(
								ResourceLookup.getStringId(context,
										"toast_resource_hasnot_resource")),
						Toast.LENGTH_LONG).show();
				activity.resourceList.removeFooterView(activity.footerView);
			}
		} else if (intent.getAction().equals(
				"screen_wallpaper_loaded")) {
			// Ignored unless a set-button load is waiting, so results from other screens do not
			// apply a wallpaper here.
			if (activity.dialogShowing) {
				activity.dialogShowing = false;
				activity.dialog.dismiss();
				activity.adapter.notifyDataSetChanged();
				String backgroundId = activity.prefs.getString("internal_choose_id", null);
				// A "-1" choice applies the cached gallery image; otherwise selectedItem, set when
				// the download started, gives the path.
				if(backgroundId!=null&&backgroundId.equals("-1")){
					ScreenResourceManager.getInstance(activity)
							.setLocalResource(ScreenResourceManager
									.getInstance(context).getCachePath(), context);
				}else{
				ScreenResourceManager.getInstance(activity).setLocalResource(
						activity.selectedItem.getPath(), context);
				}
			}
		} else if(intent.getAction().equals("screensaver_local_wallpaper_loaded")){
			activity.adapter.notifyDataSetChanged();
		} else if (intent.getAction().equals(
				"screen_moving_wallpaper_setting")) {
			Toast.makeText(
					context,
					activity.getResources().getString(
							ResourceLookup.getStringId(context,
									"toast_set_wallpaper_success")),
					Toast.LENGTH_LONG).show();
			// 重新获取正在使用的背景
			String path = ScreenResourceManager.getInstance(context).getCurrentWallpaperPath(context);
			// Reloads the preview after a wallpaper is applied so the adapter shows the new one.
			activity.previewBitmap = BitmapLoader.loadBitmap(path, -1, -1);
			if (activity.adapter != null) {
				activity.adapter.setPreview(activity.previewBitmap);
				activity.adapter.notifyDataSetChanged();
			}
		} else if (intent.getAction().equals(
				"screen_err_wallpaper_loaded")) {
			if (activity.dialogShowing) {
				activity.dialogShowing = false;
				activity.dialog.dismiss();
				Toast.makeText(
						context,
						activity.getResources().getString(
								ResourceLookup.getStringId(context,
										"toast_download_wallpaper_fail")),
						Toast.LENGTH_LONG).show();
			}
		}
	}
}
