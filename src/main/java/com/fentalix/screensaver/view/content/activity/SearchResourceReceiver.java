/*
 * Updates a SearchResourceActivity from download broadcasts, branching on the action. Failure,
 * refresh and no-more actions are acted on only when their value extra is "-11", so the "-10"
 * broadcasts sent by WallpaperListTask change nothing here. Preview, delete and zip actions only
 * redraw the result list. The page counter moves back on failure and forward on refresh, and
 * pendingRefresh counts the preview redraws put off while the list is busy.
 */
package com.fentalix.screensaver.view.content.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Message;
import android.view.View;
import android.widget.Toast;

import com.fentalix.screensaver.controler.content.ScreenResourceManager;
import com.fentalix.tool.ResourceLookup;

class SearchResourceReceiver extends BroadcastReceiver
{

    public void onReceive(Context context, Intent intent)
    {
        String s = intent.getAction();
        if(s.equals("download_err"))
        {
            if(intent.getExtras().getString("value").equals("-11"))
            {
                // dialogShowing makes the wait dialog dismiss only once, even when several
                // failures or no-more broadcasts arrive.
                if(activity.dialogShowing)
                {
                    activity.dialogShowing = false;
                    activity.waitDialog.dismiss();
                }
                activity.toaster.showToast(context, activity.getString(ResourceLookup.getStringId(context, "toast_search_wallpaper_fail")), Toast.LENGTH_LONG);
                // This undoes a refresh's increment: page 3 drops to 2 here, and the next refresh
                // raises it to 3 again before fetchResources.
                activity.page = -1 + activity.page;
                activity.loadFailView.setVisibility(View.VISIBLE);
                activity.loadingView.setVisibility(View.GONE);
                if(activity.resultAdapter != null)
                    activity.resultAdapter.notifyDataSetChanged();
            }
        } else
        if(s.equals("screen_web_socket_refresh"))
        {
            if(intent.getExtras().getString("value").equals("-11"))
            {
                activity.page = 1 + activity.page;
                activity.loadFailView.setVisibility(View.GONE);
                activity.loadingView.setVisibility(View.VISIBLE);
                activity.fetchResources();
            }
        } else
        if(s.equals("screen_resource_nomore"))
        {
            if(intent.getExtras().getString("value").equals("-11"))
            {
                if(activity.dialogShowing)
                {
                    activity.dialogShowing = false;
                    activity.waitDialog.dismiss();
                }
                // Clearing this lets the preview branch redraw right away again once scrolling is
                // idle and nothing touches the list.
                activity.loadingInProgress = false;
                // With no results at all, the nothing-found toast is shown; otherwise the no-more
                // toast is shown. Either way the loading footer is removed.
                if(ScreenResourceManager.getInstance(activity).getSearchResults().size() == 0)
                    activity.toaster.showToast(context, activity.getResources().getString(ResourceLookup.getStringId(context, "toast_search_for_nothing")), Toast.LENGTH_LONG);
                else
                    activity.toaster.showToast(context, activity.getResources().getString(ResourceLookup.getStringId(context, "toast_resource_hasnot_resource")), Toast.LENGTH_LONG);
                activity.resultList.removeFooterView(activity.footerView);
            }
        } else
        if(s.equals("screen_s_preview_loaded"))
        {
            // Refresh right away only while the list is idle; otherwise retry later through the handler
            if(activity.scrollIdle && !activity.loadingInProgress && activity.notTouching)
            {
                activity.pendingRefresh = 0;
                if(activity.resultAdapter != null)
                    activity.resultAdapter.notifyDataSetChanged();
            } else
            {
                activity.pendingRefresh = 1 + activity.pendingRefresh;
                // A message with what 2 reaches the activity's handler after 3000 ms. With three
                // previews arriving while busy, the count reaches 3 until an idle preview, a
                // delete or a zip load resets it to 0.
                Message message = activity.handler.obtainMessage();
                message.what = 2;
                activity.handler.sendMessageDelayed(message, 3000L);
            }
        } else
        if(s.equals("screen_resource_deleted"))
        {
            // Deletion and zip loads redraw whatever the scroll state is.
            activity.pendingRefresh = 0;
            if(activity.resultAdapter != null)
                activity.resultAdapter.notifyDataSetChanged();
        } else
        if(s.equals("screen_resource_zip_loaded"))
        {
            activity.pendingRefresh = 0;
            if(activity.resultAdapter != null)
                activity.resultAdapter.notifyDataSetChanged();
        }
    }

    private SearchResourceActivity activity;

    SearchResourceReceiver(SearchResourceActivity searchresourceactivity)
    {
        activity = searchresourceactivity;
    }
}
