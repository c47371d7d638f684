/*
 * Base activity for the lock screen. onCreate lets the subclass choose ScreenSaverConfig.rootPath
 * through beforeLaunch, reads the resource sub version from modules.xml, and then builds one of
 * two layouts: the older ScreenSaverLayout with an InformationCenter when the sub version is below
 * 7, or an SSLayout for 7 and up. The lifecycle methods forward start, pause, resume and release
 * to whichever layout was built. Unlocks arrive through onPostUnlock, and startActivity(Intent) is
 * rerouted there as well, so handleUnlockIntent acts on the intent's type, hides or finishes the
 * activity, and may play the unlock sound. A receiver on the application context reloads or
 * finishes the activity when the theme changes.
 */
package com.fentalix.screensaver.view.saver;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.util.Xml;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;

import com.fentalix.util.AttributeReader;
import com.fentalix.controler.tools.common.UnlockSound;
import com.fentalix.controler.tools.entry.EntryManager;
import com.fentalix.controler.tools.infor.InforCenter;
import com.fentalix.screensaver.controler.content.AppGlobals;
import com.fentalix.screensaver.controler.content.ScreenResourceManager;
import com.fentalix.screensaver.controler.resource.ResourceManager;
import com.fentalix.screensaver.view.content.welcome.PreferenceStore;
import com.fentalix.screensaver.view.saver.core.ScreenSaverConfig;
import com.fentalix.screensaver.view.saver.display.ScreenMetrics;
import com.fentalix.screensaver.view.saver.infor.InformationCenter;
import com.fentalix.screensaver.view.saver.component.RegionItem;
import com.fentalix.screensaver.view.saver.component.SaverItem;
import com.fentalix.screensaver.view.saver.loader.LayoutParser;
import com.fentalix.tool.ActivityHelper;
import com.fentalix.tool.ResourceLookup;

import java.io.InputStream;

import org.xmlpull.v1.XmlPullParser;

/**
 * 锁屏程序的主activity的基类
 */
public abstract class BaseScreenActivity extends Activity implements PostUnlockListener {

	/**
	 * 信息收集器，仅用于子版本号小于7的布局
	 */
	private InformationCenter informationCenter;
	
	/**
	 * Created in onCreate; null before that.
	 */
	private Handler handler;
	
	/**
	 * Set only on the sub version below 7 path, so it is null whenever ssLayout is used.
	 */
	private ScreenSaverLayout screenSaverLayout;
	
	/**
	 * Set only on the sub version 7 and up path, and cleared in onDestroy.
	 */
	SSLayout ssLayout;
	
	private ViewGroup mainLayout;

	public final Handler getHandler() {
		return handler;
	}

	/**
	 * Subclass hook run once per onCreate, after the receiver is registered and hardware
	 * acceleration is applied.
	 */
	public abstract void beforeLaunch();
	
	/**
	 * Clears locked first, so a later onStop treats the activity as unlocked and may reset or
	 * reload the layout. The TYPE extra chooses the action. Types 2 and unknown types start the
	 * intent through super.startActivity, because this class's own startActivity would loop back
	 * here. Type 4 broadcasts it, 16 does nothing, and 8 records an entry only for the TO_ENTRY
	 * action; for example, url "abc" becomes "sd_abc".
	 */
	protected void handleUnlockIntent(Intent intent) {
		locked = false;
		if (intent != null) {
			int type = intent.getIntExtra("lf.unlock.extra.TYPE", 0);
			switch (type) {
			case 2:
				super.startActivity(intent);
				break;
			case 4:
				sendBroadcast(intent); // 发送广播以后清屏
				break;
			case 16:
				break;
			case 8:
				if (intent != null && "lf.unlock.action.TO_ENTRY".equals(intent.getAction())) {
					String tag = intent.getStringExtra("url");
					EntryManager.getInstance(getApplicationContext()).addEntry("sd_"+tag);
				}
				break;
			default:
				super.startActivity(intent);
				break;
			}
		}
		// With the newer layout the task is moved to the back, so the built layout survives for
		// the next lock. A subclass that returns true from needFinishAfterUnlock, or the older
		// layout, causes a finish instead.
		if (ssLayout != null && !needFinishAfterUnlock()) {
			moveTaskToBack(true);
		} else {
			finish();
		}
		// Turns off the transition for the move or finish requested just above.
		overridePendingTransition(0, 0);

		// A null intent counts as an unlock. Otherwise the sound plays only when IS_UNLOCK is true
		// and the sound preference is on.
		if (intent == null || intent.getBooleanExtra("lf.unlock.extra.IS_UNLOCK", false)) {
			if (PreferenceStore.getInstance(this).getBoolean("sound_switcher")) {
				UnlockSound.getInstance(this).playSound();	
			}
		}
	}
	
	public ViewGroup getMainLayout() {
		return mainLayout;
	}
	
	/**
	 * Returns the SSLayout if one is set, otherwise the ScreenSaverLayout; the result is null when
	 * onCreate has built neither.
	 */
	public View getScreenSaverLayout() {
		if (ssLayout != null) {
			return ssLayout;
		} else if (screenSaverLayout != null) {
			return screenSaverLayout;
		} else if ( subVersion >= 7) {
			return ssLayout;
		} else {
			return screenSaverLayout;
		}
	}
	
	// 锁屏资源的子版本号，读取失败时为-1
	int subVersion;
	/**
	 * Scans modules.xml under the current rootPath for the first "sub" tag and stores its
	 * code_version. A bad attribute gives 0, and any failure to open or parse gives -1. If no
	 * "sub" tag exists, subVersion keeps its previous value.
	 */
	final void readSubVersion() {
		InputStream is = ResourceManager.getInstance().openStream("modules.xml", ScreenSaverConfig.rootPath);
		try {
			XmlPullParser xpp = Xml.newPullParser();
			xpp.setInput(is, "utf-8");
			int eventType = xpp.getEventType();
			while (eventType != XmlPullParser.END_DOCUMENT) {
				if (eventType == XmlPullParser.START_TAG) {
					if ("sub".equals(xpp.getName())) {
						try {
							subVersion = AttributeReader.readInt(xpp, "code_version", false, 0);
						} catch (Exception e) {
							subVersion = 0;
						}
						// Stops at the first "sub" tag, so any later ones are ignored.
						break;
					}
				}
				eventType = xpp.next();
			}
			is.close();
		} catch (Exception e) {
			subVersion = -1;
		}
	}
	
	/**
	 * True from onResume until an unlock. onStop resets or reloads the layout only when this is
	 * false.
	 */
	private boolean locked;
	
	public boolean isLocked() {
		return locked;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		 handler = new Handler();
		new ActivityHelper(this);
		// Registered on the application context, so onDestroy must unregister it there. It listens
		// for the theme-finished and settings-refresh broadcasts.
		IntentFilter filter = new IntentFilter("screen_set_finish");
		filter.addAction("action_settings_refresh");
		getApplicationContext().registerReceiver(finishReceiver, filter);
		// 开启硬件加速
		if (PreferenceStore.getInstance(this).getBoolean("animation_view_acceleration")) {
			getWindow().setFlags(WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED, WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED);
		}
		 // This runs before readSubVersion and the layout loading, so a subclass can point
		 // ScreenSaverConfig.rootPath at the resources to read.
		 beforeLaunch();
		
		UnlockSound.getInstance(this).refresh();
		
		// Picks the exit animation style from the stored index plus one; for example, unlock_anim
		// 0 gives ss_exit_anim1. An unknown style name yields identifier 0.
		String animName = "ss_exit_anim"+(PreferenceStore.getInstance(this).getInt("unlock_anim")+1);
		getWindow().setWindowAnimations(getResources().getIdentifier(animName, "style", getPackageName()));
		
		ScreenMetrics.screenWidth = ScreenMetrics.computeScreenWidth(this);
		ScreenMetrics.screenHeight = ScreenMetrics.computeScreenHeight(this);
		readSubVersion();
		// Anything below 7, including a failed read of -1, takes the older layout path.
		if (subVersion < 7) {
			mainLayout = (ViewGroup) View.inflate(this, ResourceLookup.getLayout(this, "activity_screen_saver"),null);
			
			informationCenter = new InformationCenter(this);
			informationCenter.start();
			
			screenSaverLayout = (ScreenSaverLayout) mainLayout.findViewById(ResourceLookup.getId(this, "screen_saver_layout_screen_saver"));
			screenSaverLayout.setUnlockListener(this);
			InputStream rects = ResourceManager.getInstance().openStream("rects.xml", ScreenSaverConfig.rootPath);
			InputStream module = ResourceManager.getInstance().openStream("modules.xml", ScreenSaverConfig.rootPath);
			// If either file is missing, nothing is parsed into the layout.
			if (rects != null && module != null) {
				ScreenResourceManager.parseLayoutRects(rects, screenSaverLayout);
				new LayoutParser().parse(module, screenSaverLayout, this, null);
			}
			
			// With no content the activity finishes, and setContentView is skipped.
			if (!screenSaverLayout.hasContent()) {
				finish();
				return;
			}
			// Every child view and every region item is registered with the information center
			// under its own key.
			int count = screenSaverLayout.getChildCount();
			for (int i = 0; i < count; ++i) {
				SaverItem item = (SaverItem) screenSaverLayout.getChildAt(i);
				informationCenter.register(item.getKey(), item);
			}
			
			
			count = screenSaverLayout.getItemCount();
			for (int i = 0; i < count; ++i) {
				RegionItem rect = screenSaverLayout.getItem(i);
				informationCenter.register(rect.getKey(), rect);
			}
		} else {
			// Sub version 7 and up uses SSLayout, which loads its own animations and rects.xml in
			// its constructor.
			InforCenter.init(this);
			mainLayout = (ViewGroup) View.inflate(this, ResourceLookup.getLayout(this, "activity_screen_saver_7"),null);
			ssLayout = (SSLayout) mainLayout.findViewById(ResourceLookup.getId(this, "screen_saver_layout_ss"));
			ssLayout.setUnlockListener(this);
		}
		setContentView(mainLayout);
	}
	
	@Override
	protected void onDestroy() {
		// Each layout and helper is released only if it was created; after that, the receiver
		// registered in onCreate is removed.
		if (informationCenter != null) {
			informationCenter.stop();
		}
		informationCenter = null;
		
		if (screenSaverLayout != null) {
			screenSaverLayout.release();
		}
		screenSaverLayout = null;
		
		if (ssLayout != null) {
			ssLayout.destroy();
		}
		ssLayout = null;
		
		getApplicationContext().unregisterReceiver(finishReceiver);
		super.onDestroy();
	}
	
	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		UnlockSound.getInstance(this).refresh();
	}

	@Override
	protected void onPause() {
		if (screenSaverLayout != null) screenSaverLayout.stopTicking();
		if (ssLayout != null) ssLayout.pause();
		super.onPause();
	}
	
	/**
	 * Every plain startActivity call becomes an unlock, so real launches happen through
	 * super.startActivity inside handleUnlockIntent.
	 */
	@Override
	public void startActivity(Intent intent) {
		onPostUnlock(intent);
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		// Marks the screen as locked again each time it comes to the front.
		locked = true;
		if (screenSaverLayout != null) screenSaverLayout.startTicking();
		if (ssLayout != null) ssLayout.resume();
	}
	
	@Override
	protected void onStart() {
		super.onStart();
		if (this.screenSaverLayout != null) {
			int count = screenSaverLayout.getChildCount();
			for (int i = 0; i < count; ++i) {
				((SaverItem) screenSaverLayout.getChildAt(i)).start();
			}
		}
	}
	
	@Override
	protected void onStop() {
		super.onStop();
		// After an unlock, the newer layout is reset when the theme is unchanged. If the theme
		// path differs from the loaded root, the root and ResourceManager config are switched and
		// the sub version is read again. The layout is then reloaded, or the activity finishes if
		// the new theme needs the older layout.
		if (!locked) {
			if (ssLayout != null) {
				if (AppGlobals.themePath.equals(ScreenSaverConfig.rootPath)) {
					ssLayout.reset();
				} else {
					ScreenSaverConfig.rootPath = AppGlobals.themePath;
					ResourceManager.getInstance().setConfig(ScreenSaverConfig.rootPath);
					readSubVersion();
					if (subVersion >= 7 && ssLayout != null) {
						ssLayout.reload();
					} else {
						finish();
					}
				} 
			}
		}
		System.gc();
	}
	
	/**
	 * screen_set_finish switches rootPath to the current theme, then reloads SSLayout or finishes
	 * when the theme needs the older layout or no SSLayout exists. action_settings_refresh always
	 * finishes.
	 */
	private BroadcastReceiver finishReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			String action = intent.getAction();
			if ("screen_set_finish".equals(action)) {
				ScreenSaverConfig.rootPath = AppGlobals.themePath;
				readSubVersion();
				if (subVersion >= 7 && ssLayout != null) {
					ssLayout.reload();
				} else {
					finish();
				}
			} else if (action.equals("action_settings_refresh")) {
				finish();
			}
		}
	};
	
	/**
	 * Subclasses return true to finish after unlock instead of moving the task to the back.
	 */
	public boolean needFinishAfterUnlock() {
		return false;
	}

	@Override
	public void onPostUnlock(Intent intent) {
		handleUnlockIntent(intent);
	}
}
