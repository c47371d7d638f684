/*
 * Settings menu strip built from the layout_operation_btn layout: the constructor inflates it and
 * wires each button, and onClick starts the matching screen by comparing the clicked view with the
 * stored buttons. The About button is wired to AboutClickListener instead, which uses the shared
 * context field and hides the "new" badge that initView shows when the app version code is above
 * the one stored in "about_xml". The update button shows a toast and turns off auto mode on
 * ScreenResourceManager.
 */
package com.fentalix.screensaver.view.content.view;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.fentalix.controler.tools.version.VersionInfo;
import com.fentalix.screensaver.controler.content.ScreenResourceManager;
import com.fentalix.screensaver.view.content.activity.FeedbackActivity;
import com.fentalix.screensaver.view.content.activity.HelpProject;
import com.fentalix.screensaver.view.content.activity.PasswordSettingsActivity;
import com.fentalix.screensaver.view.content.activity.SettingsActivity;
import com.fentalix.tool.ResourceLookup;

public class SettingHindMenu extends LinearLayout implements View.OnClickListener {
/**
 * Package-private so AboutClickListener can start activities and look up ids through it.
 */
Context context;
	
	public SettingHindMenu(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		// Must come after context is set, because every lookup in initView uses it.
		initView();
	}

    private Button supportButton;  
	private Button passwordButton;
	private Button settingButton;
	private Button feedbackButton;
	private Button helpButton;
	private Button updateButton;

	private void initView() {
		View middleView = LayoutInflater.from(context).inflate(
				ResourceLookup.getLayoutId(context, "layout_operation_btn"), null);
		// The layout is inflated without a parent, so its root params are dropped; MATCH_PARENT makes it
		// match the parent in both directions.
		middleView.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT));

		settingButton = (Button) middleView.findViewById(ResourceLookup.getId(context, "btn_item_resource_setting"));
		settingButton.setOnClickListener(this);

         supportButton = (Button) middleView.findViewById(ResourceLookup.getId(context, "btn_resource_support"));
         final SharedPreferences prefs = context.getSharedPreferences("about_xml", Context.MODE_PRIVATE);
         // -1 when About was never opened, so any version code of 0 or more shows the badge, e.g.
         // code 12 against -1 shows it, while 12 against a stored 12 hides it.
         final int savedVersion = prefs.getInt("about_version", -1);
         int lastVersion = Integer.valueOf(VersionInfo.getInstance(context).getVersionCode()); 
         if (lastVersion > savedVersion) {
	         middleView.findViewById(ResourceLookup.getId(context, "operation_btn_new")).setVisibility(View.VISIBLE);
         } else {
             middleView.findViewById(ResourceLookup.getId(context, "operation_btn_new")).setVisibility(View.GONE);
         }
         // The listener gets both numbers as read here plus the inflated view, so it can store the
         // new version and hide the badge inside that view.
         supportButton.setOnClickListener(new AboutClickListener(this, lastVersion,savedVersion, prefs, middleView));
 		

		passwordButton = (Button) middleView.findViewById(ResourceLookup.getId(context,"btn_set_user_password"));
		passwordButton.setOnClickListener(this);
		
		feedbackButton = (Button) middleView.findViewById(ResourceLookup.getId(context,"btn_item_resource_feedback"));
		feedbackButton.setOnClickListener(this);
		
		helpButton = (Button) middleView.findViewById(ResourceLookup.getId(context,"btn_item_resource_help"));
		helpButton.setOnClickListener(this);
		
		updateButton = (Button) middleView.findViewById(ResourceLookup.getId(context,"btn_item_resource_update"));
		updateButton.setOnClickListener(this);
		this.addView(middleView);
	}

	/**
	 * Dispatches by identity against the buttons saved in initView; a click from any other view
	 * does nothing.
	 */
	public void onClick(View v) {
		if (v == settingButton) {
			Intent i = new Intent(context, SettingsActivity.class);
			context.startActivity(i);
		} else if (v == passwordButton){
	        Intent setIntent = new Intent();
	        setIntent.setClass(context, PasswordSettingsActivity.class);
	        context.startActivity(setIntent);
		} else if(v == supportButton) {
			// 由AboutClickListener处理

		}else if(v == feedbackButton) {
	        Intent setIntent = new Intent();
	        setIntent.setClass(context, FeedbackActivity.class);
	        context.startActivity(setIntent);	
	     }else if (helpButton == v) {
	    	 	Intent i = new Intent(context, HelpProject.class);
	    		context.startActivity(i);	
	     } else if (updateButton == v) {
	      	Toast.makeText(context,
					context.getResources().getString(
							ResourceLookup.getStringId(context,"toast_about_check_lastest_version")),Toast.LENGTH_SHORT).show();

	    	 	// Besides the toast, the only state this branch changes is auto mode on
	    	 	// ScreenResourceManager, set to false.
	    	 	ScreenResourceManager.getInstance(context).setAutoMode(false);
	     }
	}
}
