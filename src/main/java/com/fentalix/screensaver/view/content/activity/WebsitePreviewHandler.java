/*
 * Handler for WebsitePreviewCombain. Message 1 shows the main layout and resource list and hides
 * the closed view and progress bar. Message 2 refreshes when scrolling is idle; otherwise it posts
 * itself again after 600 ms.
 */
package com.fentalix.screensaver.view.content.activity;

import android.os.Handler;
import android.os.Message;
import android.view.View;

final class WebsitePreviewHandler extends Handler {

	private WebsitePreviewCombain combain;

	WebsitePreviewHandler(WebsitePreviewCombain combain) {
		this.combain = combain;
	}

	@Override
	public void handleMessage(Message msg) {
		if (msg.what == 1) {
			combain.mainLayout.setVisibility(View.VISIBLE);
			combain.closedView.setVisibility(View.GONE);
			combain.resourceList.setVisibility(View.VISIBLE);
			combain.progressBar.setVisibility(View.GONE);
		} else if (msg.what == 2) {
			if (combain.scrollIdle) {
				combain.scrollIdle = true;
				combain.refresh();
			} else {
				// A new message is obtained because the one being handled is recycled by the
				// looper once handleMessage returns; the check repeats every 600 ms until
				// scrollIdle becomes true.
				msg = combain.handler.obtainMessage();
				msg.what = 2;
				combain.handler.sendMessageDelayed(msg, 600);
				combain.scrollIdle = false;
			}
		}
	}

}
