/*
 * Builds a title-less dialog that lists home-screen apps as radio rows and saves the one the user
 * picks. The constructor calls buildPackageList, which queries the apps and skips this app, one
 * named package and any app whose label ends in 锁屏. It also pre-checks the row whose package
 * matches the stored "home" status. The row and radio listeners write selectedIndex directly and
 * walk itemGroup to uncheck the other rows. saveSelection reads selectedIndex back against the
 * same packages list, so every row id must equal its index in that list.
 */
package com.fentalix.screensaver.view.content.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.View.MeasureSpec;
import android.view.Window;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.ScrollView;

import com.fentalix.controler.tools.entry.ads.HomeAppQuery;
import com.fentalix.screensaver.controler.content.ScreenResourceManager;
import com.fentalix.screensaver.view.content.view.ResourceHelper;
import com.fentalix.view.tools.settings.view.AppLabelView;
import com.fentalix.view.tools.settings.view.ConfirmButton;
import com.fentalix.view.tools.settings.view.DialogResources;
import com.fentalix.view.tools.settings.view.RadioButtonItem;
import com.fentalix.view.tools.settings.view.TextViewMessage;

import java.util.List;

/**
 * 选择应用组件弹出框
 */
public final class HomeChooserDialog extends Dialog {
	// 当前选中的项
	int selectedIndex = -1;// 默认无
	/**
	 * Each child is a horizontal row LinearLayout whose first child is its RadioButtonItem. The
	 * listeners rely on that shape when they uncheck the other rows.
	 */
	RadioGroup itemGroup;
	/**
	 * Raw list of ResolveInfo from the query. Row ids are positions in this list, counting
	 * filtered-out entries, so the ids of visible rows can skip numbers.
	 */
	private List packages = null;
	private ScrollView scrollView;

	public HomeChooserDialog(Context context) {
		super(context);
		// The no-title feature has to be requested before setContentView at the end of the
		// constructor; Android throws if it is requested afterwards.
		getWindow().requestFeature(Window.FEATURE_NO_TITLE);
		// A ColorDrawable built with no arguments is transparent, so only the styled main panel
		// below shows.
		getWindow().setBackgroundDrawable(new ColorDrawable());
		LinearLayout layout = new LinearLayout(getContext());
		layout.setOrientation(LinearLayout.VERTICAL);
		LinearLayout.LayoutParams flp = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.WRAP_CONTENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		layout.setLayoutParams(flp);

		LinearLayout main = new LinearLayout(getContext());
		main.setOrientation(LinearLayout.VERTICAL);
		main.setLayoutParams(flp);
		main.setBackgroundResource(DialogResources.dialogMessageBackground);
		main.setPadding(10, 10, 10, 10);

		// 提示内容
		TextViewMessage message = new TextViewMessage(getContext());
		message.setGravity(Gravity.CENTER);
		message.setPadding(0, 10, 0, 10);
		// The message sits in the outer layout above the panel that holds the list and the button.
		layout.addView(message, new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));

		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.FILL_PARENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		View list = buildPackageList();
		// Unspecified measure specs give the list's full natural height, which the next check
		// compares against the screen.
		list.measure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED),
				MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
		// 列表最高占屏幕高度的三分之二
		if (list.getMeasuredHeight() > getWindow().getWindowManager()
				.getDefaultDisplay().getHeight() * 2 / 3) {
			// Caps the list at two thirds of the display height. On a 1200 px display, a 1000 px
			// list gets height 800 and scrolls inside its ScrollView, while a 600 px list keeps
			// WRAP_CONTENT.
			lp.height = getWindow().getWindowManager().getDefaultDisplay()
					.getHeight()
					* 2 / 3;
		}
		lp.leftMargin = 5;
		lp.rightMargin = 5;
		lp.topMargin = 5;
		main.addView(list, lp);

		// 确认按钮
		ConfirmButton confirm = new ConfirmButton(getContext());
		confirm.setOnClickListener(new ConfirmClickListener(this));
		LinearLayout.LayoutParams buttonlayout = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.FILL_PARENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		buttonlayout.leftMargin = 5;
		buttonlayout.rightMargin = 5;
		buttonlayout.bottomMargin = 5;
		buttonlayout.topMargin = 5;
		main.addView(confirm, buttonlayout);

		layout.addView(main);

		// 设置 message
		message.setText(getContext().getString(
				ResourceHelper.getStringId(getContext(),
						"settings_set_third_step")));

		// 设置 confirm
		confirm.setText("确定");

		LinearLayout.LayoutParams windowlayout = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.WRAP_CONTENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		layout.measure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED),
				MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
		getWindow().setContentView(layout, windowlayout);

	}

	// 构建列表
	private View buildPackageList() {
		this.scrollView = new ScrollView(getContext());

		// 查询应用
		this.packages = HomeAppQuery.queryHomeApps(getContext());
		this.itemGroup = new RadioGroup(getContext());
		itemGroup.setOrientation(RadioGroup.VERTICAL);
		itemGroup.setId(0);

		this.itemGroup.setFocusable(false);

		PackageManager manager = getContext().getPackageManager();
		// index is the position in packages, not the row count, and it becomes the id of both the
		// radio item and the row.
		for (int index = 0; index < packages.size(); index++) {
			String packageName = ((ResolveInfo) packages.get(index)).activityInfo.applicationInfo.packageName;
			// 过滤掉本应用
			if (packageName.equals(getContext().getPackageName())
					|| packageName.equals("com.fentalix.screensaverson")) {
				continue;
			}
			String appName = ((ResolveInfo) packages.get(index)).activityInfo
					.loadLabel(manager).toString();
			// 过滤应用
			if (appName.endsWith("锁屏")) {
				continue;
			}
			final RadioButtonItem item = new RadioButtonItem(
					getContext());
			item.setId(index);
			// The radio button and the whole row get separate listeners that do the same selection
			// work. A tap anywhere on the row selects it.
			item.setOnClickListener(new RadioItemClickListener(
					this, item));
			// 应用内容
			ImageView image = new ImageView(getContext());
			LinearLayout.LayoutParams params1 = new LinearLayout.LayoutParams(
					80, 80);
			image.setScaleType(ScaleType.FIT_XY);
			image.setImageDrawable(((ResolveInfo) packages.get(index)).activityInfo.loadIcon(this.getContext()
					.getPackageManager()));

			AppLabelView text = new AppLabelView(getContext());
			text.setText(appName);
			text.setTextSize(24f);
			text.setGravity(Gravity.CENTER);
			LinearLayout itemLayout = new LinearLayout(getContext());
			itemLayout.setOrientation(LinearLayout.HORIZONTAL);
			itemLayout.setId(index);
			itemLayout.addView(item);
			itemLayout.addView(image, params1);

			itemLayout.addView(text);
			itemLayout.setGravity(Gravity.CENTER_VERTICAL);
			itemLayout.setOnClickListener(new RowClickListener(
					this, itemLayout));
			this.itemGroup.addView(itemLayout,
					new LinearLayout.LayoutParams(
							LinearLayout.LayoutParams.WRAP_CONTENT,
							LinearLayout.LayoutParams.WRAP_CONTENT));

			// Pre-checks the row whose package equals the saved "home" value and records it as the
			// selection. With no match, selectedIndex stays -1 until the user taps a row.
			if (ScreenResourceManager.getInstance(getContext()).queryLockStatus("home")
					.equals(packageName)) {
				item.setChecked(true);
				selectedIndex = index;
			}
		}
		scrollView.addView(itemGroup, new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.FILL_PARENT,
				LinearLayout.LayoutParams.WRAP_CONTENT));
		return scrollView;
	}

	/**
	 * Saves the package under "home" and its label under "launcherName", then dismisses. With no
	 * selection, nothing is saved and the dialog stays open.
	 */
	public final void saveSelection() {
		PackageManager manager = getContext().getPackageManager();
		// Rejects -1 (nothing chosen) and any index past the end of packages.
		if (selectedIndex >= 0 && selectedIndex < packages.size()) {
			String packageName = ((ResolveInfo) packages.get(selectedIndex)).activityInfo.applicationInfo.packageName;
			String appName = ((ResolveInfo) packages.get(selectedIndex)).activityInfo
					.loadLabel(manager).toString();
			ScreenResourceManager.getInstance(getContext()).syncStatus(
					"home", packageName);
			ScreenResourceManager.getInstance(getContext()).syncStatus(
					"launcherName", appName);
			dismiss();
		}
	}
}
