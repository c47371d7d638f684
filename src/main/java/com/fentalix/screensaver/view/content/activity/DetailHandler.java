/*
 * Handles result codes 1 to 5 for SPDetailActivity on the thread that created the handler. Code 1
 * opens ScreenPreviewActivity, but only while the wait dialog is showing. Code 2 either opens the
 * link taken from an ad resource's introduction (when DaSwitcher is on) or closes the dialog and
 * reports success through ActionLauncher or toasts; in both cases it then sets the
 * "screen_switcher" preference. Code 3 closes the dialog and shows the setting-success dialog, and
 * codes 4 and 5 only close the dialog.
 */
package com.fentalix.screensaver.view.content.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.fentalix.controler.tools.action.ActionLauncher;
import com.fentalix.controler.tools.action.ActionTarget;
import com.fentalix.controler.tools.bean.model.BeanInfo;
import com.fentalix.da.wrapper.DaSwitcher;
import com.fentalix.da.wrapper.activity.EntryProvider;
import com.fentalix.entrance.view.freedom.EntranceView;
import com.fentalix.screensaver.controler.content.ScreenResourceManager;
import com.fentalix.screensaver.view.content.view.ResourceHelper;
import com.fentalix.screensaver.view.content.welcome.PreferenceStore;
import com.fentalix.screensaver.view.saver.ScreenPreviewActivity;
import com.fentalix.tool.ResourceLookup;

final class DetailHandler extends Handler {
	private SPDetailActivity activity;
	
	DetailHandler(SPDetailActivity activity) {
		// The no-argument Handler constructor binds to the calling thread's Looper, so this
		// handler must be created on a thread that has one.
		super();
		this.activity = activity;
	}

	@Override
	public final void handleMessage(Message msg) {
		if (msg.what == 1) {
			if (activity.waitDialog != null && activity.waitDialogShowing == true) {
				activity.waitDialog.dismiss();			
				activity.waitDialogShowing = false;
				Intent intent = new Intent();
				// FLAG_ACTIVITY_NEW_TASK starts the preview in a new task; NO_ANIMATION suppresses
				// the transition.
				intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);	
				intent.setClass(activity, ScreenPreviewActivity.class);
				activity.startActivity(intent);
			}
		} else if (msg.what == 2) {
			if (activity.getSelectedResource().getIsAD()
					&& DaSwitcher.getInstance(activity).isSwitchOn()) {
				// Keeps the text after the first "_": "ad_xyz" gives "xyz". With no "_", indexOf
				// returns -1, the offset becomes 0 and the whole string is kept.
				String introduction_url = activity.getSelectedResource()
						.getIntroduction()
						.substring(
								activity.getSelectedResource().getIntroduction()
										.indexOf("_") + 1);
				EntryProvider
						.clickGP(activity, new String[] { introduction_url });
			} else {
				if (activity.waitDialog != null && activity.waitDialogShowing == true) {
					activity.waitDialog.dismiss();
					activity.waitDialogShowing = false;
				}
				if (ActionLauncher.getInstance(activity).isActionEnabled("software_detail")) {
					Bitmap bitmap = ScreenResourceManager.getInstance(activity)
							.loadThumbnail(activity.getSelectedResource(), -1, -1);
					// With a thumbnail, the bean carries it as its logo and is sent with code 9;
					// without one, a bean with an empty title is sent with code 3.
					if (bitmap != null) {
						BitmapDrawable drawable = new BitmapDrawable(bitmap);
						String resourceTitle = activity.getSelectedResource().getResourceTitle();
						BeanInfo item = new ResourceHelper(activity.getApplicationContext())
								.loadBeanFile("software_detail", resourceTitle);
						item.setLogo(EntranceView.fromDrawable(drawable));
						ActionLauncher.getInstance(activity).send(item, ActionTarget.ALL, 9);
					} else {
						BeanInfo item = new ResourceHelper(activity.getApplicationContext())
								.loadBeanFile("software_detail", "");
						ActionLauncher.getInstance(activity).send(item, ActionTarget.ALL, 3);
					}
				} else {
					Toast.makeText(activity,
							activity.getString(ResourceLookup.getStringId(activity, "toast_resource_load_success")),
							Toast.LENGTH_SHORT).show();
					activity.toaster.showToast(activity,
							activity.getString(ResourceLookup.getStringId(activity, "toast_resource_load_success")), Toast.LENGTH_SHORT);
				}
			}
			// Runs after both branches of code 2, so any code-2 message leaves "screen_switcher"
			// set to true.
			if(!(PreferenceStore.getInstance(activity)
					.loadState("screen_switcher"))){
				PreferenceStore.getInstance(activity).saveState("screen_switcher", true);
			}
		} else if (msg.what == 3) {
			if (activity.waitDialog != null && activity.waitDialogShowing == true) {
				activity.waitDialog.dismiss();			
				activity.waitDialogShowing = false;
			}
			
			ResourceHelper.showSettingSuccessDialog(activity, activity.getSelectedResource());
		} else if (msg.what == 4) {
			if (activity.waitDialog != null && activity.waitDialogShowing == true) {
				activity.waitDialog.dismiss();			
				activity.waitDialogShowing = false;
			}
		}
		else if(msg.what == 5){
			if (activity.waitDialog != null && activity.waitDialogShowing == true) {
				activity.waitDialog.dismiss();			
				activity.waitDialogShowing = false;
			}
		}
	}

}
