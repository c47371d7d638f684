package com.fentalix.controler.tools.keyword;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Counts how often each keyword came with an applied theme, in the "keywords" preferences (one
 * key per word).
 */
public class KeywordStore {
	private static KeywordStore instance;
	private final SharedPreferences prefs;

	private KeywordStore(Context context) {
		prefs = context.getApplicationContext().getSharedPreferences("keywords", Context.MODE_PRIVATE);
	}

	public static synchronized KeywordStore getInstance(Context context) {
		if (instance == null) {
			instance = new KeywordStore(context);
		}
		return instance;
	}

	/** Adds the keyword's count to each of its comma-separated words. */
	public void add(Keyword keyword) {
		if (keyword.getWords() == null) {
			return;
		}
		SharedPreferences.Editor editor = prefs.edit();
		for (String word : keyword.getWords().split(",")) {
			word = word.trim();
			if (word.length() != 0) {
				editor.putInt(word, prefs.getInt(word, 0) + keyword.getCount());
			}
		}
		editor.commit();
	}
}
