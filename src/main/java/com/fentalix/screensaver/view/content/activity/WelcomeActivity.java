/*
 * Splash activity that sets up analytics, storage and ad engines and starts the asset theme load.
 * It records launch counters in shared preferences, warns on low storage, and picks the next
 * screen from the versiontype meta-data value. Progress is counted through addLoadedProgressCount:
 * once when the screensaver_local_loaded broadcast arrives and once when DaEngine reports
 * onAdInitOver, matching the count of 2 set in onCreate. The target class and its Bundle are
 * handed to the base class through setGoToClass.
 */
package com.fentalix.screensaver.view.content.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.pm.PackageManager.NameNotFoundException;
import android.os.Build;
import android.os.Bundle;
import android.widget.Toast;

import com.fentalix.controler.tools.datacollect.DataCollector;
import com.fentalix.da.wrapper.AdInitListener;
import com.fentalix.da.wrapper.DaEngine;
import com.fentalix.da.wrapper.activity.EntryProvider;
import com.fentalix.controler.tools.entry.EntryManager;
import com.fentalix.screensaver.controler.content.ScreenResourceManager;
import com.fentalix.screensaver.view.content.storage.StorageLocator;
import com.fentalix.screensaver.view.content.util.FileCache;
import com.fentalix.screensaver.view.content.welcome.BaseWelcomeActivity;
import com.fentalix.screensaver.view.content.welcome.PreferenceStore;
import com.fentalix.tool.ResourceLookup;
import com.tendcloud.tenddata.TCAgent;
import com.umeng.analytics.MobclickAgent;

public class WelcomeActivity extends BaseWelcomeActivity implements AdInitListener {	
	/**
	 * Registered in onCreate and unregistered in onDestroy; it counts the local screensaver load
	 * as one of the two progress steps.
	 */
	private BroadcastReceiver receiver = new BroadcastReceiver() {
		
		@Override
		public void onReceive(Context context, Intent intent) {
			if (intent.getAction().equals("screensaver_local_loaded")) {
                addLoadedProgressCount();
            }
		}
	};

	@Override
	public void onAdInitOver(String result) {
		addLoadedProgressCount();
	}
	
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // TCAgent is set up before the rest of onCreate, so uncaught exceptions later in startup
        // are reported.
        TCAgent.init(this);
        TCAgent.setReportUncaughtExceptions(true);

        SharedPreferences preferences;
        // The static application context is assigned before StorageLocator.getInstance() is first
        // used here.
        StorageLocator.appContext = getApplicationContext();
        
        DataCollector.getInstance(this).collect();
        
        StorageLocator.getInstance().checkStorage();
        EntryProvider.register(this, new String[]{"777"});
        EntryProvider.register(this, new String[] {"999"});
        EntryManager.getInstance(this).load("30");
        // Two steps: this class calls addLoadedProgressCount from the receiver and from
        // onAdInitOver.
        setLoadProgressCount(2);
        setLongTime(5000);

        // The normalLoadCheck preferences hold a launch counter, the last seen application context
        // string and the last welcome time.
        preferences = this.getApplicationContext().getSharedPreferences("normalLoadCheck", Context.MODE_PRIVATE);
        SharedPreferences.Editor edit = preferences.edit();

        String appname = preferences.getString("appname", "no");
        long weltime = System.currentTimeMillis();
        // welloadnum is increased only when the stored appname differs from the current
        // application context's toString(). On a first run the default "no" differs, so 0 becomes
        // 1 and the string is saved. weltime is written on every launch.
        if (!appname.equals(this.getApplicationContext().toString())) {
            int welloadnum = preferences.getInt("welloadnum", 0);
            welloadnum++;

            edit.putInt("welloadnum", welloadnum);
            edit.putString("appname", this.getApplicationContext().toString());
        }
        edit.putLong("weltime", weltime);
        // commit() writes synchronously, so these values are stored before startup continues.
        edit.commit();
        IntentFilter filter = new IntentFilter();
        filter.addAction("screensaver_local_loaded");
        registerReceiver(receiver, filter);
        
        ScreenResourceManager.getInstance(this).loadAssetThemes(this);
		// From here, preferences points at about_xml, which also holds the
		// animation_acceleration_set flag read below. open_screensaver_time counts every onCreate,
		// starting at 1.
		preferences = getSharedPreferences("about_xml", MODE_PRIVATE);
        int openTime = preferences.getInt("open_screensaver_time", 0) + 1;
        Editor openTimeEditor = preferences.edit();
        openTimeEditor.putInt("open_screensaver_time", openTime);
        openTimeEditor.commit();
        
        // Android 4.0 (API 14) and later pass. The animation_acceleration_set flag makes this a
        // one-time default, so later launches do not write animation_view_acceleration again.
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH
        		&& getWindowManager().getDefaultDisplay().getWidth() >= 540
        		&& getWindowManager().getDefaultDisplay().getHeight() >= 960
        		&& !preferences.getBoolean("animation_acceleration_set", false)) {
        	
        	// The default goes to PreferenceStore, while the one-time flag stays in about_xml. The
        	// display check uses raw width and height, so a 720 x 1280 portrait display passes and
        	// a 480 x 800 one does not.
        	PreferenceStore.getInstance(this).putBoolean("animation_view_acceleration", true);
        	Editor edit2 = preferences.edit();
        	edit2.putBoolean("animation_acceleration_set", true);
        	edit2.commit();
        }

        // 10 MB
        long availableSize = FileCache.getDataAvailableSize();
        long totalSize = FileCache.getInternalTotalSize();
        // A total internal size above zero selects the internal data check; a total of 0 or less
        // falls back to the external available size. Each branch shows its own long toast when
        // free space is under the limit, and startup continues either way.
        if(totalSize > 0) {
            if(availableSize < 10485760L) {
            	String memoryLackingToast = getResources().getString(ResourceLookup.getStringId(this, "toast_welcome_internal_memory_lacking"));
            	Toast.makeText(this, memoryLackingToast, Toast.LENGTH_LONG).show();
            }
        } else {
        	availableSize = FileCache.getExternalAvailableSize();
        	if(availableSize < 10485760L) {
        		String memoryLackingToast = getResources().getString(ResourceLookup.getStringId(this, "toast_welcome_external_memory_lacking"));
        		Toast.makeText(this, memoryLackingToast, Toast.LENGTH_LONG).show();
            }
        }
        Bundle b = new Bundle();
        b.putString("com.from.class", "welcome_activity");
        
        // versionType stays null when the package lookup fails, which reaches the final else
        // unless DaEngine is in mode three.
        String versionType  = null;
        try {
			ApplicationInfo appInfo = this.getPackageManager().getApplicationInfo(getPackageName(), PackageManager.GET_META_DATA);
			versionType =  appInfo.metaData.getString("versiontype");
		} catch (NameNotFoundException e1) {
			e1.printStackTrace();
		}

        // This activity is passed both as the context and as the AdInitListener, so DaEngine's
        // onAdInitOver counts toward the progress total.
        DaEngine.getInstance(this).init(this,this);
        // Mode three takes precedence over versiontype and opens MainActivity on tab_new_resource.
        if (DaEngine.getInstance(this).isModeThree()) {
			b.putString("com.open.class", "tab_new_resource");
			setGoToClass("com.fentalix.screensaver.view.content.activity.MainActivity", b);
		} else if ("compositeversion".equals(versionType)) {
            b.putString("com.open.class", "tab_combain_resource");
            setGoToClass("com.fentalix.screensaver.view.content.activity.MainActivity", b);
        } else if ("sp_detail_broswer".equals(versionType)) {
            b.putString("com.open.class", "sp_detail_broswer");
            b.putString("comResourceType", "-2");
            b.putBoolean("com.spdetail.init", true);
            setGoToClass("com.fentalix.screensaver.view.content.activity.DetailBroadCast", b);
        } else if ("sp_detail".equals(versionType)) {
            b.putString("com.open.class", "sp_detail");
            b.putString("comResourceType", "-2");
            b.putBoolean("com.spdetail.init", true);
            setGoToClass("com.fentalix.screensaver.view.content.activity.DetailBroadCast", b);
        } else if ("localcompositive".equals(versionType)) {
            b.putString("com.open.class", "tab_local_resource");
            setGoToClass("com.fentalix.screensaver.view.content.activity.MainActivity", b);
        } else if ("version_hot".equals(versionType)) {
            b.putString("com.open.class", "tab_hot_resource");
            setGoToClass("com.fentalix.screensaver.view.content.activity.MainActivity", b);
        } else if ("version_new".equals(versionType)){
            b.putString("com.open.class", "tab_new_resource");
            setGoToClass("com.fentalix.screensaver.view.content.activity.MainActivity", b);
        }else{
        	// Any other versiontype, including a missing one, stops startup with a
        	// RuntimeException.
        	throw new RuntimeException("很抱歉，在AndroidManifest.xml中的versionType的值匹配不符合要求!");
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // Matches the registerReceiver call in onCreate.
        unregisterReceiver(receiver);
    }
	
	@Override
	protected void onPause() {
    	super.onPause();
		TCAgent.onPause(this);
    	// Both analytics agents are paused here and resumed in onResume.
    	MobclickAgent.onPause(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		TCAgent.onResume(this);
		
		// refreshPoints runs on every resume, not only the first.
		DaEngine.getInstance(this).refreshPoints(this);
		
		MobclickAgent.onResume(this);
	}
}
