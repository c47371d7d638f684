package com.fentalix.view.tools.feedback;

import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fentalix.controler.tools.feedback.FeedbackItem;
import com.fentalix.tool.ResourceLookup;

/**
 * One row of the feedback list: a sent message with its answer, or, for the message not yet
 * sent, a text box and a send button that hands the typed text to the listener.
 */
public class FeedbackItemView extends LinearLayout implements View.OnClickListener {
	private final FeedbackItem item;
	private final FeedbackSubmitListener listener;
	private EditText input;

	public FeedbackItemView(Context context, FeedbackItem item, FeedbackSubmitListener listener) {
		super(context);
		this.item = item;
		this.listener = listener;
		setOrientation(VERTICAL);
		setPadding(10, 10, 10, 10);
		if (item.isSent()) {
			TextView content = new TextView(context);
			content.setText(item.getContent());
			addView(content);
			if (item.getReply() != null) {
				TextView reply = new TextView(context);
				reply.setText(context.getString(ResourceLookup.getStringId(context, "feedback_reply"))
						+ item.getReply());
				addView(reply);
			}
		} else {
			input = new EditText(context);
			input.setId(ResourceLookup.getViewId(context, "feedback_edit_content"));
			input.setHint(ResourceLookup.getStringId(context, "feedback_hint"));
			input.setMinLines(3);
			input.setText(item.getContent());
			addView(input, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
			Button submit = new Button(context);
			submit.setId(ResourceLookup.getViewId(context, "feedback_button_submit"));
			submit.setText(ResourceLookup.getStringId(context, "feedback_submit"));
			submit.setOnClickListener(this);
			addView(submit, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
		}
	}

	@Override
	public void onClick(View v) {
		item.setContent(input.getText().toString());
		listener.onSubmitClicked(item);
	}
}
