/*
 * Searches screen resources by name and shows the results in a list whose rows each hold three
 * items. A search from the button empties ScreenResourceManager's search results, saves the query
 * in the bgs_choose_xml preferences, shows the wait dialog and requests page 1 at 18 items per
 * page. Reaching the last row, or tapping the load-fail footer, requests the next page through
 * fetchResources. The searching flag is set before every request and blocks end-of-list paging
 * while it stays true. Scroll and touch state decide when the adapter is refreshed, and tapping a
 * row opens DetailBroadCast for the item under the finger.
 */
package com.fentalix.screensaver.view.content.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.fentalix.controler.tools.entry.EntryManager;
import com.fentalix.controler.tools.entry.match.Entry;
import com.fentalix.entrance.view.freedom.EntranceView;
import com.fentalix.screensaver.controler.content.ScreenResourceManager;
import com.fentalix.screensaver.view.content.adapter.ResourceAdapter;
import com.fentalix.screensaver.view.content.view.DialogFactory;
import com.fentalix.screensaver.view.content.view.ToastHelper;
import com.fentalix.tool.ResourceLookup;
import com.tendcloud.tenddata.TCAgent;

import java.util.List;
import java.util.Timer;

public class SearchResourceActivity extends Activity
    implements android.view.View.OnClickListener, android.view.View.OnTouchListener, android.widget.AbsListView.OnScrollListener, android.widget.AdapterView.OnItemClickListener
{

    public SearchResourceActivity()
    {
        // The state starts idle: no search or load running, the list neither scrolling nor
        // touched, nothing pending and the dialog hidden.
        searching = false;
        loadingInProgress = false;
        scrollIdle = true;
        notTouching = true;
        pendingRefresh = 0;
        dialogShowing = false;
        adIndex = 0;
        changeStart = 0;
        handler = new SearchResourceRefreshHandler(this);
        textWatcher = new SearchResourceTextWatcher(this);
        receiver = new SearchResourceReceiver(this);
    }

    /**
     * Requests the current page of 18 items for whatever text is in the search box now, passing a
     * SearchResourceRefreshCallback rather than the SearchResourceLoadCallback used by a fresh
     * search. Both flags are set first so onScrollStateChanged will not ask for another page while
     * this one is pending.
     */
    final void fetchResources()
    {
        searching = true;
        loadingInProgress = true;
        ScreenResourceManager.getInstance(this).requestResourcesByName(page, 18, searchInput.getText().toString(), new SearchResourceRefreshCallback(this));
    }

    /**
     * Builds the wait dialog without showing it. If EntryManager returns entries for "30", the
     * dialog pairs the search-titled layout with the view of an EntranceView. Otherwise it falls
     * back to the plain wait title and message layouts.
     */
    final void showWaitDialog()
    {
        LinearLayout linearlayout = (LinearLayout)LayoutInflater.from(this).inflate(ResourceLookup.getLayoutId(this, "layout_dialog_screen_broswer"), null);
        ((TextView)linearlayout.findViewById(ResourceLookup.getViewId(this, "content_dialog_screen_broswer_wait"))).setText(getString(ResourceLookup.getStringId(this, "dialog_search_title")));
        linearlayout.setGravity(Gravity.CENTER);
        View view = LayoutInflater.from(this).inflate(ResourceLookup.getLayoutId(this, "layout_wait_title"), null);
        LinearLayout linearlayout1 = (LinearLayout)LayoutInflater.from(this).inflate(ResourceLookup.getLayoutId(this, "layout_wait_message"), null);
        linearlayout1.setGravity(Gravity.CENTER);
        List list = EntryManager.getInstance(this).getEntries("30", -1);
        EntranceView entranceview;
        if(list != null && list.size() > 0)
        {
            // Rotate through the available entries each time the dialog is built
            if(adIndex < 0)
                adIndex = 0;
            // The index advances before use. With three entries, adIndex goes 0 to 1, then 2, then
            // 3 wraps to 0, so the first dialog built shows entry 1, not entry 0.
            adIndex = 1 + adIndex;
            if(adIndex >= list.size())
                adIndex = 0;
            entranceview = new EntranceView(this, (Entry)list.get(adIndex), "mobi_h_entrance_item_gg_pop");
        } else
        {
            entranceview = null;
        }
        // An EntranceView marked invalid is treated like having no entry, so the fallback layouts
        // are used.
        if(entranceview != null && !entranceview.invalid)
            adView = entranceview.getView();
        else
            adView = null;
        if(adView == null)
            waitDialog = DialogFactory.createDialog(this, view, linearlayout1);
        else
            waitDialog = DialogFactory.createDialog(this, linearlayout, adView);
    }

    public void onClick(View view)
    {
        // A search needs non-empty text, and text that is only whitespace is rejected with a toast
        // before any state changes.
        if(view == searchButton)
        {
            if(searchInput.getText() != null && !searchInput.getText().toString().equals(""))
            {
                try
                {
                    if(searchInput.getText().toString().trim().length() == 0)
                    {
                        toaster.showToast(this, getString(ResourceLookup.getStringId(this, "toast_input_unillegal_space")), Toast.LENGTH_LONG);
                        return;
                    }
                }
                catch(Exception exception)
                {
                }
                // dialogShowing stops a repeated tap from showing the dialog again; the dismiss
                // listener is attached each time the dialog is shown.
                if(!dialogShowing)
                {
                    waitDialog.show();
                    waitDialog.setOnDismissListener(new SearchResourceDismissListener(this));
                    dialogShowing = true;
                }
                // A new search restarts at page 1 and empties the shared result list before the
                // request, so results from the previous query do not mix with the new ones.
                page = 1;
                searching = true;
                loadingInProgress = true;
                ScreenResourceManager.getInstance(this).getSearchResults().clear();
                android.content.SharedPreferences.Editor editor = prefs.edit();
                // The query is saved here so onCreate can fill it into the field the next time the
                // screen opens.
                editor.putString("search_resource_last", searchInput.getText().toString());
                editor.commit();
                ScreenResourceManager.getInstance(this).requestResourcesByName(page, 18, searchInput.getText().toString(), new SearchResourceLoadCallback(this));
            } else
            {
                toaster.showToast(this, getString(ResourceLookup.getStringId(this, "search_no_input")), Toast.LENGTH_LONG);
            }
        } else
        if(loadFailView == view)
        {
            // A retry from the footer moves page forward by one and swaps the fail text for the
            // loading view before fetching.
            page = 1 + page;
            loadFailView.setVisibility(View.GONE);
            loadingView.setVisibility(View.VISIBLE);
            fetchResources();
        }
    }

    protected void onCreate(Bundle bundle)
    {
        super.onCreate(bundle);
        setContentView(ResourceLookup.getLayoutId(this, "activity_search"));
        resultList = (ListView)findViewById(ResourceLookup.getViewId(this, "search_list"));
        searchInput = (EditText)findViewById(ResourceLookup.getViewId(this, "search_edit_word"));
        searchButton = (ImageView)findViewById(ResourceLookup.getViewId(this, "search_image_go"));
        searchButton.setOnClickListener(this);
        resultList.setOnScrollListener(this);
        resultList.setOnTouchListener(this);
        resultList.setOnItemClickListener(this);
        toaster = new ToastHelper();
        // The footer holds both the loading indicator and the tap-to-retry fail text; both
        // children are kept as fields for the paging code.
        footerView = LayoutInflater.from(this).inflate(ResourceLookup.getLayoutId(this, "layout_footerview"), null);
        loadingView = footerView.findViewById(ResourceLookup.getViewId(this, "footview_layout_loading"));
        loadFailView = (TextView)footerView.findViewById(ResourceLookup.getViewId(this, "footview_load_fail"));
        loadFailView.setOnClickListener(this);
        noResultView = (ImageView)findViewById(ResourceLookup.getViewId(this, "search_image_no_result"));
        // The screen width is read once; onItemClick uses it to map a touch's x position to one of
        // three columns.
        screenWidth = getWindowManager().getDefaultDisplay().getWidth();
        prefs = getSharedPreferences("bgs_choose_xml", Context.MODE_PRIVATE);
        // When no earlier query is stored, the hint string is used instead, so the field always
        // starts with text.
        String s = prefs.getString("search_resource_last", getString(ResourceLookup.getStringId(this, "search_hint_text")));
        // The wait dialog is built ahead of time so onClick only has to show it.
        showWaitDialog();
        IntentFilter intentfilter = new IntentFilter();
        intentfilter.addAction("download_err");
        intentfilter.addAction("screen_web_socket_refresh");
        intentfilter.addAction("screen_resource_nomore");
        intentfilter.addAction("screen_s_preview_loaded");
        intentfilter.addAction("screen_resource_zip_loaded");
        intentfilter.addAction("screen_resource_deleted");
        registerReceiver(receiver, intentfilter);
        searchInput.setFocusableInTouchMode(true);
        searchInput.setFocusable(true);
        searchInput.requestFocus();
        // The saved text is put in before the text watcher is attached, so prefilling the field
        // does not trigger the watcher.
        if(s != null)
        {
            searchInput.setText(s);
            searchInput.setSelection(s.length());
        }
        searchInput.addTextChangedListener(textWatcher);
        timer = new Timer();
        // SearchResourceShowKeyboardTask runs once, 500 ms later, on the Timer's own background
        // thread.
        timer.schedule(new SearchResourceShowKeyboardTask(this), 500L);
        searchInput.setOnKeyListener(new SearchResourceEnterKeyListener(this));
    }

    protected void onDestroy()
    {
        super.onDestroy();
        unregisterReceiver(receiver);
        // The search results live in the ScreenResourceManager instance rather than in this
        // activity, so they are emptied here so they do not outlast the screen.
        ScreenResourceManager.getInstance(this).getSearchResults().clear();
    }

    public void onItemClick(AdapterView adapterview, View view, int i, long l)
    {
        Bundle bundle = new Bundle();
        // Each row holds three items; the column is taken from where the touch landed
        int k;
        // Example with screenWidth 1080: x below 360 picks column 0, x above 720 picks column 2,
        // and anything else picks column 1. Column 2 of row 4 gives item index 2 + 4 * 3 = 14.
        if(touchX < screenWidth / 3)
            k = 0;
        else
        if(touchX > ((screenWidth / 3) << 1))
            k = 2;
        else
            k = 1;
        // Taps on empty slots past the end of a short last row are ignored.
        if(k + i * 3 < ScreenResourceManager.getInstance(this).getSearchResults().size())
        {
            bundle.putInt("com.resource.position", k + i * 3);
            bundle.putString("comResourceType", "-11");
            Intent intent = new Intent(this, DetailBroadCast.class);
            intent.putExtras(bundle);
            startActivity(intent);
        }
    }

    protected void onPause()
    {
        super.onPause();
        TCAgent.onPause(this);
    }

    protected void onResume()
    {
        super.onResume();
        TCAgent.onResume(this);
    }

    public void onScroll(AbsListView abslistview, int i, int j, int k)
    {
    }

    public void onScrollStateChanged(AbsListView abslistview, int i)
    {
        // Reaching the last item while no search is running loads the next page. That branch is
        // checked first, so the idle handling below is skipped for that event.
        if(abslistview.getLastVisiblePosition() == -1 + abslistview.getCount() && !searching)
        {
            page = 1 + page;
            fetchResources();
        } else
        if(i == AbsListView.OnScrollListener.SCROLL_STATE_IDLE)
        {
            scrollIdle = true;
            // The adapter is refreshed only when scrolling has stopped, no load is in progress and
            // no finger is down; pendingRefresh goes back to 0 because the refresh happens here.
            if(resultAdapter != null && !loadingInProgress && notTouching)
            {
                pendingRefresh = 0;
                resultAdapter.notifyDataSetChanged();
            }
        } else
        if(i == AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL)
            scrollIdle = false;
        else
        if(i == AbsListView.OnScrollListener.SCROLL_STATE_FLING)
            scrollIdle = false;
    }

    public boolean onTouch(View view, MotionEvent motionevent)
    {
        if(motionevent.getAction() == MotionEvent.ACTION_DOWN)
            notTouching = false;
        else
        if(motionevent.getAction() == MotionEvent.ACTION_UP)
            notTouching = true;
        // touchX is updated on every event, so onItemClick, which fires after the touch, can tell
        // which of the row's three items was hit.
        touchX = (int)motionevent.getX();
        // Returning false leaves the event for the list itself, so scrolling and item clicks keep
        // working.
        return false;
    }

    ListView resultList;
    ResourceAdapter resultAdapter;
    ImageView searchButton;
    EditText searchInput;
    View footerView;
    View loadingView;
    TextView loadFailView;
    ToastHelper toaster;
    /**
     * Page number of the most recent request; it is 0 until the first search sets it to 1.
     */
    int page;
    private int touchX;
    private int screenWidth;
    ImageView noResultView;
    private SharedPreferences prefs;
    boolean searching;
    boolean loadingInProgress;
    boolean scrollIdle;
    boolean notTouching;
    int pendingRefresh;
    boolean dialogShowing;
    private View adView;
    private int adIndex;
    Dialog waitDialog;
    int changeStart;
    Handler handler;
    Timer timer;
    private TextWatcher textWatcher;
    private BroadcastReceiver receiver;
}
