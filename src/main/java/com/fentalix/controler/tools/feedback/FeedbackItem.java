package com.fentalix.controler.tools.feedback;

/**
 * One feedback message: the user's text, the time it was sent (0 while it is still being
 * written) and the answer given to it, if any.
 */
public class FeedbackItem {
	private String content = "";
	private String reply;
	private long time;

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public String getReply() {
		return reply;
	}

	public void setReply(String reply) {
		this.reply = reply;
	}

	public long getTime() {
		return time;
	}

	public void setTime(long time) {
		this.time = time;
	}

	/** True once the message has been sent. */
	public boolean isSent() {
		return time > 0;
	}
}
