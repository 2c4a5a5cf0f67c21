package com.belnelix;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import com.belnelix.database.DatabaseHelper;
import com.j256.ormlite.android.apptools.OpenHelperManager;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Method;
import java.time.Duration;
import java.util.concurrent.Callable;

import stubservice.NewsService;

import static org.robolectric.Shadows.shadowOf;

/** What the tests share: the stub service, the launch as Android does it, and waiting for the app's threads. */
public final class AppTesting {

	public static void startService() throws Exception {
		NewsService.start();
	}

	/** Starts the activity that the launcher intent of this package names, with that intent. */
	@SuppressWarnings("unchecked")
	public static <T extends Activity> T launch() throws Exception {
		Context context = RuntimeEnvironment.getApplication();
		Intent launcher = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
		Class<T> activity = (Class<T>) Class.forName(launcher.getComponent().getClassName());
		return Robolectric.buildActivity(activity, launcher).setup().get();
	}

	/** Runs the main looper, frames included, until the condition holds, for at most 20 s. */
	public static void waitUntil(Callable<Boolean> condition) throws Exception {
		long end = System.currentTimeMillis() + 20000;
		while (true) {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
			if (condition.call()) {
				return;
			}
			if (System.currentTimeMillis() > end) {
				throw new AssertionError("timed out waiting");
			}
			Thread.sleep(20);
		}
	}

	/**
	 * ORMLite's helper and Parse's set-up are statics, which outlive Robolectric's application of
	 * one test: each test gets them anew.
	 */
	public static void tearDown() throws Exception {
		OpenHelperManager.getHelper(RuntimeEnvironment.getApplication(), DatabaseHelper.class).close();
		OpenHelperManager.setHelper(null);
		Method reset = Class.forName("com.parse.ParsePlugins").getDeclaredMethod("reset");
		reset.setAccessible(true);
		reset.invoke(null);
	}
}
