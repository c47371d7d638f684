package com.fentalix.controler.tools.download;

import java.io.InputStream;

/**
 * Told about one download by DownloadManager, on its worker thread. The result code of
 * onDownloadOver is DownloadManager.RESULT_OK, RESULT_SERVER_ERROR or RESULT_DOWNLOAD_ERROR.
 */
public interface DownloadListener {
	void onDownloadStart(DownloadTask task);

	/** progress in percent, 0 to 100 */
	void onDownloadRefresh(DownloadTask task, int progress);

	/** stream holds the body on success (the saved file or the bytes held in memory), else null */
	void onDownloadOver(int resultCode, DownloadTask task, InputStream stream);
}
