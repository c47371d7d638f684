/*
 * Lets the user choose the current city in one of three ways: tapping a preset city in a grid,
 * typing a name and searching, or asking for a GPS location. onCreate inflates the layout by name
 * through ResourceLookup, calls initGPS, fills the grid from AttributeReader's city list and
 * attaches the click listeners. A grid tap stores its index in selectedPosition and then runs
 * CityQueryRunnable on a new thread. The package-private fields (context, handler, the text views)
 * are read by CityHandler, GpsReceiver and the listener classes. GpsReceiver is registered only
 * between onStart and onStop.
 */
package com.fentalix.weathersdk;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.fentalix.util.AttributeReader;
import com.fentalix.weather.adapter.CityAdapter;
import com.fentalix.weather.adapter.GpsCityAdapter;
import com.fentalix.tool.ResourceLookup;
import com.fentalix.weather.config.WeatherConfig;

/**
 * AddCityActivity主要负责跟天气SDK的交互，其中依开发者定制的UI控件而定。
 */

public class AddCityActivity extends Activity implements
		AdapterView.OnItemClickListener {
	private CityAdapter cityAdapter;
	private ListView gpsListView;
	private GridView gridView;
	/**
	 * Assigned in onCreate before initGPS runs, because initGPS and the helper classes pass it to
	 * AttributeReader.
	 */
	Context context;
	EditText cityEditText;
	private ImageButton searchButton;
	TextView locateCityText, currentCityText;
	String cityName;
	int selectedPosition;
	/**
	 * Built while the activity is constructed on the main thread, so the no-argument Handler binds
	 * to the main looper and CityHandler may touch views.
	 */
	Handler handler = new CityHandler(this);
	private BroadcastReceiver gpsReceiver = new GpsReceiver(this);

	public void initGPS() {

		LinearLayout autoAddView;

		ImageButton defineCityButton;

		autoAddView = (LinearLayout) this.findViewById(ResourceLookup.getId(this,
				"auto_add_view"));

		defineCityButton = (ImageButton) this.findViewById(ResourceLookup.getId(this,
				"define_city_button"));

		gpsListView = (ListView) this.findViewById(ResourceLookup.getId(this,
				"gps_view"));

		defineCityButton.setOnClickListener(new LocateClickListener(this));
		
		// Relies on onCreate having set context before it calls initGPS.
		AttributeReader.getInstance(context);
		// MainActivity.onCreate sets this flag to false, so after that the GPS list and the
		// auto-add row are hidden.
		if(WeatherConfig.debugEnabled) {
			gpsListView.setVisibility(View.VISIBLE);
			autoAddView.setVisibility(View.VISIBLE);
		} else {
			gpsListView.setVisibility(View.GONE);
			autoAddView.setVisibility(View.GONE);
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(ResourceLookup.getLayoutId(this, "setting_add_city"));
		// Must come before initGPS, which reads context.
		context = this;
		initGPS();

		currentCityText = (TextView) findViewById(ResourceLookup.getId(this,
				"current_cityname"));
		currentCityText.setText(AttributeReader.getInstance(context)
				.getCurrentCity().getName());

		cityEditText = (EditText) findViewById(ResourceLookup.getId(this, "edittext"));
		searchButton = (ImageButton) findViewById(ResourceLookup.getId(this,
				"ibsearch"));

		gridView = (GridView) this.findViewById(ResourceLookup.getId(this,
				"gv_default_city"));
		cityAdapter = new CityAdapter(context);
		cityAdapter.setCities(AttributeReader.getInstance(context)
				.getCities());
		gridView.setAdapter(cityAdapter);
		gridView.setOnItemClickListener(this);

		GpsCityAdapter adapter = new GpsCityAdapter(this);
		gpsListView.setAdapter(adapter);

		searchButton.setOnClickListener(new SearchClickListener(this));

	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// Kept in a field so the runnable, which only gets the activity, can read which grid cell
		// was tapped.
		selectedPosition = position;
		CityQueryRunnable task = new CityQueryRunnable(this);
		new Thread(task).start();
	}

	@Override
	protected void onStart() {
		super.onStart();
		// GpsReceiver checks for this same action string, so the two must stay identical.
		IntentFilter intentFilter = new IntentFilter("module_location_gps_success");
        registerReceiver(gpsReceiver, intentFilter);
	}

	@Override
	protected void onStop() {
		super.onStop();
		// Paired with the registration in onStart, so the receiver never updates labels while the
		// screen is stopped.
		unregisterReceiver(gpsReceiver);
	}

}
