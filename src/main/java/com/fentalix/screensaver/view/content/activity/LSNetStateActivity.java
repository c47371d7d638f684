/*
 * Hosts one network resource screen inside an activity group, or a disconnected placeholder when
 * no network is available. loadContent picks the child from the "comResourceType" extra: "-5"
 * starts the web preview, while "-3" and "-4" start the class listing with all extras passed on.
 * The disconnected flag records that the placeholder is showing. Resume and the
 * "screen_web_not_refresh" broadcast retry loading only while it is set, so a child that already
 * loaded is not restarted.
 */
package com.fentalix.screensaver.view.content.activity;

import android.app.ActivityGroup;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.RelativeLayout;

import com.fentalix.controler.tools.action.ActionLauncher;
import com.fentalix.screensaver.view.content.view.WebDisconnectView;
import com.fentalix.tool.ResourceLookup;
import com.tendcloud.tenddata.TCAgent;

public class LSNetStateActivity extends ActivityGroup {

    private RelativeLayout contentLayout;

    /**
     * True only while the placeholder is shown; loadContent sets and clears it.
     */
    boolean disconnected;

    private BroadcastReceiver networkReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {

            if (intent.getAction().equals("screen_web_not_refresh")) {
                if (disconnected) {
                    loadContent();
                }

            }
        }
    };

    /**
     * Clears the container before adding either the child screen or the placeholder, so only one
     * of them is ever shown at a time.
     */
    final void loadContent() {

        if (ActionLauncher.isNetworkAvailable(this)) {
            contentLayout.removeAllViews();
            // The launching intent must carry extras; MainActivity's addResourceTab always
            // supplies a bundle with this key.
            String resourceType = getIntent().getExtras().getString("comResourceType");
            Intent intent = new Intent();
            if ("-5".equals(resourceType)) {
                intent.setClass(LSNetStateActivity.this, WebsitePreviewCombain.class);
            } else if ("-4".equals(resourceType) || "-3".equals(resourceType)) {
                intent.setClass(LSNetStateActivity.this, LSClassActivity.class);
                intent.putExtras(getIntent().getExtras());
            }

            // The child runs under the id "firstview" and its window's decor view is embedded
            // directly in this layout.
            final View bodyView = getLocalActivityManager().startActivity("firstview", intent).getDecorView();
            contentLayout.addView(bodyView);
            // Stretches the container to at least the full display width.
            contentLayout.setMinimumWidth(getWindowManager().getDefaultDisplay().getWidth());
            disconnected = false;

        } else {
            contentLayout.removeAllViews();
            View view = new WebDisconnectView(this);
            // The placeholder fills the width and wraps its own height.
            view.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT));
            contentLayout.addView(view);
            disconnected = true;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(ResourceLookup.getLayoutId(this, "activity_wpnet_state"));

        IntentFilter filter = new IntentFilter();
        filter.addAction("screen_web_not_refresh");
        registerReceiver(networkReceiver, filter);

        contentLayout = (RelativeLayout) findViewById(ResourceLookup.getId(this, "wpnet_state_layout"));
        // Must run after contentLayout is looked up, since loadContent fills it.
        loadContent();
    }

    @Override
    protected void onDestroy() {

        super.onDestroy();
        unregisterReceiver(networkReceiver);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        // Returns false for every key without calling super, so this activity handles no keys
        // itself.
        return false;
    }

    @Override
    protected void onPause() {

        super.onPause();
        TCAgent.onPause(this);
    }

    @Override
    protected void onResume() {

        super.onResume();
        TCAgent.onResume(this);
        // Retries on each resume while the placeholder is up, so connecting and returning to the
        // tab loads the content.
        if (disconnected) {
            loadContent();
        }
    }
}
