package com.fentalix.tool;

/**
 * The one setting that points the app's server URLs at another host: when the system property
 * fentalix.server is set (e.g. "http://127.0.0.1:8080"), it replaces the scheme and host of every
 * URL built through here; otherwise the URL stays as the code wrote it.
 */
public final class ServerAddress {
	public static final String PROPERTY = "fentalix.server";

	public static String of(String url) {
		String base = System.getProperty(PROPERTY);
		if (base == null || base.length() == 0) {
			return url;
		}
		int start = url.indexOf("://");
		int path = start < 0 ? -1 : url.indexOf('/', start + 3);
		String rest = path < 0 ? "/" : url.substring(path);
		return (base.endsWith("/") ? base.substring(0, base.length() - 1) : base) + rest;
	}
}
