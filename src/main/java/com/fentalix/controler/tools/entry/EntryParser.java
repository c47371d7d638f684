package com.fentalix.controler.tools.entry;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.util.Xml;

import com.fentalix.controler.tools.entry.match.Entry;

import java.io.InputStream;
import java.util.ArrayList;

import org.xmlpull.v1.XmlPullParser;

/**
 * Reads an entry feed:
 * <pre>
 * &lt;entries&gt;
 *   &lt;entry title="..." status="1" action="android.intent.action.VIEW" data="http://..."&gt;
 *     &lt;extra name="Point" value="2"/&gt;
 *   &lt;/entry&gt;
 * &lt;/entries&gt;
 * </pre>
 * Each entry's extras go into its intent; a missing status is 0.
 */
public final class EntryParser {
	private EntryParser() {
	}

	/**
	 * An empty encoding lets the feed's XML declaration decide. A feed that cannot be read gives
	 * null.
	 */
	public static ArrayList parse(Context context, InputStream in, String encoding) {
		ArrayList entries = new ArrayList();
		try {
			XmlPullParser parser = Xml.newPullParser();
			parser.setInput(in, (encoding == null || encoding.length() == 0) ? null : encoding);
			Entry entry = null;
			int eventType = parser.getEventType();
			while (eventType != XmlPullParser.END_DOCUMENT) {
				if (eventType == XmlPullParser.START_TAG) {
					if ("entry".equals(parser.getName())) {
						entry = new Entry();
						entry.setTitle(parser.getAttributeValue(null, "title"));
						String status = parser.getAttributeValue(null, "status");
						entry.setStatus(status == null ? 0 : Integer.parseInt(status.trim()));
						Intent intent = new Intent();
						String action = parser.getAttributeValue(null, "action");
						if (action != null) {
							intent.setAction(action);
						}
						String data = parser.getAttributeValue(null, "data");
						if (data != null) {
							intent.setData(Uri.parse(data));
						}
						entry.setIntent(intent);
					} else if ("extra".equals(parser.getName()) && entry != null) {
						entry.getIntent().putExtra(parser.getAttributeValue(null, "name"),
								parser.getAttributeValue(null, "value"));
					}
				} else if (eventType == XmlPullParser.END_TAG && "entry".equals(parser.getName())) {
					entries.add(entry);
					entry = null;
				}
				eventType = parser.next();
			}
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
		return entries;
	}
}
