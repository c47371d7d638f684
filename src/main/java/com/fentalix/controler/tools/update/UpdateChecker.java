/*
 * Fetches the server's version record through DownloadManager, compares it with the installed
 * version code and reports to the one shared listener; it can then save the apk in the app's files
 * folder and start the installer on it. Each call reads the listener once, when it is made, so a
 * later setListener does not reach a download already queued. The url that onHasUpdate hands over
 * is the one downloadUpdate takes.
 */
package com.fentalix.controler.tools.update;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.util.Xml;

import com.fentalix.controler.tools.download.DownloadListener;
import com.fentalix.controler.tools.download.DownloadManager;
import com.fentalix.controler.tools.download.DownloadTask;
import com.fentalix.tool.ServerAddress;

import java.io.File;
import java.io.InputStream;

import org.xmlpull.v1.XmlPullParser;

/**
 * Asks the content server for the app's latest version (GetUpdate.xml answers one
 * {@code <update versionCode="" message="" url=""/>}) and downloads and opens a newer apk. The
 * listener hears the outcome on a download thread.
 */
public class UpdateChecker {
	private static UpdateListener listener;

	public static void setListener(UpdateListener updateListener) {
		listener = updateListener;
	}

	/** Compares the app's version code with the latest one the server names for appKey. */
	public static void checkUpdate(final Context context, String appKey) {
		final UpdateListener target = listener;
		DownloadTask task = new DownloadTask();
		task.url = ServerAddress.of("http://203.0.113.10/GetUpdate.xml?appKey=" + Uri.encode(appKey));
		task.urgent = true;
		DownloadManager.getInstance().download(task, new DownloadListener() {
			@Override
			public void onDownloadStart(DownloadTask task) {
			}

			@Override
			public void onDownloadRefresh(DownloadTask task, int progress) {
			}

			@Override
			public void onDownloadOver(int resultCode, DownloadTask task, InputStream stream) {
				if (target == null) {
					return;
				}
				try {
					if (resultCode == DownloadManager.RESULT_OK) {
						XmlPullParser parser = Xml.newPullParser();
						parser.setInput(stream, "utf-8");
						// Only the first update tag that shouldUpdate accepts is reported; when it
						// refuses, the loop goes on to any later update tags.
						for (int event = parser.getEventType(); event != XmlPullParser.END_DOCUMENT; event = parser.next()) {
							if (event == XmlPullParser.START_TAG && "update".equals(parser.getName())) {
								// A missing or non-numeric versionCode throws here and so ends in
								// onNoUpdate.
								int latest = Integer.parseInt(parser.getAttributeValue(null, "versionCode"));
								int current = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
								if (target.shouldUpdate(current, latest)) {
									target.onHasUpdate(parser.getAttributeValue(null, "message"), parser.getAttributeValue(null, "url"));
									return;
								}
							}
						}
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
				// Reached after a failed download, after a parse error, or when no update tag made
				// shouldUpdate true.
				target.onNoUpdate();
			}
		});
	}

	/** Downloads the apk at url into the app's files and opens the package installer on it. */
	public static void downloadUpdate(final Context context, String url) {
		final UpdateListener target = listener;
		DownloadTask task = new DownloadTask();
		task.url = url;
		task.urgent = true;
		// A fixed name in the app's files folder, used by every update download.
		task.savePath = new File(context.getFilesDir(), "update.apk").getPath();
		DownloadManager.getInstance().download(task, new DownloadListener() {
			@Override
			public void onDownloadStart(DownloadTask task) {
			}

			@Override
			public void onDownloadRefresh(DownloadTask task, int progress) {
				if (target != null) {
					target.onProgress(progress);
				}
			}

			@Override
			public void onDownloadOver(int resultCode, DownloadTask task, InputStream stream) {
				// On failure the installer is not started, and the error reaches the listener only
				// when one was set.
				if (resultCode != DownloadManager.RESULT_OK) {
					if (target != null) {
						target.onDownloadError();
					}
					return;
				}
				if (target != null) {
					target.onDownloadEnd();
				}
				Intent intent = new Intent(Intent.ACTION_VIEW);
				intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				// Uri.fromFile points the view intent at the saved path, and the apk mime type is
				// what lets the package installer answer it.
				intent.setDataAndType(Uri.fromFile(new File(task.savePath)), "application/vnd.android.package-archive");
				context.startActivity(intent);
			}
		});
	}
}
