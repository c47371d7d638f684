/*
 * Setting row showing a title and summary stacked on the left and a check box on the right, bound
 * to a CheckSetting. initViews builds the views once from the base constructor, and updateViews
 * refreshes the summary, checked state and enabled state from the setting. A click writes the
 * check box state back to the store as a boolean under the setting's key.
 */
package com.fentalix.view.tools.settings.layout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.fentalix.controler.tools.setting.model.CheckSetting;
import com.fentalix.screensaver.view.content.welcome.PreferenceStore;
import com.fentalix.view.tools.settings.view.CheckBoxModule;
import com.fentalix.view.tools.settings.view.TextViewSummary;
import com.fentalix.view.tools.settings.view.TextViewTitle;

public class CheckBoxBigLayout extends BaseSettingLayout implements View.OnClickListener {

	/**
	 * These fields must have no initialisers: initViews assigns them from the superclass
	 * constructor, and an initialiser would run afterwards and overwrite them.
	 */
	private TextViewTitle titleView;
	private TextViewSummary summaryView;
	private CheckBoxModule checkBox;

	public CheckBoxBigLayout(Context context, AttributeSet atts) {
		super(context, atts);
	}

	@Override
	public final void initViews() {
		LinearLayout ll = new LinearLayout(getContext());
		ll.setOrientation(LinearLayout.VERTICAL);

		titleView = new TextViewTitle(getContext());
		summaryView = new TextViewSummary(getContext());

		ll.addView(titleView);
		ll.addView(summaryView);

		addView(ll);

		checkBox = new CheckBoxModule(getContext());
		checkBox.setOnClickListener(this);

		// A wrap-content check box aligned to the parent's right edge and centred vertically.
		RelativeLayout.LayoutParams checkLPS = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
		checkLPS.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		checkLPS.addRule(RelativeLayout.CENTER_VERTICAL);
		addView(checkBox, checkLPS);

		titleView.setText(((CheckSetting) getSetting()).getTitle());
		// Must come after all three views exist, since it calls setEnabled, which touches each of
		// them.
		updateViews();
	}

	@Override
	public final void updateViews() {
		summaryView.setText(((CheckSetting) getSetting()).getSummary());
		// The setting's value must be a Boolean; unboxing null throws.
		checkBox.setChecked((Boolean) ((CheckSetting) getSetting()).getValue());
		setEnabled(((CheckSetting) getSetting()).isEnabled());
	}

	@Override
	public void onClick(View view) {
		// Only the store is written here; the views refresh if onSettingChanged is later called
		// with this key.
		boolean checked = checkBox.isChecked();
		PreferenceStore.getInstance(getContext()).setBoolean(((CheckSetting) getSetting()).getKey(), checked);
	}

	@Override
	public void setEnabled(boolean enabled) {
		super.setEnabled(enabled);
		this.titleView.setEnabled(enabled);
		this.summaryView.setEnabled(enabled);
		this.checkBox.setEnabled(enabled);
	}
}
