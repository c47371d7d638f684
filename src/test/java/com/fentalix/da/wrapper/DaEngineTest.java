/*
 * Tests DaEngine and DaSwitcher against StubServer, whose entry route records every query before
 * answering from files under a temp root. Each test writes the switch feed with serveSwitch, or
 * leaves it out, then runs initAndWait. It then drives tryUseTask and checks the callbacks,
 * points, use mode, toasts and switch cost. Both singletons are cleared by reflection around every
 * test, and AppConnect is closed, so no engine or switcher state carries from one test to the
 * next.
 */
package com.fentalix.da.wrapper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Bundle;
import android.os.Looper;

import com.fentalix.AppConnect;
import com.fentalix.UpdatePointsNotifier;
import com.fentalix.stub.EntryRoute;
import com.fentalix.stub.StubServer;

import java.io.File;
import java.io.IOException;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class DaEngineTest {
	private Application app;
	private File root;
	private StubServer server;
	/**
	 * Query maps the entry route received, in arrival order; get(0) is the first request.
	 */
	private final List<Map<String, String>> queries = new ArrayList<Map<String, String>>();
	/**
	 * Platform names passed to onAdInitOver; once this list is non-empty, init has ended.
	 */
	private final List<String> initOver = new ArrayList<String>();

	/** Records what the task ended in. */
	static class Recorder extends TaskCallback {
		/**
		 * Event log in call order, compared through its toString, e.g. "[granted theme7, need
		 * points]".
		 */
		final List<String> events = new ArrayList<String>();

		@Override
		public void onResult(DaTask task) {
			// The parent's handling runs before the event is logged, so an exception there leaves
			// no entry.
			super.onResult(task);
			events.add("granted " + task.funKey);
		}

		@Override
		public void onNeedPoints(android.content.Context context) {
			super.onNeedPoints(context);
			events.add("need points");
		}
	}

	@Before
	public void setUp() throws Exception {
		app = RuntimeEnvironment.getApplication();
		// Cleared before each test as well as after, so each test starts without a switcher
		// instance.
		resetSwitcher();
		root = Files.createTempDirectory("da").toFile();
		// The wrapping route keeps EntryRoute's answers unchanged and only adds the recording of
		// each query.
		server = new StubServer(root).route(EntryRoute.PATH, new StubServer.Route() {
			public byte[] answer(File dir, String path, Map<String, String> query) throws IOException {
				queries.add(query);
				return new EntryRoute().answer(dir, path, query);
			}
		}).start();
	}

	@After
	public void tearDown() throws Exception {
		server.stop();
		try {
			DaEngine.getInstance(app).destroy();
		} catch (IllegalArgumentException e) {
			// an engine restored from a bundle was never init()ed, so has no receiver
		}
		clear(DaEngine.class);
		resetSwitcher();
		AppConnect.getInstance(app).close();
	}

	/**
	 * Nulls the private static field named instance by reflection. getDeclaredField throws
	 * NoSuchFieldException when the class has no such field, which fails setUp or tearDown.
	 */
	private static void clear(Class<?> singleton) throws Exception {
		Field field = singleton.getDeclaredField("instance");
		field.setAccessible(true);
		field.set(null, null);
	}

	/** DaSwitcher is kept for the process; a new process starts without it. */
	private static void resetSwitcher() throws Exception {
		clear(DaSwitcher.class);
	}

	private void serveSwitch(int status, int point) throws IOException {
		File dir = new File(root, "entry");
		dir.mkdirs();
		// Writes entry/28.xml, named for position 28, the position the switch fetch queries. For
		// example, serveSwitch(1, 2) gives status 1 and Point 2, with LevelLimit fixed at 1.
		Files.write(new File(dir, "28.xml").toPath(), ("<entries><entry status=\"" + status + "\">"
				+ "<extra name=\"Point\" value=\"" + point + "\"/>"
				+ "<extra name=\"LevelLimit\" value=\"1\"/></entry></entries>").getBytes("UTF-8"));
	}

	/** Runs the main thread until the engine reports init over (the fetch runs on a worker). */
	private DaEngine initAndWait() throws InterruptedException {
		DaEngine engine = DaEngine.getInstance(app);
		engine.init(app, new AdInitListener() {
			public void onAdInitOver(String platformName) {
				initOver.add(platformName);
			}
		});
		// Up to 200 rounds of an idle plus 25 ms of real sleep, about 5 s, because the fetch runs
		// on a worker thread and posts its result back. The final idle runs anything posted with
		// the last report.
		for (int i = 0; i < 200 && initOver.isEmpty(); i++) {
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(25);
		}
		shadowOf(Looper.getMainLooper()).idle();
		return engine;
	}

	/**
	 * Only the key and the multiple are set; every other field keeps the DaTask default.
	 */
	private static DaTask task(String key, int multiple) {
		DaTask task = new DaTask();
		task.funKey = key;
		task.multiple = multiple;
		return task;
	}

	@Test
	public void engineInitialisesAndReportsInitOver() throws Exception {
		serveSwitch(1, 2);
		DaEngine engine = initAndWait();

		// Exactly one report arrives, even though the looper is idled again after it.
		assertEquals(1, initOver.size());
		assertEquals("BOBO", initOver.get(0));
		assertEquals(GettingStatus.HAVE_GOT, engine.getPlatform("FIRST_DA_TYPE").getStatus());
		assertEquals(0, engine.getPoints());
	}

	@Test
	public void switchParamsAreFetchedFromTheContentServer() throws Exception {
		serveSwitch(1, 2);
		initAndWait();

		DaSwitcher switcher = DaSwitcher.getInstance(app);
		assertEquals(GettingStatus.HAVE_GOT, switcher.getStatus());
		assertTrue(switcher.isSwitchOn());
		// The cost is Point times the task's multiple: 2 × 3 = 6.
		assertEquals(6, switcher.calcPointCost(task("t", 3)));
		// The first recorded request carries position 28, so the switch fetch is the entry route's
		// first hit.
		Map<String, String> query = queries.get(0);
		assertEquals("28", query.get("position"));
		assertEquals("screensaver", query.get("id"));
		assertEquals("default", query.get("pid"));
	}

	@Test
	public void taskCostingMoreThanHeldEndsInNeedPoints() throws Exception {
		serveSwitch(1, 2);
		DaEngine engine = initAndWait();
		Recorder callback = new Recorder();

		// With 0 points held and a cost of 6, tryUseTask returns false and only onNeedPoints
		// fires.
		assertFalse(engine.tryUseTask(app, task("theme7", 3), callback));

		assertEquals("[need points]", callback.events.toString());
		// The refused attempt still sets the use mode to 1.
		assertEquals(1, engine.getUseMode());
		assertTrue(engine.isModeOne());
		assertTrue(ShadowToast.showedToast(app.getString(com.fentalix.screensaver.R.string.da_need_points)));
		// The switcher records no permission for the refused task.
		assertFalse(DaSwitcher.getInstance(app).hasPermission(task("theme7", 3)));
	}

	@Test
	public void taskWithinPointsIsGrantedAndPointsSpent() throws Exception {
		serveSwitch(1, 2);
		DaEngine engine = initAndWait();
		// Awards 10 points through AppConnect, with the platform cast to UpdatePointsNotifier to
		// receive the update. The idle delivers it before points are checked.
		AppConnect.getInstance(app).awardPoints(10,
				(UpdatePointsNotifier) engine.getPlatform("FIRST_DA_TYPE"));
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(10, engine.getPoints());
		Recorder callback = new Recorder();

		assertTrue(engine.tryUseTask(app, task("theme7", 3), callback));
		shadowOf(Looper.getMainLooper()).idle();

		assertEquals("[granted theme7]", callback.events.toString());
		// 10 − 6 leaves 4 points. The use mode becomes 3 and the stored task is marked executed.
		assertEquals(4, engine.getPoints());
		assertEquals(3, engine.getUseMode());
		assertTrue(engine.getTask().executed);

		// the paid task is kept: asked again it is granted without charge
		assertTrue(engine.tryUseTask(app, task("theme7", 3), callback));
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(4, engine.getPoints());
		// another task costs again, and 4 points are too few for 6
		assertFalse(engine.tryUseTask(app, task("theme8", 3), callback));
		// One Recorder serves all three calls, so the log shows the first grant, the free repeat
		// and the refusal in order.
		assertEquals("[granted theme7, granted theme7, need points]", callback.events.toString());
	}

	@Test
	public void useModeIsKeptAcrossARestartOfTheEngine() throws Exception {
		serveSwitch(1, 2);
		DaEngine engine = initAndWait();
		// A refused use leaves the engine in mode 1 with theme7 stored before its state goes into
		// the bundle.
		engine.tryUseTask(app, task("theme7", 3), new Recorder());
		Bundle state = new Bundle();
		engine.saveState(state);
		// No init or wait follows. The switcher's on state and the cost of 6 checked below must
		// therefore come from initFromBundle and the saved bundle.
		engine.destroy();
		resetSwitcher();

		DaEngine restarted = DaEngine.getInstance(app);
		restarted.initFromBundle(app, state);

		assertTrue(restarted.isModeOne());
		assertEquals("theme7", restarted.getTask().funKey);
		assertEquals(3, restarted.getTask().multiple);
		assertTrue(DaSwitcher.getInstance(app).isSwitchOn());
		assertEquals(6, DaSwitcher.getInstance(app).calcPointCost(restarted.getTask()));
		// the mode only goes up
		restarted.setUseMode(0);
		assertEquals(1, restarted.getUseMode());
	}

	@Test
	public void failedSwitchFetchStillChargesPoints() throws Exception {
		// no feed on the server: the fetch fails, the switch turns on at 1 point a unit
		DaEngine engine = initAndWait();
		// Init over is still reported once when the feed is missing.
		assertEquals(1, initOver.size());
		Recorder callback = new Recorder();

		assertFalse(engine.tryUseTask(app, task("theme7", 3), callback));

		assertEquals("[need points]", callback.events.toString());
		// Without a feed the cost is 1 a unit: 1 × 3 = 3, still above the 0 points held.
		assertEquals(3, DaSwitcher.getInstance(app).calcPointCost(task("theme7", 3)));
	}

	@Test
	public void switchOffFromServerLetsTasksFree() throws Exception {
		// Status 0 turns the switch off. calcPointCost then gives -1, and the task is granted
		// without spending points.
		serveSwitch(0, 2);
		DaEngine engine = initAndWait();
		Recorder callback = new Recorder();

		assertTrue(engine.tryUseTask(app, task("theme7", 3), callback));

		assertEquals("[granted theme7]", callback.events.toString());
		assertEquals(-1, DaSwitcher.getInstance(app).calcPointCost(task("theme7", 3)));
	}
}
