package com.fentalix.screensaver.view.content.welcome.market;

/**
 * The market a build is published through, as its market_message.xml gives it: the market's name,
 * its page for this app, and the message to show.
 */
public class MarketMessage {
	private String name;
	private String url;
	private String message;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public String getMessage() {
		return message;
	}

	public void setMessage(String message) {
		this.message = message;
	}
}
