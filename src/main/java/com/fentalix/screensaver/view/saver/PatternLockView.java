/*
 * Pattern unlock screen. It inflates "layout_pattern_keyboard", sets the hint text, and sends
 * pattern events from the LockPatternModuleSaver to a PatternUnlockListener, which reads this
 * object's password, listener, hintText and patternView fields. loadPassword reads the stored
 * pattern and the line-visibility flag, and reset clears the drawing and restores the first hint.
 */
package com.fentalix.screensaver.view.saver;

import android.content.Context;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fentalix.screensaver.view.content.welcome.PreferenceStore;
import com.fentalix.screensaver.view.tools.LockPatternListener;
import com.fentalix.screensaver.view.tools.LockPatternModuleSaver;
import com.fentalix.tool.ResourceLookup;

public class PatternLockView {

	private Context context;
	/**
	 * Package-private so PatternUnlockListener can read and update these fields directly.
	 */
	String password;
	LockPatternModuleSaver patternView;
	private LockPatternListener unlockCallback;
	DecipherListener listener;
	TextView hintText;
	private LinearLayout rootView;
	
	public PatternLockView()
	{
	}

	public PatternLockView(Context context)
	{
		unlockCallback = new PatternUnlockListener(this);
		this.context = context;
		rootView = (LinearLayout)View.inflate(context, ResourceLookup.getLayoutId(context, "layout_pattern_keyboard"), null);
		hintText = (TextView)rootView.findViewById(ResourceLookup.getId(context, "pattern_keyboard_text"));
		hintText.setText("\u7ed8\u5236\u89e3\u9501\u56fe\u6848");
		patternView = (LockPatternModuleSaver)rootView.findViewById(ResourceLookup.getId(context, "pattern_keyboard_keyboard"));
		patternView.setListener(unlockCallback);
	}

	public static void logError(Object obj, String s)
	{
		// Logs with tag "screen saver" and prefixes the caller's simple class name; obj must not
		// be null.
		Log.e("screen saver", obj.getClass().getSimpleName() + "--" + s);
	}

	public final void loadPassword()
	{
		password = PreferenceStore.getInstance(context).getString("lock_pattern");
		boolean flag = PreferenceStore.getInstance(context).getBoolean("lock_pattern_line");
		// The pattern lines are hidden when "lock_pattern_line" is false or unset.
		patternView.setLineHidden(!flag);
	}

	public final void setListener(DecipherListener listener)
	{
		this.listener = listener;
	}

	public final View getView()
	{
		return rootView;
	}

	public final void release()
	{
		listener = null;
		hintText = null;
		patternView = null;
		rootView = null;
		context = null;
	}

	public final void reset()
	{
		patternView.clearPattern();
		hintText.setText("\u7ed8\u5236\u89e3\u9501\u56fe\u6848");
	}
}
