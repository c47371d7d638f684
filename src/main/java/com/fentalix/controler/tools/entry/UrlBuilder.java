package com.fentalix.controler.tools.entry;

import android.content.Context;
import android.net.Uri;

import com.fentalix.da.wrapper.DaSwitcher;
import com.fentalix.da.wrapper.PlatformIdStore;
import com.fentalix.tool.ServerAddress;

/**
 * The address of the entry feed of one position ("28": the offers switch params), naming the app
 * by its ad platform ids and version.
 */
public final class UrlBuilder {
	private UrlBuilder() {
	}

	public static StringBuilder build(Context context, String position) {
		StringBuilder url = new StringBuilder(ServerAddress.of("http://203.0.113.10/GetEntry.xml"));
		url.append("?position=").append(Uri.encode(position));
		url.append("&id=").append(Uri.encode(PlatformIdStore.getId(context)));
		url.append("&pid=").append(Uri.encode(PlatformIdStore.getPid(context)));
		String version = DaSwitcher.getVersionName(context);
		url.append("&version=").append(Uri.encode(version == null ? "" : version));
		return url;
	}
}
