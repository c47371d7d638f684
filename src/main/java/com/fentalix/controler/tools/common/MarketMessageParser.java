package com.fentalix.controler.tools.common;

import android.content.Context;
import android.content.SharedPreferences;
import android.net.Uri;
import android.util.Xml;

import com.fentalix.controler.tools.feedback.FeedbackItem;
import com.fentalix.screensaver.view.content.welcome.market.MarketMessage;
import com.fentalix.tool.ServerAddress;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

/**
 * The messages between the user and the makers: reads market_message.xml
 * (&lt;market&gt;&lt;name/&gt;&lt;url/&gt;&lt;message/&gt;&lt;/market&gt;), and keeps the feedback the user sent
 * (in the "feedback" preferences) and sends new feedback to the content server.
 */
public class MarketMessageParser {
	private final Context context;
	private final List<FeedbackItem> feedbackList = new ArrayList<FeedbackItem>();

	public MarketMessageParser(Context context) {
		this.context = context.getApplicationContext();
	}

	/** loads the feedback sent before, then one empty message to write */
	public void attach(Context screen) {
		feedbackList.clear();
		SharedPreferences prefs = screen.getSharedPreferences("feedback", Context.MODE_PRIVATE);
		int count = prefs.getInt("count", 0);
		for (int i = 0; i < count; i++) {
			FeedbackItem item = new FeedbackItem();
			item.setContent(prefs.getString("content_" + i, ""));
			item.setTime(prefs.getLong("time_" + i, 0));
			item.setReply(prefs.getString("reply_" + i, null));
			feedbackList.add(item);
		}
		feedbackList.add(new FeedbackItem());
	}

	public List<FeedbackItem> getFeedbackList() {
		return feedbackList;
	}

	/**
	 * Sends a message: an empty or blank one is refused (false). A sent one is kept, a new empty
	 * one is added to write the next, and the text goes to the server in the background.
	 */
	public boolean submit(Context screen, FeedbackItem item) {
		final String content = item.getContent() == null ? "" : item.getContent().trim();
		if (content.length() == 0) {
			return false;
		}
		item.setContent(content);
		item.setTime(System.currentTimeMillis());
		SharedPreferences prefs = screen.getSharedPreferences("feedback", Context.MODE_PRIVATE);
		int index = prefs.getInt("count", 0);
		prefs.edit().putString("content_" + index, content).putLong("time_" + index, item.getTime())
				.putInt("count", index + 1).commit();
		if (feedbackList.isEmpty() || feedbackList.get(feedbackList.size() - 1).isSent()) {
			feedbackList.add(new FeedbackItem());
		}
		new Thread(new Runnable() {
			@Override
			public void run() {
				try {
					URL url = new URL(ServerAddress.of("http://203.0.113.10/feedback.html?package="
							+ Uri.encode(context.getPackageName()) + "&content=" + Uri.encode(content)));
					HttpURLConnection conn = (HttpURLConnection) url.openConnection();
					conn.setConnectTimeout(10000);
					conn.getResponseCode();
					conn.disconnect();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}).start();
		return true;
	}

	public static MarketMessage parse(InputStream in) throws IOException {
		MarketMessage msg = new MarketMessage();
		try {
			XmlPullParser parser = Xml.newPullParser();
			parser.setInput(in, "UTF-8");
			for (int event = parser.getEventType(); event != XmlPullParser.END_DOCUMENT; event = parser.next()) {
				if (event != XmlPullParser.START_TAG) {
					continue;
				}
				String name = parser.getName();
				if ("name".equals(name)) {
					msg.setName(parser.nextText().trim());
				} else if ("url".equals(name)) {
					msg.setUrl(parser.nextText().trim());
				} else if ("message".equals(name)) {
					msg.setMessage(parser.nextText().trim());
				}
			}
		} catch (XmlPullParserException e) {
			throw new IOException(e);
		} finally {
			in.close();
		}
		return msg;
	}
}
