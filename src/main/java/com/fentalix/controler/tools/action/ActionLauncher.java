package com.fentalix.controler.tools.action;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.provider.MediaStore;
import android.widget.Toast;

import com.fentalix.controler.tools.bean.model.BeanInfo;
import com.fentalix.controler.tools.datacollect.DataCollector;
import com.fentalix.screensaver.controler.util.NetworkUtils;
import com.fentalix.tool.ResourceLookup;

import java.io.IOException;
import java.io.InputStream;

/**
 * Starts the app's outward actions: sharing a share description with other apps, and telling
 * whether and how the phone is online.
 */
public class ActionLauncher {
	/** share kind bits: the text, the link, the image */
	public static final int KIND_TEXT = 1;
	public static final int KIND_LINK = 2;
	public static final int KIND_IMAGE = 8;

	private static ActionLauncher instance;

	private final Context context;

	private ActionLauncher(Context context) {
		this.context = context.getApplicationContext();
	}

	public static synchronized ActionLauncher getInstance(Context context) {
		if (instance == null) {
			instance = new ActionLauncher(context);
		}
		return instance;
	}

	public static boolean isNetworkAvailable(Context context) {
		return NetworkUtils.isNetworkAvailable(context);
	}

	public static boolean isOnline(Context context) {
		return NetworkUtils.isNetworkAvailable(context);
	}

	public static boolean isAvailable(Context context) {
		return NetworkUtils.isNetworkAvailable(context);
	}

	/** 0: offline, 1: mobile, 2: wifi */
	public static int getNetworkType(Context context) {
		ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
		if (info == null || !info.isConnected()) {
			return 0;
		}
		return info.getType() == ConnectivityManager.TYPE_WIFI ? 2 : 1;
	}

	/** whether assets/&lt;directory&gt;/BeanFile.xml is there to share */
	public boolean isActionEnabled(String directory) {
		try {
			InputStream in = context.getAssets().open(directory + "/BeanFile.xml");
			in.close();
			return true;
		} catch (IOException e) {
			return false;
		}
	}

	/**
	 * Shares the description with the apps the target names; kind tells which parts go (KIND_*
	 * bits: 3 = text and link, 9 = text and image). Returns false when nothing can take it.
	 */
	public boolean send(BeanInfo bean, ActionTarget target, int kind) {
		if (bean == null) {
			return false;
		}
		Intent share = new Intent(Intent.ACTION_SEND);
		StringBuilder text = new StringBuilder();
		if ((kind & KIND_TEXT) != 0 && bean.getText() != null) {
			text.append(bean.getText());
		}
		if ((kind & KIND_LINK) != 0 && bean.getUrl() != null) {
			text.append(text.length() > 0 ? " " : "").append(bean.getUrl());
		}
		share.putExtra(Intent.EXTRA_TEXT, text.toString());
		share.setType("text/plain");
		if ((kind & KIND_IMAGE) != 0 && bean.getLogo() != null) {
			String uri = MediaStore.Images.Media.insertImage(context.getContentResolver(), bean.getLogo(), bean.getDirectory(), null);
			if (uri != null) {
				share.putExtra(Intent.EXTRA_STREAM, Uri.parse(uri));
				share.setType("image/*");
			}
		}
		Intent chooser = target == ActionTarget.ALL ? Intent.createChooser(share, null) : share;
		chooser.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		try {
			context.startActivity(chooser);
			return true;
		} catch (ActivityNotFoundException e) {
			return false;
		}
	}

	/** shares a text with any app that takes it */
	public boolean startShare(String text) {
		BeanInfo bean = new BeanInfo();
		bean.setText(text);
		return send(bean, ActionTarget.ALL, KIND_TEXT);
	}

	/** shares the install text followed by the app's description */
	public boolean startInstallShare(String text, String description) {
		return startShare(description == null ? text : text + "\n" + description);
	}

	/** counts one use of the app with this install id and opens the app's page in the app store */
	public void report(String packageName, String installId) {
		DataCollector.getInstance(context).onEvent("usage_" + packageName + "_" + installId);
		Intent market = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + packageName));
		market.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		try {
			context.startActivity(market);
		} catch (ActivityNotFoundException e) {
			Toast.makeText(context, ResourceLookup.getStringId(context, "toast_evaluate_no_market"), Toast.LENGTH_SHORT).show();
		}
	}
}
