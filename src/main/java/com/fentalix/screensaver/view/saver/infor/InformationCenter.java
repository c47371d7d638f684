package com.fentalix.screensaver.view.saver.infor;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import com.fentalix.screensaver.view.saver.modules.Infos;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Hands the phone's states to the items of a theme layout by the key they register with: "time",
 * "battery", "net", "sms", "call", "weather", "alarm". An item is told once when it registers
 * (with the sticky broadcast, if any) and again on every broadcast of its key, from start to stop.
 */
public final class InformationCenter {

	public interface Receiver {
		void onInformation(Context context, Intent intent);
	}

	private static final HashMap ACTIONS = new HashMap();
	static {
		ACTIONS.put("time", Infos.TIME);
		ACTIONS.put("battery", Infos.BATTERY);
		ACTIONS.put("net", Infos.NET);
		ACTIONS.put("sms", Infos.SMS);
		ACTIONS.put("call", Infos.CALL);
		ACTIONS.put("weather", Infos.WEATHER);
		ACTIONS.put("alarm", Infos.ALARM);
	}

	private Context context;
	private HashMap receivers = new HashMap();
	private HashMap items = new HashMap();
	private boolean started;

	public InformationCenter(Context context) {
		this.context = context.getApplicationContext();
	}

	public void start() {
		started = true;
	}

	/**
	 * A null or unknown key is ignored.
	 */
	public void register(String key, Receiver item) {
		String[] actions = key == null ? null : (String[]) ACTIONS.get(key);
		if (!started || actions == null) {
			return;
		}
		ArrayList list = (ArrayList) items.get(key);
		Intent sticky = null;
		if (list == null) {
			final ArrayList keyItems = list = new ArrayList();
			items.put(key, list);
			IntentFilter filter = new IntentFilter();
			for (String action : actions) {
				filter.addAction(action);
			}
			BroadcastReceiver receiver = new BroadcastReceiver() {
				@Override
				public void onReceive(Context c, Intent intent) {
					for (int i = 0; i < keyItems.size(); i++) {
						((Receiver) keyItems.get(i)).onInformation(context, intent);
					}
				}
			};
			sticky = context.registerReceiver(receiver, filter);
			receivers.put(key, receiver);
		}
		list.add(item);
		item.onInformation(context, sticky);
	}

	public void stop() {
		started = false;
		for (Object receiver : receivers.values()) {
			context.unregisterReceiver((BroadcastReceiver) receiver);
		}
		receivers.clear();
		items.clear();
	}
}
