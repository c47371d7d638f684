package com.fentalix.view.tools.settings.layout;

import android.content.Context;
import android.view.Gravity;
import android.view.View;

import com.fentalix.controler.tools.setting.model.Setting;
import com.fentalix.controler.tools.setting.model.StringSetting;
import com.fentalix.screensaver.view.content.welcome.PreferenceStore;
import com.fentalix.view.tools.settings.view.EditTextInput;

public class StringEditDialog extends SettingDialog {
	private EditTextInput editText;

	public StringEditDialog(Context context, Setting setting) {
		super(context, setting);
	}

	@Override
	public void changeSetting() {
		String key = ((StringSetting) getSetting()).getKey();
		String value = editText.getText().toString();
		PreferenceStore.getInstance(getContext()).setString(key, value);
	}

	@Override
	public View getContentView() {
		// Called from the base constructor. The value must be a non-null String. The cursor goes
		// to its end, and the text stays at the top.
		editText = new EditTextInput(getContext());
		editText.setHint("点击此处进行编辑");
		editText.setText((CharSequence) ((StringSetting) getSetting()).getValue());
		editText.setSelection(((String) ((StringSetting) getSetting()).getValue()).length());
		editText.setGravity(Gravity.TOP);
		return editText;
	}
}
