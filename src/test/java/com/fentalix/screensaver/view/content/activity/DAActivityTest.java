/*
 * Checks DAActivity's point payment and PayingConfig's unit string on top of a DaEngine
 * initialised against a StubServer. The server serves one entry feed whose entry carries Point and
 * LevelLimit extras. setUp writes that feed, starts the server, initialises the engine and pumps
 * the main looper until onAdInitOver fires; tearDown destroys the engine and nulls DaSwitcher's
 * static instance, so the next test builds it afresh. The payment test makes PayScreen count
 * payOver calls and follows the points across one refused and one accepted payment.
 */
package com.fentalix.screensaver.view.content.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import com.fentalix.AppConnect;
import com.fentalix.UpdatePointsNotifier;
import com.fentalix.da.wrapper.AdInitListener;
import com.fentalix.da.wrapper.DaEngine;
import com.fentalix.da.wrapper.DaSwitcher;
import com.fentalix.screensaver.controler.content.CommonResource;
import com.fentalix.screensaver.view.content.util.PayingConfig;
import com.fentalix.stub.StubServer;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.file.Files;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class DAActivityTest {

	/** A paying screen that counts finished payments. */
	public static class PayScreen extends DAActivity {
		/**
		 * Counts payOver calls; the test checks it goes to 1 and stays there.
		 */
		int paid;

		@Override
		public void payOver() {
			paid++;
		}
	}

	private Application app;
	private StubServer server;
	private boolean initOver;

	@Before
	public void setUp() throws Exception {
		app = RuntimeEnvironment.getApplication();
		File root = Files.createTempDirectory("pay").toFile();
		new File(root, "entry").mkdirs();
		Files.write(new File(root, "entry/28.xml").toPath(), ("<entries><entry status=\"1\">"
				+ "<extra name=\"Point\" value=\"1\"/><extra name=\"LevelLimit\" value=\"1\"/>"
				+ "</entry></entries>").getBytes("UTF-8"));
		server = new StubServer(root).start();
		DaEngine.getInstance(app).init(app, new AdInitListener() {
			public void onAdInitOver(String platformName) {
				initOver = true;
			}
		});
		// Waits up to 200 rounds of 25 ms; if onAdInitOver never comes, setUp goes on without
		// failing.
		for (int i = 0; i < 200 && !initOver; i++) {
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(25);
		}
	}

	@After
	public void tearDown() throws Exception {
		server.stop();
		DaEngine.getInstance(app).destroy();
		// The static field "instance" is cleared so the next test's DaSwitcher is built for its
		// own application.
		Field field = DaSwitcher.class.getDeclaredField("instance");
		field.setAccessible(true);
		field.set(null, null);
	}

	@Test
	public void payingScreenShowsAndPaysForAResourceOnce() {
		ActivityController<PayScreen> controller = Robolectric.buildActivity(PayScreen.class).setup();
		PayScreen screen = controller.get();
		shadowOf(Looper.getMainLooper()).idle();
		CommonResource resource = new CommonResource();
		resource.setResourceId("42");
		// The price is 5 points while the account holds none, so the first payStart must refuse
		// with a toast.
		resource.setPayPoint(5);

		screen.payStart(resource);
		assertEquals(0, screen.paid);
		assertTrue(ShadowToast.showedToast(app.getString(com.fentalix.screensaver.R.string.da_need_points)));

		AppConnect.getInstance(app).awardPoints(5, new UpdatePointsNotifier() {
			public void getUpdatePoints(String name, int points) {
			}

			public void getUpdatePointsFailed(String error) {
			}
		});
		// The award is checked only after a pause/resume cycle and an idle of the main looper.
		controller.pause().resume();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(5, DaEngine.getInstance(app).getPoints());
		screen.payStart(resource);
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(1, screen.paid);
		// Paying 5 from 5 leaves 0, and payOver has run once.
		assertEquals(0, DaEngine.getInstance(app).getPoints());

		// coming back to the screen does not hand out the paid task again
		controller.pause().resume();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(1, screen.paid);
	}

	@Test
	public void payingParamsGiveThePointUnit() {
		PayingConfig.getInstance(app);
		// PayingConfig reads its parameters when getInstance is called, and getPayUnit then
		// returns the unit text.
		assertEquals("积分", PayingConfig.getPayUnit());
	}
}
