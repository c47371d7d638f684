package com.fentalix.screensaver.view.saver.component.weather;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;

import com.fentalix.screensaver.view.saver.component.BaseImageItem;
import com.fentalix.screensaver.view.saver.modules.Infos;

/**
 * The cached weather's icon for the time of day, "<image>.png" of the folder.
 */
public class WeatherIconItem extends BaseImageItem {

	public WeatherIconItem(Context context) {
		super(context);
	}

	private Bitmap icon;

	@Override
	public String getKey() {
		return "weather";
	}

	@Override
	public void onInformation(Context context, Intent intent) {
		String image = Infos.weather(context, Infos.isNight() ? "NightWeatherImage" : "DayWeatherImage");
		if (image != null) {
			icon = loadBitmap(image + ".png");
			invalidate();
		}
	}

	@Override
	protected void onDraw(Canvas canvas) {
		if (icon == null) {
			super.onDraw(canvas);
		} else {
			canvas.drawBitmap(icon, new Rect(0, 0, icon.getWidth(), icon.getHeight()), new Rect(0, 0,
					getWidth(), getHeight()), getPaint());
		}
	}
}
