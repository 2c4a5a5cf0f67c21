/*
 * Builds latest-news responses in the test, passes them through WSDataManager's download path and
 * reads the results back with LocalDataManager. No request leaves the test: a subclass answers
 * getRequestAsync at once, so each receive call has stored its data by the time it returns. Tests
 * chain several receive calls to check what a later response keeps or replaces.
 */
package com.belnelix.datamanagers;

import com.belnelix.AppTesting;
import com.belnelix.model.Images;
import com.belnelix.model.News;
import com.belnelix.model.Section;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** The latest-news response as WSDataManager stores it and LocalDataManager reads it back. */
@RunWith(RobolectricTestRunner.class)
public class NewsStoreTest {

	private static String item(int id, int home, String title, String extra) {
		// Builds one item in the service's format. Its id doubles as its order, every item is in
		// category 7, and extra adds the images, quote and location that differ between items.
		return "{\"identificador\":" + id + ",\"home\":" + home + ",\"order\":" + id + ",\"title\":\"" + title + "\","
				+ "\"publish_date\":1765958400,\"category\":[7],\"relevant_data\":[],\"html\":[],\"related_content\":[],"
				+ "\"videos\":[],\"wikipedia\":[],\"youtube\":[],\"vimeo\":[]," + extra + "}";
	}

	/**
	 * A is on the home list and has two images, a quote and a location.
	 */
	private static final String A = item(1, 1, "A", "\"images\":[{\"url\":\"http://x/1.png\"},{\"url\":\"http://x/2.png\"}],"
			+ "\"quote\":[{\"title\":\"Q\",\"author\":\"W\"}],\"location\":{\"lat\":41.5,\"lon\":2.25,\"map_url\":\"http://x/m.png\"}");
	/**
	 * B is not on the home list and has no images, no quote and a null latitude.
	 */
	private static final String B = item(2, 0, "B", "\"images\":[],\"quote\":[],\"location\":{\"lat\":null}");

	private final LocalDataManager local = new LocalDataManager(RuntimeEnvironment.getApplication());

	/** Runs the app's download path on a response that the test gives instead of the service. */
	private void receive(final String home, final String contents) throws Exception {
		final List<News> finished = new ArrayList<News>();
		new WSDataManager() {
			@Override
			public void getRequestAsync(String url, getRequestFinishedListener listener) {
				// Wraps the test's items in a response with the single category 7 and answers on
				// the calling thread, with no network.
				listener.onGetRequestFinished("{\"home\":[" + home + "],\"categories\":[{\"id\":7,\"name\":\"Cámaras\"}],\"contents\":[" + contents + "]}");
			}
		}.requestLastNewsWithHandler(RuntimeEnvironment.getApplication(), new WSDataManager.requestLastNewsListener() {
			public void onRequestLastNewsUpdate(float progress) {
			}

			public void onParseHomeUpdate(float progress) {
			}

			public void onParseContentsUpdate(float progress) {
			}

			public void onRequestLastNewsFinished(List<News> listNews, List<Section> listThemes) {
				finished.addAll(listNews);
			}
		});
		// Fails if the finish callback had not run by the time requestLastNewsWithHandler
		// returned.
		assertTrue(finished.size() > 0);
	}

	@After
	public void tearDown() throws Exception {
		AppTesting.tearDown();
	}

	@Test
	public void responseIsStoredAndReadBack() throws Exception {
		receive(A, A + "," + B);

		List<News> home = local.getNewsFromHome();
		// Only A has home set, so the home list holds one item, while section 7 holds both.
		assertEquals(1, home.size());
		assertEquals("A", home.get(0).getTitle());
		assertEquals(2, local.getNewsFromSection(7).size());
		assertEquals("Cámaras", local.getSectionFromId(7).getName());
		assertEquals("Cámaras", local.sectionNameFromSectionId(7));

		News a = local.getNewsFromIdOnlyDb(RuntimeEnvironment.getApplication(), 1);
		List<String> urls = new ArrayList<String>();
		for (Images image : a.getImages()) {
			urls.add(image.getUrl());
		}
		// The images keep the order they had in the response.
		assertEquals("[http://x/1.png, http://x/2.png]", urls.toString());
		assertEquals("Q", a.getQuote().iterator().next().getTitle());
		// 41.5 and 2.25 are exact in binary, so they compare with a delta of 0.
		assertEquals(41.5f, a.getLocation().iterator().next().getLat(), 0);
		assertEquals(2.25f, a.getLocation().iterator().next().getLon(), 0);
	}

	@Test
	public void itemInHomeAndContentsIsStoredOnce() throws Exception {
		receive(A, A + "," + B);

		// A comes in both home and contents but is stored once, giving two items in all.
		assertEquals(2, local.getAllNews().size());
		assertEquals(1, local.getNewsFromIdOnlyDb(RuntimeEnvironment.getApplication(), 1).getIdentificador());
	}

	@Test
	public void nullLatitudeGivesNoLocation() throws Exception {
		receive(A, B);

		// B's location object has a null latitude, so no location is stored for it.
		assertTrue(local.getNewsFromIdOnlyDb(RuntimeEnvironment.getApplication(), 2).getLocation().isEmpty());
	}

	@Test
	public void emptyHomeKeepsStoredNewsAndNewHomeReplacesThem() throws Exception {
		receive(A, "");
		// A response with an empty home keeps what was stored and adds B.
		receive("", B);
		assertEquals(2, local.getAllNews().size());

		// A non-empty home, holding C alone, replaces everything stored, so A is gone.
		receive(item(3, 1, "C", "\"images\":[],\"quote\":[],\"location\":{\"lat\":null}"), "");
		assertEquals(1, local.getAllNews().size());
		assertNull(local.getNewsFromIdOnlyDb(RuntimeEnvironment.getApplication(), 1));
	}
}
