/*
 * Checks ClickGuard.isFastClick against the Robolectric shadow clock. After a one-second gap a
 * click passes (false), one made 100 ms later is reported as fast (true), and one made a further
 * second later passes again.
 */
package com.fentalix.tool.view;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;


import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowSystemClock;

@RunWith(RobolectricTestRunner.class)
public class ClickGuardTest {

	@Test
	public void secondClickRightAfterTheFirstIsDroppedButALaterOneGoesThrough() {
		ShadowSystemClock.advanceBy(Duration.ofSeconds(1));
		assertFalse(ClickGuard.isFastClick());
		ShadowSystemClock.advanceBy(Duration.ofMillis(100));
		assertTrue(ClickGuard.isFastClick());
		ShadowSystemClock.advanceBy(Duration.ofSeconds(1));
		assertFalse(ClickGuard.isFastClick());
	}
}
