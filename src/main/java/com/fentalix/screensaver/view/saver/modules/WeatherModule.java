package com.fentalix.screensaver.view.saver.modules;

import android.content.Context;
import android.content.Intent;

import com.fentalix.view.tools.anim.AnimContext;
import com.fentalix.view.tools.anim.AnimController;
import com.fentalix.view.tools.anim.modules.TextImageModule;

import org.xmlpull.v1.XmlPullParser;

/**
 * The cached weather: its icon from the folder ("<image>.png", by the time of day) followed by the
 * weather and the temperature now. Before any weather is cached it shows the XML's text.
 */
public final class WeatherModule extends TextImageModule implements InfoReceiver.Target {
	private InfoReceiver receiver;

	public WeatherModule(AnimController host, AnimContext screen, XmlPullParser parser) {
		super(host, screen, parser);
		receiver = new InfoReceiver(host.getContext(), this, Infos.WEATHER);
	}

	@Override
	public void onInfo(Context context, Intent intent) {
		String weather = Infos.weather(context, "WeatherStr");
		if (weather == null) {
			return;
		}
		String temp = Infos.weather(context, "TempNow");
		String image = Infos.weather(context, Infos.isNight() ? "NightWeatherImage" : "DayWeatherImage");
		setBitmap(image == null ? null : getHost().loadBitmap(getFolder() + "/" + image + ".png"));
		setText(temp == null ? weather : weather + " " + temp);
	}

	@Override
	public void release() {
		receiver.release();
		super.release();
	}
}
