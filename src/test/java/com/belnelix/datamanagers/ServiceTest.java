/*
 * Sends WSDataManager's requests to the stub service and checks what their listeners get, then
 * checks through the log that track reaches both analytics libraries. Each helper starts one
 * request and waits in answer() until its listener has added exactly one entry. answer() then
 * removes that entry, so the list is empty again for the next request in the same test.
 */
package com.belnelix.datamanagers;

import com.belnelix.AppTesting;
import com.belnelix.application.AppContentApplication;
import com.belnelix.model.News;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** WSDataManager's requests and the analytics calls, against the stub service and stand-ins. */
@RunWith(RobolectricTestRunner.class)
public class ServiceTest {

	private final AppContentApplication application = (AppContentApplication) RuntimeEnvironment.getApplication();
	// What a request answered: one entry once it has, null for a null answer
	private final List<Object> answers = new ArrayList<Object>();

	@Before
	public void startService() throws Exception {
		AppTesting.startService();
	}

	@After
	public void tearDown() throws Exception {
		AppTesting.tearDown();
	}

	private Object answer() throws Exception {
		AppTesting.waitUntil(new Callable<Boolean>() {
			public Boolean call() {
				return answers.size() == 1;
			}
		});
		return answers.remove(0);
	}

	private Object newsFromId(int id) throws Exception {
		new WSDataManager().requestNewsFromIdWithHandler(application, id, new WSDataManager.requestNewsFromIdListener() {
			public void onRequestNewsFromIdListenerFinished(News news) {
				answers.add(news);
			}
		});
		return answer();
	}

	@SuppressWarnings("unchecked")
	private List<News> page(int page, int category) throws Exception {
		new WSDataManager().requestNewsWithPageAndCategory(application, page, category, new WSDataManager.requestNewsWithPageAndCategoryListener() {
			public void onRequestNewsWithPageAndCategoryListenerFinished(List<News> listNews) {
				answers.add(listNews);
			}
		});
		return (List<News>) answer();
	}

	@Test
	public void newsFromIdIsTheServedItemOrNullForAnUnknownId() throws Exception {
		assertEquals("Guía de filtros ND", ((News) newsFromId(104)).getTitle());
		// Fetching the item also stores it, so the local database holds it afterwards.
		assertEquals("Guía de filtros ND", new LocalDataManager(application).getNewsFromIdOnlyDb(application, 104).getTitle());

		// For an unknown id the service answers an empty array, which reaches the listener as
		// null.
		assertNull(newsFromId(999));
	}

	@Test
	public void categoryPagesHoldThatCategorysItemsAndEndEmpty() throws Exception {
		// The service gives two items a page: page 1 of category 3 holds 103 and 104, and page 2
		// holds 106.
		List<News> first = page(1, 3);
		assertEquals(2, first.size());
		assertEquals(103, first.get(0).getIdentificador());
		assertEquals(104, first.get(1).getIdentificador());
		assertEquals(106, page(2, 3).get(0).getIdentificador());

		// Page 3 is past the end, so the service returns an empty array and the listener gets
		// null.
		assertNull(page(3, 3));
	}

	@Test
	public void trackReachesBothAnalytics() {
		// Clears earlier log lines so that only this call's lines are checked.
		ShadowLog.clear();
		application.track("Home", "open");

		List<String> logged = new ArrayList<String>();
		for (ShadowLog.LogItem item : ShadowLog.getLogs()) {
			logged.add(item.tag + ": " + item.msg);
		}
		// The tracker's start line shows the account and a 30 s dispatch period.
		assertTrue(logged.toString(), logged.contains("GoogleAnalytics: start UA-00000000-1 every 30 s"));
		assertTrue(logged.toString(), logged.contains("GoogleAnalytics: event Home/Home/open/0"));
		// The parameters print as a map whose order is not fixed, so either order passes.
		assertTrue(logged.toString(), logged.contains("Flurry: event Category {Category=Home, Action=open}") || logged.contains("Flurry: event Category {Action=open, Category=Home}"));
	}
}
