/*
 * Rejects search text that the pattern does not allow. beforeTextChanged saves where the latest
 * edit starts in the activity's changeStart, and onTextChanged saves where it ends.
 * afterTextChanged deletes that span and shows a toast when any character falls outside the
 * allowed class.
 */
package com.fentalix.screensaver.view.content.activity;

import android.text.Editable;
import android.text.TextWatcher;

import com.fentalix.tool.ResourceLookup;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

final class SearchResourceTextWatcher implements TextWatcher {

	private SearchResourceActivity activity;
	/**
	 * End offset (start + count) of the text just inserted; the matching start offset is kept on
	 * the activity as changeStart.
	 */
	private int changeEnd;
	
	SearchResourceTextWatcher(SearchResourceActivity activity){
		this.activity = activity;
	}
	
	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
		changeEnd = start + count;
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count,
			int after) {
		activity.changeStart = start;
	}

	@Override
	public void afterTextChanged(Editable s) {
		Pattern p = Pattern.compile("^[\u4e00-\u9fa5 /ta-zA-Z0-9]*$");
		Matcher m = p.matcher(s);
		// On any character outside the class, deletes the characters just entered. For
		// example, typing "#" between "ab" and "c" cuts 2 to 3, leaving "abc".
		if (!m.find()) {
			s.delete(activity.changeStart, changeEnd);
			activity.toaster.showToast(
					activity,
					activity.getString(ResourceLookup.getStringId(activity,
							"toast_input_unillegal")),
					1);
		}
	}
}
