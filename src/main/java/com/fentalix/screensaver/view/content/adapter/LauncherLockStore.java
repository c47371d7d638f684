/*
 * Static helpers store a lock status per package name in the content provider at
 * LauncherContract.CONTENT_URI, using the columns "name" and "lock_status". insertLockStatus adds
 * a row only when existsLauncher finds none for that name. updateLockStatus rewrites the status of
 * rows matching a selection given by the caller.
 */
package com.fentalix.screensaver.view.content.adapter;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.view.View;
import android.widget.TextView;

import com.fentalix.tools.database.LauncherContract;

public class LauncherLockStore
{
	public TextView leftText;
	public TextView middleText;
	public TextView rightText;
	public View leftView;
	public View middleView;
	public View rightView;

	public LauncherLockStore()
	{
	}

	public LauncherLockStore( ScreenGroupGridAdapter adapter )
	{
	}
	
	/**
	 * Exceptions from insert or from the id parse are not caught and reach the caller.
	 */
	public static void insertLockStatus(String packageName, String lockStatus,
			Context context) {
		
		if(!existsLauncher(packageName,context)){		
			ContentValues values = new ContentValues();
			values.put("name", packageName);
			values.put("lock_status", lockStatus);
			String addressId = context.getContentResolver().insert(LauncherContract.CONTENT_URI, values).getLastPathSegment();
			// throws if the new row id is not numeric
			Integer.parseInt(addressId);
			
		}	
	}
	
	public static void updateLockStatus(String lockFlag, String where,
			String[] whereId, Context context) {
		
		try{
			ContentValues values = new ContentValues();
			values.put("lock_status", lockFlag);					
			
			// For this one flag value the update is skipped; a null flag throws here and is
			// swallowed by the catch.
			if(lockFlag.equals("com.fentalix.screensaverson"))
			{
				return;
			}
			else {
				context.getContentResolver().update(LauncherContract.CONTENT_URI, values, 
						where, whereId);				
			} 
		 }catch (Exception e) {
			 e.printStackTrace();
		}
		
	}
	
	private static boolean existsLauncher(String packageName, Context context)
	 {
		 boolean ret = false;
		 try{
	        String[] projection = new String[] {"name", "lock_status" };
	        String selection = "name=?";
	        String[] selectionArgs = new String[] {packageName };
	        
	        Cursor cu = context.getContentResolver().query(LauncherContract.CONTENT_URI, projection, 
	                selection, selectionArgs, null);
	        
	        // Any failure of the query reports true, so insertLockStatus adds nothing when the
	        // lookup cannot run.
	        if (cu != null && cu.moveToFirst())           
	            ret = true;
	        cu.close();
		 }catch (Exception e) {
			 e.printStackTrace();
			 ret = true;
		}
	        return ret;

	}
}
