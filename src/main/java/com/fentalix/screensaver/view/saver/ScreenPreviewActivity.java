/*
 * Preview of the theme being browsed. It loads resources from the browse path and finishes after
 * unlock and on any pause. When the music preference is on, it adds a sliding panel holding a
 * DefaultView below the lock layout. The panel's open and close callbacks disable and re-enable
 * the lock layout, and a release or Back closes the panel.
 */
package com.fentalix.screensaver.view.saver;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.fentalix.screensaver.controler.content.ResourcePaths;
import com.fentalix.screensaver.controler.resource.ResourceManager;
import com.fentalix.screensaver.view.content.welcome.PreferenceStore;
import com.fentalix.screensaver.view.saver.core.ScreenSaverConfig;
import com.fentalix.tool.ResourceLookup;
import com.fentalix.tool.view.DefaultView;
import com.fentalix.view.tools.PanelStateListener;
import com.fentalix.view.tools.SlidingPanel;

public class ScreenPreviewActivity extends BaseScreenActivity implements
		PanelStateListener {
	private SlidingPanel slidingPanel;
	private ContainerLayout operationLayout;
	
	public ScreenPreviewActivity() {
		slidingPanel = new SlidingPanel();
	}

	@Override
	public void beforeLaunch() {
		// rootPath and the ResourceManager config are both set before the base class reads
		// modules.xml.
		ScreenSaverConfig.rootPath = ResourcePaths.getBrowseRoutePath(this);	
		ResourceManager.getInstance().setConfig(ScreenSaverConfig.rootPath);
	}
	
	@Override
	public boolean needFinishAfterUnlock() {
		return true;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if (getMainLayout() != null) {
			if (PreferenceStore.getInstance(this).getBoolean("music_switcher")) {
				RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
				DefaultView dv = new DefaultView(this);
				// The operation container gets the DefaultView at index 0 and is attached to the
				// panel, with the lock layout as the other side.
				ContainerLayout optLayout = (ContainerLayout) getMainLayout().findViewById(ResourceLookup.getId(this, "screen_saver_layout_operation"));
				optLayout.addView(dv, 0, lp);
				slidingPanel.attach(getScreenSaverLayout(), optLayout);
				slidingPanel.duration = 300;
				slidingPanel.setPanelStateListener(this);
				slidingPanel.setSize(RelativeLayout.LayoutParams.MATCH_PARENT);
				operationLayout = optLayout;
				Log.i("测试", "测试高度：" + dv.getHeight());
				// 判断展示快捷栏提示次数
				SharedPreferences userSp = getSharedPreferences("user_sp", Context.MODE_PRIVATE);
				// The hint shows on the first two launches only: counts 0 and 1 show it and store
				// 1 and 2, and from 2 on nothing is shown.
				int count = userSp.getInt("show_time", 0);
				if (count < 2) {
					Toast.makeText(this, "空白处向上滑拉出快捷栏哦！", Toast.LENGTH_LONG).show();
					userSp.edit().putInt("show_time", count + 1).commit();
				}
			}
		}
	}

	@Override
	protected void onDestroy() {
		if (slidingPanel != null) slidingPanel.release();
		super.onDestroy();
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// When the panel is open, Back closes it instead of leaving.
		if (keyCode == KeyEvent.KEYCODE_BACK && operationLayout != null && slidingPanel.getState() == SlidingPanel.STATE_OPEN) {
			slidingPanel.close();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	public void onPanelClosed(SlidingPanel panel) {
		getScreenSaverLayout().setEnabled(true);
	}

	@Override
	public void onPanelOpened(SlidingPanel panel) {
		getScreenSaverLayout().setEnabled(false);
	}

	@Override
	protected void onPause() {
		// Any pause ends the preview.
		super.onPause();
		finish();
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		boolean handled = true;
		if (event.getAction() == MotionEvent.ACTION_UP && getScreenSaverLayout() != null && !getScreenSaverLayout().isEnabled()) {
			if (operationLayout != null) {
				slidingPanel.close();
			}
		} else {
			if (operationLayout != null && operationLayout.getHeight() > 100) {
				slidingPanel.handleTouch(event);
			}
			handled = super.onTouchEvent(event);
		}
		return handled;
	}
}
