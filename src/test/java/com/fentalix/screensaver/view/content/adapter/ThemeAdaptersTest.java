/*
 * Tests the adapters behind the theme and background lists: row packing, recycled rows, the
 * inserted entrance row, in-use and delete marks, type broadcasts, gallery pages and the offline
 * background grid. A plain activity hosts the views, and a throwaway frame layout is the parent
 * for every getView call. A helper writes a small PNG to disk, so each theme has a real preview
 * file. Most tests get rows from the adapter, and then find child views by resource name and check
 * text and visibility.
 */
package com.fentalix.screensaver.view.content.adapter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.ConnectivityManager;
import android.view.View;
import android.widget.AbsListView;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.fentalix.controler.tools.entry.match.Entry;
import com.fentalix.entrance.view.freedom.EntranceView;
import com.fentalix.screensaver.controler.content.BgResource;
import com.fentalix.screensaver.controler.content.CommonResource;
import com.fentalix.screensaver.controler.content.ScreenGroup;
import com.fentalix.screensaver.controler.content.ScreenResourceManager;
import com.fentalix.screensaver.view.content.view.BGGridView;
import com.fentalix.tool.ResourceLookup;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

/**
 * Each test starts from a new host activity and parent, and builds its own adapters and resources.
 */
@RunWith(RobolectricTestRunner.class)
public class ThemeAdaptersTest {
	private Activity activity;
	private FrameLayout parent;

	@Before
	public void setUp() {
		activity = Robolectric.buildActivity(Activity.class).setup().get();
		parent = new FrameLayout(activity);
	}

	/** A theme whose small preview is already on disk. */
	private static CommonResource theme(String id, String title, String state) throws Exception {
		File preview = File.createTempFile("small" + id, ".png");
		FileOutputStream out = new FileOutputStream(preview);
		Bitmap.createBitmap(4, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
		out.close();
		CommonResource resource = new CommonResource(id);
		resource.setResourceSmallPath(preview.getPath());
		resource.setResourceId(id);
		resource.setResourceTitle(title);
		resource.setResourceCanUse(state);
		return resource;
	}

	/**
	 * Looks up by resource id and casts unchecked to whatever type the caller assigns the result
	 * to.
	 */
	private <T extends View> T find(View root, String id) {
		return (T) root.findViewById(ResourceLookup.getId(activity, id));
	}

	@Test
	public void classListShowsThreeThemesPerRowWithTheirNamesAndDownloadMarks() throws Exception {
		List themes = Arrays.asList(theme("1", "Spring", "downloaded"), theme("2", "Summer", "undownloaded"),
				theme("3", "Autumn", "undownloaded"), theme("4", "Winter", "downloaded"));
		ResourceAdapter adapter = new ResourceAdapter(activity, 720, 1280, themes);

		// Three themes per row, so four themes take two rows: three in the first and one in the
		// second.
		assertEquals(2, adapter.getCount());
		View row = adapter.getView(0, null, parent);
		assertEquals("Spring", ((TextView) find(row, "resource_item_title1")).getText().toString());
		assertEquals("Summer", ((TextView) find(row, "resource_item_title2")).getText().toString());
		assertEquals("Autumn", ((TextView) find(row, "resource_item_title3")).getText().toString());
		assertEquals(View.VISIBLE, find(row, "resource_item_download1").getVisibility());
		// The download mark shows for a "downloaded" theme and is hidden for an "undownloaded"
		// one.
		assertEquals(View.GONE, find(row, "resource_item_download2").getVisibility());

		// The recycled row shows the last theme alone; the empty cells keep their place.
		View last = adapter.getView(1, row, parent);
		assertEquals("Winter", ((TextView) find(last, "resource_item_title1")).getText().toString());
		assertEquals(View.VISIBLE, ((View) find(last, "resource_item_image1").getParent()).getVisibility());
		// INVISIBLE rather than GONE keeps the empty cells' space, so the lone theme stays in the
		// first column.
		assertEquals(View.INVISIBLE, ((View) find(last, "resource_item_image2").getParent()).getVisibility());
		assertEquals(View.INVISIBLE, ((View) find(last, "resource_item_image3").getParent()).getVisibility());
		assertTrue(last.getTag() instanceof ResourceVerifier);
	}

	@Test
	public void entranceTakesItsRowAndLaterThemesMoveDown() throws Exception {
		List themes = Arrays.asList(theme("1", "Spring", "downloaded"), theme("2", "Summer", "undownloaded"),
				theme("3", "Autumn", "undownloaded"), theme("4", "Winter", "downloaded"));
		ResourceAdapter adapter = new ResourceAdapter(activity, 720, 1280, themes);
		Entry entry = new Entry();
		entry.setTitle("Weather");
		EntranceView entrance = new EntranceView(activity, entry);
		adapter.setEntrance(entrance, entry);
		// The index is given as a string. Row 1 becomes the entrance, the count grows from 2 to 3,
		// and the second theme row moves to row 2.
		adapter.setEntranceIndex("1");

		assertEquals(3, adapter.getCount());
		assertSame(entrance.getView(), adapter.getView(1, null, parent));
		View moved = adapter.getView(2, null, parent);
		assertEquals("Winter", ((TextView) find(moved, "resource_item_title1")).getText().toString());

		// An index past the list puts the entrance last.
		adapter.setEntranceIndex("17");
		assertSame(entrance.getView(), adapter.getView(2, null, parent));
	}

	@Test
	public void localGridMarksTheThemeInUseAndShowsDeleteOnlyInSelectMode() throws Exception {
		List themes = new ArrayList(Arrays.asList(theme("1", "Spring", "downloaded"), theme("2", "Summer", "downloaded")));
		ResourceListAdapter adapter = new ResourceListAdapter(activity, themes, 720, 1280);
		// The theme with id "2" counts as in use, so only the second cell shows the using mark.
		adapter.setChooseId("2");

		View first = adapter.getView(0, null, parent);
		View second = adapter.getView(1, null, parent);
		assertEquals("Spring", ((TextView) find(first, "local_item_title")).getText().toString());
		assertEquals(View.GONE, find(first, "local_item_using").getVisibility());
		assertEquals(View.VISIBLE, find(second, "local_item_using").getVisibility());
		assertEquals(View.GONE, find(first, "local_item_delete").getVisibility());

		adapter.setSelectMode(true);
		// The same view is passed back in, so select mode must show the delete mark on a recycled
		// cell.
		first = adapter.getView(0, first, parent);
		assertEquals(View.VISIBLE, find(first, "local_item_delete").getVisibility());
	}

	@Test
	public void deleteClickRefusesBuiltInAndInUseThemesAndDeletesAnother() throws Exception {
		CommonResource builtIn = theme("1", "Inside", "downloaded");
		// A built-in theme from the assets can never be deleted.
		builtIn.setIsAssets(true);
		CommonResource inUse = theme("2", "Using", "downloaded");
		File dir = Files.createTempDirectory("theme").toFile();
		File zip = new File(dir, "3.zip");
		Files.write(zip.toPath(), new byte[] {1, 2, 3});
		CommonResource other = theme("3", "Other", "downloaded");
		other.setResourcePath(zip.getPath());
		// Id "2" is stored as the last applied theme, which the random-mode choose id below makes
		// the adapter protect.
		activity.getSharedPreferences("like_name", Context.MODE_PRIVATE).edit().putString("choose_id_screen", "2").commit();
		ResourceListAdapter adapter = new ResourceListAdapter(activity, new ArrayList(Arrays.asList(builtIn, inUse, other)), 720, 1280);
		// Random mode: the theme last applied is the one protected.
		adapter.setChooseId("-1");
		adapter.setSelectMode(true);

		find(adapter.getView(0, null, parent), "local_item_delete").performClick();
		assertEquals(activity.getString(ResourceLookup.getStringId(activity, "toast_del_resource_inside")), ShadowToast.getTextOfLatestToast());
		find(adapter.getView(1, null, parent), "local_item_delete").performClick();
		assertEquals(activity.getString(ResourceLookup.getStringId(activity, "toast_del_resource_using")), ShadowToast.getTextOfLatestToast());
		// Both refusals leave the adapter out of its deleting state.
		assertFalse(adapter.deleting);

		find(adapter.getView(2, null, parent), "local_item_delete").performClick();
		// The deletion of the third theme is posted, so the looper is drained before its file is
		// checked.
		ShadowLooper.idleMainLooper();
		assertTrue(adapter.deleting);
		assertFalse(zip.exists());
	}

	@Test
	public void typeGridCellBroadcastsTheChosenType() {
		ScreenGroup first = new ScreenGroup();
		first.setTypeId("10");
		first.setTypeName("Cute");
		ScreenGroup second = new ScreenGroup();
		second.setTypeId("11");
		second.setTypeName("Cool");
		// Two groups fill the first two of three cells in the row.
		ScreenGroupGridAdapter adapter = new ScreenGroupGridAdapter(activity, 0, Arrays.asList(first, second));

		View row = adapter.getView(0, null, parent);
		// The third cell is hidden but keeps its space.
		assertEquals(View.INVISIBLE, find(row, "resource_type_item_layoyt_3").getVisibility());
		// The second cell holds the second group, so its id and name go out in the broadcast.
		find(row, "resource_type_item_layoyt_2").performClick();

		java.util.List<Intent> sentIntents = shadowOf(activity.getApplication()).getBroadcastIntents();
		// The last broadcast sent is the one the click caused.
		Intent sent = sentIntents.get(sentIntents.size() - 1);
		assertEquals("screen_resource_type_change", sent.getAction());
		assertEquals("11", sent.getStringExtra("key_id"));
		assertEquals("Cool", sent.getStringExtra("key_name"));
	}

	@Test
	public void groupGalleryPagesThreeThemesAndEndsWithMore() throws Exception {
		List themes = Arrays.asList(theme("1", "A", "downloaded"), theme("2", "B", "undownloaded"),
				theme("3", "C", "undownloaded"), theme("4", "D", "undownloaded"));
		// Groups the themes into pages of three, so four themes make two pages, the second holding
		// only D.
		List pages = ResourceListHelper.buildDisplayList(themes);
		ResourceGalleryAdapter adapter = new ResourceGalleryAdapter(activity, 0, pages);

		assertEquals(2, adapter.getCount());
		View full = adapter.getView(0, null, parent);
		assertEquals("C", ((TextView) find(full, "item_network_title3")).getText().toString());
		View last = adapter.getView(1, null, parent);
		assertEquals("D", ((TextView) find(last, "item_network_title1")).getText().toString());
		// The "more" cell appears only on the last page.
		assertEquals(View.VISIBLE, find(last, "content_combain_gallery_relativelayout_more").getVisibility());
		assertNotNull(((ItemViewHolder) last.getTag()).image1);
		// A null list gives an empty page list, not an exception.
		assertEquals(0, ResourceListHelper.buildDisplayList(null).size());

		// The last page's view recycled for the full page shows all three again, no "more".
		View again = adapter.getView(0, last, parent);
		assertEquals(View.VISIBLE, find(again, "content_combain_gallery_relativelayout2").getVisibility());
		assertEquals(View.VISIBLE, find(again, "content_combain_gallery_relativelayout3").getVisibility());
		assertEquals(View.GONE, find(again, "content_combain_gallery_relativelayout_more").getVisibility());
	}

	@Test
	public void offlineBackgroundGridShowsEveryCachedBackgroundAndAsksNoPage() throws Exception {
		// The test adds to the list the manager returns, and the assertions rely on that list
		// being the one the manager keeps. It is cleared at the end so other tests do not see it.
		List cached = ScreenResourceManager.getInstance(activity).getLocalBgs();
		for (String name : new String[] { "a", "b", "c" }) {
			BgResource bg = new BgResource();
			bg.setName(name);
			bg.setSmallPicturePath(theme(name, name, "downloaded").getResourceSmallPath());
			cached.add(bg);
		}
		File mine = new File(ScreenResourceManager.getInstance(activity).getCachePath());
		mine.getParentFile().mkdirs();
		// A copied preview gives the grid a file at the user's own background path.
		Files.copy(new File(((BgResource) cached.get(0)).getSmallPicturePath()).toPath(), mine.toPath(), StandardCopyOption.REPLACE_EXISTING);
		activity.getSharedPreferences("bgs_choose_xml", Context.MODE_PRIVATE).edit().putString("bgs_choose_id", "-1").commit();
		// With no active network the grid takes its offline branch and uses only the cached
		// backgrounds.
		shadowOf((ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
		BGGridView grid = new BGGridView(activity, null);
		activity.setContentView(grid);
		grid.refresh();
		ShadowLooper.idleMainLooper();

		// The gallery cell and three backgrounds take two rows; the album mark stays on the first.
		ListView list = find(grid, "bgs_gridview_web_closed");
		assertEquals(2, list.getAdapter().getCount());
		View first = list.getAdapter().getView(0, null, list);
		assertEquals(View.VISIBLE, find(first, "relative_icon_bg_albums").getVisibility());
		assertEquals(View.GONE, find(list.getAdapter().getView(1, first, list), "relative_icon_bg_albums").getVisibility());
		// At the bottom of the offline list there is no online page to ask for.
		assertEquals(1, list.getLastVisiblePosition());
		grid.onScrollStateChanged(list, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
		// At the end of the offline list, going idle adds no loading footer.
		assertEquals(0, list.getFooterViewsCount());
		cached.clear();
	}
}
