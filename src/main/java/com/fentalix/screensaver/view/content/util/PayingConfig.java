/*
 * Loads pay settings from the asset point/view_xml/payingparams.xml into a static PayingParams,
 * and shows the launcher install/update dialog. getInstance builds the single instance lazily, and
 * that construction is what fills params; getPayUnit then reads the pay_point_unit value from it.
 */
package com.fentalix.screensaver.view.content.util;

import android.content.Context;
import android.util.Xml;

import com.fentalix.da.wrapper.activity.PayingParams;
import com.fentalix.tool.ResourceLookup;

import java.io.IOException;
import java.io.InputStream;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

/**
 * 支付相关系配置
 */
public class PayingConfig {
	/**
	 * Both fields are static; params is assigned only by the private constructor, so getPayUnit
	 * relies on getInstance having run first.
	 */
	private static PayingConfig instance;
	private static PayingParams params;

	/**
	 * 显示安装/更新对话框
	 * @param context
	 */
	public static void showInstallUpdateDialog(Context context) {
		new LauncherInstallDialog(context,
				context.getString(ResourceLookup.getStringId(context, "settings_install_update_title")),//标题
				context.getString(ResourceLookup.getStringId(context, "settings_install_update_message")),//内容
				context.getString(ResourceLookup.getStringId(context, "settings_install_update_btn_install")),//确定
				context.getString(ResourceLookup.getStringId(context, "settings_install_update_btn_negative")),//取消
				context).show();
	}

	public static String getPayUnit() {
		return params.getPayPointUnit();
	}

	/**
	 * The public no-arg constructor leaves params untouched.
	 */
	public PayingConfig() {
	}

	private PayingConfig(Context context) {
		params = loadPayingParams(context);
	}

	public static PayingConfig getInstance(Context context) {
		// The first call builds the instance with the application context, so no activity is held;
		// later calls return the same instance and ignore their context.
		if (instance == null) {
			instance = new PayingConfig(context.getApplicationContext());
		}
		return instance;
	}

	
	/**
	 * Walks pull-parser events until the end of the document; at each start tag named
	 * pay_point_unit, nextText reads its text into params. Parse or I/O failures are printed, and
	 * the values read so far are returned.
	 */
	private static PayingParams loadPayingParams(Context context) {
		PayingParams params = new PayingParams();
		try {
			InputStream inputStream = context.getResources().getAssets()
					.open("point/view_xml/payingparams.xml");
			XmlPullParser parser = Xml.newPullParser();
			parser.setInput(inputStream, "utf-8");
			while (parser.getEventType() != XmlPullParser.END_DOCUMENT) {
				String tag = parser.getName();
				switch (parser.getEventType()) {
				case XmlPullParser.START_TAG:
					if ("pay_point_unit".equals(tag)) {
						params.setPayPointUnit(parser.nextText());
					}
					break;
				}
				parser.next();
			}
			if (inputStream != null) {
				inputStream.close();
			}
		} catch (XmlPullParserException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
		return params;
	}
}
