package com.fentalix.screensaver.view.saver.component.sms;

import android.content.Context;
import android.content.Intent;

import com.fentalix.screensaver.view.content.welcome.PreferenceStore;
import com.fentalix.screensaver.view.saver.component.TextItem;
import com.fentalix.screensaver.view.saver.modules.Infos;

/**
 * The number of unread messages.
 */
public class SmsItem extends TextItem {

	public SmsItem(Context context) {
		super(context);
	}

	@Override
	public String getKey() {
		return "sms";
	}

	@Override
	public void onInformation(Context context, Intent intent) {
		if (PreferenceStore.getInstance(context).getBoolean("phone_message")) {
			setText(String.valueOf(Infos.unreadSms(context)));
		}
	}
}
