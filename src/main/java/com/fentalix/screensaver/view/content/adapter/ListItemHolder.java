/*
 * Holds the views of one resource list row and provides static helpers that read typed XML
 * attributes from a pull parser positioned on a start tag. The typed readers go through
 * readAttribute, log a message through PatternLockView.logError when a value cannot be parsed, and
 * then rethrow.
 */
package com.fentalix.screensaver.view.content.adapter;

import android.widget.ImageView;
import android.widget.TextView;

import com.fentalix.screensaver.view.saver.PatternLockView;

import org.xmlpull.v1.XmlPullParser;

public class ListItemHolder {
    public TextView titleView;

    public ImageView image;
    public ImageView usingMark;
    public ImageView deleteButton;

    public ListItemHolder() {
    }

    public ListItemHolder(ResourceListAdapter adapter) {
    }

    /**
     * Parse failures, including a value such as "1.5", are logged with the attribute name and raw
     * value and then rethrown to the caller.
     */
    public static int readIntAttribute(XmlPullParser xmlPullParser, final String info, boolean isNeed) throws Exception{
		String str = readAttribute(xmlPullParser, info, isNeed);
		try{
			return Integer.parseInt(str);
		}catch (Exception e){
			PatternLockView.logError("", info + "=\"" + str + "\"" + "--"
					+ info + "的值必须是整数，但现在不是整数。");
			throw e;
		}
	}
	
	public static float readFloatAttribute(XmlPullParser xmlPullParser, final String info, boolean isNeed) throws Exception{
		// isNeed is not forwarded here; true is passed, so a missing attribute is always logged
		// before readAttribute throws.
		String str = readAttribute(xmlPullParser, info, true);
		try{
			return Float.parseFloat(str);
		}catch (Exception e){
			PatternLockView.logError("", info + "=\"" + str + "\"" + "--"
					+ info + "的值必须是自然数，但现在不是自然数。");
			throw e;
		}
	}
	
	public static String readAttribute(XmlPullParser xmlPullParser, final String info, boolean isNeed) throws Exception{
		// The attribute is looked up in the namespace of the parser's current element.
		String name = xmlPullParser.getNamespace();
		String str = xmlPullParser.getAttributeValue(name, info);
		// A missing attribute always throws. isNeed only decides whether it is logged first.
		if(str == null){
			if(isNeed){
				PatternLockView.logError("", "缺少属性：" + info);
			}
			throw new Exception("缺少属性：" + info);
		}
		return str;
	}
}
