package com.fentalix.weather.weatherIf;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Reads the values of the weather server's answers: temperatures like "-3℃" and image names like
 * "d1.gif", whose number is the weather code.
 */
final class WeatherUtils {
	private static final Pattern NUMBER = Pattern.compile("-?\\d+");

	/**
	 * The number in the text, or the text itself when it holds none.
	 */
	static String parseTemp(String temp) {
		if (temp == null) {
			return null;
		}
		Matcher m = NUMBER.matcher(temp);
		return m.find() ? m.group() : temp;
	}

	/**
	 * Throws NumberFormatException when either text holds no number.
	 */
	static boolean isFirstHigher(String temp1, String temp2) {
		return Integer.parseInt(parseTemp(temp1)) > Integer.parseInt(parseTemp(temp2));
	}

	/**
	 * "d1.gif" gives "1", the weather code that indexes the icons; null stays null.
	 */
	static String encodeImage(String image) {
		if (image == null) {
			return null;
		}
		Matcher m = NUMBER.matcher(image);
		return m.find() ? m.group() : image;
	}
}
