/*
 * Sends a like for one resource as an HTTP GET that carries the resource id and the device
 * identifier. On success it raises the local like count by one and broadcasts "screen_alike_end";
 * otherwise it broadcasts "screen_alike_err". ScreenResourceManager.likeResource runs it on a new
 * thread because the network call blocks.
 */
package com.fentalix.screensaver.controler.content;

import android.app.Activity;
import android.content.Context;
import android.telephony.TelephonyManager;

import com.fentalix.tool.ServerAddress;

import java.net.HttpURLConnection;
import java.net.URL;

final class ResourceLikeTask implements Runnable {
		private final CommonResource mResource;
		private final Activity mActivity;
		private ScreenResourceManager mManager;
		ResourceLikeTask(final ScreenResourceManager manager,final Activity parent, final CommonResource vessel) {
			this.mManager=manager;
			this.mActivity = parent;
			this.mResource = vessel;
		}

		@Override
		public void run() {
			boolean success=false;
			try {
				// The telephony service is reached through the activity window's context, and any
				// exception here or in the request lands in the catch and counts as a failed like.
				final String sp= ((TelephonyManager) mActivity.getWindow()
						.getContext().getSystemService(Context.TELEPHONY_SERVICE)).getDeviceId();
				final String id = mResource.getResourceId();
				final String paramId="&imei="+sp;
				final StringBuilder sb = new StringBuilder("http://203.0.113.10/");
				sb.append("likeCountLock.html?id=");
				sb.append(id); 
				sb.append(paramId);
				final URL url = new URL(ServerAddress.of(sb.toString()));
				final HttpURLConnection uc= (HttpURLConnection) url.openConnection();
				uc.setRequestMethod("GET");
				uc.setReadTimeout(5000);
				// Only HTTP 200 counts as success, and the read timeout caps the wait for the
				// response at 5 seconds.
				success=uc.getResponseCode()==HttpURLConnection.HTTP_OK;
				uc.disconnect();
			}catch(final Exception ex) {
				ex.printStackTrace();
				success=false;
			}
			if(success) {
				mResource.setLike(mResource.getLike()+1);
				ScreenResourceManager.postStatus(mManager, "screen_alike_end", null, null, mManager.mAutoUpdate);
			}else {
				ScreenResourceManager.postStatus(mManager, "screen_alike_err", null, null, mManager.mAutoUpdate);
			}
		}
	}
