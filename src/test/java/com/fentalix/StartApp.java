/*
 * Smoke run that lays out a content folder in a temp directory and serves it with StubServer and
 * ContentRoutes' routes. It launches WelcomeActivity, waits until that activity starts another,
 * then builds the started one with the same intent. It prints the visible texts of both screens.
 * The server is stopped in finally, so a failed wait or build does not leave it running.
 */
package com.fentalix;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.fentalix.screensaver.view.content.activity.RealTabs;
import com.fentalix.screensaver.view.content.activity.WelcomeActivity;
import com.fentalix.stub.ContentRoutes;
import com.fentalix.stub.StubServer;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.nio.file.Files;
import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * Starts the app under Robolectric (mvn -q test -Dtest=StartApp): the Application comes from the
 * manifest, the launcher's WelcomeActivity is launched and followed to the screen it opens, and
 * that screen's texts are printed. The content server is the stand-in, fed with the sample lists.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = { RealTabs.Host.class, RealTabs.Spec.class, RealTabs.Tabs.class, RealTabs.Group.class, RealTabs.Local.class })
public class StartApp {

	@Test
	public void start() throws Exception {
		File root = Files.createTempDirectory("content").toFile();
		// Copies the three sample lists from the /content test resources. A missing resource gives
		// a null stream, and Files.copy then throws, ending the test.
		for (String name : new String[] { "GetClass.xml", "themes.xml", "wallpapers.xml" }) {
			try (InputStream in = getClass().getResourceAsStream("/content/" + name)) {
				Files.copy(in, new File(root, name).toPath());
			}
		}
		// The theme thumbnails are written as 8×8 JPEGs so that real image files exist under these
		// names. mkdirs makes the theme folder first, because FileOutputStream creates no parent
		// folders.
		for (String name : new String[] { "theme/sky_small.jpg", "theme/sea_small.jpg", "theme/forest_small.jpg" }) {
			File file = new File(root, name);
			file.getParentFile().mkdirs();
			try (FileOutputStream out = new FileOutputStream(file)) {
				Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
			}
		}
		StubServer server = ContentRoutes.register(new StubServer(root)).start();
		try {
			// setup runs create, start and resume, so the welcome layout exists before it is
			// printed.
			Activity screen = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
			System.out.println("== " + screen.getClass().getSimpleName());
			print(screen.getWindow().getDecorView(), "  ");
			Intent next = null;
			// Polls up to 200 times. Each round idles the main looper by 50 ms of virtual time and
			// sleeps 10 ms of real time for background threads. This gives at most 10 s of virtual
			// time for the welcome screen to start something.
			for (int i = 0; i < 200 && next == null; i++) {
				shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
				next = shadowOf(screen).getNextStartedActivity();
				Thread.sleep(10);
			}
			if (next == null) {
				throw new AssertionError("the welcome screen opened nothing");
			}
			// The class comes from the intent's component and is built with that same intent, so
			// the new screen sees its extras.
			Class<?> type = Class.forName(next.getComponent().getClassName());
			screen = (Activity) Robolectric.buildActivity(type.asSubclass(Activity.class), next).setup().get();
			// A fixed 100 rounds, 5 s of virtual time, let the second screen's posted and
			// background work finish before printing.
			for (int i = 0; i < 100; i++) {
				shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
				Thread.sleep(10);
			}
			System.out.println("== " + screen.getClass().getSimpleName());
			print(screen.getWindow().getDecorView(), "  ");
		} finally {
			server.stop();
		}
	}

	/** prints the texts of the shown views, one a line */
	static void print(View view, String indent) {
		// Hidden views are skipped along with their whole subtree; INVISIBLE and GONE both count
		// as hidden.
		if (view.getVisibility() != View.VISIBLE) {
			return;
		}
		if (view instanceof TextView) {
			CharSequence text = ((TextView) view).getText();
			if (text != null && text.toString().trim().length() > 0) {
				System.out.println(indent + text);
			}
		}
		if (view instanceof ViewGroup) {
			ViewGroup group = (ViewGroup) view;
			for (int i = 0; i < group.getChildCount(); i++) {
				// The indent is passed unchanged, so every text prints at the same depth.
				print(group.getChildAt(i), indent);
			}
		}
	}
}
