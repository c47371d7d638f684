/*
 * Streams an XML document of screen regions into an SSLayout using pull-parser events. Each rect
 * start tag opens a new ItemRegistry named by its first attribute. Its down_rect children set the
 * click rectangle and its up_rect children add ScreenRegion items. The rect end tag hands the
 * registry to the layout and clears it. Any parse or number error is printed and stops parsing,
 * leaving the rects added so far in the layout, and the stream is closed in every case.
 */
package com.fentalix.da.wrapper.activity;

import android.util.Xml;
import android.widget.ImageView;

import com.fentalix.controler.tools.ClickRect;
import com.fentalix.screensaver.view.saver.SSLayout;
import com.fentalix.screensaver.view.saver.data.ItemRegistry;
import com.fentalix.weather.weatherIf.ScreenRegion;

import java.io.InputStream;

import org.xmlpull.v1.XmlPullParser;

public class RectXmlParser {
	
	public ImageView imageView;
	
	public RectXmlParser() {
	}
	
	public RectXmlParser(HolderOwner owner) {
	}
	
	public static void parseLayout(final InputStream is, final SSLayout currentLayout) {
		ItemRegistry currentRegistry = null;
		final XmlPullParser pullParser = Xml.newPullParser();
		try {
			pullParser.setInput(is, "utf-8");
			int eventType = pullParser.getEventType();
			while (eventType != XmlPullParser.END_DOCUMENT) {
				switch (eventType) {
				case XmlPullParser.START_TAG:
					
					if ("rect".equals(pullParser.getName())) {
						currentRegistry = new ItemRegistry();
						currentRegistry.setName(pullParser.getAttributeValue(0));
					}
					// Tags outside a rect are ignored, because currentRegistry is null between a
					// rect end and the next rect start.
					if (currentRegistry != null) {
						
						// A later down_rect in the same rect replaces the click rectangle set by an earlier
						// one.
						if("down_rect".equals(pullParser.getName())){
							// Each of tx, ty, bx and by must parse as an integer; a missing or
							// non-numeric value throws and ends the whole parse through the catch
							// below.
							currentRegistry.setClickRect(new ClickRect(Integer
									.parseInt(pullParser.getAttributeValue(null, "tx")), Integer
									.parseInt(pullParser.getAttributeValue(null, "ty")), Integer
									.parseInt(pullParser.getAttributeValue(null, "bx")), Integer
									.parseInt(pullParser.getAttributeValue(null, "by"))));
						}
						if ("up_rect".equals(pullParser.getName())) {
							// The operation attribute must also be an integer, while id is passed
							// through as a string and is null when the attribute is absent.
							currentRegistry.addItem(new ScreenRegion(Integer
							        .parseInt(pullParser.getAttributeValue(null, "tx")), Integer
							        .parseInt(pullParser.getAttributeValue(null, "ty")), Integer
							        .parseInt(pullParser.getAttributeValue(null, "bx")), Integer
							        .parseInt(pullParser.getAttributeValue(null, "by")), Integer
							        .parseInt(pullParser.getAttributeValue(null, "operation")), pullParser
							        .getAttributeValue(null, "id")));
						}
						
					}
					
					break;
				
				case XmlPullParser.END_TAG:
					if("rect".equals(pullParser.getName())){
						currentLayout.addItem(currentRegistry);
						currentRegistry = null;
					}
					break;
				}
				eventType = pullParser.next();
			}
			
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			try {
				is.close();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
	
}
