/*
 * Robolectric tests of the start screen: each starts the test service, launches the splash, and
 * waits until its list adapter holds rows. Rows are built straight from the adapter and classified
 * by the views their layout contains. Taps and a push open are checked through the intents they
 * start. The settings test reloads the layout configuration through a detail page, then points the
 * reload at three failing sources and checks that the bundled settings return and the downloaded
 * file is left alone.
 */
package com.belnelix.appcontent;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.belnelix.AppTesting;
import com.belnelix.activity.DetailActivity;
import com.belnelix.activity.Receiver;
import com.belnelix.application.AppContentApplication;
import com.belnelix.model.Section;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.file.Files;
import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class StartTest {

	private SplashActivity splash;
	private ListView list;
	/**
	 * The tests read and write its public settings, URL and logo fields directly.
	 */
	private AppContentApplication application;

	@Before
	public void launch() throws Exception {
		AppTesting.startService();
		splash = AppTesting.launch();
		application = (AppContentApplication) splash.getApplication();
		list = (ListView) splash.findViewById(R.id.list);
		// The list fills in the background; every test needs its rows, so setup waits for a
		// non-zero count.
		AppTesting.waitUntil(new Callable<Boolean>() {
			public Boolean call() {
				return list.getAdapter().getCount() > 0;
			}
		});
	}

	@After
	public void tearDown() throws Exception {
		AppTesting.tearDown();
	}

	private View row(int position) {
		// Asks the adapter for a new view with nothing to recycle, so the row is built even if the
		// list has not laid it out.
		return list.getAdapter().getView(position, null, list);
	}

	/** 'first', 'image' or 'text': which of the three cell layouts a row has. */
	private String style(View row) {
		// The description view is checked first because it marks the first-row layout. After that
		// an image view marks the image cell, and anything else counts as text.
		return row.findViewById(R.id.main_menu_description) != null ? "first" : row.findViewById(R.id.menulayout1_image) != null ? "image" : "text";
	}

	@Test
	public void homeListShowsServedItemsInThreeCellStyles() {
		assertEquals(View.GONE, splash.findViewById(R.id.progress).getVisibility());
		assertEquals(5, list.getAdapter().getCount());
		String[] styles = {"first", "image", "image", "text", "text"};
		for (int i = 0; i < styles.length; i++) {
			assertEquals(styles[i], style(row(i)));
			assertEquals("Portada", ((TextView) row(i).findViewById(R.id.main_menu_section)).getText().toString());
		}
		assertEquals("Nueva cámara sin espejo de formato completo", ((TextView) row(0).findViewById(R.id.main_menu_title)).getText().toString());
		assertEquals("Concurso de fotografía nocturna", ((TextView) row(4).findViewById(R.id.main_menu_title)).getText().toString());
	}

	@Test
	public void rowTapStartsDetailWithHomeSectionAndPosition() {
		// Row 3 becomes the detail's start position, sent with the home section id -1.
		list.performItemClick(row(3), 3, 3);

		Intent started = shadowOf(splash).getNextStartedActivity();
		assertEquals(DetailActivity.class.getName(), started.getComponent().getClassName());
		assertEquals(-1, ((Section) started.getParcelableExtra("com.belnelix.model.section")).getId());
		assertEquals(3, started.getIntExtra("position", -1));
	}

	@Test
	public void pushOpenStartsSplashWithItsExtras() {
		Intent push = new Intent("com.parse.push.intent.OPEN").putExtra("com.parse.Data", "{\"alert\":\"Nueva cámara\"}");
		// The receiver gets the application as context, so the start is recorded on the
		// application's shadow, not the splash's.
		new Receiver().onReceive(application, push);

		Intent started = shadowOf(application).getNextStartedActivity();
		assertEquals(SplashActivity.class.getName(), started.getComponent().getClassName());
		assertEquals("{\"alert\":\"Nueva cámara\"}", started.getStringExtra("com.parse.Data"));
	}

	@Test
	public void layoutReloadChangesSettingsAndListAndFailedReloadRestoresThem() throws Exception {
		list.performItemClick(row(0), 0, 0);
		Activity detail = Robolectric.buildActivity(DetailActivity.class, shadowOf(splash).getNextStartedActivity()).setup().get();

		// The section label of a detail page reloads the layout settings from the service
		detail.findViewById(R.id.section_textView).performClick();
		// The reload runs in the background; numCellsType1 reaching 2 marks that the downloaded
		// settings are applied.
		AppTesting.waitUntil(new Callable<Boolean>() {
			public Boolean call() {
				return application.numCellsType1 == 2;
			}
		});
		assertEquals(0xFF000000, application.cellTitleColor);
		assertEquals(12, application.marginLeft);
		// getChildAt reads a laid-out child, so this checks that the list was redrawn with the new
		// settings, where row 2 is now a text cell.
		assertEquals("text", style(list.getChildAt(2)));
		File saved = new File(application.getFilesDir(), AppContentApplication.CONFIG_FILE);
		// Kept to compare after the reload that gets an error answer.
		String downloaded = new String(Files.readAllBytes(saved.toPath()), "UTF-8");

		// Nothing answers at this address, so the bundled title colour returns.
		reloadFails("http://127.0.0.1:9/config.plist");
		assertEquals(0xFF222222, application.cellTitleColor);
		// an error answer leaves the downloaded copy as it was
		reloadFails("http://127.0.0.1:18080/layout/missing.plist");
		assertEquals(downloaded, new String(Files.readAllBytes(saved.toPath()), "UTF-8"));
		// an answer that is no plist
		reloadFails("http://127.0.0.1:18080/ws/news.json");
	}

	/** A reload from url fails: the bundled settings come back. */
	private void reloadFails(String url) throws Exception {
		// Reset to 0 first, so the wait can end only when the restore sets 3, not on a leftover
		// value.
		application.numCellsType1 = 0;
		application.urlLayoutConfig = url;
		application.requestLayoutFile(null);
		AppTesting.waitUntil(new Callable<Boolean>() {
			public Boolean call() {
				return application.numCellsType1 == 3;
			}
		});
		// A failed reload also puts urlLayoutConfig back to the service's settings address,
		// undoing the one set above.
		assertEquals("http://127.0.0.1:18080/layout/config.plist", application.urlLayoutConfig);
	}

	@Test
	public void logoIsBundledDrawableElseLoadedFromResourceFolder() throws Exception {
		final ImageView home = (ImageView) splash.getWindow().getDecorView().findViewById(android.R.id.home);
		// The action bar logo first comes from the bundled drawable resource.
		assertEquals(R.drawable.logo, shadowOf(home.getDrawable()).getCreatedFromResId());

		application.menuLogo = "remote_logo.png";
		// With menuLogo set, setImageLogo loads the logo from the resource folder; the wait ends
		// when a bitmap 40 pixels wide appears.
		AppContentApplication.setImageLogo(splash, application, splash.getActionBar());
		AppTesting.waitUntil(new Callable<Boolean>() {
			public Boolean call() {
				return home.getDrawable() instanceof BitmapDrawable && ((BitmapDrawable) home.getDrawable()).getBitmap().getWidth() == 40;
			}
		});
	}
}
