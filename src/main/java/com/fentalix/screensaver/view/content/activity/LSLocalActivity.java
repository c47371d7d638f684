/*
 * Shows the locally stored themes in a grid, marks the chosen one and lets a long press switch the
 * grid into select mode. The adapter is built from ScreenResourceManager's local theme list plus
 * the display size. It is rebuilt from scratch when a load-finished or resource-deleted broadcast
 * arrives. The chosen id is "-1" when the "lock_screen_random" flag in PreferenceStore is on;
 * otherwise it is "choose_id_screen" from the "like_name" preferences, read again on every resume
 * after the first. inSelectMode is the one shared flag: a long press sets it, Back or onStop
 * clears it, and each rebuild copies it into the new adapter.
 */
package com.fentalix.screensaver.view.content.activity;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.GridView;
import android.widget.ImageView;

import com.fentalix.screensaver.controler.content.ScreenResourceManager;
import com.fentalix.screensaver.view.content.adapter.ListItemHolder;
import com.fentalix.screensaver.view.content.adapter.ResourceListAdapter;
import com.fentalix.screensaver.view.content.welcome.PreferenceStore;
import com.fentalix.tool.ResourceLookup;
import com.tendcloud.tenddata.TCAgent;

public class LSLocalActivity extends Activity implements AdapterView.OnItemClickListener, AdapterView.OnItemLongClickListener {

    /**
     * The grid's current adapter; the receiver swaps in a new instance on each reload, and every
     * other method mutates whichever instance is current at the time.
     */
    ResourceListAdapter adapter;

    /**
     * Lets the first onResume skip the refresh, because onCreate has just set the chosen id on a
     * fresh adapter.
     */
    private boolean firstResume = true;

    private SharedPreferences preferences;

    private GridView gridView;

    /**
     * True while the grid is in select mode; it must be pushed into the adapter and followed by a
     * redraw each time it changes.
     */
    private boolean inSelectMode = false;

    private BroadcastReceiver localReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {

            String action = intent.getAction();
            // Both actions run the same rebuild: the theme list is fetched again and wrapped in a
            // new adapter, so a newly loaded theme appears and a deleted one vanishes.
            if (action.equals("screensaver_local_loaded")) {
                gridView.setAdapter(adapter = new ResourceListAdapter(LSLocalActivity.this, ScreenResourceManager.getInstance(LSLocalActivity.this).getLocalThemes(),
                        getWindowManager().getDefaultDisplay().getWidth(), getWindowManager().getDefaultDisplay().getHeight()));
                // Random mode takes priority: "-1" is passed whenever "lock_screen_random" is set,
                // and the stored id, null if none was saved, is used only when it is not.
                adapter.setChooseId(PreferenceStore.getInstance(LSLocalActivity.this).getBoolean("lock_screen_random") ? "-1" : preferences.getString("choose_id_screen", null));
                // Copies the current mode into the new adapter; without this, a reload that
                // arrives during selection would show the items in normal mode while the flag says
                // otherwise.
                adapter.setSelectMode(inSelectMode);
            } else if (action.equals("screen_resource_deleted")) {
                gridView.setAdapter(adapter = new ResourceListAdapter(LSLocalActivity.this, ScreenResourceManager.getInstance(LSLocalActivity.this).getLocalThemes(),
                        getWindowManager().getDefaultDisplay().getWidth(), getWindowManager().getDefaultDisplay().getHeight()));
                adapter.setChooseId(PreferenceStore.getInstance(LSLocalActivity.this).getBoolean("lock_screen_random") ? "-1" : preferences.getString("choose_id_screen", null));
                adapter.setSelectMode(inSelectMode);
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        // The layout and view ids are looked up by resource name at run time rather than through
        // generated constants.
        setContentView(ResourceLookup.getLayoutId(this, "activity_gridview_local"));
        IntentFilter filter = new IntentFilter();
        filter.addAction("screensaver_local_loaded");
        filter.addAction("screen_resource_deleted");
        // Registered for the whole life of the activity and only unregistered in onDestroy, so the
        // grid also follows loads and deletions that happen while it is stopped.
        registerReceiver(localReceiver, filter);

        preferences = getSharedPreferences("like_name", Context.MODE_PRIVATE);
        gridView = (GridView) findViewById(ResourceLookup.getId(this, "pro_gd"));
        gridView.setPadding(10, 0, 10, 10);

        // Initial adapter sized by the display's width and height; the receiver repeats this exact
        // construction on each reload.
        adapter = new ResourceListAdapter(LSLocalActivity.this, ScreenResourceManager.getInstance(LSLocalActivity.this).getLocalThemes(), getWindowManager().getDefaultDisplay().getWidth(),
                getWindowManager().getDefaultDisplay().getHeight());

        adapter.setChooseId(PreferenceStore.getInstance(LSLocalActivity.this).getBoolean("lock_screen_random") ? "-1" : preferences.getString("choose_id_screen",
                null));
        gridView.setAdapter(adapter);
        gridView.setOnItemClickListener(this);
        gridView.setOnItemLongClickListener(this);
    }

    @Override
    protected void onDestroy() {

        super.onDestroy();
        // Only the child views currently attached to the grid are visited. Each one's tag must be
        // a ListItemHolder and each drawable a BitmapDrawable, or the casts below throw.
        for (int index = 0; index < gridView.getChildCount(); index++) {
            if (gridView.getChildAt(index) != null) {
                ImageView imageView = ((ListItemHolder) gridView.getChildAt(index).getTag()).image;
                if (imageView != null && imageView.getDrawable() != null) {
                    Bitmap bitmap = ((BitmapDrawable) imageView.getDrawable()).getBitmap();
                    // A bitmap that is already recycled is skipped, so each one is recycled at
                    // most once.
                    if (bitmap != null && !bitmap.isRecycled()) {
                        bitmap.recycle();
                    }
                }
            }
        }
        // Pairs with the registration in onCreate.
        unregisterReceiver(localReceiver);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

        // Opens the detail screen with the tapped grid position and the type code "-2". The
        // position is the index into the local theme list the current adapter was built from.
        Intent intent = new Intent(LSLocalActivity.this, DetailBroadCast.class);
        Bundle bundle = new Bundle();
        bundle.putInt("com.resource.position", position);
        bundle.putString("comResourceType", "-2");

        intent.putExtras(bundle);
        startActivity(intent);
    }

    @Override
    public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {

        // Only the first long press enters select mode and consumes the event; once the grid is
        // already in select mode, false is returned and the event is left unhandled here.
        if (!inSelectMode) {
            inSelectMode = true;
            adapter.setSelectMode(inSelectMode);
            adapter.notifyDataSetChanged();
            return true;
        }
        return false;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        switch (keyCode) {
            case KeyEvent.KEYCODE_MENU:
                // Menu opens the options menu and is consumed.
                super.openOptionsMenu();
                return true;
            case KeyEvent.KEYCODE_BACK:
                // Back first leaves select mode and is consumed. Outside select mode it returns
                // false without calling super, so this activity does not act on Back itself.
                if (inSelectMode) {
                    inSelectMode = false;
                    adapter.setSelectMode(inSelectMode);
                    adapter.notifyDataSetChanged();
                    return true;
                } else {
                    return false;
                }
            // Every other key also returns false without reaching super.
            default:
                return false;
        }
    }

    @Override
    protected void onPause() {

        super.onPause();
        // Pause and resume are reported to TCAgent in matching pairs.
        TCAgent.onPause(this);
    }

    @Override
    protected void onResume() {

        super.onResume();
        TCAgent.onResume(this);
        // On later resumes the chosen id is read again, so a choice saved while this screen was
        // hidden gets marked. The grid's adapter is then cast to ArrayAdapter for the redraw, so
        // ResourceListAdapter must be one.
        if (!firstResume) {
            adapter.setChooseId(PreferenceStore.getInstance(LSLocalActivity.this).getBoolean("lock_screen_random") ? "-1" : preferences.getString("choose_id_screen",
                    null));
            ((ArrayAdapter<?>) gridView.getAdapter()).notifyDataSetChanged();
        }
        // Cleared after the check, so only the very first resume skips the refresh.
        firstResume = false;
    }

    @Override
    protected void onStop() {

        super.onStop();
        // 退出选择模式
        if (inSelectMode) {
            // Leaving the screen drops select mode, so the grid is in normal mode when the user
            // comes back.
            inSelectMode = false;
            adapter.setSelectMode(inSelectMode);
            adapter.notifyDataSetChanged();
        }
    }
}
