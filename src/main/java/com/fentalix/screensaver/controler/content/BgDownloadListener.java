/*
 * Builds the query URLs for the content server's listing, search and image endpoints, and handles
 * download callbacks for background images on behalf of a ContentLoader. Each static builder joins
 * the page number and page size into a query string and passes it through ServerAddress.of. Most
 * builders also add a codeVersion read from the app's "core" meta-data integer. A builder returns
 * null when its caught exception fires. Start and progress callbacks update the BgResource in the
 * task's data and broadcast with the owner's autoMode. Completion is posted to the owner's
 * main-thread Handler.
 */
package com.fentalix.screensaver.controler.content;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;

import com.fentalix.controler.tools.download.DownloadListener;
import com.fentalix.controler.tools.download.DownloadTask;
import com.fentalix.tool.ServerAddress;

import java.io.InputStream;

public class BgDownloadListener implements DownloadListener
{
	/**
	 * Source of context, mainHandler and autoMode for every callback; only the package-private
	 * constructor sets it, so an instance made with the public one has nothing to dereference.
	 */
	ContentLoader owner;

	public BgDownloadListener(){
	}

	BgDownloadListener(final ContentLoader owner){
		this.owner = owner;
	}

	/**
	 * userId is always 0 and classId is appended last exactly as given; pageNum 2 and pageSize 20
	 * give "pageNum=2&packNumForOnePage=20&userId=0&codeVersion=<core>&classId=<id>".
	 */
	public static String buildClassUrl(final String classId, final int pageNum, final int pageSize, final Context context) {
		String url = null;
		try {
			url = ServerAddress.of("http://203.0.113.10/GetDownload.xml?pageNum=" + pageNum + "&packNumForOnePage=" + pageSize + "&userId=" + 0 + "&codeVersion=" + String.valueOf(context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA).metaData.getInt("core")) + "&classId=" + classId);
		}
		catch (PackageManager.NameNotFoundException ex) {
			// On NameNotFoundException the trace is printed and null is returned to the caller.
			ex.printStackTrace();
		}
		return url;
	}

	/**
	 * Needs no Context and adds no codeVersion; any exception yields null.
	 */
	public static String buildBgImagesUrl(final int pageNum, final int pageSize) {
		String url = null;
		try {
			url = ServerAddress.of("http://203.0.113.10/GetDownloadImgs.xml?pageNum=" + pageNum + "&packNumForOnePage=" + pageSize);
		}
		catch (Exception ex) {
			ex.printStackTrace();
		}
		return url;
	}

	public static String buildDownloadUrl(final int pageNum, final int pageSize, final Context context) {
		String url = null;
		try {
			url = ServerAddress.of("http://203.0.113.10/GetDownload.xml?pageNum=" + pageNum + "&packNumForOnePage=" + pageSize + "&userId=" + 0 + "&codeVersion=" + String.valueOf(context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA).metaData.getInt("core")));
		}
		catch (PackageManager.NameNotFoundException ex) {
			ex.printStackTrace();
		}
		return url;
	}

	/**
	 * word is concatenated raw, so the caller must encode it; ContentLoader.searchResources runs
	 * Uri.encode before calling this.
	 */
	public static String buildSearchUrl(final int pageNum, final int pageSize, final String word, final Context context) {
		String url = null;
		try {
			url = ServerAddress.of("http://203.0.113.10/searchLock.xml?pageNum=" + pageNum + "&packNumForOnePage=" + pageSize + "&codeVersion=" + String.valueOf(context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA).metaData.getInt("core")) + "&word=" + word);
		}
		catch (PackageManager.NameNotFoundException ex) {
			ex.printStackTrace();
		}
		return url;
	}

	/**
	 * Same query as buildBgImagesUrl plus a fixed format parameter.
	 */
	public static String buildBgImagesHdUrl(final int pageNum, final int pageSize) {
		String url = null;
		try {
			url = ServerAddress.of("http://203.0.113.10/GetDownloadImgs.xml?pageNum=" + pageNum + "&packNumForOnePage=" + pageSize + "&format=" + "1440_1280");
		}
		catch (Exception ex) {
			ex.printStackTrace();
		}
		return url;
	}

	public static String buildHotUrl(final int pageNum, final int pageSize, final Context context) {
		String url = null;
		try {
			url = ServerAddress.of("http://203.0.113.10/GetHotDownload.xml?pageNum=" + pageNum + "&packNumForOnePage=" + pageSize + "&userId=" + 0 + "&codeVersion=" + String.valueOf(context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA).metaData.getInt("core")));
		}
		catch (PackageManager.NameNotFoundException ex) {
			ex.printStackTrace();
		}
		return url;
	}

	@Override
	public final void onDownloadOver(final int result, final DownloadTask request, final InputStream stream) {
		// Result handling runs on the main looper; BgLoadTask receives this listener, the task and
		// the result code, but not the stream.
		this.owner.mainHandler.post(new BgLoadTask(this, request, result));
	}

	@Override
	public final void onDownloadRefresh(final DownloadTask request, final int progress) {
		// request.data must hold a BgResource or this cast throws; progress is kept on it as a
		// string.
		final BgResource bgResource = (BgResource) request.data;
		bgResource.setProgress(String.valueOf(progress));
		final Intent intent = new Intent();
		intent.setAction("screen_bg_load_progress");
		// The "id" extra is left out when the resource has no name, so receivers must handle its
		// absence.
		if (bgResource.getName() != null) {
			intent.putExtra("id", bgResource.getName());
		}
		intent.putExtra("value", String.valueOf(progress));
		intent.putExtra("isauto", this.owner.autoMode);
		this.owner.context.sendBroadcast(intent);
	}

	@Override
	public final void onDownloadStart(final DownloadTask request) {
		final BgResource bgResource = (BgResource) request.data;
		bgResource.setDownloadStatus("downloading");
		final Intent intent = new Intent();
		intent.setAction("screen_bg_load_start");
		if (bgResource.getName() != null) {
			intent.putExtra("id", bgResource.getName());
		}
		intent.putExtra("isauto", this.owner.autoMode);
		this.owner.context.sendBroadcast(intent);
	}
}
