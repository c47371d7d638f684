package com.fentalix.view.tools.settings.layout;

import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.fentalix.controler.tools.setting.model.ChoiceSetting;
import com.fentalix.controler.tools.setting.model.StringSetting;
import com.fentalix.view.tools.settings.view.DialogResources;
import com.fentalix.view.tools.settings.view.TextViewSummary;
import com.fentalix.view.tools.settings.view.TextViewTitle;

/**
 * A setting row with an arrow: a click opens the choice dialog for a choice setting, the text
 * dialog for a text setting, and otherwise the activity that the layout names in settings_target,
 * with the setting's key as the "key" extra.
 */
public class ExpandBigLayout extends BaseSettingLayout implements View.OnClickListener {

	// Assigned in initViews during the base constructor, so they have no initialiser.
	private TextViewTitle titleView;
	private TextViewSummary summaryView;
	private String target;

	public ExpandBigLayout(Context context, AttributeSet atts) {
		super(context, atts);
		target = atts.getAttributeValue(null, "settings_target");
	}

	@Override
	public final void initViews() {
		LinearLayout ll = new LinearLayout(getContext());
		ll.setOrientation(LinearLayout.VERTICAL);
		titleView = new TextViewTitle(getContext());
		summaryView = new TextViewSummary(getContext());
		ll.addView(titleView);
		ll.addView(summaryView);
		addView(ll);

		ImageView arrow = new ImageView(getContext());
		if (DialogResources.arrowDrawable != 0) {
			arrow.setImageResource(DialogResources.arrowDrawable);
		}
		RelativeLayout.LayoutParams arrowLPS = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
		arrowLPS.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		arrowLPS.addRule(RelativeLayout.CENTER_VERTICAL);
		addView(arrow, arrowLPS);

		setOnClickListener(this);
		titleView.setText(getSetting().getTitle());
		updateViews();
	}

	@Override
	public final void updateViews() {
		summaryView.setText(getSetting().getSummary());
	}

	@Override
	public void onClick(View view) {
		if (getSetting() instanceof ChoiceSetting) {
			new RadioGroupDialog(getContext(), getSetting()).show();
		} else if (getSetting() instanceof StringSetting) {
			new StringEditDialog(getContext(), getSetting()).show();
		} else if (target != null) {
			Intent intent = new Intent();
			intent.setClassName(getContext(), target);
			intent.putExtra("key", getSetting().getKey());
			getContext().startActivity(intent);
		}
	}
}
