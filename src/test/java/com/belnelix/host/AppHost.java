package com.belnelix.host;

import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.belnelix.AppTesting;
import com.belnelix.appcontent.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.concurrent.Callable;

/**
 * The host's part for the README's start command: starts the stub service, launches the app from
 * its launcher intent under Robolectric, waits for the latest news and prints the home list.
 */
@RunWith(RobolectricTestRunner.class)
public class AppHost {

	@Test
	public void start() throws Exception {
		AppTesting.startService();
		final android.app.Activity activity = AppTesting.launch();
		AppTesting.waitUntil(new Callable<Boolean>() {
			public Boolean call() {
				return activity.findViewById(R.id.progress).getVisibility() == View.GONE;
			}
		});
		ListView list = (ListView) activity.findViewById(R.id.list);
		System.out.println("Home list of " + activity.getClass().getSimpleName() + ":");
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			View row = list.getAdapter().getView(i, null, list);
			System.out.println((i + 1) + ". " + text(row, R.id.main_menu_title) + " | " + text(row, R.id.main_menu_section) + " | " + text(row, R.id.main_menu_date));
		}
		AppTesting.tearDown();
	}

	private static CharSequence text(View row, int id) {
		return ((TextView) row.findViewById(id)).getText();
	}
}
