/*
 * Feeds a grid or list with city names: each cell is inflated from the setting_griditem_city
 * layout and shows the name of the HotCity at that position. setCities must run before the view
 * asks for getCount, because cities starts null and is dereferenced there.
 */
package com.fentalix.weather.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fentalix.city.model.HotCity;
import com.fentalix.tool.ResourceLookup;

import java.util.List;

public final class CityAdapter extends BaseAdapter {
	private List cities;
	private LayoutInflater inflater;

	private Context context;

	public CityAdapter(Context context) {
		this.context = context;
		this.inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	public final void setCities(List cities) {
		this.cities = cities;
	}

	@Override
	public final int getCount() {
		return this.cities.size();
	}

	@Override
	public final Object getItem(int position) {
		// Returns the position itself, not the city; a caller that wants the HotCity reads it from
		// the list it passed to setCities.
		return position;
	}

	@Override
	public final long getItemId(int position) {
		return position;
	}

	@Override
	public final View getView(int position, View convertView, ViewGroup parent) {
		LinearLayout view = (LinearLayout) inflater.inflate(ResourceLookup
				.getLayoutId(context, "setting_griditem_city"), null);
		TextView cityName = (TextView) view.findViewById(ResourceLookup.getViewId(context, "griditem_city_name"));
		
		cityName.setText(((HotCity) cities.get(position)).getName());
		return view;
	}
}
