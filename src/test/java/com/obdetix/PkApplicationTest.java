package com.obdetix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** App start: the location client started by PkApplication delivers a fix through PkLocationListener. */
@RunWith(RobolectricTestRunner.class)
public class PkApplicationTest {
	@Test
	public void startStoresFirstFixWithLongitudeInLatitudeField() {
		PkApplication app = (PkApplication) RuntimeEnvironment.getApplication();
		TestSupport.await(app::hasLocation);
		// Callers pass (longitude, latitude); readers take `latitude` as the longitude.
		assertEquals(116.404, app.latitude, 1e-9);
		assertEquals(39.915, app.longitude, 1e-9);
		assertTrue(app.initialized);
	}
}
