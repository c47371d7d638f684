/*
 * Queues HTTP downloads and serves them with up to two daemon worker threads that share the
 * manager's lock. download inserts a task in priority order and either wakes an idle worker or
 * starts a new one. Each worker takes the head of the queue, runs it and then frees its save path.
 * run writes the body to memory, or to a .part file that it then renames, reports percent progress
 * and ends with onDownloadOver.
 */
package com.fentalix.controler.tools.download;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.Set;

/**
 * Runs downloads on two worker threads. Urgent tasks go before the waiting ones, then the higher
 * level first. A task whose savePath is already waiting or running is not added again. A body
 * with a savePath is written to a temporary file that is renamed once complete.
 */
public class DownloadManager {
	public static final int RESULT_OK = 0;
	/** the server answered with an error status */
	public static final int RESULT_SERVER_ERROR = 12;
	/** the connection failed or broke off, or the file could not be written */
	public static final int RESULT_DOWNLOAD_ERROR = 13;

	private static final int WORKERS = 2;
	private static DownloadManager instance;

	/**
	 * Each entry is {task, listener}, kept sorted so that index 0 runs next.
	 */
	private final ArrayList<Object[]> waiting = new ArrayList<Object[]>();
	/**
	 * Save paths that are waiting or running, so one file never gets two writers.
	 */
	private final Set<String> busyPaths = new HashSet<String>();
	/**
	 * idleWorkers counts the threads blocked in wait(); workers counts the threads started, capped
	 * at WORKERS.
	 */
	private int idleWorkers = 0;
	private int workers = 0;

	public static synchronized DownloadManager getInstance() {
		if (instance == null) {
			instance = new DownloadManager();
		}
		return instance;
	}

	/** Queues the task; the listener hears of it on a worker thread. */
	public synchronized void download(DownloadTask task, DownloadListener listener) {
		if (task.savePath != null) {
			if (busyPaths.contains(task.savePath)) {
				return;
			}
			busyPaths.add(task.savePath);
		}
		int i = 0;
		// Skips every queued task that goes before this one, so a task lands after those of equal
		// priority. An urgent level 3 task goes behind a queued urgent level 3 but ahead of a
		// non-urgent level 9.
		while (i < waiting.size() && goesBefore((DownloadTask) waiting.get(i)[0], task)) {
			i++;
		}
		waiting.add(i, new Object[] { task, listener });
		// One task was added, so waking one idle worker is enough. A new thread starts only while
		// fewer than two exist; otherwise the task waits for a busy worker.
		if (idleWorkers > 0) {
			notify();
		} else if (workers < WORKERS) {
			workers++;
			Thread worker = new Thread(new Runnable() {
				@Override
				public void run() {
					work();
				}
			}, "download-" + workers);
			worker.setDaemon(true);
			worker.start();
		}
	}

	/** Drops the waiting downloads; those running finish. */
	public synchronized void reset() {
		for (Object[] entry : waiting) {
			String path = ((DownloadTask) entry[0]).savePath;
			if (path != null) {
				busyPaths.remove(path);
			}
		}
		waiting.clear();
	}

	private static boolean goesBefore(DownloadTask queued, DownloadTask task) {
		if (queued.urgent != task.urgent) {
			return queued.urgent;
		}
		return queued.level >= task.level;
	}

	private void work() {
		while (true) {
			Object[] entry;
			synchronized (this) {
				// A loop rather than an if, because another worker may have taken the task before
				// this one wakes.
				while (waiting.isEmpty()) {
					idleWorkers++;
					try {
						wait();
					} catch (InterruptedException e) {
						return;
					} finally {
						idleWorkers--;
					}
				}
				entry = waiting.remove(0);
			}
			DownloadTask task = (DownloadTask) entry[0];
			try {
				run(task, (DownloadListener) entry[1]);
			} finally {
				// The path is freed only after run returns or throws, so the same file can then be
				// queued again.
				if (task.savePath != null) {
					synchronized (this) {
						busyPaths.remove(task.savePath);
					}
				}
			}
		}
	}

	private void run(DownloadTask task, DownloadListener listener) {
		listener.onDownloadStart(task);
		HttpURLConnection connection = null;
		byte[] body = null;
		File saved = null;
		int result;
		try {
			connection = (HttpURLConnection) new URL(task.url).openConnection();
			connection.setConnectTimeout(15000);
			connection.setReadTimeout(30000);
			if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
				result = RESULT_SERVER_ERROR;
			} else {
				int length = connection.getContentLength();
				InputStream in = connection.getInputStream();
				OutputStream out;
				File temp = null;
				// With inMemory or no savePath, the body stays in a byte buffer. Otherwise the
				// .part file keeps a half-written body out of savePath.
				if (task.savePath == null || task.inMemory) {
					out = new ByteArrayOutputStream();
				} else {
					saved = new File(task.savePath);
					saved.getParentFile().mkdirs();
					temp = new File(task.savePath + ".part");
					out = new FileOutputStream(temp);
				}
				try {
					byte[] buffer = new byte[8192];
					long done = 0;
					int lastPercent = -1;
					int n;
					while ((n = in.read(buffer)) != -1) {
						out.write(buffer, 0, n);
						done += n;
						if (length > 0) {
							// Progress is sent only when the whole percent changes: 5,000 of
							// 200,000 bytes gives 2. An unknown length (-1) gives no progress.
							int percent = (int) (done * 100 / length);
							if (percent != lastPercent) {
								lastPercent = percent;
								listener.onDownloadRefresh(task, percent);
							}
						}
					}
				} finally {
					out.close();
					in.close();
				}
				if (temp != null) {
					if (!temp.renameTo(saved)) {
						throw new IOException("cannot write " + saved);
					}
				} else {
					body = ((ByteArrayOutputStream) out).toByteArray();
				}
				result = RESULT_OK;
			}
		} catch (IOException e) {
			e.printStackTrace();
			result = RESULT_DOWNLOAD_ERROR;
		} finally {
			if (connection != null) {
				connection.disconnect();
			}
		}
		InputStream stream = null;
		// A saved file is reopened for the listener; if that fails, the result becomes a download
		// error.
		if (result == RESULT_OK) {
			try {
				stream = body != null ? new ByteArrayInputStream(body) : new FileInputStream(saved);
			} catch (IOException e) {
				result = RESULT_DOWNLOAD_ERROR;
			}
		}
		listener.onDownloadOver(result, task, stream);
	}
}
