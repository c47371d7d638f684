package com.fentalix.weather.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.fentalix.da.wrapper.LocationStore;
import com.fentalix.tool.ResourceLookup;

/**
 * List adapter showing the city the last location fix stored: one row, or none before any fix.
 * The store is read on every call, so the row follows later fixes.
 */
public final class GpsCityAdapter extends BaseAdapter {
	private Context context;
	private LayoutInflater inflater;

	public GpsCityAdapter(Context context) {
		this.context = context;
		this.inflater = LayoutInflater.from(context);
	}

	private String locatedCity() {
		return new LocationStore(context).getLocationInfo().getCityName();
	}

	@Override
	public final int getCount() {
		return locatedCity() == null ? 0 : 1;
	}

	@Override
	public final Object getItem(int position) {
		return locatedCity();
	}

	@Override
	public final long getItemId(int position) {
		return position;
	}

	@Override
	public final View getView(int position, View convertView, ViewGroup parent) {
		View view = convertView != null ? convertView : inflater.inflate(ResourceLookup
				.getLayoutId(context, "setting_griditem_city"), parent, false);
		TextView cityName = (TextView) view.findViewById(ResourceLookup.getViewId(context, "griditem_city_name"));
		cityName.setText(locatedCity());
		return view;
	}
}
