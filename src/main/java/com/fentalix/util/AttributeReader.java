package com.fentalix.util;

import org.xmlpull.v1.XmlPullParser;

/**
 * Reads typed attributes of the current start tag of a theme's XML. A required attribute that is
 * missing throws IllegalArgumentException; an optional one gives the default.
 */
public class AttributeReader {

	public static String readAttribute(XmlPullParser parser, String name, boolean required) {
		String value = parser.getAttributeValue(null, name);
		if (value == null && required) {
			throw new IllegalArgumentException("missing attribute " + name + " in <" + parser.getName() + ">");
		}
		return value;
	}

	public static String readString(XmlPullParser parser, String name, boolean required) {
		return readAttribute(parser, name, required);
	}

	public static String readString(XmlPullParser parser, String name, boolean required, String def) {
		String value = readAttribute(parser, name, required);
		return value == null ? def : value;
	}

	public static int readInt(XmlPullParser parser, String name, boolean required, int def) {
		String value = readAttribute(parser, name, required);
		return value == null ? def : Integer.parseInt(value.trim());
	}

	public static float readFloat(XmlPullParser parser, String name, boolean required, float def) {
		String value = readAttribute(parser, name, required);
		return value == null ? def : Float.parseFloat(value.trim());
	}
}
