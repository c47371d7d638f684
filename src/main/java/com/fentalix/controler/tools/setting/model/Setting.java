package com.fentalix.controler.tools.setting.model;

/**
 * One entry of assets/settings.xml: its keys, title and summary parts, and its current value.
 */
public class Setting {
	private String key;
	private String parentKey;
	private String title;
	private String summary;
	private String summaryPre;
	private String summarySuf;
	private boolean enabled = true;
	protected Object value;

	public String getKey() {
		return key;
	}

	public void setKey(String key) {
		this.key = key;
	}

	public String getParentKey() {
		return parentKey;
	}

	public void setParentKey(String parentKey) {
		this.parentKey = parentKey;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	/** The summary text between its prefix and suffix, each left out when absent. */
	public String getSummary() {
		return (summaryPre == null ? "" : summaryPre) + (summary == null ? "" : summary)
				+ (summarySuf == null ? "" : summarySuf);
	}

	public void setSummary(String summary) {
		this.summary = summary;
	}

	public void setSummaryPre(String summaryPre) {
		this.summaryPre = summaryPre;
	}

	public void setSummarySuf(String summarySuf) {
		this.summarySuf = summarySuf;
	}

	public boolean isEnabled() {
		return enabled;
	}

	public Object getValue() {
		return value;
	}

	/** Takes a value saved for this setting's key. */
	public void setValue(Object value) {
		this.value = value;
	}
}
