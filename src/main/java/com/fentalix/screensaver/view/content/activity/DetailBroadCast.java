/*
 * Extends the detail screen with a broadcast receiver that turns resource loading, setting,
 * deletion, update and package events into view refreshes, toasts, notification changes or handler
 * messages with codes 1 to 5. The receiver is registered in onCreate and unregistered in
 * onDestroy. The paused flag is set in onStop and cleared in onResume, and every broadcast that
 * arrives while it is set is dropped. Which actions are registered depends on resourceType and on
 * whether the resource list is empty at creation.
 */
package com.fentalix.screensaver.view.content.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Message;
import android.widget.Toast;

import com.fentalix.controler.tools.entry.EntryManager;
import com.fentalix.controler.tools.entry.EntryUri;
import com.fentalix.screensaver.controler.content.ScreenResourceManager;
import com.fentalix.screensaver.view.content.adapter.GalleryAdapter;
import com.fentalix.screensaver.view.content.util.FileCache;
import com.fentalix.tool.ResourceLookup;

public class DetailBroadCast extends SPDetailActivity {
	
	// set while the activity is stopped, broadcasts are ignored then
	boolean paused = false;

	/**
	 * Dispatches on the action string. Most per-resource branches compare the "id" extra with the
	 * selected resource's id, so events for other resources are ignored.
	 */
	private BroadcastReceiver receiver = new BroadcastReceiver() {

		@Override
		public void onReceive(Context context, Intent intent) {
			
			// Dropped rather than queued, so an event that arrives while stopped is never replayed
			// after onResume.
			if (paused)
				return;
			
			String action = intent.getAction();
			if ("screen_resource_broswer_finish".equals(action)) {
				// When entranceView exists, code 1 is posted 2000 ms later instead of at once.
				boolean ifwait = false;
				
				try {
					if (entranceView != null) ifwait = true;
				} catch (Exception e) {
				}
				
				// Only the what value of the obtained message is used; sendEmptyMessage and
				// sendEmptyMessageDelayed post a new message carrying that code.
				Message msg = handler.obtainMessage();
				msg.what = 1;
				
				// delay the message while a task is still pending
				if (ifwait) {
					handler.sendEmptyMessageDelayed(msg.what, 2000);
				} else {
					handler.sendEmptyMessage(msg.what);
				}
				
			} else if ("screen_bg_preview_loaded".equals(action)) {
				middleView.clearGrid();
			} else if ("screen_resource_load_progress".equals(intent
					.getAction())) {
				Bundle extras = intent.getExtras();
				if (extras == null)
					return;

				String resid = extras.getString("id");
				if (resid == null)
					return;

				// getSelectedResource() must return non-null here, since its id is read directly.
				if (resid.equals(getSelectedResource().getResourceId())) {
					String value = extras.getString("value");
					// Integer.valueOf throws NumberFormatException on a null or non-numeric value;
					// "42" shows "42%" and sets the bar to 42.
					int current = Integer.valueOf(value);
					processText.setText(current + "%");
					progressBar.setProgress(current);
				}
			} else if ("screen_resource_b_preview_loaded".equals(intent.getAction())) {
				if (gallery.getAdapter() != null) {
					GalleryAdapter adapter = ((GalleryAdapter) gallery
							.getAdapter());
					adapter.notifyDataSetChanged();
				}

			} else if ("screen_resource_zip_loaded".equals(intent.getAction())) {
				Bundle extras = intent.getExtras();
				if (extras == null)
					return;

				String resid = extras.getString("id");
				if (resid == null)
					return;

				if (resid.equals(getSelectedResource().getResourceId())) {
					refreshView(getSelectedResource());
				}
			} else if ("screen_set_finish".equals(intent
					.getAction())) {
				Bundle extras = intent.getExtras();
				if (extras == null)
					return;

				String resid = extras.getString("id");
				if (resid == null)
					return;

				if (resid.equals(getSelectedResource().getResourceId())) {
					// Uses the same 2000 ms delay rule as code 1, but posts code 2.
					if (entranceView != null) {
						Message msg = handler.obtainMessage();
						msg.what = 2;
						handler.sendEmptyMessageDelayed(msg.what, 2000);
					} else {
						Message msg = handler.obtainMessage();
						msg.what = 2;
						handler.sendMessage(msg);
					}
				}
			} else if ("screen_err_bitmap_loaded".equals(intent.getAction())) {
				Bundle extras = intent.getExtras();
				if (extras == null)
					return;
				String resid = extras.getString("id");
				if (resid == null)
					return;

				if (resid.equals(getSelectedResource().getResourceId())) {
					Toast.makeText(context,
							getResources().getString(ResourceLookup.getStringId(context, "toast_net_preview_load_fail")),
							Toast.LENGTH_SHORT).show();
					refreshView(getSelectedResource());
				}

			} else if ("screensaver_local_loaded".equals(intent
					.getAction())) {
				setupGallery();
			} else if ("screen_resource_nomore"
					.equals(intent.getAction())) {
				Bundle extras = intent.getExtras();
				if (extras == null)
					return;

				String value = extras.getString("value");
				if (value == null)
					return;

				// Only the value "-7" refreshes the grid adapter; any other value is ignored.
				if (value.equals("-7")) {
					middleView.refreshGridAdapter();
				}
			} else if ("download_err".equals(intent.getAction())) {
				// Skipped once the activity is finishing, so the grid is not cleared during
				// teardown.
				if (isFinishing()) {
					return;
				}

				middleView.clearGrid();

			} else if ("screensaver_local_bg_loaded".equals(intent.getAction())) {
				middleView.reloadGrid();
			} else if ("screen_no_update".equals(intent.getAction())) {
				// isauto defaults to true when absent. An automatic check shows the dialog only
				// once initFlag is set, and a manual check shows the "already newest" toast.
				if (intent.getBooleanExtra("isauto", true)) {
					if (intent.getBooleanExtra("isauto", true) && initFlag) {
						FileCache.checkLoadAndShowDialog(context);
					}
				} else {
					Toast.makeText(
							context,(getResources().getString(ResourceLookup.getStringId(context, "about_update_is_new"))), 
							Toast.LENGTH_SHORT).show();
				}
			} else if ("com.fentalix.da.wrapper.use_mode_change".equals(intent.getAction())) {
                refreshView(getSelectedResource());
            } else if (action.equals("screen_has_update")) {
                // Assumes the intent carries extras, because the "id" extra is read without a null
                // check.
                updateDialog = new DetailUpdateDialog(DetailBroadCast.this,context,"版本更新",intent.getExtras().getString("id"),"更新","取消",intent);
                updateDialog.show();
            } else if(action.equals("screen_update_progress")){
                if(intent.getExtras()!=null){
                    // Updates the notification only when it and its content view exist, and
                    // reposts it under id 0.
                    if (downloadNotification != null && downloadNotification.contentView != null) {
                        downloadNotification.contentView.setTextViewText(ResourceLookup.getViewId(context, "nofification_text_download"), intent.getExtras().getString("value")+"%");
                        notificationManager.notify(0, downloadNotification);
                    }
                }
            } else if (action.equals("screen_download_end")){
                // Id 0 matches the id used when posting progress.
                notificationManager.cancel(0);
            } else if(action.equals("screen_update_download_err")){
                    notificationManager.cancel(0);
                    // On a download error, the progress notification is removed and the saver
                    // settings are opened.
                    ScreenResourceManager.getInstance(context).openSaverSettings();
            } else if (action.equals("screen_resource_deleted")) {
                // With resourceType "-2" the current position is kept: if the list is now 3 long
                // and position 3 is selected, the activity finishes; at position 1 the adapter is
                // refreshed. Otherwise the selection advances by one.
                if(resourceType.equals("-2") &&
                        !initFlag){
                    Toast.makeText(getApplicationContext(), "删除锁屏成功!", Toast.LENGTH_SHORT).show();
                    if(getResourceList().size() <= gallery.getSelectedItemPosition()){
                        finish();
                        return;
                    }else{
                        GalleryAdapter listAdapter = (GalleryAdapter) gallery.getAdapter();
                        listAdapter.notifyDataSetChanged();
                        refreshView(getSelectedResource());
                    }
                }else{
                    // The title is read before the selection moves, so it names the item at the
                    // current position.
                    Toast.makeText(getApplicationContext(), "删除"+ getSelectedResource().getResourceTitle() +"主题锁屏成功!", Toast.LENGTH_SHORT).show();
                    // For example, with size 3 and position 2 selected, 3 <= 3 holds and the
                    // activity finishes instead of selecting position 3.
                    if(getResourceList().size() <= gallery.getSelectedItemPosition()+1){
                        finish();
                        return;
                    }else{
                        // move on to the next item
                        gallery.setSelection(gallery.getSelectedItemPosition()+1);
                        refreshView(getSelectedResource());
                    }
                }

            } else if("screen_bg_deleted".equals(action)) {
				middleView.clearGrid();
			} else if (EntryManager.ACTION_APK_DOWNLOAD.equals(action)) {
				if (getSelectedResource() == null || getSelectedResource().getIntroduction() == null) {
					return;
				}
				// the package name follows the first "_" of the introduction
				String packageName =
						getSelectedResource().getIntroduction().substring(getSelectedResource().getIntroduction().indexOf("_") + 1);
				// Code 3 is sent only when the "uri" extra equals the entry URI built for this
				// package.
				if (intent.getStringExtra("uri") != null &&
						EntryUri.fromPackage(DetailBroadCast.this, packageName).toString().equals(intent.getStringExtra("uri"))) {
					handler.sendEmptyMessage(3);
				}
			} else if (EntryManager.ACTION_APK_FALLBACK.equals(action)) {
				if (getSelectedResource() == null || getSelectedResource().getIntroduction() == null) {
					return;
				}
				String packageName =
						getSelectedResource().getIntroduction().substring(getSelectedResource().getIntroduction().indexOf("_") + 1);
				if (intent.getStringExtra("uri") != null &&
						EntryUri.fromPackage(DetailBroadCast.this, packageName).toString().equals(intent.getStringExtra("uri"))) {
					// Same match as the download branch, but sends code 4.
					handler.sendEmptyMessage(4);
				}
			} else if("screen_set_err".equals(action) || "screen_resource_broswer_err".equals(action)) {
				// Both error actions send code 5 at once, then show a long toast.
				Message msg = handler.obtainMessage();
				msg.what = 5;
				handler.sendEmptyMessage(msg.what);
				Toast.makeText(DetailBroadCast.this,getResources().getString(ResourceLookup.getStringId(DetailBroadCast.this, "toast_resource_load_fail")), Toast.LENGTH_LONG).show();
			}
		}

	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		IntentFilter filter = new IntentFilter();
		filter.addAction("screen_bg_preview_loaded");

		filter.addAction("screen_resource_broswer_finish");
		filter.addAction("screen_set_finish");
		filter.addAction("screen_set_err");

		filter.addAction("screen_resource_broswer_err");
		filter.addAction("screen_resource_nomore");
		
		filter.addAction("download_err");
		
		filter.addAction("screensaver_local_bg_loaded");
		filter.addAction("screen_no_update");
        filter.addAction("screen_resource_deleted");
        filter.addAction("com.fentalix.da.wrapper.use_mode_change");
        filter.addAction("screen_has_update");
        filter.addAction("screen_update_progress");
        filter.addAction("screen_download_end");
        filter.addAction("screen_update_download_err");
        filter.addAction("screen_bg_deleted");

		filter.addAction(EntryManager.ACTION_APK_DOWNLOAD);
		filter.addAction(EntryManager.ACTION_APK_FALLBACK);

		// These per-resource actions are registered only when resourceType is not "-2", so
		// resourceType must already be set by super.onCreate.
		if (!resourceType.equals("-2")) {
			filter.addAction("screen_resource_b_preview_loaded");
			filter.addAction("screen_resource_zip_loaded");
			filter.addAction("screen_resource_load_progress");
			filter.addAction("screen_err_bitmap_loaded");
		}
		// Decided once at creation: the local-loaded action is registered only if the list is then
		// null or empty.
		if (getResourceList() == null || getResourceList().size() == 0) {
			filter.addAction("screensaver_local_loaded");
		}
		
		DetailBroadCast.this.registerReceiver(receiver, filter);
	};

	@Override
	protected void onDestroy() {
		super.onDestroy();
		try{
			// IllegalArgumentException, thrown when the receiver is not registered, is swallowed.
			DetailBroadCast.this.unregisterReceiver(this.receiver);
		} catch(IllegalArgumentException e){
		}
	};

	@Override
	protected void onResume() {
		super.onResume();
		paused = false;
	};
	
	@Override
	protected void onStop() {
		super.onStop();
		
		paused = true;
	};
}
