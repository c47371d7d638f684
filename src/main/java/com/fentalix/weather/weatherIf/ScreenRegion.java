package com.fentalix.weather.weatherIf;

import java.io.ByteArrayInputStream;
import java.io.InputStream;

import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.apache.http.util.EntityUtils;

import com.fentalix.screensaver.view.saver.display.ScreenMetrics;

/**
 * Screen rectangle with an id and name. Its bounds are scaled through ScreenMetrics when
 * constructed.
 */
public class ScreenRegion {
	private int minX;
	private int minY;
	private int maxX;
	private int maxY;
	private int id;
	private String name;

	protected ScreenRegion() {
	}

	public ScreenRegion(int minX, int minY, int maxX, int maxY,
			final int id, final String name) {
		this.minX = ScreenMetrics.scaleX(minX);
		this.minY = ScreenMetrics.scaleY(minY);
		this.maxX = ScreenMetrics.scaleX(maxX);
		this.maxY = ScreenMetrics.scaleY(maxY);

		this.id = id;
		this.name = name;
	}

	/**
	 * Returns the response body only for HTTP 200, and null for any other status or any exception.
	 * Connect timeout is 3 s and read timeout is 5 s. The body is read in full before the
	 * connection manager is shut down in finally.
	 */
	protected static InputStream httpGet(String urlString) {
		HttpGet httpGet = new HttpGet(urlString);

		HttpParams httpParameters = new BasicHttpParams();
		// 连接超时
		HttpConnectionParams.setConnectionTimeout(httpParameters, 3000);
		// 请求超时
		HttpConnectionParams.setSoTimeout(httpParameters, 5000);

		HttpClient httpClient = new DefaultHttpClient(httpParameters);

		try {
			HttpResponse response = httpClient.execute(httpGet);
			if (response.getStatusLine().getStatusCode() == HttpStatus.SC_OK) {
				return new ByteArrayInputStream(EntityUtils.toByteArray(response.getEntity()));
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			httpClient.getConnectionManager().shutdown();
		}

		return null;
	}

	public int getId() {
		return this.id;
	}

	/**
	 * Bounds are strict, so points lying on an edge count as outside.
	 */
	public boolean contains(int x, int y) {
		return (x > this.minX) && (x < this.maxX) && (y > this.minY)
				&& (y < this.maxY);
	}

	public String getName() {
		return this.name;
	}
}
