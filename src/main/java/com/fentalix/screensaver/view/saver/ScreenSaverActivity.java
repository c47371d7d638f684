/*
 * Hosts the screen saver as a GlobalScreenActivity and adds two optional sliding panels over its
 * layout: an operation panel and one unlock panel that holds either a pattern or a password view.
 * onCreate decides once, from PreferenceStore switches, which panels exist, and later methods test
 * operationLayout and passwordLayout for null to learn what was built. An unlock reported to
 * onPostUnlock stores its intent and slides the unlock panel open, closing the operation panel
 * first if needed. onDeciphering then starts the stored intent, and with no unlock panel the
 * intent starts at once. While a panel is open the screen saver layout is disabled, so it ignores
 * touches.
 */
package com.fentalix.screensaver.view.saver;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.fentalix.controler.tools.datacollect.DataCollector;
import com.fentalix.controler.tools.debug.config.DebugConfig;
import com.fentalix.screensaver.controler.content.AppGlobals;
import com.fentalix.screensaver.controler.resource.ResourceManager;
import com.fentalix.screensaver.view.content.welcome.PreferenceStore;
import com.fentalix.screensaver.view.saver.core.GlobalScreenActivity;
import com.fentalix.screensaver.view.saver.core.ScreenSaverConfig;
import com.fentalix.screensaver.view.saver.display.ScreenMetrics;
import com.fentalix.tool.ResourceLookup;
import com.fentalix.tool.view.DefaultView;
import com.fentalix.view.tools.PanelStateListener;
import com.fentalix.view.tools.SlidingPanel;

/**
 * 锁屏Activity
 */
public class ScreenSaverActivity extends GlobalScreenActivity implements
		View.OnKeyListener, DecipherListener, PanelStateListener {

	private PasswordLockView passwordView;
	private PatternLockView patternView;
	private ContainerLayout operationLayout;
    /**
     * Set only when an unlock panel, pattern or password, is built in onCreate; onPostUnlock and
     * onStop use its null state as that flag.
     */
    private ContainerLayout passwordLayout;
    
	private SlidingPanel operationPanel = new SlidingPanel();
	/**
	 * Both panels are created with the activity, so they are never null, but each is attached only
	 * when its container is found in onCreate.
	 */
	SlidingPanel passwordPanel = new SlidingPanel();

	private ImageView testImage;
	/**
	 * Intent from the latest onPostUnlock, held until onDeciphering starts it.
	 */
	private Intent unlockIntent=null;

	@Override
	public void beforeLaunch() {
		// rootPath is assigned first and then handed to ResourceManager, so resources are resolved
		// against the theme path before the saver launches.
		ScreenSaverConfig.rootPath = AppGlobals.themePath;
		ResourceManager.getInstance().setConfig(ScreenSaverConfig.rootPath);
	}
	
	@Override
	protected final void onSaverStarted(Intent itemIntent) {
		super.onSaverStarted(itemIntent);
		DataCollector.getInstance(getApplicationContext()).onEvent("锁屏显示");
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if(getMainLayout()==null) return;//主布局为空时不进行任何动作。
		
		/*****************************************************************
		****************** 开始初始化操作面板
		******************
		***************************************************************** */
		if (PreferenceStore.getInstance(this).getBoolean("music_switcher")) {
			RelativeLayout.LayoutParams p = new RelativeLayout.LayoutParams(
					RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
			DefaultView operationView = new DefaultView(this);
			ContainerLayout operationLayout = (ContainerLayout) getMainLayout()
					.findViewById(ResourceLookup.getId(this, "screen_saver_layout_operation"));
			operationLayout.addView(operationView, 0, p);

			// Ties the panel to the screen saver layout and its container; with direction -1 and
			// 300 ms it matches the pattern unlock panel, and this activity receives its open and
			// close events.
			operationPanel.attach(getScreenSaverLayout(), operationLayout);
			operationPanel.duration = 300;
			operationPanel.setPanelStateListener(this);
			operationPanel.setDirection(-1);
			this.operationLayout = operationLayout;

			SharedPreferences sp = getSharedPreferences("user_sp", Context.MODE_PRIVATE);
			// The hint shows on the first two launches only: a stored count of 0 shows it and
			// saves 1, 1 shows it and saves 2, and from 2 on it is skipped.
			int times = sp.getInt("show_time", 0);
			if (times < 2) {
				Toast.makeText(this, "空白处向上滑拉出快捷栏哦！", Toast.LENGTH_LONG).show();
				times++;
				sp.edit().putInt("show_time", times).commit();
			}
		}

		/*****************************************************************
			****************** 开始初始化解锁操作面板
			******************
			***************************************************************** */
		if (PreferenceStore.getInstance(this).getBoolean("lock_pattern_switcher")) {
			// Pattern takes precedence because the password branch is an else-if, so with both
			// switches on only the pattern view is built; an empty stored pattern builds nothing,
			// leaving passwordLayout null so unlocks start directly.
			if (!"".equals(PreferenceStore.getInstance(this).getString("lock_pattern"))) {
				// 绑定手势解锁Layout
				ContainerLayout lockLayout = (ContainerLayout) getMainLayout().findViewById(
								ResourceLookup.getId(this, "screen_saver_layout_password"));
				// 加载手势解锁View
				PatternLockView kl = new PatternLockView(this);
				kl.setListener(this);
				RelativeLayout.LayoutParams p = new RelativeLayout.LayoutParams(
						RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
				lockLayout.addView(kl.getView(), 0, p);
				// Keeping the view and its container lets onDestroy release the view and onStop
				// reset it.
				patternView = kl;
				passwordLayout = lockLayout;
				// 对解锁面板初始化，判定解锁面板需要出现/隐藏
				passwordPanel.attach(getScreenSaverLayout(), passwordLayout);
				passwordPanel.duration = 300;
				passwordPanel.setPanelStateListener(this);
				passwordPanel.setDirection(-1);
				// 刷新显示
				patternView.loadPassword();
			}
		} else if (PreferenceStore.getInstance(this).getBoolean("lock_password_switcher")) {
			// Same construction as the pattern branch, reached only when the pattern switch is
			// off, and skipped when the stored password is the empty string.
			if (!"".equals(PreferenceStore.getInstance(this).getString("lock_password"))) {
				// 绑定解锁Layout
				ContainerLayout lockLayout = (ContainerLayout) getMainLayout().findViewById(
								ResourceLookup.getId(this, "screen_saver_layout_password"));
				// 加载密码解锁View
				PasswordLockView pl = new PasswordLockView(this);
				pl.setListener(this);
				RelativeLayout.LayoutParams p = new RelativeLayout.LayoutParams(
						RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
				lockLayout.addView(pl.getView(), 0, p);
				passwordView = pl;
				passwordLayout = lockLayout;
				// 对解锁面板初始化，判定解锁面板需要出现/隐藏
				passwordPanel.attach(getScreenSaverLayout(), passwordLayout);
				// The password panel slides in 200 ms, against 300 ms for the pattern panel; the
				// 320 ms delay in onPostUnlock is measured against the operation panel, not this
				// one.
				passwordPanel.duration = 200;
				passwordPanel.setPanelStateListener(this);
				passwordPanel.setDirection(-1);
				// 刷新显示
				passwordView.loadPassword();
			}
		}

		/*****************************************************************
			****************** 开始初始化测试图片
			******************
			***************************************************************** */
		if(DebugConfig.isTestMode(getApplicationContext())) {
			testImage = new ImageView(this);
			testImage.setImageResource(ResourceLookup.getDrawableId(this, "image_test"));
			RelativeLayout parentLayout = (RelativeLayout) this.getMainLayout();
			// The side is a tenth of the screen width, e.g. 1080 gives a 108 by 108 square pinned
			// top-left; it is kept in testImage so onNewIntent can take it away.
			RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(ScreenMetrics.screenWidth/10, ScreenMetrics.screenWidth/10);
			lp.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
			lp.addRule(RelativeLayout.ALIGN_PARENT_TOP);
			parentLayout.addView(testImage,lp);
		}
	}

	@Override
	public void onDeciphering() {
		// Starts the intent stored by onPostUnlock; if none has arrived yet, null is passed on.
		onSaverStarted(unlockIntent);
	}

	/**
	 * 资源回收
	 */
	@Override
	protected void onDestroy() {
		// 释放解锁View
		if (passwordView != null) {
			// Lock views are released before the panels, and all of them before super.onDestroy.
			passwordView.release();
		}
		if (patternView != null) {
			patternView.release();
		}
		// 释放面板
		if (passwordPanel != null) {
			passwordPanel.release();
		}
		if (operationPanel != null) {
			operationPanel.release();
		}
		super.onDestroy();
	}

	@Override
	public boolean onKey(View v, int keyCode, KeyEvent event) {
		// Back is always consumed here; it toggles the operation panel only while the layout is
		// disabled, meaning a panel is open, and only if that panel was built.
		if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
			// 面板弹出时，按返回键收起操作面板
			if (getScreenSaverLayout() != null
					&& !getScreenSaverLayout().isEnabled()) {
				if (operationLayout != null) {
					operationPanel.toggle();
				}
			}
			return true;
		}
		return super.onKey(v, keyCode, event);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back toggles the operation panel only when it is open. Every other key except volume
		// up and down is consumed.
		if (keyCode == KeyEvent.KEYCODE_BACK && null != operationLayout
				&& SlidingPanel.STATE_OPEN == operationPanel.getState()) {
			operationPanel.toggle();
			return true;
		}
		// 只放行音量键，其余按键拦截
		if (keyCode == KeyEvent.KEYCODE_VOLUME_UP
				|| keyCode == KeyEvent.KEYCODE_VOLUME_DOWN) {
			return super.onKeyDown(keyCode, event);
		}
		return true;
	}

	/**
	 * 测试模式关闭时移除测试图片
	 */
	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		if(testImage!=null&&!DebugConfig.isTestMode(getApplicationContext())) {
			try {
				// Removal failures are ignored, and testImage is cleared either way, so an image
				// is removed at most once.
				getMainLayout().removeView(testImage);
			} catch (Exception e) {
			}
			testImage = null;
		}
	}

	@Override
	public void onPanelClosed(SlidingPanel panel) {
		// Any panel closing re-enables the layout, even if the other panel is still open.
		getScreenSaverLayout().setEnabled(true);
	}

	/**
	 * 解锁面板在弹出时，进行布局不可操作设定
	 */
	@Override
	public void onPanelOpened(SlidingPanel panel) {
		getScreenSaverLayout().setEnabled(false);
	}

	/**
	 * 解锁成功时触发：有解锁面板时先弹出解锁面板，否则直接执行解锁得到的intent。
	 */
	@Override
	public void onPostUnlock(Intent resultIntent) {
		// Stored before branching so onDeciphering can start the same intent later.
		unlockIntent = resultIntent;
		if (passwordLayout != null) {
			// If the operation panel is not closed, it is toggled first and the task is posted
			// after 320 ms, longer than that panel's 300 ms duration.
			if (operationLayout != null
					&& SlidingPanel.STATE_CLOSED != operationPanel.getState()) {
				operationPanel.toggle();
				new Handler().postDelayed(
						new ScreenSaverActivityTask(this),
						320L);
			} else {
				passwordPanel.open();
			}
		} else {
			// With no unlock panel built, the intent starts immediately.
			onSaverStarted(unlockIntent);
		}
	}

	@Override
	protected void onStop() {
		super.onStop();
		if (operationLayout != null) {
			// Panels are stopped, and both lock views are reset only when an unlock panel exists.
			operationPanel.stop();
		}
		if (passwordLayout != null) {
			passwordPanel.stop();
			if (patternView != null) {
				patternView.reset();
			}
			if (passwordView != null) {
				passwordView.reset();
			}
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		// A finger lift while the layout is disabled toggles the operation panel and is consumed,
		// so super never sees it.
		if (ev.getAction() == MotionEvent.ACTION_UP
				&& getScreenSaverLayout() != null
				&& !getScreenSaverLayout().isEnabled()) {
			if (operationLayout != null) {
				operationPanel.toggle();
			}
			return true;
		}
		// Touches go to the operation panel only once its container is taller than 100 px, e.g. a
		// height of 80 skips it; super still receives the event.
		if (operationLayout != null && operationLayout.getHeight() > 100) {
			operationPanel.handleTouch(ev);
		}
		return super.onTouchEvent(ev);
	}

}
