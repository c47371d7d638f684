package com.fentalix.controler.tools.download;

/**
 * One download handed to DownloadManager: the url to fetch and, when savePath is set, the file to
 * write it to. data is the item the download belongs to and tag what the caller wants back (a
 * callback or a marker); both are passed through untouched to the listener.
 */
public class DownloadTask {
	/** the address fetched */
	public String url;
	/** the file the body is written to; null keeps the body in memory */
	public String savePath;
	/** the item the download is for */
	public Object data;
	/** the caller's callback or marker */
	public Object tag;
	/** a name the listener tells its downloads apart by */
	public String key;
	/** keep the body in memory even when savePath is set */
	public boolean inMemory;
	/** urgent downloads are run before the waiting ones */
	public boolean urgent;
	/** among waiting downloads a higher level runs first */
	public int level;
}
