package com.fentalix.view.tools.feedback;

import com.fentalix.controler.tools.feedback.FeedbackItem;

/** Told when the user sends the feedback written in a FeedbackItemView. */
public interface FeedbackSubmitListener {
	void onSubmitClicked(FeedbackItem item);
}
