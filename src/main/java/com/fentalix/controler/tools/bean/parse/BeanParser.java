/*
 * Reads a bean XML stream into a BeanInfo. It matches the text, url and image tag names at any
 * depth and skips every other tag.
 */
package com.fentalix.controler.tools.bean.parse;

import android.util.Xml;

import com.fentalix.controler.tools.bean.model.BeanInfo;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

import java.io.IOException;
import java.io.InputStream;

/**
 * Reads a BeanFile.xml: &lt;bean&gt;&lt;text&gt;..&lt;/text&gt;&lt;url&gt;..&lt;/url&gt;&lt;image&gt;..&lt;/image&gt;&lt;/bean&gt;.
 * A missing text reads as "".
 */
public final class BeanParser {
	private BeanParser() {
	}

	public static BeanInfo parse(InputStream in) throws IOException {
		BeanInfo bean = new BeanInfo();
		// Set first so that a file with no text tag still gives "" rather than null.
		bean.setText("");
		try {
			XmlPullParser parser = Xml.newPullParser();
			parser.setInput(in, "UTF-8");
			for (int event = parser.getEventType(); event != XmlPullParser.END_DOCUMENT; event = parser.next()) {
				if (event != XmlPullParser.START_TAG) {
					continue;
				}
				String name = parser.getName();
				if ("text".equals(name)) {
					// If a tag is repeated, each one overwrites the value before it, so the last
					// one wins.
					bean.setText(parser.nextText().trim());
				} else if ("url".equals(name)) {
					bean.setUrl(parser.nextText().trim());
				} else if ("image".equals(name)) {
					bean.setImagePath(parser.nextText().trim());
				}
			}
		} catch (XmlPullParserException e) {
			// Malformed XML comes out as an IOException, and the finally closes the stream on
			// every path.
			throw new IOException(e);
		} finally {
			in.close();
		}
		return bean;
	}
}
