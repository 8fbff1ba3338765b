/*
 * Resolves the app's launcher activity through the package manager, then follows each activity it
 * starts, building them one after another. For each screen, it idles the main looper in steps
 * until another start appears or eight seconds pass. It then prints the visible texts of the
 * screen and moves on. The chain stops after five screens or when no start appears, and the last
 * screen must be LoginActivity. A splash screen must also stay up for at least its minSplashTime.
 */
package com.obdetix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.os.Looper;
import android.os.SystemClock;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Starts the app at its launcher activity, as the README's start command does, and prints each screen
 * it reaches with its visible texts. With -Dobdetix.backend=... it talks to that backend; else it starts
 * the backend replacement itself.
 */
@RunWith(RobolectricTestRunner.class)
public class AppStartTest {
	@Test
	public void launcherOpensLogInWithoutSavedCredentials() {
		// A backend given on the command line is used as it is. Otherwise TestBackend is started.
		if (System.getProperty("obdetix.backend") == null) {
			TestBackend.start();
		}
		System.out.println("backend: " + System.getProperty("obdetix.backend"));
		Application app = RuntimeEnvironment.getApplication();
		Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(app.getPackageName());
		ResolveInfo launcher = app.getPackageManager().resolveActivity(launch, 0);
		launch.setClassName(app, launcher.activityInfo.name);
		List<String> reached = new ArrayList<>();
		Intent next = launch;
		// The cap of five screens stops the loop if activities keep starting one another.
		while (next != null && reached.size() < 5) {
			Activity activity = Robolectric.buildActivity(activityClass(next), next).setup().get();
			long shown = SystemClock.uptimeMillis();
			next = null;
			// An eight-second wall-clock limit for each screen. Each round advances the looper by
			// 100 ms and sleeps 50 ms of real time, so background threads can post their results.
			long end = System.currentTimeMillis() + 8000;
			while (next == null && System.currentTimeMillis() < end) {
				shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
				sleep();
				next = shadowOf(app).getNextStartedActivity();
			}
			if (activity instanceof SplashScreenActivity) {
				// uptimeMillis moves with idleFor, so this measures how long the splash stayed on
				// the looper clock.
				assertTrue(SystemClock.uptimeMillis() - shown >= ((SplashScreenActivity) activity).minSplashTime);
			}
			String name = activity.getClass().getSimpleName();
			reached.add(name);
			System.out.println("== " + name);
			printTexts(activity.getWindow().getDecorView(), "   ");
		}
		// The screen reached last must be the log-in screen.
		assertEquals("LoginActivity", reached.get(reached.size() - 1));
	}

	@SuppressWarnings("unchecked")
	private static Class<? extends Activity> activityClass(Intent intent) {
		try {
			return (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
		} catch (ClassNotFoundException e) {
			throw new AssertionError(e);
		}
	}

	private static void printTexts(View view, String indent) {
		// An invisible view is skipped together with all its children.
		if (view.getVisibility() != View.VISIBLE) {
			return;
		}
		if (view instanceof TextView) {
			TextView text = (TextView) view;
			// An empty EditText prints its hint instead. Other TextViews print their text, even
			// when it is empty, and that text is then dropped by the length check.
			CharSequence shown = text.getText().length() > 0 || !(view instanceof EditText) ? text.getText() : text.getHint();
			if (shown != null && shown.length() > 0) {
				System.out.println(indent + view.getClass().getSimpleName() + ": " + shown);
			}
		}
		if (view instanceof ViewGroup) {
			ViewGroup group = (ViewGroup) view;
			for (int i = 0; i < group.getChildCount(); i++) {
				// Children keep the same indent, so the output is a flat list.
				printTexts(group.getChildAt(i), indent);
			}
		}
	}

	private static void sleep() {
		try {
			Thread.sleep(50);
		} catch (InterruptedException e) {
			throw new AssertionError(e);
		}
	}
}
