package com.fentalix.controler.tools.entry;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.fentalix.controler.tools.datacollect.DataCollector;
import com.fentalix.controler.tools.entry.match.Entry;
import com.fentalix.tool.ServerAddress;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Keeps the promoted entries of each position ("30": the entries shown in wait and exit dialogs),
 * loaded from the entry feed, and opens an entry when it is tapped.
 */
public class EntryManager {
	/** sent with the entry's market uri as "uri" when an app entry goes to the market */
	public static final String ACTION_APK_DOWNLOAD = "com.fentalix.entry.apk_download";
	/** sent with the market uri as "uri" when no market can open it */
	public static final String ACTION_APK_FALLBACK = "com.fentalix.entry.apk_fallback";

	private static EntryManager instance;

	private final Context context;
	private final Map<String, List<Entry>> entries = new HashMap<String, List<Entry>>();

	private EntryManager(Context context) {
		this.context = context.getApplicationContext();
	}

	public static synchronized EntryManager getInstance(Context context) {
		if (instance == null) {
			instance = new EntryManager(context);
		}
		return instance;
	}

	/** fetches the entries of a position in the background; a failed fetch leaves none */
	public void load(final String position) {
		new Thread(new Runnable() {
			@Override
			public void run() {
				try {
					URL url = new URL(ServerAddress.of(UrlBuilder.build(context, position).toString()));
					HttpURLConnection conn = (HttpURLConnection) url.openConnection();
					conn.setConnectTimeout(10000);
					conn.setReadTimeout(10000);
					if (conn.getResponseCode() == HttpURLConnection.HTTP_OK) {
						InputStream in = conn.getInputStream();
						ArrayList list = EntryParser.parse(context, in, "");
						in.close();
						if (list != null) {
							synchronized (entries) {
								entries.put(position, new ArrayList<Entry>(list));
							}
						}
					}
					conn.disconnect();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}).start();
	}

	/** the loaded entries of a position, at most count of them (-1: all); null when none loaded */
	public List<Entry> getEntries(String position, int count) {
		synchronized (entries) {
			List<Entry> list = entries.get(position);
			if (list == null) {
				return null;
			}
			if (count >= 0 && count < list.size()) {
				return new ArrayList<Entry>(list.subList(0, count));
			}
			return new ArrayList<Entry>(list);
		}
	}

	/** counts a tap on an entry that a theme carries */
	public void addEntry(String tag) {
		DataCollector.getInstance(context).onEvent(tag);
	}

	/**
	 * Opens an entry: its intent when something answers it, else an app entry (extra "package")
	 * goes to the market, announced by ACTION_APK_DOWNLOAD, or ACTION_APK_FALLBACK when no market
	 * is there.
	 */
	public void open(Entry entry) {
		Intent intent = new Intent(entry.getIntent());
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		String packageName = intent.getStringExtra("package");
		if (packageName == null) {
			try {
				context.startActivity(intent);
			} catch (ActivityNotFoundException e) {
				e.printStackTrace();
			}
			return;
		}
		Uri uri = EntryUri.fromPackage(context, packageName);
		Intent market = new Intent(Intent.ACTION_VIEW, uri);
		market.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		Intent result = new Intent(ACTION_APK_DOWNLOAD);
		try {
			context.startActivity(market);
		} catch (ActivityNotFoundException e) {
			result = new Intent(ACTION_APK_FALLBACK);
		}
		result.putExtra("uri", uri.toString());
		context.sendBroadcast(result);
	}

	/** lets go of all loaded entries */
	public void release() {
		synchronized (entries) {
			entries.clear();
		}
	}
}
