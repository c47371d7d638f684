/*
 * Setting dialog listing a ChoiceSetting's entries as radio buttons in a scroll view. Each
 * button's id is its entry index, so the button matching the setting's current int value starts
 * checked, and confirming stores the checked id as the new value.
 */
package com.fentalix.view.tools.settings.layout;

import android.content.Context;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.ScrollView;

import com.fentalix.controler.tools.setting.model.ChoiceSetting;
import com.fentalix.controler.tools.setting.model.Setting;
import com.fentalix.screensaver.view.content.welcome.PreferenceStore;
import com.fentalix.view.tools.settings.view.RadioButtonItem;
import com.fentalix.view.tools.settings.view.RadioGroupView;

import java.util.ArrayList;

public class RadioGroupDialog extends SettingDialog {
	private ScrollView scrollView;
	private RadioGroupView radioGroup;

	public RadioGroupDialog(Context context, Setting setting) {
		super(context, setting);
	}

	@Override
	public void changeSetting() {
		int checkedId = radioGroup.getCheckedRadioButtonId();
		PreferenceStore.getInstance(getContext()).setInt(((ChoiceSetting) getSetting()).getKey(), checkedId);
	}

	/**
	 * Runs from SettingDialog's constructor, so both fields are assigned before this subclass's
	 * own initialisation and must stay without initialisers.
	 */
	@Override
	public View getContentView() {
		scrollView = new ScrollView(getContext());

		radioGroup = new RadioGroupView(getContext());
		radioGroup.setOrientation(RadioGroupView.VERTICAL);
		ArrayList entries = ((ChoiceSetting) getSetting()).getEntries();
		int i = 0;
		for (; i < entries.size(); i++) {
			String entry = (String) entries.get(i);
			RadioButtonItem button = new RadioButtonItem(getContext());
			button.setText(entry);
			// Example: with entries A, B, C and value 1, B starts checked; picking C and
			// confirming stores 2.
			button.setId(i);

			RelativeLayout.LayoutParams lps = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
			radioGroup.addView(button, lps);
			if (i == ((Integer) ((ChoiceSetting) getSetting()).getValue()).intValue()) {
				button.setChecked(true);
			}
		}

		RelativeLayout.LayoutParams lps = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
		scrollView.addView(radioGroup, lps);

		return scrollView;
	}
}
