/*
 * Coordinates the weather feature: it decides from the cached snapshot whether weather is still
 * valid, starts a background refresh when it is not, and signals the UI with the
 * "show_weather_action_on" broadcast either way. The cityCode and context fields are
 * package-visible because WeatherRefreshTask reads them from its own thread. The static
 * parseSettings and loadSettings turn the settings.xml asset into Setting objects keyed by parent
 * key, with current values from the "settings" preferences. The no-arg constructor leaves cache,
 * updateAlarm and context null, so showing, loading or checking weather needs an instance from the
 * Context constructor.
 */
package com.fentalix.weather.weatherIf;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.AssetManager;
import android.text.TextUtils;
import android.util.Xml;

import com.fentalix.controler.tools.setting.model.CheckSetting;
import com.fentalix.controler.tools.setting.model.ChoiceSetting;
import com.fentalix.controler.tools.setting.model.ExpandSetting;
import com.fentalix.controler.tools.setting.model.Setting;
import com.fentalix.controler.tools.setting.model.StringSetting;
import com.fentalix.da.wrapper.LocationStore;
import com.fentalix.screensaver.view.content.util.WeatherUpdateAlarm;
import com.fentalix.tool.ResourceLookup;

import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;

import org.xmlpull.v1.XmlPullParser;

public class WeatherManager {
	String cityCode;
	Context context;
	private WeatherCache cache;
	private WeatherUpdateAlarm updateAlarm;

	public WeatherManager() {
	}

	public WeatherManager(Context context) {
		updateAlarm = new WeatherUpdateAlarm(context);
		cache = new WeatherCache(context);
		this.context = context;
	}

	/**
	 * Stores the city code for WeatherRefreshTask to read and returns at once; the fetch runs on a
	 * new thread. Calling again before that thread reads cityCode changes the city it uses.
	 */
	public void refresh(String cityCode) {
		this.cityCode = cityCode;
		(new Thread(new WeatherRefreshTask(this))).start();
	}

	/**
	 * Walks the XML once with a pull parser, building a Setting for each BooleanSetting,
	 * IntSetting, StringSetting or ExpandSetting element and storing it when that element closes.
	 * Values are read from the "settings" preferences under the element's parent_key, falling back
	 * to def_value. Any exception stops the walk and the map built so far is returned.
	 */
	public static HashMap parseSettings(Context context, InputStream in)
    {
		 HashMap settings = new HashMap();
        // Tracks the most recently opened setting; it is not cleared at END_TAG, so a summary
        // child and the closing tag both act on it.
        Setting setting = null;
        XmlPullParser xmlPullParser = Xml.newPullParser();
        
        SharedPreferences sharePrefer = context.getSharedPreferences("settings", Context.MODE_PRIVATE);
        
        try
        {
            xmlPullParser.setInput(in,"utf-8");
            int eventType = xmlPullParser.getEventType();
            
            // Read once, before the first tag, and reused for every attribute lookup below.
            String namespace = xmlPullParser.getNamespace();
            
            while(eventType != XmlPullParser.END_DOCUMENT)
            {
            	switch(eventType)
                {
                case XmlPullParser.START_TAG:
                    if("BooleanSetting".equals(xmlPullParser.getName()))
                    {
                        CheckSetting checkSetting = new CheckSetting();
                        setting = checkSetting;
                        
                        String summaryOff = xmlPullParser.getAttributeValue(namespace, "summary_off");
                        checkSetting.setSummaryOff(summaryOff);
                        String summaryOn = xmlPullParser.getAttributeValue(namespace, "summary_on");
                        checkSetting.setSummaryOn(summaryOn);
                 
                        String defaultValue = xmlPullParser.getAttributeValue(namespace, "def_value");
                        // Only the exact text "true" yields true; a missing def_value or "TRUE"
                        // gives false.
                        boolean value = "true".equals(defaultValue);
                        
                        String key = xmlPullParser.getAttributeValue(namespace, "key");
                        checkSetting.setKey(key);
                        String parent_key = xmlPullParser.getAttributeValue(namespace, "parent_key");
                        checkSetting.setParentKey(parent_key);
                        String title = xmlPullParser.getAttributeValue(namespace, "title");
                        checkSetting.setTitle(title);
                        // The stored preference is looked up by parent_key, not key, and
                        // parent_key is also the map key: with def_value "true" and nothing
                        // stored, isOpen is true.
                        boolean isOpen = sharePrefer.getBoolean(checkSetting.getParentKey(), value);
                        checkSetting.setValue(isOpen);
                        
                        String summary = xmlPullParser.getAttributeValue(namespace, "summary");
                        checkSetting.setSummary(summary);
                        String summary_pre = xmlPullParser.getAttributeValue(namespace, "summary_pre");
                        checkSetting.setSummaryPre(summary_pre);
                        String summary_suf = xmlPullParser.getAttributeValue(namespace, "summary_suf");
                        checkSetting.setSummarySuf(summary_suf);
                    }
                    else if("IntSetting".equals(xmlPullParser.getName()))
                    {
                        ChoiceSetting choiceSetting = new ChoiceSetting();
                        setting = choiceSetting;
                        String defValue = xmlPullParser.getAttributeValue(namespace, "def_value");
                        // A missing or non-numeric def_value throws NumberFormatException here,
                        // which the outer catch turns into an early return with the settings
                        // parsed so far.
                        int defID = Integer.valueOf(defValue);
                        
                        String key = xmlPullParser.getAttributeValue(namespace, "key");
                        choiceSetting.setKey(key);
                        String parent_key = xmlPullParser.getAttributeValue(namespace, "parent_key");
                        choiceSetting.setParentKey(parent_key);
                        String title = xmlPullParser.getAttributeValue(namespace, "title");
                        choiceSetting.setTitle(title);
                        int defID2 = sharePrefer.getInt(choiceSetting.getParentKey(),defID);
                        choiceSetting.setValue(defID2);
                        
                        String summary = xmlPullParser.getAttributeValue(namespace, "summary");
                        choiceSetting.setSummary(summary);
                        String summary_pre = xmlPullParser.getAttributeValue(namespace, "summary_pre");
                        choiceSetting.setSummaryPre(summary_pre);
                        String summary_suf = xmlPullParser.getAttributeValue(namespace, "summary_suf");
                        choiceSetting.setSummarySuf(summary_suf);
                    }
                    else if("StringSetting".equals(xmlPullParser.getName()))
                    {
						StringSetting stringSetting = new StringSetting();
						setting = stringSetting;
						String defValue = xmlPullParser.getAttributeValue(namespace, "def_value");

						String key = xmlPullParser.getAttributeValue(namespace, "key");
						stringSetting.setKey(key);
						String parent_key = xmlPullParser.getAttributeValue(namespace, "parent_key");
						stringSetting.setParentKey(parent_key);
						String title = xmlPullParser.getAttributeValue(namespace, "title");
						stringSetting.setTitle(title);
						// def_value may be absent, so with nothing stored the value can be null.
						String defValue2 = sharePrefer.getString(
								stringSetting.getParentKey(), defValue);
						stringSetting.setValue(defValue2);

						String summary = xmlPullParser.getAttributeValue(namespace,
								"summary");
						stringSetting.setSummary(summary);
						String summary_pre = xmlPullParser.getAttributeValue(
								namespace, "summary_pre");
						stringSetting.setSummaryPre(summary_pre);
						String summary_suf = xmlPullParser.getAttributeValue(
								namespace, "summary_suf");
						stringSetting.setSummarySuf(summary_suf);
                    }
                    else if("ExpandSetting".equals(xmlPullParser.getName()))
                    {
                        // Unlike the other three kinds, no stored value or default is read for
                        // this one.
                        ExpandSetting expandSetting = new ExpandSetting();
                        setting = expandSetting;
                        
                        String key = xmlPullParser.getAttributeValue(namespace, "key");
                        expandSetting.setKey(key);
                        String parent_key = xmlPullParser.getAttributeValue(namespace, "parent_key");
                        expandSetting.setParentKey(parent_key);
                        String title = xmlPullParser.getAttributeValue(namespace, "title");
                        expandSetting.setTitle(title);
                        
                        String summary = xmlPullParser.getAttributeValue(namespace, "summary");
                        expandSetting.setSummary(summary);
                        String summary_pre = xmlPullParser.getAttributeValue(namespace, "summary_pre");
                        expandSetting.setSummaryPre(summary_pre);
                        String summary_suf = xmlPullParser.getAttributeValue(namespace, "summary_suf");
                        expandSetting.setSummarySuf(summary_suf);
                    }
                    else if("summary".equals(xmlPullParser.getName()))
                    {
                        // nextText reads the element's text and leaves the parser on the summary
                        // END_TAG, so the following next moves past it. The cast needs the
                        // enclosing setting to be an IntSetting; otherwise the exception ends
                        // parsing early.
                        String text = xmlPullParser.nextText();
                        ((ChoiceSetting)setting).setChoice(text);
                    }
                    break;
                    case XmlPullParser.END_TAG:
                    	// Stored only when one of the four setting elements closes; a later
                    	// element with the same parent_key replaces the earlier entry.
                    	if(("BooleanSetting".equals(xmlPullParser.getName()) || "IntSetting".equals(xmlPullParser.getName()) || "StringSetting".equals(xmlPullParser.getName()) || "ExpandSetting".equals(xmlPullParser.getName()))
                         && setting != null)
                         settings.put(setting.getParentKey(), setting);
                        break;
                }
                eventType = xmlPullParser.next();
            }
        }
        catch(Exception exception)
        {
            exception.printStackTrace();
        }
        return settings;
    }
	
	public static HashMap loadSettings(Context context)
    {
      HashMap settings;
      try
      {
        AssetManager assetManager = context.getAssets();
        // Reads assets/settings.xml; if it cannot be opened an empty map is returned instead.
        InputStream in = assetManager.open("settings.xml");
        settings = parseSettings(context, in);
      }
      catch (IOException e)
      {
        e.printStackTrace();
        settings = new HashMap();
      }
      return settings;
    }

	public WeatherData loadWeather(Context context) {
		// Returns the snapshot from the "weather" preferences as stored, with null fields for keys
		// never written.
		return this.cache.readWeather();
	}

	/**
	 * When isWeatherExpired is false, this broadcasts at once. Otherwise it starts a refresh for
	 * the chosen city's code, and the refresh task broadcasts when it finishes.
	 */
	public void showWeather() {
		WeatherFetcher.log(this, context.getString(ResourceLookup.getStringId(context, "weather_location_use")));

		if (!isWeatherExpired()) {
			WeatherFetcher.log(this, context.getString(ResourceLookup.getStringId(context, "weather_weatherIf_use")));
			// The same action WeatherRefreshTask sends after a refresh, so receivers handle both
			// paths alike.
			Intent intent = new Intent("show_weather_action_on");
			this.context.sendBroadcast(intent);
			
		} else {
			WeatherFetcher.log(this, context.getString(ResourceLookup.getStringId(context, "weather_weatherIf_nouse")));
			// This is null when no city has been chosen yet, and refresh passes it on unchanged.
			String cityCode = new LocationStore(context).getLocationInfo().getPosId();
			refresh(cityCode);
		}
	}

	/**
	 * Both alarm methods only delegate to the WeatherUpdateAlarm created in the constructor.
	 */
	public void startUpdateAlarm() {
		this.updateAlarm.start();
	}

	public void stopUpdateAlarm() {
		this.updateAlarm.stop();
	}

	// true when no validity time is cached, the cached one has passed or the cache is for another
	// city than the chosen one
	public boolean isWeatherExpired() {
		// Starts as expired and is cleared only when every check below passes.
		boolean needUpdate = true;
		// A new WeatherCache is built on each call, so the check sees the latest committed values.
		WeatherData cached = new WeatherCache(context).readWeather();
		String cachedValidityStr = cached.getValidateTime();

		// TextUtils.equals treats two nulls as equal, so a cached entry without a code still
		// matches when no location has been chosen.
		if (cachedValidityStr != null && TextUtils.equals(cached.getCityCode(),
				new LocationStore(context).getLocationInfo().getPosId())) {
			long nowMillis = System.currentTimeMillis();

			// A non-numeric stored value throws NumberFormatException out of this method. Example:
			// stored 11,800,000 with now at 5,000,000 gives false (still valid); with now at
			// 12,000,000 it gives true.
			long cachedValidity = Long.parseLong(cachedValidityStr);
			if (cachedValidity > nowMillis) {
				needUpdate = false;
			}
		}
		return needUpdate;
	}
}
