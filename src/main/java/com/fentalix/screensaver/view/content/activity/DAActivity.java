/*
 * Abstract base for activities that run a DaTask request and show a wait dialog while it runs.
 * onCreate prepares a single DaTask with a fixed guide path and point type. payStart fills that
 * task from a CommonResource and passes it to DaEngine together with the shared payCallback, and
 * onResume dispatches results to the same callback and refreshes points. showWaitDialog only
 * builds the dialog: it holds a rotating entry view from EntryManager when one is valid, and a
 * plain wait title and message otherwise. Showing the dialog and setting waitDialogShowing are
 * left to subclasses, which also implement payOver.
 */
package com.fentalix.screensaver.view.content.activity;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import com.fentalix.controler.tools.entry.EntryManager;
import com.fentalix.controler.tools.entry.match.Entry;
import com.fentalix.da.wrapper.DaEngine;
import com.fentalix.da.wrapper.DaTask;
import com.fentalix.da.wrapper.TaskCallback;
import com.fentalix.entrance.view.freedom.EntranceView;
import com.fentalix.screensaver.controler.content.CommonResource;
import com.fentalix.screensaver.controler.content.ScreenResourceManager;
import com.fentalix.screensaver.view.content.view.DialogFactory;
import com.fentalix.tool.ResourceLookup;

import java.util.List;

public abstract class DAActivity extends Activity {

	/**
	 * onResume and DetailHandler dismiss this dialog only when it is non-null and
	 * waitDialogShowing is true.
	 */
	protected Dialog waitDialog;
	protected boolean waitDialogShowing = false;

	protected DaTask request;

	protected final void showWaitDialog() {
		LayoutInflater factory = LayoutInflater.from(this);
		// browserLayout becomes the dialog title only when an entrance view exists; the wait title
		// and message are the fallback pair.
		LinearLayout browserLayout = (LinearLayout) factory.inflate(ResourceLookup.getLayoutId(this, "layout_dialog_screen_broswer"),null);
		browserLayout.setGravity(Gravity.CENTER);
		
		LayoutInflater factory1 = LayoutInflater.from(this);
		View waitTitle = factory1.inflate(ResourceLookup.getLayoutId(this, "layout_wait_title"),null);
		
		LayoutInflater factory2 = LayoutInflater.from(this);	
		LinearLayout waitMessage = (LinearLayout) factory2.inflate(ResourceLookup.getLayoutId(this, "layout_wait_message"),null);
		waitMessage.setGravity(Gravity.CENTER);

		// The result is stored in the protected field so subclasses can reach the current entrance
		// view.
		entranceView = createEntranceView();
		if(entranceView == null){
			waitDialog = DialogFactory.createDialog(this, waitTitle,waitMessage);
		} else{
			waitDialog = DialogFactory.createDialog(this, browserLayout,entranceView);		
		}
	}
	
	/**
	 * Index of the entry shown last, or -1 before the first call.
	 */
	private int entryIndex = -1;
	
	protected final View createEntranceView(){
        List<Entry> l = EntryManager.getInstance(this).getEntries("30", -1);
        EntranceView entranceView = null;
        if(l != null && l.size()>0){
        	{
            	// Trace with 3 entries: the first call moves -1 to 0 and then to 1, so the order
            	// is 1, 2, 0, 1 and so on. With a single entry the index wraps to 0 every time.
            	if(entryIndex < 0){
        			entryIndex = 0;
        		}
    			entryIndex = entryIndex + 1;
    			if(entryIndex >= l.size()){
    				entryIndex = 0;
    			}
    			entranceView = new EntranceView(this, l.get(entryIndex), "mobi_h_entrance_item_gg_pop");
			}     	
        }
        if (entranceView != null) {
            // An invalid entrance view is dropped and null is returned, so showWaitDialog falls
            // back to the plain wait layout.
            if (!entranceView.invalid) {
                return entranceView.getView();
            }
        }
        return null;
	}
	
	protected View entranceView = null;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		// One DaTask is reused for every payStart, which only overwrites its resource-specific
		// fields.
		request = new DaTask();
    	request.guidePath = "point/pay_guide";
    	request.pointType = 0;
    	
    	ScreenResourceManager.getInstance(this).restoreResources(savedInstanceState);
	}
    
	@Override
	protected void onRestoreInstanceState(Bundle savedInstanceState) {
		super.onRestoreInstanceState(savedInstanceState);
		
		// After recreation the engine is initialised again, with a null second argument.
		DaEngine.getInstance(this).init(this, null);
	}
	
	/**
	 * The same callback instance goes to both tryUseTask and dispatchTask, so results are always
	 * delivered to one handler.
	 */
	private TaskCallback payCallback = new DAActivityPayCallback(this);
	
	@Override
	protected void onResume() {
        super.onResume();
         
        // The dialog stays open only when the intent extra "com.open.class" equals
        // "sp_detail_broswer". If there are no extras, the exception is swallowed and the dialog
        // also stays open.
        if(waitDialog != null && waitDialogShowing == true){          
               try{
                     Bundle bundle = getIntent().getExtras();
                     String temp = bundle.getString("com.open.class");
                     if(temp == null || !"sp_detail_broswer".equals(temp)){
                           waitDialog.dismiss();
                           waitDialogShowing = false;
                     } 
               } catch (Exception e){
               }
        }
		try {
			DaEngine.getInstance(this).dispatchTask(payCallback);
			DaEngine.getInstance(this).refreshPoints(this);
		} catch (NullPointerException e) {
			DaEngine.getInstance(this).init(this, null);
		}	
	}
	
	public void payStart(CommonResource resource) {
		request.funKey = resource.getResourceId();
    	request.multiple = resource.getPayPoint();
    	request.resourceTitle = resource.getResourceTitle();
    	request.imagePath = resource.getResourceSmallPath();
    	
    	DaEngine.getInstance(this).tryUseTask(this, request, payCallback);
	}
	
	public abstract void payOver();
}
