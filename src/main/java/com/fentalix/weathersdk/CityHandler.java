/*
 * Applies a city choice on the main thread for AddCityActivity. A message with what 1 carries a
 * typed name under "cityName", which AttributeReader resolves to a code. A message with what 2
 * carries a grid index under "position", which is looked up in AttributeReader's city list. A
 * non-empty code is saved with setCity and shown in the current-city label. Any other outcome only
 * shows a toast, and other what values are ignored.
 */
package com.fentalix.weathersdk;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.fentalix.model.bean.City;
import com.fentalix.util.AttributeReader;

final class CityHandler extends Handler {

	private AddCityActivity activity;

	CityHandler(AddCityActivity activity) {
		super();
		this.activity = activity;
	}

	public final void handleMessage(Message msg) {
		switch (msg.what) {
		case 1:
			String cityNameFromEditText = msg.getData().getString("cityName");
			// Both a null name and an empty name lead to the "enter a city first" toast.
			if (cityNameFromEditText != null && !"".equals(cityNameFromEditText)) {
				String cityCodeFromEditText = 
						AttributeReader.getInstance(activity.context)
						.queryCityCode(cityNameFromEditText);
				if (cityCodeFromEditText != null && !"".equals(cityCodeFromEditText)) {
					Toast.makeText(activity, "成功查询到"+cityNameFromEditText+",正在加载天气", Toast.LENGTH_LONG).show();
					AttributeReader.getInstance(activity.context)
						.setCity(cityNameFromEditText,
							cityCodeFromEditText);
					activity.currentCityText.setText(cityNameFromEditText);
				} else {
					Toast.makeText(activity, "没有查询到你输入的城市，请确认后重新输入", Toast.LENGTH_LONG).show();
				}
			} else {
				Toast.makeText(activity, "尚未输入城市，请输入后再查询", Toast.LENGTH_LONG).show();
			}
			break;
		case 2:
			int cityPosition = msg.getData().getInt("position");
			// The index refers to the same list CityAdapter received in onCreate, so the list must
			// not have shrunk since then; the lookup is done twice, once for the name and once for
			// the code.
			String cityNameFromGV = ((City) AttributeReader.getInstance(activity.context).getCities().get(cityPosition)).getName();
			String cityCodeFromGV = ((City) AttributeReader.getInstance(activity.context).getCities().get(cityPosition)).getCode();

			if (cityCodeFromGV != null && !"".equals(cityCodeFromGV)) {
				Toast.makeText(activity, "成功查询到"+cityNameFromGV+",正在加载天气", Toast.LENGTH_LONG).show();
				AttributeReader.getInstance(activity.context)
						.setCity(cityNameFromGV,
								cityCodeFromGV);
				activity.currentCityText.setText(cityNameFromGV);
			} else {
				Toast.makeText(activity, "没有查询到你输入的城市，请确认后重新输入", Toast.LENGTH_LONG).show();
			}
			break;
		default:
			break;
		}
	}
}
