/*
 * Main tabbed screen: one local theme tab, three network tabs each hosted in LSNetStateActivity
 * with a type code, a sliding settings panel, an about link and a floating search button. A
 * broadcast receiver drives the update flow: a "no update" result, an update dialog, download
 * progress in a notification, and the download's end or failure. The "com.from.class" value
 * "welcome_activity" marks a launch from the welcome screen. Only that launch runs the old-version
 * check and the startup dialog, turns Back into a share dialog and does exit bookkeeping in
 * onDestroy. The search view is added to the window in each onResume and removed in each onPause,
 * so those two must stay paired.
 */
package com.fentalix.screensaver.view.content.activity;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.TabActivity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.PixelFormat;
import android.os.Bundle;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RemoteViews;
import android.widget.TabHost;
import android.widget.TextView;
import android.widget.Toast;

import com.fentalix.controler.tools.datacollect.DataCollector;
import com.fentalix.controler.tools.entry.EntryLifecycle;
import com.fentalix.controler.tools.entry.EntryManager;
import com.fentalix.controler.tools.entry.match.Entry;
import com.fentalix.controler.tools.action.ActionLauncher;
import com.fentalix.da.wrapper.DaEngine;
import com.fentalix.da.wrapper.DaSwitcher;
import com.fentalix.entrance.view.freedom.EntranceView;
import com.fentalix.screensaver.controler.content.ScreenResourceManager;
import com.fentalix.screensaver.view.content.util.FileCache;
import com.fentalix.screensaver.view.content.view.DialogFactory;
import com.fentalix.tool.ResourceLookup;
import com.fentalix.view.tools.PanelAnimations;
import com.fentalix.view.tools.PanelStateListener;
import com.fentalix.view.tools.SlidingPanel;
import com.fentalix.view.tools.view.InstallDialog;
import com.tendcloud.tenddata.TCAgent;

import java.util.List;

/**
 * 程序启动后，主Activity类
 * 
 */
public class MainActivity extends TabActivity implements View.OnClickListener, TabHost.OnTabChangeListener, PanelStateListener {

    /**
     * tab标签控件
     */
    private TabHost tabHost;

    /**
     * 设置标签图标
     */
    private ImageView settingsImage;

    /**
     * 关于标签图标
     */
    private ImageView aboutImage;

    /**
     * app名字
     */
    private TextView appNameText;

    /**
     * window管理器
     */
    private WindowManager windowManager;

    /**
     * 窗口layout参数
     */
    private WindowManager.LayoutParams searchLayoutParams;

    /**
     * 搜索小图标
     */
    private View searchView;

    /**
     * 侧滑菜单控件
     */
    private SlidingPanel slidingPanel;

    /**
     * 正常显示时的布局
     */
    private View mainLayout;

    /**
     * 侧滑菜单显示时的布局
     */
    private View operationLayout;

    /**
     * 是否显示侧滑菜单
     */
    private boolean panelOpen = false;

    /**
     * Null until initNotification runs; progress broadcasts are ignored until then.
     */
    Notification downloadNotification;

    /**
     * Set in onCreate before the receiver is registered, so the receiver finds it set.
     */
    NotificationManager notificationManager = null;

    /**
     * 是否是从welcomeActivity跳转过来
     */
    boolean fromWelcome;

    /**
     * Value of the "com.from.class" extra, or null when the intent has no extras.
     */
    private String fromClass;

    /**
     * Set in onPause and cleared in onResume; while it is true the update toasts and dialogs are
     * not shown.
     */
    boolean paused = false;

    /**
     * The last update dialog shown; a new one replaces it on each "has update" broadcast.
     */
    InstallDialog updateDialog;

    /**
     * Index of the last entry shown in the Back dialog; -1 until the first Back press.
     */
    private int entryIndex = -1;

    private BroadcastReceiver updateReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            // A missing "isauto" extra counts as automatic. An automatic check opens the startup
            // dialog only after a welcome launch, while a manual check shows the already-latest
            // toast.
            if (action.equals("screen_no_update")) {
                if (!paused) {
                    boolean isAuto = intent.getBooleanExtra("isauto", true);
                    if (isAuto) {
                        if (fromWelcome) {
                            FileCache.checkLoadAndShowDialog(context);
                        }
                    } else {
                        Toast.makeText(context, getResources().getString(ResourceLookup.getStringId(context, "about_update_is_new")), Toast.LENGTH_SHORT).show();
                    }
                }

            } else if (action.equals("screen_has_update")) {
                if (!paused) {
                    // A dialog is built only when the broadcast carries an "id" extra. That value
                    // and the whole intent are handed to the dialog.
                    if (intent.getExtras() != null && intent.getExtras().getString("id") != null) {
                        updateDialog = new MainUpdateDialog(MainActivity.this, context, "版本更新",
                                intent.getExtras().getString("id"), "更新",
                                "取消", intent);
                        updateDialog.show();
                    }
                }
            } else if ("screen_update_progress".equals(action)) {
                // The "value" extra gets a percent sign appended, e.g. "42" shows as "42%".
                // Reposting under id 0 replaces the same notification rather than adding one.
                if (intent.getExtras() != null && downloadNotification != null) {
                    downloadNotification.contentView.setTextViewText(ResourceLookup.getId(context, "nofification_text_download"),
                            intent.getExtras().getString("value") + "%");
                    notificationManager.notify(0, downloadNotification);
                }
            } else if ("screen_download_end".equals(action)) {
                // Id 0 is the one used by initNotification and the progress updates, so this
                // removes the download notification.
                notificationManager.cancel(0);
            } else if ("screen_update_download_err".equals(action)) {
                notificationManager.cancel(0);
                // On a download error the notification is removed before the saver settings are
                // opened.
                ScreenResourceManager.getInstance(context).openSaverSettings();
            }
        }
    };

    /**
     * 添加tab标签
     */
    private void addTab(String name, Intent content) {

        // The display name doubles as the tab's tag, so onTabChanged receives that name as its
        // tabId.
        TabHost.TabSpec tab = tabHost.newTabSpec(name);
        View view = LayoutInflater.from(this).inflate(ResourceLookup.getLayoutId(this, "tab_indicator"), null);
        // Every tab starts with the middle background; onCreate then replaces it on the first and
        // last tab.
        view.setBackgroundResource(ResourceLookup.getDrawableId(this, "button_2_middle_bg"));
        TextView textView = (TextView) view.findViewById(ResourceLookup.getId(this, "tab_indicator_text"));
        // 设置按钮的字体颜色
        textView.setTextColor(getResources().getColor(ResourceLookup.getColorId(this, "color_text_11")));
        textView.setText(name);
        // Each tab's content is the activity the given intent starts.
        TabHost.TabSpec tabSpect = tab.setIndicator(view).setContent(content);
        tabHost.addTab(tabSpect);
    }

    /**
     * 添加资源标签
     */
    private void addResourceTab(String resourceType, String name) {

        // Each network tab is an LSNetStateActivity carrying its type code under
        // "comResourceType". name is a string resource name, not display text, and is looked up
        // here.
        Intent localIntent = new Intent(MainActivity.this, LSNetStateActivity.class);
        Bundle bundle = new Bundle();
        bundle.putString("comResourceType", resourceType);
        localIntent.putExtras(bundle);
        addTab(getResources().getString(ResourceLookup.getStringId(this, name)), localIntent);
    }

    /**
     * Builds the download notification with "0%" in its text view and posts it under id 0, the
     * same id the progress updates and cancels use.
     */
    public void initNotification() {

        downloadNotification = new Notification(ResourceLookup.getDrawableId(MainActivity.this, "icon"), "开始下载", System.currentTimeMillis());
        downloadNotification.flags = Notification.FLAG_INSISTENT;

        downloadNotification.contentView = new RemoteViews(getApplication().getPackageName(), ResourceLookup.getLayoutId(MainActivity.this, "layout_notification"));
        downloadNotification.contentView.setTextViewText(ResourceLookup.getId(MainActivity.this, "nofification_text_download"), "0%");
        Intent baseIntent = new Intent("");
        PendingIntent pendingIntent = PendingIntent.getActivity(MainActivity.this, 0, baseIntent, 0);
        downloadNotification.contentIntent = pendingIntent;
        notificationManager.notify(0, downloadNotification);
    }

    /**
     * 设置按钮监听器
     */
    @Override
    public void onClick(View v) {

        // The about icon and the app name both open AboutProject; the settings icon opens or
        // closes the side panel.
        if (v == aboutImage || v == appNameText) {
            // 关于
            Intent intent = new Intent();
            intent.setClass(MainActivity.this, AboutProject.class);
            startActivity(intent);
        } else if (v == settingsImage) {
            slidingPanel.toggle();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        // Restores the manager's state first, using the bundle written in onSaveInstanceState.
        ScreenResourceManager.getInstance(this).restoreResources(savedInstanceState);
        setContentView(ResourceLookup.getLayoutId(this, "activity_main"));

        notificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
        IntentFilter filter = new IntentFilter();
        filter.addAction("screen_no_update");
        filter.addAction("screen_has_update");
        filter.addAction("screen_update_progress");
        filter.addAction("screen_download_end");
        filter.addAction("screen_update_download_err");
        // Registered before the rest of setup and unregistered in onDestroy.
        registerReceiver(updateReceiver, filter);

        slidingPanel = new SlidingPanel();
        mainLayout = findViewById(ResourceLookup.getId(this, "main_layout_show"));
        operationLayout = findViewById(ResourceLookup.getId(this, "main_layout_operation"));
        // The panel slides between the normal layout and the operation layout. Its state changes
        // come back through onPanelOpened and onPanelClosed.
        slidingPanel.attach(mainLayout, operationLayout);
        slidingPanel.duration = 300;
        slidingPanel.setPanelStateListener(this);

        // Without extras fromClass stays null, so none of the welcome-only paths below or in
        // onDestroy run.
        if (getIntent().getExtras() == null) {
            fromClass = null;
        } else {
            fromClass = getIntent().getExtras().getString("com.from.class");
        }
        fromWelcome = (fromClass != null && fromClass.equals("welcome_activity"));
        if (fromWelcome) {

            // The uninstall prompt appears only when old versions are found and the app's package
            // name is exactly "com.fentalix.screensaver.publish".
            if (ScreenResourceManager.getInstance(this).hasOldVersions()) {
                if (getApplication().getPackageName().equals("com.fentalix.screensaver.publish")) {
                    MainUninstallDialog dia = new MainUninstallDialog(MainActivity.this, MainActivity.this, "删除应用", "检测到有旧的版本残留，建议卸载旧版本。", "卸载", "取消");
                    dia.show();
                }
            }
            // When DaEngine's use mode is anything but 3 and DaSwitcher is on, the startup dialog
            // is shown. In every other case auto mode is switched on instead.
            if (DaEngine.getInstance(this).getUseMode() != 3 && DaSwitcher.getInstance(this).isSwitchOn()) {
            	if(fromWelcome)
            	{
            		FileCache.checkLoadAndShowDialog(this);
            	}
                
            } else {
                ScreenResourceManager.getInstance(this).setAutoMode(true);
            }
        }

        settingsImage = (ImageView) mainLayout.findViewById(ResourceLookup.getId(this, "tabview_image_settings"));
        settingsImage.setOnClickListener(this);

        aboutImage = (ImageView) mainLayout.findViewById(ResourceLookup.getId(this, "tabview_image_about"));
        aboutImage.setOnClickListener(this);

        appNameText = (TextView) mainLayout.findViewById(ResourceLookup.getId(this, "tabview_text_app_name"));
        appNameText.setOnClickListener(this);

        // Tab order is fixed here: 0 is local, 1 is "-5", 2 is "-3" and 3 is "-4". The index-based
        // choices below and the first and last backgrounds depend on it.
        tabHost = getTabHost();
        Intent localIntent = new Intent(MainActivity.this, LSLocalActivity.class);
        addTab(getResources().getString(ResourceLookup.getStringId(MainActivity.this, "main_tab_my_wallpaper")), localIntent);
        addResourceTab("-5", "main_tab_net_wallpeper");
        addResourceTab("-3", "main_tab_hot_wallpaper");
        addResourceTab("-4", "main_tab_new_wallpaper");

        // 设置首尾标签的背景
        tabHost.getTabWidget().getChildAt(0).setBackgroundResource(ResourceLookup.getDrawableId(MainActivity.this, "button_2_first_bg"));
        // With the four tabs added above, the last child is index 3.
        tabHost.getTabWidget().getChildAt(tabHost.getTabWidget().getChildCount() - 1)
                .setBackgroundResource(ResourceLookup.getDrawableId(MainActivity.this, "button_2_lastest_bg"));

        // Offline launches always open the local tab. The highlight is set by hand because
        // onTabChanged is not registered until the end of onCreate.
        if (!ActionLauncher.isNetworkAvailable(MainActivity.this)) {
            tabHost.setCurrentTab(0);
            ((TextView) tabHost.getTabWidget().getChildAt(0).findViewById(ResourceLookup.getId(this, "tab_indicator_text")))
                    .setTextColor(getResources().getColor(ResourceLookup.getColorId(MainActivity.this, "color_text_15")));
        } else {
            Bundle extra = getIntent().getExtras();
            String openClass = extra != null ? extra.getString("com.open.class") : null;
            // "com.open.class" picks the starting tab; for example, "tab_hot_resource" selects
            // index 2, the "-3" tab. If extras exist but the value matches none of the four names,
            // no tab is set or highlighted here.
            if (extra == null) {
                tabHost.setCurrentTab(0);
                ((TextView) tabHost.getTabWidget().getChildAt(0).findViewById(ResourceLookup.getId(this, "tab_indicator_text")))
                        .setTextColor(getResources().getColor(ResourceLookup.getColorId(MainActivity.this, "color_text_15")));
            } else if ("tab_local_resource".equals(openClass)) {
                tabHost.setCurrentTab(0);
                ((TextView) tabHost.getTabWidget().getChildAt(0).findViewById(ResourceLookup.getId(this, "tab_indicator_text")))
                        .setTextColor(getResources().getColor(ResourceLookup.getColorId(MainActivity.this, "color_text_15")));
            } else if ("tab_combain_resource".equals(openClass)) {
                tabHost.setCurrentTab(1);
                ((TextView) tabHost.getTabWidget().getChildAt(1).findViewById(ResourceLookup.getId(this, "tab_indicator_text")))
                        .setTextColor(getResources().getColor(ResourceLookup.getColorId(MainActivity.this, "color_text_15")));
            } else if ("tab_hot_resource".equals(openClass)) {
                tabHost.setCurrentTab(2);
                ((TextView) tabHost.getTabWidget().getChildAt(2).findViewById(ResourceLookup.getId(this, "tab_indicator_text")))
                        .setTextColor(getResources().getColor(ResourceLookup.getColorId(MainActivity.this, "color_text_15")));
            } else if ("tab_new_resource".equals(openClass)) {
                tabHost.setCurrentTab(3);
                ((TextView) tabHost.getTabWidget().getChildAt(3).findViewById(ResourceLookup.getId(this, "tab_indicator_text")))
                        .setTextColor(getResources().getColor(ResourceLookup.getColorId(MainActivity.this, "color_text_15")));
            }
        }

        // Registered last, so the setCurrentTab calls above do not fire it.
        tabHost.setOnTabChangedListener(this);
    }

    @Override
    protected void onDestroy() {

        super.onDestroy();
        // Pairs with the registration in onCreate.
        unregisterReceiver(updateReceiver);
        // Only a welcome launch reports the app exit and flushes collected data. A failure while
        // flushing is printed and swallowed so the destroy can finish.
        if (fromClass != null && fromClass.equals("welcome_activity")) {
            EntryLifecycle.onAppExit(this);
            try {
                DataCollector.getInstance(this).flush();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        switch (keyCode) {
            case KeyEvent.KEYCODE_MENU:
                // Menu toggles the side panel; each handled case breaks to the shared return true.
                slidingPanel.toggle();
                break;
            case KeyEvent.KEYCODE_BACK:
                // While the panel is open, Back only closes it.
                if (panelOpen) {
                    slidingPanel.toggle();
                    break;
                }
                // 仅从首次启动时显示另外的界面
                if (fromClass != null && fromClass.equals("welcome_activity")) {
                    // Each Back press shows the next entry in turn. The index moves forward before
                    // it is used: with three entries it goes from -1 to 0 to 1, showing the second
                    // entry first, then the third, then it wraps to the first.
                    List<Entry> list = EntryManager.getInstance(this).getEntries("30", -1);
                    EntranceView entranceView = null;
                    if (list != null && list.size() > 0) {
                        if (entryIndex < 0) {
                            entryIndex = 0;
                        }
                        entryIndex++;
                        if (entryIndex >= list.size()) {
                            entryIndex = 0;
                        }
                        entranceView = new EntranceView(this, list.get(entryIndex), "mobi_h_entrance_item_gg_pop");
                    }
                    // The entrance view is passed only if one was built and is not marked invalid;
                    // otherwise the dialog gets null.
                    DialogFactory.showShareDialog(this, (entranceView != null && !entranceView.invalid) ? entranceView.getView() : null, "http://203.0.113.10/shareApk.html?source=weibo");
                } else {
                    // Any other launch simply finishes on Back.
                    finish();
                }
                break;
            default:
                // Unhandled keys go to the superclass; all handled ones return true.
                return super.onKeyDown(keyCode, event);
        }
        return true;
    }

    @Override
    public void onPanelClosed(SlidingPanel panel) {

        // panelOpen mirrors the panel's state so Back can decide whether to close it; the settings
        // icon plays the matching animation.
        panelOpen = false;
        settingsImage.startAnimation(PanelAnimations.closeAnimation());
    }

    @Override
    public void onPanelOpened(SlidingPanel panel) {

        panelOpen = true;
        settingsImage.startAnimation(PanelAnimations.openAnimation());
    }

    @Override
    protected void onPause() {

        super.onPause();
        TCAgent.onPause(this);
        // Marks the activity as paused before the floating view is taken down, so the update
        // receiver holds back its dialogs and toasts.
        paused = true;
        // Removes the search view added in onResume; each resume adds a fresh one, so this removal
        // must happen on every pause.
        windowManager.removeView(searchView);
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {

        // Each time the options menu is about to show, the side panel is toggled instead.
        slidingPanel.toggle();
        return true;
    }

    @Override
    protected void onResume() {

        super.onResume();
        TCAgent.onResume(this);
        paused = false;
        // New layout parameters and a freshly inflated search view are made on every resume.
        windowManager = (WindowManager) getApplication().getSystemService(Context.WINDOW_SERVICE);
        searchLayoutParams = new WindowManager.LayoutParams();
        // TYPE_PHONE is a system window type, so it floats outside the activity's own window and
        // needs the overlay permission.
        searchLayoutParams.type = WindowManager.LayoutParams.TYPE_PHONE;
        searchLayoutParams.format = PixelFormat.RGBA_8888;
        // Not focusable, so key events and focus stay with the activity.
        searchLayoutParams.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;
        // Anchored to the bottom-right corner; with BOTTOM gravity, y moves the view 70 pixels up
        // from the bottom edge.
        searchLayoutParams.gravity = Gravity.RIGHT | Gravity.BOTTOM;
        searchLayoutParams.y = 70;
        searchLayoutParams.width = WindowManager.LayoutParams.WRAP_CONTENT;
        searchLayoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
        searchView = getLayoutInflater().inflate(ResourceLookup.getLayoutId(this, "layout_search"), null);
        windowManager.addView(searchView, searchLayoutParams);
        // The click handler is built from this activity.
        searchView.setOnClickListener(new SearchClickListener(this));
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {

        // Saves the manager's state before the superclass writes its own.
        ScreenResourceManager.getInstance(this).saveResources(outState);
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onTabChanged(String tabId) {

        // Recolors every tab's label: the current tab gets color_text_15 and all others get
        // color_text_11.
        tabHost.setCurrentTabByTag(tabId);
        for (int i = 0; i < tabHost.getTabWidget().getChildCount(); i++) {
            TextView textView = (TextView) tabHost.getTabWidget().getChildAt(i).findViewById(ResourceLookup.getId(MainActivity.this, "tab_indicator_text"));
            if (tabHost.getCurrentTab() == i) {
                textView.setTextColor(getResources().getColor(ResourceLookup.getColorId(MainActivity.this, "color_text_15")));
            } else {
                textView.setTextColor(getResources().getColor(ResourceLookup.getColorId(MainActivity.this, "color_text_11")));
            }
        }
    }
}
