/*
 * Base for setting dialogs: a title-less window with a transparent background showing the
 * setting's title, a content view built by the subclass and a confirm button. The constructor
 * builds the whole layout and calls getContentView before any subclass constructor body runs. The
 * confirm button's click calls changeSetting and then dismisses.
 */
package com.fentalix.view.tools.settings.layout;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.fentalix.controler.tools.setting.model.Setting;
import com.fentalix.view.tools.settings.view.ConfirmButton;
import com.fentalix.view.tools.settings.view.DialogResources;
import com.fentalix.view.tools.settings.view.TextViewMessage;

public abstract class SettingDialog extends Dialog implements View.OnClickListener {
	private TextViewMessage messageView;
	private ConfirmButton okButton;
	private Setting setting;

	public SettingDialog(Context context, Setting setting) {
		super(context);
		this.setting = setting;

		Window window = getWindow();
		// The title bar must be removed before any content is set.
		window.requestFeature(Window.FEATURE_NO_TITLE);
		window.setBackgroundDrawable(new ColorDrawable());
		setContentView();
	}

	public abstract void changeSetting();

	public abstract View getContentView();

	public Setting getSetting() {
		return setting;
	}

	/**
	 * Only the confirm button has this listener; the value is stored before the dialog closes.
	 */
	@Override
	public void onClick(View view) {
		changeSetting();
		dismiss();
	}

	/**
	 * Runs once from the constructor; calling it again would rebuild everything and call
	 * getContentView again.
	 */
	public void setContentView() {
		LinearLayout linearLayout = new LinearLayout(getContext());
		linearLayout.setOrientation(LinearLayout.VERTICAL);
		LinearLayout.LayoutParams lps = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		linearLayout.setLayoutParams(lps);

		LinearLayout dialogLayout = new LinearLayout(getContext());
		dialogLayout.setOrientation(LinearLayout.VERTICAL);
		dialogLayout.setLayoutParams(lps);
		dialogLayout.setBackgroundResource(DialogResources.dialogMessageBackground);

		dialogLayout.setPadding(10, 10, 10, 10);

		messageView = new TextViewMessage(getContext());
		messageView.setGravity(Gravity.CENTER);
		messageView.setPadding(0, 10, 0, 10);
		LinearLayout.LayoutParams lps2 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		// The title goes into the outer layout, above and outside the background-framed
		// dialogLayout.
		linearLayout.addView(messageView, lps2);

		LinearLayout.LayoutParams lps3 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);

		View view = getContentView();
		// measure(0, 0) passes unspecified specs, so the view reports its full wanted height.
		// Example: on a 1200 px display the cap is 800, so content measuring 1000 is given 800.
		view.measure(0, 0);

		if (view.getMeasuredHeight() > getWindow().getWindowManager()
				.getDefaultDisplay().getHeight() * 2 / 3)
			lps3.height = (getWindow().getWindowManager().getDefaultDisplay().getHeight() * 2 / 3);
		lps3.leftMargin = 5;
		lps3.rightMargin = 5;
		lps3.topMargin = 5;
		dialogLayout.addView(view, lps3);

		okButton = new ConfirmButton(getContext());
		okButton.setOnClickListener(this);

		LinearLayout.LayoutParams buttonLPS = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		buttonLPS.leftMargin = 5;
		buttonLPS.rightMargin = 5;
		buttonLPS.bottomMargin = 5;
		buttonLPS.topMargin = 5;
		dialogLayout.addView(okButton, buttonLPS);

		linearLayout.addView(dialogLayout);

		messageView.setText(getSetting().getTitle());
		okButton.setText("确定");
		RelativeLayout.LayoutParams dialogLps = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);

		linearLayout.measure(0, 0);
		// The outer layout wraps its content, so the dialog is sized by what it holds.
		getWindow().setContentView(linearLayout, dialogLps);
	}
}
