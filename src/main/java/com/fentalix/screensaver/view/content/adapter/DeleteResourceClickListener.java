/*
 * Handles a click on a resource row's delete control. It refuses built-in asset resources and the
 * resource currently in use, showing a toast; otherwise it asks ScreenResourceManager to delete
 * the item at its position. The adapter's deleting flag blocks a second click while one is being
 * handled.
 */
package com.fentalix.screensaver.view.content.adapter;

import android.view.View;
import android.widget.Toast;

import com.fentalix.screensaver.controler.content.CommonResource;
import com.fentalix.screensaver.controler.content.ScreenResourceManager;
import com.fentalix.tool.ResourceLookup;

final class DeleteResourceClickListener implements View.OnClickListener {
	DeleteResourceClickListener(
			ResourceListAdapter adapter, int pos) {
		owner = adapter;
		this.position = pos;
	}
	private final int position;
	private ResourceListAdapter owner;

	@Override
	public final void onClick(View view) {
		// Each refusal clears the flag before returning; on the path that calls deleteResource the
		// flag is left set here.
		if(owner.deleting == true){
			return;
		}
		owner.deleting = true;
		if(((CommonResource)(owner.getItem(position))).isIsAssets()){
			Toast.makeText(owner.getContext(), 
					owner.getContext().getResources().getString(
							ResourceLookup.getStringId(owner.getContext(), "toast_del_resource_inside")),
							Toast.LENGTH_LONG).show();
			owner.deleting = false;
			return;
		}
		// When nothing is marked in use (null or "-1"), the selected resource is protected
		// instead; otherwise the one in use is.
		if(owner.usingResourceId == null || owner.usingResourceId.equals("-1")){
			if(owner.selectedResourceId != null 
					&& (((CommonResource)(owner.getItem(position))).getResourceId().equals(
							owner.selectedResourceId))){
				Toast.makeText(owner.getContext(), 
						owner.getContext().getResources().getString(
								ResourceLookup.getStringId(owner.getContext(), "toast_del_resource_using")),
								Toast.LENGTH_LONG).show();
				owner.deleting = false;
				return;
			}
		}else if(owner.usingResourceId != null 
						&& (((CommonResource)(owner.getItem(position))).getResourceId().equals(
								owner.usingResourceId))){
			Toast.makeText(owner.getContext(), 
					owner.getContext().getResources().getString(
							ResourceLookup.getStringId(owner.getContext(), "toast_del_resource_using")),
							Toast.LENGTH_LONG).show();
			owner.deleting = false;
			return;
		}
		
		// Skips the delete when the position no longer exists because the list shrank.
		if(position < owner.getCount()){
			ScreenResourceManager.getInstance(owner.getContext()).deleteResource((CommonResource) (owner.getItem(position)));
		}

	}
}
