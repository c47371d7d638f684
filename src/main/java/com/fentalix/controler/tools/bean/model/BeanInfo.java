package com.fentalix.controler.tools.bean.model;

import android.graphics.Bitmap;

/**
 * What one share description (assets/&lt;directory&gt;/BeanFile.xml) holds: the text to share, an
 * optional link and image path, and the logo bitmap made from that image.
 */
public class BeanInfo {
	private String directory;
	private String text;
	private String url;
	private String imagePath;
	private Bitmap logo;

	public String getDirectory() {
		return directory;
	}

	public void setDirectory(String directory) {
		this.directory = directory;
	}

	public String getText() {
		return text;
	}

	public void setText(String text) {
		this.text = text;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public String getImagePath() {
		return imagePath;
	}

	public void setImagePath(String imagePath) {
		this.imagePath = imagePath;
	}

	public Bitmap getLogo() {
		return logo;
	}

	public void setLogo(Bitmap logo) {
		this.logo = logo;
	}
}
