/*
 * Shows a two-column list of wallpapers and applies the one the user picks. When the network is up
 * the list is remote and comes in pages of 18; otherwise it is the local wallpapers. The column of
 * a tap comes from the X recorded in onTouch. The choice is kept both in selectedItem and in the
 * "internal_choose_id" preference, where null means the current wallpaper, "-1" a gallery image
 * and any other value an item name. The set button either applies a stored path at once or, for an
 * undownloaded item, shows a wait dialog and starts a load whose outcome arrives as a broadcast to
 * WallpaperChangeReceiver. Paging state (pageIndex, loading) is shared with that receiver and the
 * page listeners.
 */
package com.fentalix.screensaver.view.content.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.WindowManager;
import android.widget.AbsListView;
import android.widget.AbsListView.OnScrollListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.fentalix.controler.tools.entry.BitmapLoader;
import com.fentalix.controler.tools.entry.EntryManager;
import com.fentalix.controler.tools.entry.match.Entry;
import com.fentalix.controler.tools.action.ActionLauncher;
import com.fentalix.entrance.view.freedom.EntranceView;
import com.fentalix.screensaver.controler.content.ScreenResourceManager;
import com.fentalix.screensaver.controler.content.ResourceInfo;
import com.fentalix.screensaver.view.content.adapter.ResourceListHelper;
import com.fentalix.screensaver.view.content.adapter.WallpaperChooserAdapter;
import com.fentalix.screensaver.view.content.view.DialogFactory;
import com.fentalix.screensaver.view.content.view.WebSocketView;
import com.fentalix.tool.ResourceLookup;
import com.tendcloud.tenddata.TCAgent;

import java.util.List;

/**
 * 选择壁纸的主页面
 * 
 * 联网时展示远程壁纸列表，否则展示本地壁纸列表
 */
public class SetWallpaperActivity extends Activity implements OnClickListener,
		OnTouchListener, OnScrollListener, OnItemClickListener {
	
	// 按钮
	private Button setButton;
	private ImageView backButton;
	
	// 列表控制类
	ListView resourceList;
	/**
	 * Package-level so the receiver can refresh it when previews or the local list arrive.
	 */
	WallpaperChooserAdapter adapter;
	
	// 分页加载控制元素
	int pageIndex;
	/**
	 * Footer with the spinner and the tap-to-retry text; only added in remote mode, and removed
	 * once the server reports no more items.
	 */
	View footerView;
	View loadingView;
	TextView loadFailView;
	
	// 加载状态控件
	ProgressBar progressBar;
	/**
	 * Shown instead of the list when the first page fails; the screen_web_socket_refresh broadcast
	 * hides it again and retries.
	 */
	WebSocketView webSocketView;
	
	// touch坐标
	private int touchX;
	
	// 选择存取类
	SharedPreferences prefs;
	
	// 点击加载对话框
	Dialog dialog;
	/**
	 * Ad view for the wait dialog, or null when there is no usable ad.
	 */
	private View dialogView;
	
	// 选择的资源
	ResourceInfo selectedItem;
	/**
	 * Bitmap of the wallpaper in use, handed to the adapter as its preview and recycled in
	 * onDestroy.
	 */
	Bitmap previewBitmap;
	
	// 屏幕高度
	private int screenHeight;
	
	/**
	 * True while a page request is outstanding, so loadMore never sends overlapping requests.
	 */
	boolean loading = false;
	/**
	 * True while the download wait dialog is up; it blocks further set-button presses and tells
	 * the receiver that a load result belongs to this dialog.
	 */
	boolean dialogShowing = false;
	// 广告轮播序号
	private int adIndex = 0;
	
	/**
	 * Fixed in onCreate from network availability; it decides which list onItemClick bounds-checks
	 * against.
	 */
	private boolean remoteMode = false;

	/**
	 * Unless a request is in flight, asks for the next page of 18. For example, with pageIndex 2
	 * it requests page 3, and loading stays true until a listener or the error broadcast clears
	 * it.
	 */
	final void loadMore(){
		if(!loading){
			pageIndex++;
			loading = true;
			ScreenResourceManager.getInstance(this).requestWallpapers(pageIndex, 18, this, new WallpaperNextPageListener(this));
		}
	}
	
	/**
	 * Called by the page listeners when a page has arrived: clears the loading flag so the next
	 * scroll to the end may ask for the following page.
	 */
	final void setLoading(boolean isLoading){
		loading = isLoading;
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// A cancelled pick or a missing result Intent leaves the current selection untouched.
		if(resultCode == RESULT_CANCELED || data == null)
			return;
		
		switch (requestCode) {
		// Result from the chooser; "-1" makes the set button read the chosen image from
		// ScreenResourceManager's cache path.
		case 22:
			Editor editor = prefs.edit();
			editor.putString("internal_choose_id", "-1");
			editor.commit();
			selectedItem = null;
			break;
			
		default:
			ScreenResourceManager.getInstance(this);
			// Other request codes go to ScreenResourceManager with screenHeight*6/5 and
			// screenHeight; an 800-pixel-tall display gives 960 and 800.
			ScreenResourceManager.dispatchActivityResult(this, requestCode, data, screenHeight * 6 / 5, screenHeight);
			break;
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	public void onClick(View view) {
		if(view == setButton){
			// Ignored while the wait dialog is up, so a second press opens no second dialog and
			// starts no second load.
			if(dialogShowing)
				return;
			// 判断当前的选择
			if(selectedItem != null && selectedItem.getDownloadStatus().equals("undownloaded")){
				// 未下载，准备下载并设置
				LinearLayout layout2 = (LinearLayout) LayoutInflater
						.from(this)
						.inflate(
								ResourceLookup
										.getLayoutId(this,
												"layout_dialog_screen_broswer"),
								null);
				layout2.setGravity(Gravity.CENTER);
				View dialogView1 = LayoutInflater.from(this).inflate(
						ResourceLookup.getLayoutId(this, "layout_wait_title"), null);
				LinearLayout dialogView2 = (LinearLayout) LayoutInflater
						.from(this)
						.inflate(
								ResourceLookup
										.getLayoutId(this, "layout_wait_message"),
								null);
				dialogView2.setGravity(Gravity.CENTER);
				// 获取广告
				List<Entry> adlist = EntryManager.getInstance(this)
						.getEntries("30",
								-1);
				EntranceView entranceView = null;
				// Rotates through the ads: adIndex is advanced before use and wraps to 0. With
				// three ads, successive presses show 1, 2, 0, 1; with one ad it stays at 0.
				if (adlist != null && adlist.size() > 0) {  
					if (adIndex < 0) {
						adIndex = 0;
					}
					adIndex++;
					if (adIndex >= adlist.size()) {
						adIndex = 0;
					}
					entranceView = new EntranceView(this,
							adlist.get(adIndex),
							"mobi_h_entrance_item_gg_pop");
				}
				// An ad marked invalid falls back to the plain title and message layouts.
				if (entranceView != null && !entranceView.invalid) {
					dialogView = entranceView.getView(); 
				} else {
					dialogView = null; 
				}
				
				if(dialogView == null){
					dialog = DialogFactory.createDialog(this, dialogView1, dialogView2);
				} else {
					dialog = DialogFactory.createDialog(this, layout2, dialogView);
				}
				
				// Set before the load starts so the receiver's loaded or error broadcast can find
				// and dismiss this dialog.
				dialogShowing = true;
				dialog.show();
				// Completion comes back as screen_wallpaper_loaded or screen_err_wallpaper_loaded,
				// and the receiver then applies the wallpaper or shows a failure toast.
				ScreenResourceManager.getInstance(this).loadWallpaperBitmap(selectedItem, -1, -1);
			} else {
				// 已下载的或内部资源，直接设置
				String currentId = prefs.getString("internal_choose_id", null);
				// "-1" applies the image at the cache path. Null re-applies the current
				// wallpaper's path. Any other value is a list item's name, whose path is taken
				// from selectedItem.
				if(currentId != null && currentId.equals("-1")){
					ScreenResourceManager.getInstance(this).setLocalResource(ScreenResourceManager
									.getInstance(this).getCachePath(), this);
				} else {
					if(currentId == null){
						ScreenResourceManager.getInstance(this).setLocalResource(
						ScreenResourceManager.getInstance(this).getCurrentWallpaperPath(this),
						this);
					} else 
						ScreenResourceManager.getInstance(this).setLocalResource(selectedItem.getPath(), this);
				}
			}
		} else if(view == backButton)
			finish();
		else if(view == loadFailView)
			loadMore();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(ResourceLookup.getLayoutId(this, "activity_set_wallpaper"));
		
		// 屏幕高度初始化
		WindowManager windowManager = getWindowManager();  
		Display display = windowManager.getDefaultDisplay();       
		// Kept only to size the gallery result in onActivityResult.
		screenHeight = display.getHeight();
		
		// 按钮控件
		setButton = (Button) findViewById(ResourceLookup.getViewId(this, "set_wallpaper_btn_set"));
		setButton.setOnClickListener(this);
		backButton = (ImageView) findViewById(ResourceLookup.getViewId(this, "set_wallpaper_image_back"));
		backButton.setOnClickListener(this);
		
		// 列表控件
		progressBar = (ProgressBar) findViewById(ResourceLookup.getViewId(this, "set_wallpaper_progress_wait"));
		webSocketView = (WebSocketView) findViewById(ResourceLookup.getViewId(this, "set_wallpaper_view_web_socket"));
		resourceList = (ListView) findViewById(ResourceLookup.getViewId(this, "set_wallpaper_list_resource"));
		
		// 初始化存取类，清除标志位
		prefs = getSharedPreferences("bgs_choose_xml",
				Context.MODE_PRIVATE);
		// The choice is cleared on every start, so no earlier session's pick carries over; until
		// something is tapped, the set button re-applies the current wallpaper.
		Editor editor = prefs.edit();
		editor.putString("internal_choose_id", null);
		editor.commit();
		
		if(ActionLauncher.isNetworkAvailable(this)){
			remoteMode = true;
			
			// 广播接受器注册
			IntentFilter intentFilter = new IntentFilter();
			intentFilter.addAction("download_err");
			intentFilter.addAction("screen_web_socket_refresh");
			intentFilter.addAction("screen_wallpaper_preview_loaded");
			intentFilter.addAction("screen_resource_nomore");
			intentFilter.addAction("screen_wallpaper_loaded");
			intentFilter.addAction("screen_err_wallpaper_loaded");
			intentFilter.addAction("screen_moving_wallpaper_setting");
			// Registered here in remote mode; offline it is registered only while the local list
			// loads, which is why onDestroy guards the unregister.
			registerReceiver(receiver, intentFilter);
			
			// 设置适配器
			adapter = new WallpaperChooserAdapter(this, ScreenResourceManager
									.getInstance(this).getWallpapers());
			
			// footerView
			footerView = LayoutInflater.from(this).inflate(ResourceLookup.getLayoutId(this, "layout_footerview"), null);
			loadingView = footerView.findViewById(ResourceLookup.getViewId(this, "footview_layout_loading"));
			loadFailView = (TextView) footerView.findViewById(ResourceLookup.getViewId(this, "footview_load_fail"));
			loadFailView.setOnClickListener(this);
			// Added before setAdapter, which older ListView versions require for footers.
			resourceList.addFooterView(footerView);
			
			// An empty cache requests page 1 behind the progress bar. Otherwise the list is shown
			// and pageIndex is rebuilt from the cached count: 36 items give 35/18+1 = 2 and 37
			// give 3, so the next loadMore asks for the following page.
			if (ScreenResourceManager.getInstance(this).getWallpapers().size() == 0) {
				pageIndex = 0;
				progressBar.setVisibility(View.VISIBLE);
				webSocketView.setVisibility(View.GONE);
				resourceList.setVisibility(View.GONE);
				pageIndex++;
				loading = true;
				ScreenResourceManager.getInstance(this).requestWallpapers(pageIndex, 18, this, new WallpaperFirstPageListener(this));
			} else {
				//设置页码
				pageIndex = (ScreenResourceManager.getInstance(this).getWallpapers()
						.size() - 1) / 18 + 1;
				progressBar.setVisibility(View.GONE);
				webSocketView.setVisibility(View.GONE);
				resourceList.setVisibility(View.VISIBLE);
			}
			// 加载监听
			resourceList.setOnScrollListener(this);
		} else {
			remoteMode = false;
			
			// 资源
			if (ScreenResourceManager.getInstance(this).getLocalWallpapers().size() == 0) {
				// 后台刷新，等待数据
				ScreenResourceManager.getInstance(this).loadLocalWallpapers();
				// The receiver is needed only until the background load reports
				// screensaver_local_wallpaper_loaded and the adapter is refreshed. No scroll
				// listener is set offline, so local lists never page.
				IntentFilter intentFilter = new IntentFilter();
				intentFilter.addAction("screensaver_local_wallpaper_loaded");
				intentFilter.addAction("screen_moving_wallpaper_setting");
				registerReceiver(receiver, intentFilter);
			}
			
			// 列表
			//设置适配器
			adapter = new WallpaperChooserAdapter(this, ScreenResourceManager
									.getInstance(this).getLocalWallpapers());
			//设置控件
			progressBar.setVisibility(View.GONE);
			webSocketView.setVisibility(View.GONE);
			resourceList.setVisibility(View.VISIBLE);
		}
		
		// 设置适配器
		resourceList.setAdapter(adapter);
		// touch监听
		resourceList.setOnTouchListener(this);
		// 点击监听
		resourceList.setOnItemClickListener(this);
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// unregisterReceiver throws when the receiver was never registered, which happens offline
		// with an already filled local list; the exception is swallowed.
		try {
			unregisterReceiver(receiver);
		} catch (Exception e) {
		}
		
		if(previewBitmap!=null && !previewBitmap.isRecycled()){
			previewBitmap.recycle();
		}
		
		if (null != resourceList) {
			try {
				resourceList.removeFooterView(footerView);
			} catch (Exception e) {
			}
			// Each row's tag is a ResourceListHelper with a left and a right ImageView; the
			// bitmaps they show are recycled from child 1 onward.
			int childCount = resourceList.getChildCount();
			for (int i = 1; i < childCount; i++) {
				if (resourceList.getChildAt(i) != null) {
					if (resourceList.getChildAt(i).getTag() != null) {
						ImageView leftImageView = ((ResourceListHelper)resourceList.getChildAt(i).getTag()).image1;
				if (null != leftImageView) {
					if (null != leftImageView.getDrawable()) {
						Bitmap leftBitmap = ((BitmapDrawable) leftImageView.getDrawable()).getBitmap();
								if (null != leftBitmap && !leftBitmap.isRecycled()) {
							leftBitmap.recycle();
							}
						}
					}
					ImageView rightImageView = ((ResourceListHelper)resourceList.getChildAt(i).getTag()).image2;
				if (null != rightImageView) {
					if (null != rightImageView.getDrawable()) {
						Bitmap rightBitmap = ((BitmapDrawable) rightImageView.getDrawable()).getBitmap();
								if (null != rightBitmap && !rightBitmap.isRecycled()) {
							rightBitmap.recycle();
							}
						}
					}
					}
				}
		}
	}
}
	
	@Override
	public void onItemClick(AdapterView parent, View clickedView, int position, long id) {
		
		int index;
		
		// The column comes from the X saved in onTouch: the left half is 0 and the right half is
		// 1.
		if(this.touchX < resourceList.getWidth() / 2)
			index = 0;
		else 
			index = 1;
		
		// Row 0 is special. Its left cell opens the gallery, whose result returns through
		// onActivityResult. Its right cell selects the current wallpaper.
		if (position == 0) {
			// 首项
			if(index == 0){
				// 打开选择器
				ScreenResourceManager.getInstance(this);
				ScreenResourceManager.pickImageFromGallery(this);
			} else {
				// 选中当前壁纸
				Editor editor = prefs.edit();
				// A null preference and null selectedItem make the set button re-apply
				// getCurrentWallpaperPath.
				editor.putString("internal_choose_id", null);
				editor.commit();
				selectedItem = null;
				adapter.notifyDataSetChanged();
			}
		} else {
			// 其它项
			if ((position - 1) * 2 + index < (remoteMode ? ScreenResourceManager.getInstance(this).getWallpapers()
					.size() : ScreenResourceManager.getInstance(this).getLocalWallpapers().size())) {
				// Rows after 0 hold two items each, so the item index is (position-1)*2+index; row
				// 3's right cell gives 5. The bound check drops taps on an empty right cell of the
				// last row and on the footer.
				ResourceInfo resourceInfo = (ResourceInfo) adapter
						.getItem((position-1) * 2 + index);
				// 记录选中项
				Editor editor = prefs.edit();
				// The item's name is the stored id, which keeps it distinct from the null and "-1"
				// cases in the set button.
				editor.putString("internal_choose_id",
						resourceInfo.getName());
				editor.commit();
				selectedItem = resourceInfo;
				adapter.notifyDataSetChanged();
			}
		}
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
		
		// Reloaded on every resume so the adapter's preview follows the wallpaper in use, even if
		// it changed while paused.
		previewBitmap = BitmapLoader.loadBitmap(ScreenResourceManager.getInstance(this).getCurrentWallpaperPath(this), -1, -1);
		if (adapter != null) {
			adapter.setPreview(previewBitmap);
			adapter.notifyDataSetChanged();
		}
	}
	
	@Override
	public void onScroll(AbsListView view, int fv, int vc, int tc) {
		// Intentionally left blank
	}
	
	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		// getCount includes the footer, so this fires when the footer row is visible at a
		// scroll-state change; the loading flag in loadMore drops repeats.
		if (view.getLastVisiblePosition() == view.getCount() - 1)
			loadMore();
	}

	@Override
	public boolean onTouch(View view, MotionEvent motion) {
				
		// Only records X and returns false, so the ListView still handles the touch and the item
		// click that follows can read the column.
		this.touchX =(int)motion.getX();
				
		return false;
	}

	
	/**
	 * Created with the activity, before onCreate, but only registered in onCreate after the views
	 * it writes to exist.
	 */
	private BroadcastReceiver receiver = new WallpaperChangeReceiver(this);
}
