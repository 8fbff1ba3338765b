/*
 * Builds the day-wheel adapter from 30 December 2026 and checks that row 3 shows 2 January 2027,
 * so rows count days past the year's end.
 */
package com.obdetix.home;

import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;
import com.obdetix.R;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.GregorianCalendar;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The date picker's day wheel: each row is a day after the base date, also across the year's end. */
@RunWith(RobolectricTestRunner.class)
public class WheelDayAdapterTest {
	@Test
	public void aDayInTheNextYearShowsItsOwnDateAndWeekday() {
		Context context = RuntimeEnvironment.getApplication();
		WheelDayAdapter days = new WheelDayAdapter(new InitiateFragment(), context,
				new GregorianCalendar(2026, Calendar.DECEMBER, 30));
		// Row 0 is the base date, so rows 0 to 3 are 30 Dec, 31 Dec, 1 Jan and 2 Jan 2027.
		View row = days.getView(3, null, new FrameLayout(context));
		// The expected weekday uses the same default-locale EEE pattern, so the assertion holds in
		// any locale.
		String saturday = new SimpleDateFormat("EEE").format(new GregorianCalendar(2027, Calendar.JANUARY, 2).getTime());
		assertEquals(saturday, ((TextView) row.findViewById(R.id.time2_weekday)).getText().toString());
		assertEquals("01月02日", ((TextView) row.findViewById(R.id.time2_monthday)).getText().toString());
	}
}
