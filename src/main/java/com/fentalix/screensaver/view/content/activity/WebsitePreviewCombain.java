/*
 * Shows the screen-resource groups from ScreenResourceManager in a ListView through
 * ScreenGroupAdapter. It keeps the visible rows current by listening for broadcasts whose "value"
 * extra names a group key. Row updates are timed around user input: inside_view_load refreshes
 * wait in pendingNames while the list is touched or scrolling, and adapter.queueViewRefresh
 * requests are flushed once scrolling goes idle. The key "-5" switches the page between the main
 * list, the closed view and the error text. A message with what 1 is posted after each adapter
 * build, and one with what 2 after each touch release, to a WebsitePreviewHandler bound to this
 * activity.
 */
package com.fentalix.screensaver.view.content.activity;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.fentalix.screensaver.controler.content.ScreenResourceManager;
import com.fentalix.screensaver.view.content.adapter.GalleryItemHolder;
import com.fentalix.screensaver.view.content.adapter.ItemViewHolder;
import com.fentalix.screensaver.view.content.adapter.ScreenGroupAdapter;
import com.fentalix.tool.ResourceLookup;
import com.tendcloud.tenddata.TCAgent;

import java.util.ArrayList;
import java.util.List;

public class WebsitePreviewCombain extends Activity implements View.OnTouchListener, AbsListView.OnScrollListener {
	private Context context;
	ScreenGroupAdapter adapter;
	/**
	 * Both flags start true, so inside_view_load broadcasts that arrive before any scroll or touch
	 * refresh their rows at once.
	 */
	boolean scrollIdle = true;
	boolean notTouching = true;
	RelativeLayout mainLayout;
	View closedView;
	TextView errorText;
	
	/**
	 * Keys of rows whose inside views loaded while the list was busy. Each key is held once, and
	 * refreshPendingItems drains the list in arrival order.
	 */
	List pendingNames;
	ListView resourceList;
	ProgressBar progressBar;
	
	/**
	 * Created with the activity so that loadAdapter and onTouch can post to it; the message
	 * handling lives in WebsitePreviewHandler.
	 */
	Handler handler = new WebsitePreviewHandler(this);	
    /**
     * Broadcast monitor screensaver related load events such as inside view loading, remove resources
     */
    private BroadcastReceiver receiver = new BroadcastReceiver() {
    	@Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            // Deleted and zip-loaded broadcasts are handled the same way: first the gallery in the
            // row keyed "-3" is notified, then the gallery in the row whose key matches the
            // broadcast value.
            if (action.equals("screen_resource_deleted")) {
                String key = intent.getExtras().getString("value");
                if (adapter != null) {
                    int count = adapter.getCount();
                    // The loop counts adapter positions but reads ListView children, which are
                    // only the rows on screen, so it stops at the first missing child. With 20
                    // groups and 6 visible rows it ends at i = 6, and off-screen rows pick up
                    // changes when they are bound again.
                    for (int i = 0; i < count; i++) {
                        if (resourceList.getChildAt(i) == null) {
                            break;
                        }
                        GalleryItemHolder holder = (GalleryItemHolder) resourceList.getChildAt(i).getTag();
                        if ("-3".equals(holder.key)) {
                            // Only the inner gallery's adapter is notified, so the group row
                            // itself is not rebound.
                            ArrayAdapter narrowAdapter = (ArrayAdapter) holder.gallery.getAdapter();
                            if (narrowAdapter != null) {
                                narrowAdapter.notifyDataSetChanged();
                            }
                            break;
                        }
                    }
                }
                
                if (adapter != null) {
                    int count = adapter.getCount();
                    for (int i = 0; i < count; i++) {
                        if (resourceList.getChildAt(i) == null) {
                            break;
                        }
                        GalleryItemHolder holder = (GalleryItemHolder) resourceList.getChildAt(i).getTag();
                        if (key.equals(holder.key)) {
                            ArrayAdapter narrowAdapter = (ArrayAdapter) holder.gallery.getAdapter();
                            if (narrowAdapter != null) {
                                narrowAdapter.notifyDataSetChanged();
                            }
                            
                            break;
                        }
                    }
                }
            }else if(action.equals("screen_resource_zip_loaded")){
            	String key = intent.getExtras().getString("value");
            	if (adapter != null) {
            		int count = adapter.getCount();
            		for (int i = 0; i < count; i++) {
            			if (resourceList.getChildAt(i) == null) {
            				break;
            			}
            			GalleryItemHolder holder = (GalleryItemHolder) resourceList.getChildAt(i).getTag();
            			if ("-3".equals(holder.key)) {
            				ArrayAdapter narrowAdapter = (ArrayAdapter) holder.gallery.getAdapter();
            				if (narrowAdapter != null) {
            					narrowAdapter.notifyDataSetChanged();
            				}
            				break;
            			}
            		}
            	}
            	if (adapter != null) {
            		int count = adapter.getCount();
            		for (int i = 0; i < count; i++) {
            			if (resourceList.getChildAt(i) == null) {
            				break;
            			}
            			GalleryItemHolder holder = (GalleryItemHolder) resourceList.getChildAt(i).getTag();
            			if (key.equals(holder.key)) {
            				ArrayAdapter narrowAdapter = (ArrayAdapter) holder.gallery.getAdapter();
            				if (narrowAdapter != null) {
            					narrowAdapter.notifyDataSetChanged();
            				}
            				
            				break;
            			}
            		}
            	}
            } else if (action.equals("screen_group_loaded")) {
                // Builds a new adapter from the current group list, replacing any earlier one.
                loadAdapter();
            } else if (action.equals("screen_s_preview_loaded")) {
                // Unlike the other branches, this one ignores a broadcast that has no extras.
                if (intent.getExtras() != null) {
                    String key = intent.getExtras().getString("value");

                    if (adapter != null) {
                        int count = adapter.getCount();
                        for (int i = 0; i < count; i++) {
                            if (resourceList.getChildAt(i) == null) {
                                break;
                            }

                            GalleryItemHolder holder = (GalleryItemHolder) resourceList.getChildAt(i).getTag();
                            if (key.equals(holder.key)) {
                            	// The refresh is only queued here; onScrollStateChanged applies it
                            	// through flushPendingViews once scrolling is idle.
                            	adapter.queueViewRefresh(holder);
                                
                                break;
                            }
                        }
                    }
                }
            } else if (action.equals("inside_view_load")) {
            	String key = intent.getExtras().getString("value");
            	// Refreshes at once only when the list is neither scrolling nor touched. Otherwise
            	// the key is deferred, and a repeated key is stored only once.
            	if(scrollIdle && notTouching) {
            		refreshItem(key);
            	} else {
            		if(!pendingNames.contains(key)) {
            			pendingNames.add(key);
            		}
            	}
            } else if ("screen_web_socket_refresh".equals(action)) {
                if (intent.getExtras() != null) {
                    String key = intent.getExtras().getString("value");
                    // Only the "-5" key affects this page; if no adapter exists yet, the broadcast
                    // is ignored and no layout changes.
                    if (key != null && key.equals("-5")) {
                        if (adapter != null) {
                        	mainLayout.setVisibility(View.VISIBLE);
                        	closedView.setVisibility(View.GONE);
                        	errorText.setVisibility(View.GONE);
                            refresh();
                        }
                    }
                }
            } else if (action.equals("download_err")) {
                String key = intent.getExtras().getString("value");
                if (key != null && key.equals("-5")) {
                    if (adapter != null) {
                    	// Hides the list and shows the closed view; errorText is hidden too, so
                    	// only one of the three views shows.
                    	mainLayout.setVisibility(View.GONE);
                    	closedView.setVisibility(View.VISIBLE);
                    	errorText.setVisibility(View.GONE);
                    }
                }
            }else if ("server_err".equals(action)) {
            	String key = intent.getExtras().getString("value");
            	// Unlike download_err, this branch switches to the error text even before an
            	// adapter exists.
            	if (key != null && key.equals("-5")) {
            			mainLayout.setVisibility(View.GONE);
                    	closedView.setVisibility(View.GONE);
                    	errorText.setVisibility(View.VISIBLE);
            	}
            }
        }
    };
    
    /**
     * Loads rows from the cached groups when there are any. Otherwise it only requests the group
     * list, and the receiver's screen_group_loaded branch calls loadAdapter when that broadcast
     * arrives.
     */
    final void refresh() {
        ScreenResourceManager r = ScreenResourceManager.getInstance(this);
        ArrayList groupData = r.getGroups();
        if (groupData.size() != 0) {
            loadAdapter();
        } else {
        	ScreenResourceManager.getInstance(this).requestGroupList();
        }
    }

    /**
     * Rebinds every visible row whose holder key matches by passing that row's existing child to
     * adapter.getView as the convertView, at the holder's own adapter position. The returned view
     * is discarded, so only changes made to that child show. The scan does not stop at the first
     * match.
     */
    final void refreshItem(String key) {
        if (adapter != null) {
            int count = adapter.getCount();
            for (int i = 0; i < count; i++) {
                if (resourceList.getChildAt(i) == null) {
                    break;
                }

                GalleryItemHolder holder = (GalleryItemHolder) resourceList.getChildAt(i).getTag();
                if (key.equals(holder.key)) {
                    adapter.getView(holder.index, resourceList.getChildAt(i), resourceList);
                }
            }
        }
    }
    
    /**
     * Each call replaces the adapter with one over the current groups, which resets the list's
     * rows, and then posts message 1 to handler.
     */
    final void loadAdapter() {
    	ScreenResourceManager r = ScreenResourceManager.getInstance(this);
        ArrayList data = r.getGroups();
        adapter = new ScreenGroupAdapter(this, 0, data);
        resourceList.setAdapter(adapter);
        Message handlerMsg = handler.obtainMessage();
        handlerMsg.what = 1;
        handler.sendMessage(handlerMsg);
    }

    // Refreshes the items whose inside views were loaded while the list was being touched
    final void refreshPendingItems() {
        // Checks only the touch flag, not scrollIdle; onScrollStateChanged calls this only after
        // scrolling has gone idle.
        if (notTouching) {
            // The size is read once, and each pass takes and removes index 0, so keys are handled
            // first in, first out. With ["a", "b"] it refreshes a, then b, and leaves the list
            // empty. refreshItem never adds keys, so the size stays valid.
            int size = pendingNames.size();
            if (size != 0) {
                for (int i = 0; i < size; i++) {
                    refreshItem((String) pendingNames.get(0));
                    pendingNames.remove(0);
                }
            }
        }
    }
    
    /** Called when the activity is first created. */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Layout and view ids are looked up by name at run time through ResourceLookup.
        setContentView(ResourceLookup.getLayoutId(this, "activity_combain"));
        
        context = this;
        
        IntentFilter filter = new IntentFilter();
        filter.addAction("screen_resource_deleted");
        filter.addAction("screen_group_loaded");
        filter.addAction("screen_s_preview_loaded");
        filter.addAction("screen_resource_zip_loaded");
        filter.addAction("screen_web_socket_refresh");
        filter.addAction("inside_view_load");
        filter.addAction("download_err");
        filter.addAction("server_err");
        
        // Every action added above is handled by a branch in the receiver; the receiver is
        // unregistered in onDestroy.
        registerReceiver(receiver, filter);
        
        // pendingNames, resourceList, the layouts and errorText must all be assigned before
        // refresh() runs, because loadAdapter and the receiver's branches use them.
        pendingNames = new ArrayList();
        resourceList = (ListView) findViewById(ResourceLookup.getViewId(this, "combain_list"));
        resourceList.setOnScrollListener(this);
        mainLayout = (RelativeLayout) findViewById(ResourceLookup.getViewId(this, "combain_layout_main"));
        // Padding is in pixels: 10 on the left, right and bottom, and none on top.
        mainLayout.setPadding(10, 0, 10, 10);
        resourceList.setOnTouchListener(this);
        closedView = findViewById(ResourceLookup.getViewId(this, "combain_layout_website_closed"));
        errorText = (TextView)findViewById(ResourceLookup.getViewId(this, "combain_text_website_service_err"));
        progressBar = (ProgressBar)findViewById(ResourceLookup.getViewId(context, "combain_progress_wait_loadweb"));
        // Either fills the list now or waits for the screen_group_loaded broadcast.
        refresh();

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // Unregistered before the bitmaps are recycled, so no later broadcast rebinds rows during
        // or after the cleanup.
        unregisterReceiver(receiver);

        if (adapter != null) {
        	Bitmap bitmap = null;
            int count = adapter.getCount();
            for (int i = 0; i < count; i++) {
                // Here a missing child is skipped with continue rather than ending the loop, so
                // each child index up to the adapter count is checked.
                if (resourceList.getChildAt(i) == null) {
                    continue;
                }

                GalleryItemHolder holder = (GalleryItemHolder) resourceList.getChildAt(i).getTag();
                if (holder.gallery != null && holder.gallery.getChildCount() != 0) {
                	for (int j = 0; j < holder.gallery.getChildCount(); j++) {
                		if (holder.gallery.getChildAt(j) == null) {
                            continue;
                        }
                		// Each gallery child must carry an ItemViewHolder tag, and each non-empty
                		// image view must hold a BitmapDrawable, or the casts fail.
                		ItemViewHolder v = (ItemViewHolder) holder.gallery.getChildAt(j).getTag();
                		
                		if(v.image1 != null && v.image1.getDrawable() != null) {
                			bitmap = ((BitmapDrawable)v.image1.getDrawable()).getBitmap();
                			// The isRecycled check stops a bitmap shared by several image views
                			// from being recycled twice.
                			if(bitmap != null && !bitmap.isRecycled()) {
                				bitmap.recycle();
                			}
                		}
                		
                		if(v.image2 != null && v.image2.getDrawable() != null) {
                			bitmap = ((BitmapDrawable)v.image2.getDrawable()).getBitmap();
                			if(bitmap != null && !bitmap.isRecycled()) {
                				bitmap.recycle();
                			}
                		}
                		if(v.image3 != null && v.image3.getDrawable() != null) {
                			bitmap = ((BitmapDrawable)v.image3.getDrawable()).getBitmap();
                			if(bitmap != null && !bitmap.isRecycled()) {
                				bitmap.recycle();
                			}
                		}
                	}
                }
            }
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Key events are not handled here
        return false;
    }

    
    @Override
    protected void onPause() {
    	super.onPause();
		// Pairs with TCAgent.onResume in onResume.
		TCAgent.onPause(this);
	}

    
    @Override
	protected void onResume() {
		super.onResume();
		TCAgent.onResume(this);
	}

	/**
	 * Scroll positions are not needed; only state changes, handled in onScrollStateChanged, drive
	 * refreshes.
	 */
	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		// Going idle flushes the adapter's queued row
		// refreshes and the keys in pendingNames. With no adapter, scrollIdle stays false even
		// when idle.
		if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE && adapter != null) {
			scrollIdle = true;
			adapter.flushPendingViews();
			refreshPendingItems();
		} else {
			// Fling and touch-scroll states both mark the list busy, so inside_view_load keys are
			// deferred.
			scrollIdle = false;
		}
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		if (event.getAction() == MotionEvent.ACTION_DOWN) {
			// Any press or drag defers inside_view_load refreshes until release.
			notTouching = false;
		} else if (event.getAction() == MotionEvent.ACTION_MOVE) {
			notTouching = false;
		} else if (event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL) {
			// Release or cancel clears the touch flag and posts message 2.
			notTouching = true;
			Message handlerMsg = handler.obtainMessage();
			handlerMsg.what = 2;
			handler.sendMessage(handlerMsg);
		}
		// Returning false leaves the touch unconsumed, so the ListView still scrolls and handles
		// clicks.
		return false;
	}
}
