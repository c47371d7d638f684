/*
 * Shows the feedback screen. onCreate restores shared resource state, inflates a layout looked up
 * by name, wires the back button, attaches this activity to a MarketMessageParser, and binds a
 * FeedbackAdapter to the parser's feedback list. When a submit is clicked, the parser's submit
 * result decides between refreshing the list with a confirmation toast or showing an alert toast.
 */
package com.fentalix.screensaver.view.content.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.Toast;

import com.fentalix.controler.tools.feedback.FeedbackItem;
import com.fentalix.controler.tools.common.MarketMessageParser;
import com.fentalix.screensaver.controler.content.ScreenResourceManager;
import com.fentalix.tool.ResourceLookup;
import com.fentalix.view.tools.feedback.FeedbackSubmitListener;
import com.tendcloud.tenddata.TCAgent;

/**
 * 意见反馈
 */
public class FeedbackActivity extends Activity implements View.OnClickListener,
		FeedbackSubmitListener {
	// UI变量
	private ImageView backButton;
	private ListView feedbackList;
	private FeedbackAdapter feedbackAdapter;

	// 逻辑变量
	private MarketMessageParser feedbackManager;

	@Override
	public void onClick(View v) {
		if (v == backButton) {
			FeedbackActivity.this.finish();
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The bundle is null on a fresh start; the state saved in onSaveInstanceState comes back
		// here after recreation.
		ScreenResourceManager.getInstance(this).restoreResources(savedInstanceState);
		setContentView(ResourceLookup.getLayoutId(this, "activity_feedback"));

		backButton = (ImageView) findViewById(ResourceLookup.getViewId(this,"feedback_image_back"));
		backButton.setOnClickListener(this);

		feedbackManager = new MarketMessageParser(this);
		feedbackManager.attach(this);

		feedbackList = (ListView) findViewById(ResourceLookup.getViewId(this,
				"feedback_list_feedback"));
		// The activity is passed twice, both as a context and in the adapter's second parameter.
		feedbackAdapter = new FeedbackAdapter(this, this, feedbackManager.getFeedbackList());
		feedbackList.setAdapter(feedbackAdapter);
	}
	
	@Override
	protected void onPause() {
		super.onPause();
		TCAgent.onPause(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		TCAgent.onResume(this);
	}
	
	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		ScreenResourceManager.getInstance(this).saveResources(outState);
	}

	@Override
	public void onSubmitClicked(FeedbackItem vo) {
		// A true result redraws the list and shows the "submit over" toast; false leaves the list
		// unchanged and shows the alert toast.
		boolean flag = feedbackManager.submit(this, vo);
		if (flag) {
			feedbackAdapter.notifyDataSetChanged();
			Toast.makeText(FeedbackActivity.this,getResources().getString(
					ResourceLookup.getStringId(FeedbackActivity.this, "toast_feedback_submit_over")),
					Toast.LENGTH_LONG).show();
		} else {
			Toast.makeText(FeedbackActivity.this,getResources().getString(
					ResourceLookup.getStringId(FeedbackActivity.this, "toast_feedback_submit_alert")),
					Toast.LENGTH_LONG).show();
		}
	};
}
