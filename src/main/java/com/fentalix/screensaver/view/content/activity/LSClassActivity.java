/*
 * Shows a paged list of screen resources for one type, read from the launching intent's
 * "comResourceType": "-3" and "-4" pick the hot and new theme lists, and any other value picks a
 * per-type list whose title opens a popup for switching types. Lists are held by the
 * ScreenResourceManager singleton. loadResources requests pages of 18 items when the user scrolls
 * to the end, taps the footer's retry text, or the network returns. A receiver registered in
 * onCreate and removed in onDestroy reacts to preview, download, deletion, error and type-change
 * broadcasts. It defers adapter refreshes while the list moves, a finger is down or a request
 * runs, using the flags shared with the scroll and touch callbacks. Tapping a row opens
 * DetailBroadCast with an index built from the row and the touched column.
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
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.fentalix.controler.tools.action.ActionLauncher;
import com.fentalix.controler.tools.entry.match.Entry;
import com.fentalix.da.wrapper.activity.EntryProvider;
import com.fentalix.entrance.view.freedom.EntranceView;
import com.fentalix.screensaver.controler.content.ScreenResourceManager;
import com.fentalix.screensaver.view.content.adapter.ResourceAdapter;
import com.fentalix.screensaver.view.content.adapter.ResourceVerifier;
import com.fentalix.screensaver.view.content.adapter.ScreenGroupGridAdapter;
import com.fentalix.screensaver.view.content.view.ToastHelper;
import com.fentalix.tool.ResourceLookup;
import com.fentalix.view.tools.PanelAnimations;
import com.fentalix.view.tools.PanelStateListener;
import com.fentalix.view.tools.SlidingPanel;
import com.tendcloud.tenddata.TCAgent;

import java.util.List;

/**
 * Implements its own click, item-click, panel, touch and scroll listeners, so this one instance
 * receives every event from the buttons, the list, the footer and the sliding panel, and each
 * callback reads and writes the shared fields below.
 */
public class LSClassActivity extends Activity implements View.OnClickListener,
		AdapterView.OnItemClickListener, PanelStateListener, View.OnTouchListener,
		AbsListView.OnScrollListener {

	/**
	 * The settings button toggles this panel, and for ordinary types the menu and back keys do
	 * too; its state is mirrored in panelOpen by onPanelOpened and onPanelClosed.
	 */
	private SlidingPanel operationPanel;
	private ImageView settingsButton;
	private ImageView backButton;

	View mainLayout;

	/** ListView */
	ListView resourceList;
	ProgressBar progressBar;
	/** adapter */
	ResourceAdapter adapter = null;
	/**
	 * Inflated in onCreate and added to the list before its adapter; it holds the loading row and
	 * the load-fail text, and is hidden while the list has nine or fewer items.
	 */
	View footerView;
	View footLoadingView;

	/** foot load fail text */
	TextView loadFailText;
	/** service error text view */
	TextView errorText;
	/** page is loading */
	boolean loading = false;
	/**
	 * Written only by the panel callbacks; the back key reads it to close an open panel instead of
	 * finishing.
	 */
	private boolean panelOpen = false;

	/** list view is idle */
	boolean scrollIdle = true;
	/** a request is running */
	boolean requesting = false;
	/** touchReleased */
	boolean touchReleased = true;

	/**
	 * "-3" and "-4" select the hot and new theme lists, and any other value names a list in
	 * ScreenResourceManager; the type-change broadcast can replace it while the screen is open.
	 */
	String resourceType;
	/**
	 * X coordinate of the latest touch on the list, stored by onTouch and read by onItemClick to
	 * pick the column.
	 */
	private int touchX;

	/**
	 * Keeps the last shown entrance index under "entrance_new_view_id" and "entrance_hot_view_id"
	 * so each launch moves on to the next entry.
	 */
	private SharedPreferences prefs;

	View webClosedLayout;
	View insideLayout;

	/**
	 * Created only in the onCreate branch for types other than "-3" and "-4".
	 */
	PopupWindow typePopup;

	ToastHelper toastHelper;

	/**
	 * Display size in pixels from onCreate, passed to every ResourceAdapter; the width also splits
	 * a row into three columns.
	 */
	int screenWidth;
	int screenHeight;
	/** count of deferred list refreshes */
	int retryCount = 0;

	/**
	 * Bound to this activity; the receiver posts delayed messages with what set to 2 to it.
	 */
	Handler handler = new LsRefreshHandler(this);

	/**
	 * Each action is a plain string; onCreate subscribes to all of them and adds
	 * "screen_resource_type_change" only for ordinary types.
	 */
	private BroadcastReceiver receiver = new BroadcastReceiver() {
		public void onReceive(Context context, Intent intent) {
			String action = intent.getAction();
			// The network is back, so the content layout is shown again and the next page is
			// requested.
			if (action.equals("screen_web_socket_refresh")) {
				insideLayout.setVisibility(View.VISIBLE);
				webClosedLayout.setVisibility(View.GONE);
				loadResources();
			} else if (action
					.equals("screen_s_preview_loaded")) {
				// A preview finished while the list is moving, a finger is down or a request runs,
				// so instead of notifying the adapter now, message 2 is posted three seconds later
				// and the attempt is counted in retryCount.
				if (!scrollIdle || requesting || !touchReleased) {
					retryCount++;
					Message msg = handler.obtainMessage();
					msg.what = 2;
					handler.sendMessageDelayed(msg, 3000);
				} else {
					retryCount = 0;
					if (adapter != null) {
						adapter.notifyDataSetChanged();
					}
				}
			} else if (action
					.equals("screen_resource_zip_loaded")) {
				retryCount = 0;
				if (adapter != null) {
					adapter.notifyDataSetChanged();
				}
			} else if (action.equals("screen_resource_deleted")) {
				retryCount = 0;
				if (adapter != null) {
					adapter.notifyDataSetChanged();
				}
			} else if ("screen_resource_nomore"
					.equals(action)) {
				// Only a screen showing the same type reacts: the request ends, a toast reports
				// that no more resources exist, and the footer and progress bar are removed so
				// reaching the end shows no loading row.
				if (intent.getExtras().getString("value")
						.equals(resourceType)) {
					
					try {
						requesting = false;
						if (adapter != null) {
							retryCount = 0;
							adapter.notifyDataSetChanged();
						}
						toastHelper.showToast(context, getResources().getString(
										ResourceLookup.getStringId(
												context, "toast_resource_hasnot_resource" )), Toast.LENGTH_LONG);
						resourceList.removeFooterView(footerView);
						progressBar.setVisibility(View.GONE);

					} catch (Exception e) {
						e.printStackTrace();
					}

				}
			} else if ("screen_resource_type_change"
					.equals(action)) {
				// These locals shadow the field of the same name, which is why the field is
				// reached through LSClassActivity.this here. Picking the current type again
				// changes nothing and leaves the popup open.
				String resourceType = intent.getExtras().getString("key_id");
				String resourceName = intent.getExtras().getString("key_name");
				if (!LSClassActivity.this.resourceType.equals(resourceType)) {
					LSClassActivity.this.resourceType = resourceType;

					((TextView) mainLayout.findViewById(ResourceLookup.getId(context,
							"class_text_title"))).setText(resourceName);

					try {
						resourceList.removeFooterView(footerView);
					} catch (Exception e) {
					}
					try {
						resourceList.removeAllViews();
					} catch (Exception e) {
					}
					// An empty cached list for the new type triggers a request for page 1 with 18
					// items. Otherwise the cached list is shown at once through a new adapter,
					// with the footer added back before setAdapter.
					if (ScreenResourceManager.getInstance(context)
							.getResourceList(LSClassActivity.this.resourceType) != null
							&& ScreenResourceManager.getInstance(context).getResourceList(
									LSClassActivity.this.resourceType).size() == 0) {
						// Both flags stay set until the callback's resetLoadState clears them.
						loading = true;
						requesting = true;
						ScreenResourceManager.getInstance(context)
								.requestResourcesByType(
										LSClassActivity.this.resourceType, 1,
										18,
										new LSClassLoadCallback(LSClassActivity.this, context));
					} else {
						adapter = new ResourceAdapter(
								context,
								screenWidth,
								screenHeight,
								ScreenResourceManager.getInstance(context)
										.getResourceList(
												LSClassActivity.this.resourceType));
						resourceList.addFooterView(footerView);
						resourceList.setAdapter(adapter);
						loading = false;
						requesting = false;
					}

					// The popup closes only after a real type change.
					typePopup.dismiss();
				}

			} else if ("server_err".equals(action)) {

				// The getStringExtra check skips broadcasts without a "value" before the
				// comparison calls equals on it.
				if (intent.getStringExtra("value") != null
						&& intent.getExtras().getString("value")
								.equals(resourceType)) {

					webClosedLayout.setVisibility(View.GONE);
					errorText.setVisibility(View.VISIBLE);
					insideLayout.setVisibility(View.GONE);
				}

			} else if ("download_err".equals(action)) {
				if (intent.getStringExtra("value") != null
						&& intent.getExtras().getString("value")
								.equals(resourceType)) {
					// With nothing loaded yet, the whole page switches to the web-closed layout.
					// With rows present, only the footer shows the fail text, whose click in
					// onClick hides it and calls loadResources again.
					if (adapter == null || adapter.getCount() == 0) {

						webClosedLayout.setVisibility(View.VISIBLE);
						insideLayout.setVisibility(View.GONE);
						errorText.setVisibility(View.GONE);

					} else {
						loadFailText.setVisibility(View.VISIBLE);
						footLoadingView.setVisibility(View.GONE);
					}
				}
			}
		}
	};

	/**
	 * Returns hot themes for "-3", new themes for "-4" and the per-type list otherwise; every
	 * caller calls size() on the result directly, so it must not be null.
	 */
	private List getResourceList() {
		return resourceType.equals(
				"-3") ? ScreenResourceManager.getInstance(this)
				.getHotThemes() : resourceType
				.equals("-4") ? ScreenResourceManager.getInstance(this)
				.getNewThemes() : ScreenResourceManager.getInstance(this).getResourceList(
				resourceType);
	}

	/** shows the resource type popup and rotates its arrow */
	void showTypePopup(View anchor) {
		// The guard keeps repeated taps on the title from restarting the animation or showing the
		// popup twice.
		if (!typePopup.isShowing()) {
			View arrow = mainLayout.findViewById(ResourceLookup.getId(this,
					"ls_resource_type"));
			// Turns the arrow from 0 to 90 degrees around its own centre in 400 ms, and
			// setFillAfter keeps it at 90 afterwards. The popup sits at the top centre, 60 dp
			// down, which is 120 px at density 2.
			RotateAnimation animation = new RotateAnimation(0.0f, 90.0f,
					Animation.RELATIVE_TO_SELF, 0.5f,
					Animation.RELATIVE_TO_SELF, 0.5f);
			animation.setInterpolator(new LinearInterpolator());
			animation.setDuration(400);
			animation.setFillAfter(true);
			arrow.startAnimation(animation);
			typePopup.showAtLocation(anchor, Gravity.TOP
					| Gravity.CENTER_HORIZONTAL, 0, Dp2Px(60.0f));
		}
	}

	/** request resources for list */
	final void loadResources() {
		// Both flags are set before any request, so end-of-list loads and adapter refreshes stay
		// blocked until resetLoadState clears them.
		loading = true;
		requesting = true;
		if (resourceType.equals("-3")) {
			// The next page is (size - 1) / 18 + 2 with 18 items per page: 18 cached items request
			// page 2, and 20 items request page 3. An empty list starts at page 1, and for hot and
			// new themes the first page uses a different callback class than later pages.
			if (getResourceList().size() != 0) {
				ScreenResourceManager.getInstance(this).requestHotThemes(
						(getResourceList().size() - 1) / 18 + 2,
						18,
						new LSClassResetCallback(this));
			} else {
				ScreenResourceManager.getInstance(this).requestHotThemes(1,
						18,
						new LSClassReloadCallback(this));
			}

		} else if (resourceType.equals("-4")) {
			if (getResourceList().size() != 0) {
				ScreenResourceManager.getInstance(this).requestNewThemes(
						(getResourceList().size() - 1) / 18 + 2,
						18,
						new LSClassResetCallback(this));
			} else {
				ScreenResourceManager.getInstance(this).requestNewThemes(1,
						18,
						new LSClassRefreshCallback(this));
			}
		} else {
			if (getResourceList().size() != 0) {
				ScreenResourceManager.getInstance(this).requestResourcesByType(
						resourceType,
						(getResourceList().size() - 1) / 18 + 2,
						18,
						new LSClassResetCallback(
				this));
			} else {
				ScreenResourceManager.getInstance(this).requestResourcesByType(
						resourceType, 1, 18,
						new LSClassResetCallback(this));
			}
		}
	}

	final void resetLoadState() {
		// Nine or fewer items hide the footer, and nothing here shows it again; showLoadedList
		// makes it visible before calling this. The adapter is used without a null check, so it
		// must already be set, as onCreate does.
		if (getResourceList().size() <= 9) {
			footerView.setVisibility(View.GONE);
		}
		retryCount = 0;
		adapter.notifyDataSetChanged();
		resourceList.setEnabled(true);
		progressBar.setVisibility(View.GONE);
		loading = false;
		requesting = false;
	}

	/** shows the loaded list and resets the load state */
	void showLoadedList() {
		webClosedLayout.setVisibility(View.GONE);
		insideLayout.setVisibility(View.VISIBLE);
		errorText.setVisibility(View.GONE);
		resourceList.setVisibility(View.VISIBLE);
		footerView.setVisibility(View.VISIBLE);
		progressBar.setVisibility(View.GONE);
		resetLoadState();
	}

	/***
	 * 
	 * @param value
	 * @return 将dp转化为像素
	 */
	public int Dp2Px(float value) {
		// Adding 0.5 before truncating rounds to the nearest pixel: 60 dp at density 1.5 gives
		// 90.5, then 90.
		final float scale = this.getResources().getDisplayMetrics().density;
		return (int) (value * scale + 0.5f);
	}

	public void onClick(View v) {
		// The settings button toggles the panel, the back button finishes, and the footer's fail
		// text swaps back to the loading row and retries.
		if (v == this.settingsButton) {
			this.operationPanel.toggle();
			return;
		}
		if (this.backButton == v) {
			this.finish();
		} else if (loadFailText == v) {
			footLoadingView.setVisibility(View.VISIBLE);
			loadFailText.setVisibility(View.GONE);
			loadResources();
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The layout, and every id, layout and drawable below, is looked up by name through
		// ResourceLookup.
		setContentView(ResourceLookup.getLayoutId(this ,"activity_class"));

		screenWidth = getWindowManager().getDefaultDisplay().getWidth();
		screenHeight = getWindowManager().getDefaultDisplay().getHeight();

		mainLayout = findViewById(ResourceLookup.getId(this, "class_layout_main"));
		webClosedLayout = findViewById(ResourceLookup.getId(this,
				"class_layout_web_closed"));
		// Required here, because later code calls equals on resourceType without a null check.
		resourceType = this.getIntent().getExtras()
				.getString("comResourceType");

		// Attached to the main layout with a 300 ms slide; this activity listens so panelOpen
		// tracks the panel.
		this.operationPanel = new SlidingPanel();
		View operationView = findViewById(ResourceLookup.getId(this,
				"class_layout_operation_view"));
		this.operationPanel.attach(mainLayout, operationView);
		this.operationPanel.duration = 300;
		this.operationPanel.setPanelStateListener(this);

		errorText = (TextView) this.findViewById(ResourceLookup.getId(this,
				"class_text_service_err"));

		backButton = ((ImageView) mainLayout.findViewById(ResourceLookup.getId(
				this, "class_image_back")));
		backButton.setOnClickListener(this);

		insideLayout = mainLayout.findViewById(ResourceLookup.getId(this,
				"calss_layout_inside"));

		resourceList = (ListView) mainLayout.findViewById(ResourceLookup.getId(
				this, "class_list_resource"));
		resourceList.setPadding(10, 0, 10, 10);

		progressBar = ((ProgressBar) mainLayout.findViewById(ResourceLookup
				.getId(this, "class_progress_wait")));
		settingsButton = ((ImageView) mainLayout.findViewById(ResourceLookup.getId(
				this, "class_image_settings")));
		settingsButton.setOnClickListener(this);

		prefs = getSharedPreferences("bgs_choose_xml", Context.MODE_PRIVATE);
		IntentFilter filter = new IntentFilter();
		// Hot and new theme screens hide the header. They request page 1 only when the cached list
		// is non-null and empty; otherwise the cached items show at once and the progress bar is
		// hidden.
		if (resourceType.equals("-4")) {
			mainLayout.findViewById(ResourceLookup.getId(this, "class_layout_header")).setVisibility(View.GONE);
			if (ScreenResourceManager.getInstance(this).getNewThemes() != null
					&& ScreenResourceManager.getInstance(this).getNewThemes().size() == 0) {
				ScreenResourceManager.getInstance(this).requestNewThemes(1,
						18,
						new LSClassReloadCallback(this));
			} else {
				progressBar.setVisibility(View.GONE);
			}
			adapter = new ResourceAdapter(this, screenWidth, screenHeight, ScreenResourceManager.getInstance(this).getNewThemes());
			try {
				// Entries under "777" supply an entrance view for the adapter. The saved index
				// moves up by one on each launch and wraps to 0 after the last entry: with three
				// entries, a saved -1 gives 0, then 1, 2 and 0. Any exception leaves the list
				// without an entrance.
				List list = EntryProvider.getEntries(this.getApplicationContext(), "777");
				if (list != null && list.size() > 0) {
					int index = prefs.getInt("entrance_new_view_id", -1);
					index = (index >= list.size() - 1) ? 0 : (index + 1);
					Entry entry = (Entry) EntryProvider.getEntries(this.getApplicationContext(),
							"777").get(index);
					EntranceView view = new EntranceView(this, entry);
					adapter.setEntrance(view, entry);
					String ext = entry.getIntent().getStringExtra(
							"index");
					if (ext != null && (ext.equals("-1"))) {// -1: random style index
						// The random index is (int)(r * 100 % 15 + 3) for r in [0, 1), a value
						// from 3 to 17.
						ext = new StringBuilder(String
								.valueOf((int) (Math.random() * 100 % 15 + 3)))
								.toString();
					}
					adapter.setEntranceIndex(ext);
					SharedPreferences.Editor ed = prefs.edit();
					ed.putInt("entrance_new_view_id", index);
					ed.commit();
				}
			} catch (Exception e) {
			}

		} else if (resourceType.equals("-3")) {
			mainLayout.findViewById(ResourceLookup.getId(this, "class_layout_header"))
					.setVisibility(View.GONE);
			if (ScreenResourceManager.getInstance(this).getHotThemes() != null
					&& ScreenResourceManager.getInstance(this).getHotThemes().size() == 0) {
				ScreenResourceManager.getInstance(this).requestHotThemes(1,
						18,
						new LSClassReloadCallback(this));
			} else {
				progressBar.setVisibility(View.GONE);
			}

			adapter = new ResourceAdapter(this, screenWidth, screenHeight, ScreenResourceManager.getInstance(this).getHotThemes());

			try {
				// Same rotation for the "999" entries, saved under its own key so the hot and new
				// screens rotate on their own.
				List list = EntryProvider.getEntries(this.getApplicationContext(), "999");
				if (list != null && list.size() > 0) {
					int index = prefs.getInt("entrance_hot_view_id", -1);
					index = (index >= list.size() - 1) ? 0 : (index + 1);
					Entry entry = (Entry) EntryProvider.getEntries(this.getApplicationContext(),
							"999").get(index);
					EntranceView view = new EntranceView(this, entry);
					adapter.setEntrance(view, entry);
					String ext = entry.getIntent().getStringExtra(
							"index");
					if (ext != null && (ext.equals("-1"))) {// -1: random style index
						ext = new StringBuilder(String
								.valueOf((int) (Math.random() * 100 % 15 + 3)))
								.toString();
					}
					adapter.setEntranceIndex(ext);
					SharedPreferences.Editor ed = prefs.edit();
					ed.putInt("entrance_hot_view_id", index);
					ed.commit();
				}
			} catch (Exception e) {
			}
		} else {
			// Only ordinary types subscribe to type changes and get the title popup listing
			// ScreenResourceManager groups; the list's margins are cleared and the title comes
			// from "comResourceName".
			filter.addAction("screen_resource_type_change");
			((RelativeLayout.LayoutParams) resourceList.getLayoutParams())
					.setMargins(0, 0, 0, 0);
			((TextView) mainLayout.findViewById(ResourceLookup.getId(this, "class_text_title"))).setText(getIntent().getExtras()
					.getString("comResourceName"));

			if (ScreenResourceManager.getInstance(this).getResourceList(resourceType) != null
					&& ScreenResourceManager.getInstance(this).getResourceList(resourceType).size() == 0) {
				ScreenResourceManager.getInstance(this).requestResourcesByType(resourceType, 1, 18, new LSClassReloadCallback(this));
			} else {
				progressBar.setVisibility(View.GONE);
			}

			adapter = new ResourceAdapter(this, screenWidth, screenHeight, ScreenResourceManager.getInstance(this).getResourceList(resourceType));

			mainLayout.findViewById(ResourceLookup.getId(this, "class_layout_title")).setOnClickListener(new TypePopupClickListener(this));

			View popupView = LayoutInflater.from(this).inflate(ResourceLookup.getLayoutId(this, "layout_resource_type"), null);
			popupView.setBackgroundResource(ResourceLookup.getDrawableId(this, "view_7_bg"));
			ListView popupList = (ListView) popupView.findViewById(ResourceLookup.getId(this, "resource_type_list"));
			popupList.setAdapter(new ScreenGroupGridAdapter(this, 0, ScreenResourceManager.getInstance(this).getGroups()));
			
			popupView.setBackgroundResource(ResourceLookup.getDrawableId(this, "view_7_bg"));
			// Wraps its content; being focusable and outside-touchable with a background lets a
			// tap outside dismiss it and fire the dismiss listener.
			typePopup = new PopupWindow(popupView, ViewGroup.LayoutParams.WRAP_CONTENT,
					ViewGroup.LayoutParams.WRAP_CONTENT);
			typePopup.setOnDismissListener(new RotateArrowOnDismiss(this));
			typePopup.setBackgroundDrawable(new ColorDrawable(android.R.color.transparent));
			typePopup.setOutsideTouchable(true);
			typePopup.setFocusable(true);
		}

		filter.addAction("screen_s_preview_loaded");
		filter.addAction("screen_resource_deleted");
		filter.addAction("screen_resource_zip_loaded");
		filter.addAction("server_err");
		filter.addAction("download_err");
		filter.addAction("screen_resource_nomore");
		filter.addAction("screen_web_socket_refresh");
		// Registered here and unregistered in onDestroy; it is already live while the footer below
		// is inflated.
		this.registerReceiver(receiver, filter);

		footerView = LayoutInflater.from(this).inflate(ResourceLookup.getLayoutId(this, "layout_footerview"), null);
		footLoadingView = footerView.findViewById(ResourceLookup.getId(this, "footview_layout_loading"));
		loadFailText = (TextView) footerView.findViewById(ResourceLookup.getId(this, "footview_load_fail"));
		loadFailText.setOnClickListener(this);

		// The footer is added before setAdapter, as the type-change branch of the receiver also
		// does.
		resourceList.addFooterView(footerView);
		resourceList.setAdapter(adapter);

		// A short first page needs no loading footer.
		if (getResourceList().size() <= 9) {
			footerView.setVisibility(View.GONE);
		}

		resourceList.setOnTouchListener(this);
		resourceList.setOnItemClickListener(this);
		resourceList.setOnScrollListener(this);
		toastHelper = new ToastHelper();
	}

	@Override
        protected void onDestroy() {
		super.onDestroy();
		// The receiver goes first. Then each attached row tagged with a ResourceVerifier has the
		// bitmaps of its three image views recycled unless they already are; only rows currently
		// attached to the list are visited.
		this.unregisterReceiver(receiver);
		if (resourceList != null) {
			try {
				resourceList.removeFooterView(footerView);
			} catch (Exception e) {
			}

			for (int i = 0; i < resourceList.getChildCount(); i++) {
				if (resourceList.getChildAt(i) != null
						&& resourceList.getChildAt(i).getTag() != null) {
					ImageView thumb1 = ((ResourceVerifier) (resourceList
							.getChildAt(i).getTag())).image1;
					if (thumb1 != null && thumb1.getDrawable() != null) {
						Bitmap thumbBitmap = ((BitmapDrawable) thumb1
								.getDrawable()).getBitmap();

						if (thumbBitmap != null && !thumbBitmap.isRecycled()) {
							thumbBitmap.recycle();
						}
					}

					ImageView thumb3 = ((ResourceVerifier) (resourceList
							.getChildAt(i).getTag())).image2;
					if (thumb3 != null && thumb3.getDrawable() != null) {
						Bitmap thumbBitmap = ((BitmapDrawable) thumb3
								.getDrawable()).getBitmap();

						if (thumbBitmap != null && !thumbBitmap.isRecycled()) {
							thumbBitmap.recycle();
						}
					}

					ImageView thumb5 = ((ResourceVerifier) (resourceList
							.getChildAt(i).getTag())).image3;
					if (thumb5 != null && thumb5.getDrawable() != null) {
						Bitmap thumbBitmap = ((BitmapDrawable) thumb5
								.getDrawable()).getBitmap();

						if (thumbBitmap != null && !thumbBitmap.isRecycled()) {
							thumbBitmap.recycle();
						}
					}
				}
			}
		}
	}

	@Override
        public void onItemClick(AdapterView parent, View view, int position,
			long id) {
		Bundle bundle = new Bundle();

		int offset = 0;
		// The left third is column 0, beyond two thirds is column 2, and anything else is column
		// 1; (screenWidth / 3) << 1 doubles the third.
		if (touchX < screenWidth / 3) {
			offset = 0;
		} else if (touchX > (screenWidth / 3) << 1) {
			offset = 2;
		} else {
			offset = 1;
		}

		// Each row of themes shows three resources, so the tapped column (0, 1 or 2, from the last
		// touch x) is added to the row times three; rows below the entrance are one row up. For
		// example, with a width of 720 and a touch at x=500, 500 > 480 gives column 2, so theme
		// row 4 maps to index 14. The bounds check skips the empty cells of a partly filled last row.
		int row = adapter.getResourceRow(position);
		if (row * 3 + offset < getResourceList().size()) {
			bundle.putInt("com.resource.position", row * 3
					+ offset);
			bundle.putString("comResourceType", resourceType);
			Intent intent = new Intent(this, DetailBroadCast.class);
			intent.putExtras(bundle);
			startActivity(intent);
		}
	}

	@Override
        public boolean onKeyDown(int keyCode, KeyEvent event) {
		switch (keyCode) {
		// For ordinary types, back closes an open panel and consumes the key, or else finishes. On
		// the hot and new screens, back and menu fall through to return false, leaving the key
		// unconsumed.
		case KeyEvent.KEYCODE_BACK:
			if (!resourceType.equals("-4")
					&& !resourceType.equals("-3")) {
				if (this.panelOpen) {
					this.operationPanel.toggle();
					return true;
				} else {
					this.finish();
				}
			}
			break;
		case KeyEvent.KEYCODE_MENU: {
			if (!resourceType.equals("-4")
					&& !resourceType.equals("-3")) {
				this.operationPanel.toggle();
				return true;
			}
		}
			break;
		default:
			return false;
		}
		return false;
	}

	@Override
	public void onPanelClosed(SlidingPanel panel) {
		panelOpen = false;
		// The settings button plays the open or close animation to match the panel.
		settingsButton.startAnimation(PanelAnimations.closeAnimation());
	}

	@Override
	public void onPanelOpened(SlidingPanel panel) {
		panelOpen = true;
		settingsButton.startAnimation(PanelAnimations.openAnimation());
	}

	@Override
        protected void onPause() {
		super.onPause();
		// TCAgent is told of each pause and resume.
		TCAgent.onPause(this);
	}

	@Override
        protected void onResume() {
		super.onResume();
		TCAgent.onResume(this);
		// If an error hid the content and the network is now available, returning to the screen
		// restores the layouts and loads the next page.
		if (insideLayout != null
				&& insideLayout.getVisibility() != View.VISIBLE
				&& ActionLauncher.isNetworkAvailable(this)) {
			webClosedLayout.setVisibility(View.GONE);
			insideLayout.setVisibility(View.VISIBLE);
			errorText.setVisibility(View.GONE);
			loadResources();
		}
	}

	@Override
        public void onScroll(AbsListView arg0, int arg1, int arg2, int arg3) {

	}

	@Override
        public void onScrollStateChanged(AbsListView view, int scrollState) {

		// 加载进度没有完成则阻止滚屏看图
		if (this.progressBar.getVisibility() == View.VISIBLE) {
		} else if (view.getLastVisiblePosition() == view.getCount() - 1
				&& !loading) {
			// Reaching the last position, which the footer counts in, while no load runs records
			// whether the list is idle and requests the next page.
			scrollIdle = scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE;
			loadResources();
		} else if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) { // 未滚屏
			// An idle list that is not at the end refreshes the adapter only when no request runs
			// and no finger is down, and it resets retryCount.
			scrollIdle = true;
			if (adapter != null && !requesting && touchReleased) {
				retryCount = 0;
				adapter.notifyDataSetChanged();
			}
		} else if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL) { // 手指滚动
			scrollIdle = false;
		} else if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_FLING) { // 惯性滚动
			scrollIdle = false;
		}
	}

	@Override
        public boolean onTouch(View v, MotionEvent event) {
		// Down marks a finger on the list and up releases it, while other actions leave the flag
		// alone. Returning false lets the list handle the event, so scrolling and item clicks
		// still work.
		if (event.getAction() == MotionEvent.ACTION_DOWN) {
			touchReleased = false;
		} else if (event.getAction() == MotionEvent.ACTION_UP) {
			touchReleased = true;
		}
		touchX = (int) event.getX();
		return false;
	}
}
