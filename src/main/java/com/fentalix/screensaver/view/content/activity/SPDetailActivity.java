/*
 * Shows one category of downloadable resources in a swipeable gallery and lets the user download,
 * preview, apply, like, delete, share or restyle the selected item. onCreate reads the position,
 * category key and origin from the intent extras or from saved state, binds the views, and
 * attaches two sliding panels: a settings menu and a middle picker view. setupGallery then fills
 * the gallery from getResourceList, and refreshView redraws every status widget for
 * getSelectedResource. Long-running work goes through the ScreenResourceManager singleton while
 * the inherited wait dialog is shown. Two preference files hold the shared state: "like_name"
 * keeps like counts and launch state, and "bgs_choose_xml" keeps the chosen header or background
 * id.
 */
package com.fentalix.screensaver.view.content.activity;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.RemoteViews;
import android.widget.TableLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.fentalix.controler.tools.WifiTool;
import com.fentalix.controler.tools.action.ActionLauncher;
import com.fentalix.controler.tools.bean.model.BeanInfo;
import com.fentalix.controler.tools.action.ActionTarget;
import com.fentalix.controler.tools.datacollect.DataCollector;
import com.fentalix.controler.tools.entry.EntryLifecycle;
import com.fentalix.da.wrapper.AdInitListener;
import com.fentalix.da.wrapper.DaEngine;
import com.fentalix.da.wrapper.DaSwitcher;
import com.fentalix.entrance.view.freedom.EntranceView;
import com.fentalix.screensaver.controler.content.CommonResource;
import com.fentalix.screensaver.controler.content.ResourceManager;
import com.fentalix.screensaver.controler.content.ScreenResourceManager;
import com.fentalix.screensaver.view.content.adapter.GalleryAdapter;
import com.fentalix.screensaver.view.content.adapter.GalleryHolder;
import com.fentalix.screensaver.view.content.util.BackgroundResolver;
import com.fentalix.screensaver.view.content.util.FileCache;
import com.fentalix.screensaver.view.content.util.PayingConfig;
import com.fentalix.screensaver.view.content.view.DialogFactory;
import com.fentalix.screensaver.view.content.view.InternalWPView;
import com.fentalix.screensaver.view.content.view.NotifyImageView;
import com.fentalix.screensaver.view.content.view.ResourceHelper;
import com.fentalix.screensaver.view.content.view.SpMiddleView;
import com.fentalix.screensaver.view.content.view.ToastHelper;
import com.fentalix.tool.ResourceLookup;
import com.fentalix.tool.view.ClickGuard;
import com.fentalix.view.tools.PanelAnimations;
import com.fentalix.view.tools.PanelStateListener;
import com.fentalix.view.tools.SlidingPanel;
import com.fentalix.view.tools.view.InstallDialog;
import com.fentalix.view.tools.view.PanGallery;
import com.tendcloud.tenddata.TCAgent;

import java.util.List;

/**
 * Implements the gallery selection, panel state and click listener interfaces itself, so the
 * listener methods below tell their sources apart by comparing the incoming view or panel against
 * the stored fields.
 */
public class SPDetailActivity extends DAActivity implements AdapterView.OnItemSelectedListener, PanelStateListener, View.OnClickListener {
    private TextView    titleText, downloadUnitText, pointText, needPointText, likeTimeText;
    private Button      browseButton, tryUseButton, downloadButton;
    private View        changeBgLayout, messageLayout, pointLayout, likeLayout, downLayout;
    protected InstallDialog updateDialog;

    /**
     * Read only for the "-2" category, from the "com.spdetail.init" extra. It picks asset themes
     * over local themes, changes what the more button and back key do, and turns on the exit hooks
     * in onDestroy.
     */
    protected boolean   initFlag;
    private InternalWPView     applyScreenView;
    private ImageView   enjoyImage, unWifiImage, deleteImage, likeImage, settingsButton, arrowImage;
    private NotifyImageView       moreImage;
    protected SpMiddleView    middleView;
    protected PanGallery     gallery;
    private SlidingPanel settingsPanel,  middlePanel;
    /**
     * settingsOpen and middleOpen are flipped rather than set in the panel callbacks, so they stay
     * right only while every open callback is matched by one close callback. firstShow stays true
     * until the middle panel first opens, and it gates reloadGrid and updateImage.
     */
    private boolean     settingsOpen = false,  middleOpen = false, firstShow = true;
    /**
     * Index the gallery is first scrolled to. It comes from the intent or saved state, and
     * defaults to 0.
     */
    private int         resourcePosition;
    int                 screenWidth;
    private int         screenHeight;
    /**
     * currentResourceId is the id last stored under "choose_id_screen", and it blocks deleting the
     * resource in use. fromClass is the origin tag passed in and saved back unchanged.
     */
    private String      currentResourceId, fromClass;
    /**
     * Category key. "-2", "-3", "-4" and "-11" pick special lists in getResourceList, and any
     * other value is passed on as a list key. It must be non-null before getResourceList or
     * onCreate compares it.
     */
    protected String    resourceType;
    private View  mainLayout;
    protected ToastHelper toaster;
    protected TextView  processText;
    protected ProgressBar progressBar;

    protected Handler handler = new DetailHandler(this);
    protected Notification downloadNotification;
    protected NotificationManager notificationManager = null;
    
    private WifiTool wifiTool;
    /**
     * True when ActionLauncher reports network type 2. It is set once in onCreate, then passed to
     * the gallery adapter and used to show the no-wifi icon for resources that are not downloaded.
     */
    boolean isWifi = false;
    /**
     * Backs the "like_name" preferences: per-resource like counts keyed by resource id, plus the
     * launch state written by saveLaunchState.
     */
    private SharedPreferences likePrefs;

    /**
     * Posts a download notification with a custom layout whose progress text starts at "0%". It
     * always uses notification id 0, so a repeat call replaces the earlier notification.
     * notificationManager must already be set, which onCreate does.
     */
    public void initNotification() {
        downloadNotification = new Notification(ResourceLookup.getDrawable(this, "icon"), "开始下载", System.currentTimeMillis());
        downloadNotification.flags = Notification.FLAG_INSISTENT;
        downloadNotification.contentView = new RemoteViews(getApplication().getPackageName(),ResourceLookup.getLayout(this, "layout_notification"));
        downloadNotification.contentView.setTextViewText(ResourceLookup.getId(this, "nofification_text_download"), "0%");
        PendingIntent contentIntent = PendingIntent.getActivity(this, 0, new Intent(""), 0);
        downloadNotification.contentIntent = contentIntent;
        notificationManager.notify(0, downloadNotification);
    }

    /**
     * Records which id the middle picker applies to. A null resource or id writes the same id
     * under both keys. A header-changing resource writes the header key and clears the background
     * key. A static or styled background does the reverse. Example: a header resource with id "-1"
     * stores header_choose_id "-1" and bgs_choose_id null. A resource that is neither writes
     * nothing, but commit still runs.
     */
    private void saveChooseId(CommonResource sources, String id) {
        SharedPreferences pre = this.getSharedPreferences("bgs_choose_xml", Context.MODE_PRIVATE);
        SharedPreferences.Editor ed = pre.edit();
        if (sources == null || id == null) {
            ed.putString("header_choose_id", id);
            ed.putString("bgs_choose_id", id);
        } else if (sources.getHeaderChange()) {
            ed.putString("header_choose_id", id);
            ed.putString("bgs_choose_id", null);
        } else if (sources.getStaticBg() || sources.getBgChangeStyle() != -1) {
            ed.putString("bgs_choose_id", id);
            ed.putString("header_choose_id", null);
        }
        ed.commit();
        // Before the middle panel has first opened, its grid is not loaded, so there is no image
        // to refresh.
        if (!firstShow) {
            middleView.updateImage();
        }
    }

    // Toggles the info table of the centered gallery item when the tap lands on its image.
    static void toggleItemInfo(SPDetailActivity activity, int touchX) {
        View selectedView = activity.gallery.getSelectedView();
        if (selectedView != null) {
            ImageView thumbImage = ((GalleryHolder) selectedView.getTag()).image;
            // The tap counts only inside the thumbnail's width centred on the screen, narrowed by
            // 10 px at each edge. Example: with screenWidth 1080 and an image width of 600, x must
            // satisfy 250 < x < 830.
            if (touchX > activity.screenWidth / 2 - thumbImage.getWidth() / 2 + 10
                    && touchX < activity.screenWidth / 2 + thumbImage.getWidth() / 2 - 10) {
                TableLayout infoTable = ((GalleryHolder) selectedView.getTag()).infoTable;
                // The info table's Boolean tag records whether it is open, and a null tag counts
                // as closed, so the first tap opens it. The image slides by the table height plus
                // 10 px.
                if (infoTable.getTag() != null && (Boolean) infoTable.getTag()) {
                    PanelAnimations.startCloseAnimation(thumbImage, 0, infoTable.getHeight() + 10);
                    infoTable.setTag(Boolean.valueOf(false));
                } else {
                    PanelAnimations.startOpenAnimation(thumbImage, 0, infoTable.getHeight() + 10);
                    infoTable.setTag(Boolean.valueOf(true));
                }
            }
        }
    }

    /**
     * Stores the selected id, category and origin under "like_name". It also updates
     * currentResourceId, so from then on delete refuses to remove that resource.
     */
    private void saveLaunchState() {
        SharedPreferences.Editor editor = likePrefs.edit();
        currentResourceId = getSelectedResource().getResourceId();
        editor.putString("choose_id_screen", currentResourceId);
        editor.putString("comResourceType", resourceType);
        editor.putString("com.from.class", fromClass);
        editor.commit();
    }

    /**
     * With an empty or missing list, the ad engine is initialised with no listener and the
     * activity finishes before any adapter is set. Otherwise the gallery is filled, scrolled to
     * resourcePosition, and the widgets are drawn for the item there.
     */
    protected final void setupGallery() {
        if (getResourceList() == null || getResourceList().size() == 0) {
            DaEngine.getInstance(getApplicationContext()).init(getApplicationContext(), (AdInitListener) null);
            finish();
            return;
        }
        GalleryAdapter galleryAdapter = new GalleryAdapter(this, 0, getResourceList());
        galleryAdapter.setWifi(isWifi);
        gallery.setAdapter(galleryAdapter);
        gallery.setSelection(resourcePosition);
        refreshView(getSelectedResource());
        // When opened with "sp_detail_broswer", the selected resource's info is saved at once with
        // null background and header paths, behind the wait dialog. It mirrors the browse button,
        // which resolves those paths instead.
        if (getIntent().getExtras() != null) {
            String openClass = getIntent().getExtras().getString("com.open.class");
            if (openClass != null && "sp_detail_broswer".equals(openClass)) {
                showWaitDialog();
                // waitDialogShowing stops a second show of the same dialog. The same
                // show-then-flag steps recur in onClick and payOver.
                if (waitDialog != null && !waitDialogShowing) {
                    waitDialog.show();
                    waitDialogShowing = true;
                }
                ScreenResourceManager.getInstance(this).saveResourceInfo(getSelectedResource(), null, null);
            }
        }
    }

    /**
     * Redraws every widget for the given resource: points row, title, download and like counts,
     * preview wallpaper, the change-background affordance, and the three download states. A null
     * resource leaves the screen unchanged.
     */
    protected final void refreshView(CommonResource bean) {
        if (bean == null)
            return;
        // The points row is shown only when the switch is on and the resource is not yet paid for.
        // request.funKey must be set before hasPermission is checked.
        if (DaSwitcher.getInstance(this).isSwitchOn()) {
            request.funKey = bean.getResourceId();
            if (!DaSwitcher.getInstance(this).hasPermission(request)) {
                pointLayout.setVisibility(View.VISIBLE);
                pointText.setText(new StringBuilder(String.valueOf(bean.getPayPoint())).toString());
            } else {
                pointLayout.setVisibility(View.GONE);
            }
        } else {
            pointLayout.setVisibility(View.GONE);
        }

        titleText.setText(bean.getResourceTitle());
        // Counts above 10000 are shown in units of 万 using integer division, so 25000 shows "2万"
        // and exactly 10000 shows "10000".
        int downTimes = bean.getDownloadPoint();
        if (downTimes > 10000) {
            downloadUnitText.setText(new StringBuilder(String.valueOf(downTimes / 10000)).append("万").toString());
        } else {
            downloadUnitText.setText(new StringBuilder(String.valueOf(downTimes)).toString());
        }
        // A stored count (0 or more) means this user has liked the resource, so the "on" icon and
        // the stored count replace the server count. The default of -1 means not liked.
        int storedLikes = likePrefs.getInt(bean.getResourceId(), -1);
        if (storedLikes < 0) {
            int likeTimes = bean.getLike();
            likeImage.setImageResource(ResourceLookup.getDrawable(this, "image_like_off"));
            if (likeTimes > 10000) {
                likeTimeText.setText(new StringBuilder(String.valueOf(likeTimes / 10000)).append("万").toString());
            } else {
                likeTimeText.setText(new StringBuilder(String.valueOf(likeTimes)).toString());
            }
        } else {
            likeImage.setImageResource(ResourceLookup.getDrawable(this, "image_like_on"));
            if (storedLikes > 10000) {
                likeTimeText.setText(new StringBuilder(String.valueOf(storedLikes / 10000)).append("万").toString());
            } else {
                likeTimeText.setText(new StringBuilder(String.valueOf(storedLikes)).toString());
            }
        }
        // The preview reloads only when its current path differs from the resource id, so
        // re-selecting the same item skips the reload.
        if (!applyScreenView.getWallpaperPath().equals(bean.getResourceId())) {
            applyScreenView.setWallpaper(bean.getInnerWallpaper(), bean.getResourceId());
        }
        // The same priority as saveChooseId: header change comes first and gives middle view mode
        // 1, then a static or styled background gives mode 2. Other resources show the disabled
        // arrow and background.
        if (bean.getHeaderChange()) {
            arrowImage.setImageResource(ResourceLookup.getDrawable(this, "image_change_can"));
            changeBgLayout.setBackgroundResource(ResourceLookup.getDrawable(this, "image_change_header_on"));
            middleView.setMode(1);
        } else if (bean.getStaticBg() || bean.getBgChangeStyle() != -1) {
            arrowImage.setImageResource(ResourceLookup.getDrawable(this, "image_change_can"));
            changeBgLayout.setBackgroundResource(ResourceLookup.getDrawable(this, "image_change_bg_on"));
            middleView.setMode(2);
            // The middle view keeps its loading state until the background list is present and
            // non-empty.
            if (ScreenResourceManager.getInstance(this).getBgResources() != null && ScreenResourceManager.getInstance(this).getBgResources().size() != 0) {
                middleView.setLoading(false);
            } else {
                middleView.setLoading(true);
            }
        } else {
            arrowImage.setImageResource(ResourceLookup.getDrawable(this, "image_change_cannot"));
            changeBgLayout.setBackgroundResource(ResourceLookup.getDrawable(this, "image_change_off"));
        }
        // Three display states follow from isResourceCanUse: "downloaded", "downloading", and
        // anything else, including null because equals is called on the literal. Any other value
        // shows the download prompt.
        if ("downloaded".equals(bean.isResourceCanUse())) {
            unWifiImage.setVisibility(View.GONE);
            downloadButton.setVisibility(View.GONE);
            processText.setVisibility(View.GONE);
            progressBar.setVisibility(View.GONE);
            applyScreenView.setVisibility(View.VISIBLE);
            browseButton.setVisibility(View.VISIBLE);
            // The try-use button appears only for downloaded items, and only when the ad engine
            // flag is on.
            if (DaEngine.getInstance(this).isFlagOn()) {
                tryUseButton.setVisibility(View.VISIBLE);
            } else {
                tryUseButton.setVisibility(View.GONE);
            }
        } else if ("downloading".equals(bean.isResourceCanUse())) {
            unWifiImage.setVisibility(View.GONE);
            downloadButton.setVisibility(View.VISIBLE);
            processText.setVisibility(View.VISIBLE);
            progressBar.setVisibility(View.VISIBLE);
            applyScreenView.setVisibility(View.GONE);
            browseButton.setVisibility(View.GONE);
            tryUseButton.setVisibility(View.GONE);
            // Set after the change-background branch above, so a download in progress disables the
            // arrow even for resources that could change their background.
            arrowImage.setImageResource(ResourceLookup.getDrawable(this, "image_change_cannot"));
            progressBar.setProgress(0);
            processText.setText("正在下载...");
        } else {
            // The size string must be non-null here, because endsWith is called on it directly.
            String sizeStr = bean.getResourceSize();
            // A size ending in KB loses everything from its first decimal point on: "123.45KB"
            // becomes "123KB"; "123KB" stays as it is.
            if (sizeStr.endsWith("KB") && sizeStr.contains(".")) {
                String prefix = sizeStr.substring(0, sizeStr.indexOf("."));
                sizeStr = new StringBuilder(String.valueOf(prefix)).append("KB").toString();
            }
            // The prompt text set here also acts as state: the download click handler starts a
            // download only while the text still begins with this prompt.
            processText.setText("点击下载" + "   (" + sizeStr + ")");
            if (!isWifi) {
                unWifiImage.setVisibility(View.VISIBLE);
            } else {
                unWifiImage.setVisibility(View.GONE);
            }
            progressBar.setProgress(0);
            downloadButton.setVisibility(View.VISIBLE);
            processText.setVisibility(View.VISIBLE);
            progressBar.setVisibility(View.VISIBLE);
            applyScreenView.setVisibility(View.GONE);
            browseButton.setVisibility(View.GONE);
            tryUseButton.setVisibility(View.GONE);
        }
    }

    /**
     * Maps the category key to a list from ScreenResourceManager. "-2" gives asset themes when
     * initFlag is set and local themes otherwise. "-4" gives new themes, "-3" hot themes and "-11"
     * search results. Any other key is passed to getResourceList.
     */
    protected final List getResourceList() {
        return resourceType.equals("-2") ? (initFlag ? ScreenResourceManager.getInstance(this).getAssetThemes() : ScreenResourceManager.getInstance(this).getLocalThemes())
            : resourceType.equals("-4") ? ScreenResourceManager.getInstance(this).getNewThemes() 
            : resourceType.equals("-3") ? ScreenResourceManager.getInstance(this).getHotThemes() 
            : resourceType.equals("-11") ? ScreenResourceManager.getInstance(this).getSearchResults() 
            : ScreenResourceManager.getInstance(this).getResourceList(resourceType);
    }

    /**
     * Any exception while casting the selected item makes the activity finish and return null. An
     * empty gallery can also yield null; refreshView ignores null, and the click handlers read the
     * result directly.
     */
    protected final CommonResource getSelectedResource() {
    	try {
            return (CommonResource) gallery.getSelectedItem();
		} catch (Exception e) {
			finish();
			return null;
		}
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        // Cancelled results and results with no intent are dropped before any dispatch or super
        // call.
        if (resultCode == RESULT_CANCELED || intent == null) {
            return;
        }
        switch (requestCode) {
            // Request 22 stores "-1" as the chosen id, under the header key or the background key
            // depending on the selected resource's kind.
            case 22:
                saveChooseId(getSelectedResource(), "-1");
                break;

            default:
                // All other request codes go to the manager together with the screen size, which
                // it needs for sizing what it processes.
                ScreenResourceManager.getInstance(this).dispatchActivityResult(this, requestCode, intent, screenWidth, screenHeight);
                break;
        }
        super.onActivityResult(requestCode, resultCode, intent);
    }

    @Override
    public void onClick(View v) {
    	// ClickGuard drops taps that come too quickly after the previous one, so a double tap
    	// cannot start two downloads or two wallpaper changes.
    	if(ClickGuard.isFastClick()) {
    		return;
    	}
        if (v == settingsButton) {
            settingsPanel.toggle();
        } else if (v == applyScreenView ) {
            // Tapping the preview starts the inherited payment flow, and only for downloaded
            // resources. Applying the resource happens later in payOver.
            if (getSelectedResource().isResourceCanUse().equals("downloaded")) {
                payStart(getSelectedResource());
            }
        } else if (v == browseButton ) {
            if (getSelectedResource().isResourceCanUse().equals("downloaded")) {
                showWaitDialog();
                if (waitDialog != null && !waitDialogShowing) {
                    waitDialog.show();
                    waitDialogShowing = true;
                }
                ScreenResourceManager.getInstance(this).saveResourceInfo(getSelectedResource(), 
                	BackgroundResolver.resolveBackground(this, getSelectedResource()),
                	BackgroundResolver.resolveHeaderPath(this, getSelectedResource()));
            }
        } else if (v == tryUseButton ) {
            // Launch state is saved before the wallpaper is set, so currentResourceId already
            // names this resource. The fourth argument is fixed at false here, while payOver
            // passes the preview's checked state.
            saveLaunchState();
            showWaitDialog();
            if (waitDialog != null && !waitDialogShowing) {
                waitDialog.show();
                waitDialogShowing = true;
            }
            ScreenResourceManager.getInstance(this).setWallpaperResource(getSelectedResource(), 
	            BackgroundResolver.resolveBackground(this, getSelectedResource()),
	            BackgroundResolver.resolveHeaderPath(this, getSelectedResource()),
                false, this);
        } else if (v == deleteImage) {
            // Built-in asset resources can never be deleted. Others can be deleted only once
            // downloaded, and never while they are the one stored as in use.
            if (getSelectedResource().isIsAssets()) {
                toaster.showToast(this, getString(ResourceLookup.getString(this, "toast_del_resource_inside")), Toast.LENGTH_LONG);
            } else {
                if (getSelectedResource().isResourceCanUse() != null && getSelectedResource().isResourceCanUse().equals("downloaded")) {
                    if (currentResourceId == null || !currentResourceId.equals(getSelectedResource().getResourceId())) {
                        ScreenResourceManager.getInstance(this).deleteResource(getSelectedResource());
                    } else {
                        Toast.makeText(this, getResources().getString(ResourceLookup.getString(this, "toast_del_resource_using")), Toast.LENGTH_LONG).show();
                    }
                } else {
                	toaster.showToast(this, getString(ResourceLookup.getString(this, "toast_bg_cannt_change_undown")), Toast.LENGTH_LONG);
                }
            }
        } else if (v == moreImage) {
            // In the init flow, the more button opens the main screen on its combined-resource
            // tab. In every other case it just closes this screen.
            if(initFlag){
                Intent intent = new Intent(this, MainActivity.class);
                Bundle bundle = new Bundle();
                bundle.putString("com.from.class", "sp_detail");
                bundle.putString("com.open.class", "tab_combain_resource");
                intent.putExtras(bundle);
                startActivity(intent);
            }else{
            	finish();
            }
        } else if (downloadButton == v) {
        	// The prompt text gates the download: once it changes to the in-progress text, further
        	// taps do nothing until refreshView shows the prompt again.
        	if(processText.getText()!= null && processText.getText().toString().startsWith("点击下载")){
	            processText.setText("正在下载...");
	            progressBar.setVisibility(View.VISIBLE);
	            ScreenResourceManager.getInstance(this).applyCommonResource(getSelectedResource());
        	}
        }else if(enjoyImage == v){
    		// The share payload depends on whether a thumbnail loads. With a bitmap, the item's
    		// title and logo go out with code 9. Without one, an empty-title payload goes out with
    		// code 3.
    		Bitmap bitmap = ScreenResourceManager.getInstance(this).loadThumbnail(getSelectedResource(), -1,-1);
    		if(bitmap!= null) {
        		BitmapDrawable drawable = new BitmapDrawable(bitmap);
        		String resourceTitle = getSelectedResource().getResourceTitle();
        		BeanInfo info = new ResourceHelper(getApplicationContext()).loadBeanFile("software_detail",resourceTitle);
    			info.setLogo(EntranceView.fromDrawable(drawable));
                ActionLauncher.getInstance(this).send(info, ActionTarget.ALL, 9);
    		}else{
    			BeanInfo info = new ResourceHelper(getApplicationContext()).loadBeanFile("software_detail","");
    			ActionLauncher.getInstance(this).send(info, ActionTarget.ALL, 3);
    		}
        } else if (likeLayout == v) {
            // A like is taken only when no positive count is stored. The stored value is the
            // server count plus one, so 41 becomes 42 and refreshView then shows it with the "on"
            // icon. Later taps change nothing.
            int likeNum = likePrefs.getInt(getSelectedResource().getResourceId(), -1);
            if(likeNum <= 0){
                int count = getSelectedResource().getLike();
                count++ ;
                SharedPreferences.Editor editor = likePrefs.edit();
                editor.putInt(getSelectedResource().getResourceId(), count);
                editor.commit();
                ScreenResourceManager.getInstance(this).likeResource(getSelectedResource(), this);
                refreshView(getSelectedResource());
            }
        } else if (changeBgLayout == v) {
            // The background picker opens only for resources that can change header or background,
            // and only once they are downloaded. The gallery is made visible before the toggle.
            CommonResource bean = getSelectedResource();
            if (!(bean.getHeaderChange() || bean.getStaticBg() || bean.getBgChangeStyle() != -1)) {
            	toaster.showToast(this, getResources().getString(ResourceLookup.getString(this, "toast_bg_cannt_change")), Toast.LENGTH_LONG);
            } else {
                if (!getSelectedResource().isResourceCanUse().equals("downloaded")){
                	toaster.showToast(this, getResources().getString(ResourceLookup.getString(this, "toast_bg_cannt_change_undown")), Toast.LENGTH_LONG);
                }else{
                	gallery.setVisibility(View.VISIBLE);
                    middlePanel.toggle();
                }
            }
        }
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(ResourceLookup.getLayout(this, "activity_sp_detail"));
        // The network type is checked once here. Later wifi changes reach DetailWifiListener
        // through wifiTool.
        isWifi = ActionLauncher.getNetworkType(this) == 2;
        wifiTool = new WifiTool(this);
        wifiTool.setListener(new DetailWifiListener(this));
        screenWidth = getWindowManager().getDefaultDisplay().getWidth();
        screenHeight = getWindowManager().getDefaultDisplay().getHeight();
        // Intent extras take priority over saved instance state. When neither exists, only the
        // position is reset to 0.
        Bundle bd = getIntent().getExtras();
        if (bd != null) {
            resourcePosition = bd.getInt("com.resource.position", 0);
            resourceType = bd.getString("comResourceType");
            fromClass = bd.getString("com.from.class");
        } else if (savedInstanceState != null) {
            resourcePosition = savedInstanceState.getInt("com.resource.position");
            resourceType = savedInstanceState.getString("comResourceType");
            fromClass = savedInstanceState.getString("com.from.class");
        } else {
        	resourcePosition = 0;
        }
        likePrefs = getSharedPreferences("like_name", Context.MODE_PRIVATE);
        // currentResourceId is loaded before any click handler can run, so delete protection
        // applies from the first tap.
        currentResourceId = likePrefs.getString("choose_id_screen", null);
        notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        toaster = new ToastHelper();
        
        // Clears both chosen ids on every create. firstShow is still true, so the middle view is
        // not touched yet.
        saveChooseId(null, null);
        settingsPanel = new SlidingPanel();
        mainLayout = findViewById(ResourceLookup.getId(this, "sp_detail_layout_main"));
        View hiddenMenuView = findViewById(ResourceLookup.getId(this, "sp_detail_layout_hidden_menu"));
        settingsPanel.attach(mainLayout, hiddenMenuView);
        settingsPanel.duration = 300;
        settingsPanel.setPanelStateListener(this);

        middlePanel = new SlidingPanel();
        View middleMainView = mainLayout.findViewById(ResourceLookup.getId(this, "sp_detail_main_layout_middle_main"));
        middleView = (SpMiddleView) mainLayout.findViewById(ResourceLookup.getId(this, "sp_detail_main_view_middle"));
        // These params are replaced a few lines below. The final width is nine tenths of the
        // screen, aligned right: 1080 px gives 972 px.
        middleView.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT));
        middlePanel.duration = 300;
        RelativeLayout.LayoutParams layout = new RelativeLayout.LayoutParams((screenWidth * 9)/10, RelativeLayout.LayoutParams.MATCH_PARENT);
        layout.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        middleView.setLayoutParams(layout);
        middlePanel.attach(middleMainView, middleView);
        middlePanel.setPanelStateListener(this);
        Animation animate = AnimationUtils.loadAnimation(this, ResourceLookup.getAnim(this, "home_btn_anim"));
        applyScreenView = (InternalWPView) mainLayout.findViewById(ResourceLookup.getId(this, "sp_detail_main_button_apply_screen"));
        applyScreenView.setOnClickListener(this);

        browseButton = (Button) mainLayout.findViewById(ResourceLookup.getId(this, "sp_detail_main_button_broswer"));
        browseButton.setOnClickListener(this);
        tryUseButton = (Button) mainLayout.findViewById(ResourceLookup.getId(this, "sp_detail_main_button_try_use"));
        tryUseButton.setOnClickListener(this);
        unWifiImage = (ImageView) mainLayout.findViewById(ResourceLookup.getId(this, "sp_detail_main_image_unwifi"));
        messageLayout = middleMainView.findViewById(ResourceLookup.getId(this, "spdetail_main_middle_layout_message"));
        downloadUnitText = (TextView) messageLayout.findViewById(ResourceLookup.getId(this, "spdetail_message_text_download_unit"));
        pointText = (TextView) messageLayout.findViewById(ResourceLookup.getId(this, "spdetail_message_text_point"));
        deleteImage = (ImageView) messageLayout.findViewById(ResourceLookup.getId(this, "spdetail_message_image_delete"));
        enjoyImage = (ImageView) messageLayout.findViewById(ResourceLookup.getId(this, "spdetail_message_image_enjoy"));
        likeImage = (ImageView) messageLayout.findViewById(ResourceLookup.getId(this, "spdetail_message_image_like"));
        likeTimeText = (TextView) messageLayout.findViewById(ResourceLookup.getId(this, "spdetail_message_text_like_time"));
        arrowImage = (ImageView) messageLayout.findViewById(ResourceLookup.getId(this, "spdetail_message_arrow_to_right"));
        needPointText = (TextView) messageLayout.findViewById(ResourceLookup.getId(this, "spdetail_message_text_need_point"));
        String info = getString(ResourceLookup.getString(this, "spdetail_need_point"));
        // The "@" placeholder in the need-points label is replaced with the configured pay unit.
        needPointText.setText(info.replace("@", PayingConfig.getInstance(this).getPayUnit()));
        pointLayout = messageLayout.findViewById(ResourceLookup.getId(this, "spdetail_message_layout_point"));
        likeLayout = messageLayout.findViewById(ResourceLookup.getId(this, "spdetail_message_layout_like"));
        changeBgLayout = messageLayout.findViewById(ResourceLookup.getId(this, "spdetail_message_layout_change_bg"));
        downLayout = messageLayout.findViewById(ResourceLookup.getId(this, "spdetail_message_layout_down"));
        deleteImage.setOnClickListener(this);
        enjoyImage.setOnClickListener(this);
        likeLayout.setOnClickListener(this);
        changeBgLayout.setOnClickListener(this);

        gallery = (PanGallery) middleMainView.findViewById(ResourceLookup.getId(this, "spdetail_main_middle_gallery"));
        gallery.setScrollCallback(new DetailCallback(this));
        gallery.setFadingEdgeLength(0);
        gallery.setUnselectedAlpha(0.5f);
        gallery.setOnItemSelectedListener(this);
        gallery.setTag(true);

        moreImage = (NotifyImageView) mainLayout.findViewById(ResourceLookup.getId(this, "sp_detail_main_view_more"));
        moreImage.setOnClickListener(this);
        settingsButton = (ImageView) mainLayout.findViewById(ResourceLookup.getId(this, "sp_detail_main_image_settings"));
        settingsButton.setOnClickListener(this);
        titleText = (TextView) mainLayout.findViewById(ResourceLookup.getId(this, "sp_detail_main_text_title"));
        downloadButton = (Button) mainLayout.findViewById(ResourceLookup.getId(this,"sp_detail_main_button_download"));
        downloadButton.setOnClickListener(this);
        processText = (TextView) mainLayout.findViewById(ResourceLookup.getId(this, "sp_detail_main_text_process"));
        progressBar = (ProgressBar) mainLayout.findViewById(ResourceLookup.getId(this, "sp_deytail_main_progressbar_down"));
        progressBar.setMax(100);
        // The "-2" category hides the download and like rows, and initFlag is read only here. This
        // branch calls getExtras() directly, so that category needs intent extras.
        if (!resourceType.equals("-2")) {
            downLayout.setVisibility(View.VISIBLE);
        } else {
            downLayout.setVisibility(View.GONE);
            likeLayout.setVisibility(View.GONE);
            initFlag = getIntent().getExtras().getBoolean("com.spdetail.init", false);
            if(initFlag){
            	moreImage.scheduleAnimation(animate, 1000);
                moreImage.setImageDrawable(getResources().getDrawable(ResourceLookup.getDrawable(this, "image_more_1")));
                // The old-version uninstall dialog is offered only in the init flow, only when old
                // versions are detected, and only when the package name matches the one literal
                // checked here.
                if(ScreenResourceManager.getInstance(this).hasOldVersions()&& getApplication().getPackageName().equals("com.fentalix.screensaver.publish")){
                    new DetailUninstallDialog(this, this, "删除应用", "检测到有旧的版本残留，建议卸载旧版本。","卸载", "取消").show();
                }
            }
        }
        // With an empty list, onCreate returns before setupGallery. The activity therefore stays
        // open with an empty gallery instead of finishing.
        if (getResourceList() == null || getResourceList().size() == 0) {
            return;
        } else {
        	// Coming from the welcome screen with the switch off turns on auto mode. Otherwise the
        	// init flow runs the file cache check. Either way, the gallery is set up next.
        	if(fromClass != null && fromClass.equals("welcome_activity") && !DaSwitcher.getInstance(this).isSwitchOn()) {
        		ScreenResourceManager.getInstance(this).setAutoMode(true);
        	} else if(initFlag) {
            	FileCache.checkLoadAndShowDialog(this);
        	}
        	setupGallery();
        }
    }
    /**
     * The wifi listener is always released. Exit tracking and the data flush run only in the init
     * flow, and a failed flush is printed, not rethrown.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        wifiTool.release();
        if(initFlag){
            EntryLifecycle.onAppExit(this);
            try{
            	DataCollector.getInstance(this).flush();
            }catch(Exception e){
            	e.printStackTrace();
            }
        }
        
        // Recycles the thumbnails of the gallery children still attached. It expects each child's
        // tag to be a GalleryHolder and each thumbnail drawable to be a BitmapDrawable.
        if (gallery != null) {
            for (int i = 0; i < gallery.getChildCount(); i++) {
                if (gallery.getChildAt(i) != null) {
                    GalleryHolder resourceItems = (GalleryHolder) gallery.getChildAt(i).getTag();
                    ImageView thumbImage = resourceItems.image;
                    if (thumbImage != null && thumbImage.getDrawable() != null) {
                        Bitmap bmp = ((BitmapDrawable) thumbImage.getDrawable()).getBitmap();
                        if (bmp != null && !bmp.isRecycled()) {
                            bmp.recycle();
                        }
                    }
                }
            }
            middleView.resumeGrid();
        }
    }
    @Override
    protected void onPause() {
        super.onPause();
    }
    @Override
    protected void onResume() {
        super.onResume();
        // Resumes the analytics agent before redrawing the screen.
        TCAgent.onResume(this);
        // Redraws only while the selected position is still inside the list, because the list may
        // have shrunk while the screen was in the background.
        if (getResourceList() != null && getResourceList().size() > gallery.getSelectedItemPosition())
            refreshView(getSelectedResource());
        if (!firstShow) {
            middleView.updateImage();
        }
    }
    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // Saves the same three keys that onCreate reads back when it finds no extras. The
        // selection is saved as the current gallery position, not the original one.
        ResourceManager.getInstance(this).saveState(outState);
        outState.putInt("com.resource.position", gallery.getSelectedItemPosition());
        outState.putString("comResourceType", resourceType);
        outState.putString("com.from.class", fromClass);
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent){}

    @Override
    public void onPanelClosed(SlidingPanel panel) {
        // Both callbacks flip the matching open flag and animate the matching control. The arrow
        // animates for the middle panel, and the settings button for the settings panel.
        if (panel.equals(settingsPanel)) {
            settingsOpen = !settingsOpen;
            settingsButton.startAnimation(PanelAnimations.closeAnimation());
        } else if (panel.equals(middlePanel)) {
            // Closing the picker stores a null id for the selected resource's kind. Because the
            // panel has opened before, firstShow is false and the middle image refreshes.
            saveChooseId(getSelectedResource(), null);
            middleOpen = !middleOpen;
            arrowImage.startAnimation(PanelAnimations.closeAnimation());
            middleView.setRefreshEnabled(false);
            gallery.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onPanelOpened(SlidingPanel panel) {
        if (panel.equals(settingsPanel)) {
            settingsOpen = !settingsOpen;
            settingsButton.startAnimation(PanelAnimations.openAnimation());
        } else if (panel.equals(middlePanel)) {
            // The middle grid loads only on the first open. Later opens reuse it, and the gallery
            // stays hidden while the picker covers the screen.
            if (firstShow) {
                firstShow = false;
                middleView.reloadGrid();
            }
            gallery.setVisibility(View.GONE);
            middleOpen = !middleOpen;
            arrowImage.startAnimation(PanelAnimations.openAnimation());
            middleView.setRefreshEnabled(true);
        }
    }

    @Override
    public void onItemSelected(AdapterView<?> adapter, View view, int position, long id) {}

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The menu key always toggles the settings panel. The back key closes the middle panel
        // first, then the settings panel, and only then leaves the screen.
        switch (keyCode) {
            case KeyEvent.KEYCODE_MENU : {
                settingsPanel.toggle();
                return true;
            }
            case KeyEvent.KEYCODE_BACK : {
            	if(middleOpen) {
            		gallery.setVisibility(View.VISIBLE);
                    middlePanel.toggle();
                }else if(settingsOpen){
                    settingsPanel.toggle();
                }else{
                    // Leaving from the init flow shows a share dialog with the entrance view
                    // instead of finishing. Every back-key path returns true, so the key is always
                    // consumed.
                    if(initFlag){
                    	entranceView = createEntranceView();
                    	DialogFactory.showShareDialog(this, entranceView, "http://203.0.113.10/shareApk.html?source=weibo");
                    }else{
                    	finish();
                    }
                    break;
                }
                break;
            }
            default :
                return super.onKeyDown(keyCode, event);
        }
        return true;
    }

    /**
     * Acts only when no wait dialog is showing and request.funKey names the selected resource, so
     * a result for another item is ignored. It then redraws, shows the wait dialog and applies the
     * wallpaper using the preview's checked state. Launch state is saved after the call.
     */
    @Override
    public void payOver() {
        if ((waitDialog == null || !waitDialogShowing) && request.funKey != null
            && request.funKey.equals(getSelectedResource().getResourceId())) {
            refreshView(getSelectedResource());
            showWaitDialog();
            if (waitDialog != null && !waitDialogShowing) {
                waitDialog.show();
                waitDialogShowing = true;
            }
            ScreenResourceManager.getInstance(this).setWallpaperResource(getSelectedResource(),
    	            BackgroundResolver.resolveBackground(this, getSelectedResource()),
    	            BackgroundResolver.resolveHeaderPath(this, getSelectedResource()),
                    applyScreenView.isChecked(), this);
            saveLaunchState();
        }
    }
}
