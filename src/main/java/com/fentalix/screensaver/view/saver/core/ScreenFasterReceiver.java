/*
 * Handles system broadcasts, each check running on its own for the same action. Install and
 * removal of com.fentalix.screensaverson set ScreenStatus.packageState to 2 or 1, and install also
 * re-syncs status. Wallpaper change and boot set AppGlobals.sharedFlag from network availability.
 * Shutdown resets both launch counters to 1.
 */
package com.fentalix.screensaver.view.saver.core;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import com.fentalix.screensaver.controler.content.AppGlobals;
import com.fentalix.screensaver.controler.content.ScreenResourceManager;
import com.fentalix.screensaver.controler.util.NetworkUtils;

public class ScreenFasterReceiver extends BroadcastReceiver {
	@Override
	public void onReceive(Context context, Intent intent) {
		// 先获取安装包的名字
		if (intent.getAction().equals(Intent.ACTION_PACKAGE_ADDED)) {
			String packageName = intent.getDataString();
			// getDataString gives "package:<name>". Example: "package:com.fentalix.screensaverson"
			// becomes "com.fentalix.screensaverson".
			packageName = packageName.replace("package:", "");
			if (packageName.equals("com.fentalix.screensaverson")) {
				ScreenStatus.packageState = 2;
				// 安装完成后重新将后台回调状态同步一下
				ScreenResourceManager.getInstance(context).syncStatus(
						"loadscreen", context.getPackageName());
			}
		}

		if (intent.getAction().equals(Intent.ACTION_PACKAGE_REMOVED)) {
			String packageName = intent.getDataString();
			packageName = packageName.replace("package:", "");
			if (packageName.equals("com.fentalix.screensaverson"))
				ScreenStatus.packageState = 1;
		}
		
		if(intent.getAction().equals(Intent.ACTION_WALLPAPER_CHANGED)
				|| intent.getAction().equals(Intent.ACTION_BOOT_COMPLETED)){
			// A true sharedFlag makes keepActive and cancleActive in GlobalScreenApplication do
			// nothing, so with a network present the alarm keep-alive is skipped.
			if(NetworkUtils.isNetworkAvailable(context)){
				AppGlobals.sharedFlag = true;
			}else{
				AppGlobals.sharedFlag = false;
			}
		}
		
		//关机重置统计
		if(intent.getAction().equals(Intent.ACTION_SHUTDOWN)){
			SharedPreferences sf = context.getSharedPreferences("normalLoadCheck", Context.MODE_PRIVATE);
			SharedPreferences.Editor editor = sf.edit();
			// Both counters restart at 1; the next application start then reads 1 and stores 2.
			editor.putInt("welloadnum", 1);
			editor.putInt("apploadnum", 1);
			editor.commit();
		}
	}
}
