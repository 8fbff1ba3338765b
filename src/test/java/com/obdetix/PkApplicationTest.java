/*
 * Checks that PkApplication gets a location fix at start and then takes a fresh one at each
 * locationInterval. The longitude is read from the obdetix.lng system property, so setting it and
 * advancing the main looper's clock stands in for the device moving.
 */
package com.obdetix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** App start: the location client started by PkApplication delivers fixes through PkLocationListener. */
@RunWith(RobolectricTestRunner.class)
public class PkApplicationTest {
	@Test
	public void startStoresFirstFix() {
		PkApplication app = (PkApplication) RuntimeEnvironment.getApplication();
		TestSupport.await(app::hasLocation);
		// The first fix must carry these exact coordinates, within 1e-9.
		assertEquals(116.404, app.longitude, 1e-9);
		assertEquals(39.915, app.latitude, 1e-9);
		assertTrue(app.initialized);
	}

	@Test
	public void positionFollowsTheDeviceAtEachScanSpan() {
		PkApplication app = (PkApplication) RuntimeEnvironment.getApplication();
		TestSupport.await(app::hasLocation);
		try {
			for (String lng : new String[] { "117.5", "118.5" }) {
				System.setProperty("obdetix.lng", lng);
				// Advancing the main looper by exactly one locationInterval must deliver one new
				// fix carrying the changed longitude.
				shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(app.locationInterval));
				assertEquals(Double.parseDouble(lng), app.longitude, 1e-9);
			}
		} finally {
			// Cleared in finally so later tests in the same JVM don't start from a moved position.
			System.clearProperty("obdetix.lng");
		}
	}
}
