package com.fentalix.controler.tools.keyword;

/**
 * Keywords of an applied theme ("a,b,c") and how many times they count.
 */
public class Keyword {
	private final String words;
	private final int count;

	public Keyword(String words, int count) {
		this.words = words;
		this.count = count;
	}

	public String getWords() {
		return words;
	}

	public int getCount() {
		return count;
	}
}
