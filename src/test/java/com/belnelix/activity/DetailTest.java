/*
 * Robolectric tests that start the test service and the splash screen, wait for the splash to
 * finish loading, then build the detail activity straight from an intent carrying a section and a
 * start position. The helpers find each pager page by the fragment tag its adapter registers and
 * read text from its views. They also click a view once a listener is attached and collect the
 * next intent the activity started. Several tests then build the activity that intent names (image
 * pager, full map, single item) and check what it shows.
 */
package com.belnelix.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Gallery;
import android.widget.TextView;

import com.belnelix.AppTesting;
import com.belnelix.appcontent.R;
import com.belnelix.application.AppContentApplication;
import com.belnelix.datamanagers.LocalDataManager;
import com.belnelix.imagegallery.ViewPagerActivity;
import com.belnelix.model.Section;
import com.belnelix.view.ImageViewTop;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapFragment;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The detail screen as the home list opens it: a pager of the home items, opening at the tapped one. */
@RunWith(RobolectricTestRunner.class)
public class DetailTest {

	/**
	 * Kept only so the wait in launch can read its progress view; no test uses it after that.
	 */
	private Activity splash;

	@Before
	public void launch() throws Exception {
		AppTesting.startService();
		splash = AppTesting.launch();
		// Blocks until the splash hides its progress view, so each test starts once the splash has
		// finished its loading step.
		AppTesting.waitUntil(new Callable<Boolean>() {
			public Boolean call() {
				return splash.findViewById(R.id.progress).getVisibility() == View.GONE;
			}
		});
	}

	@After
	public void tearDown() throws Exception {
		AppTesting.tearDown();
	}

	private static Intent detailIntent(Section section, int position) {
		// These two keys are the ones StartTest checks a home-row tap sends, so a detail opened
		// here matches one opened from the list.
		return new Intent().putExtra("com.belnelix.model.section", section).putExtra("position", position);
	}

	private static DetailActivity open(Section section, int position) {
		// setup() drives the activity through create, start, resume and visible, so the pager and
		// its first pages exist when this returns.
		return Robolectric.buildActivity(DetailActivity.class, detailIntent(section, position)).setup().get();
	}

	private static View page(Activity detail, int position) {
		// The tag is the pager adapter's own form, "android:switcher:" + pager id + ":" +
		// position. Only pages the pager has created can be found: the current one and, with the
		// default offscreen limit, its neighbours. For any other page findFragmentByTag gives null
		// and getView throws.
		return detail.getFragmentManager().findFragmentByTag("android:switcher:" + R.id.pager + ":" + position).getView();
	}

	private static String text(View page, int id) {
		return ((TextView) page.findViewById(id)).getText().toString();
	}

	/**
	 * Some listeners are attached after the page is built, so the click waits for one; an earlier
	 * click would do nothing and no intent would be recorded.
	 */
	private static Intent clickAndGetStarted(Activity detail, final View view) throws Exception {
		AppTesting.waitUntil(new Callable<Boolean>() {
			public Boolean call() {
				return view.hasOnClickListeners();
			}
		});
		view.performClick();
		// Takes the oldest recorded start off the queue, so a later call sees the next one.
		return shadowOf(detail).getNextStartedActivity();
	}

	@Test
	public void opensAtTappedItemWithPagesInListOrder() {
		// Section id -1 titled "Portada" is the home section, the same id StartTest sees a row tap
		// send.
		DetailActivity detail = open(new Section(-1, "Portada"), 2);

		ViewPager pager = (ViewPager) detail.findViewById(R.id.pager);
		// Opened at 2 of five items, so pages 1 and 3 exist as neighbours and can be read.
		assertEquals(2, pager.getCurrentItem());
		assertEquals(5, pager.getAdapter().getCount());
		assertEquals("Un objetivo macro de 100 mm", text(page(detail, 1), R.id.title_textView));
		assertEquals("Cómo exponer en la nieve", text(page(detail, 2), R.id.title_textView));
		assertEquals("Firmware 2.1 con enfoque de aves", text(page(detail, 3), R.id.title_textView));
		assertEquals("Portada", text(page(detail, 2), R.id.section_textView));
	}

	@Test
	public void sectionDetailPagesThroughThatSectionsItems() {
		// Three items, and start position 1 keeps pages 0, 1 and 2 all live.
		DetailActivity detail = open(new Section(3, "Técnica"), 1);

		assertEquals(3, ((ViewPager) detail.findViewById(R.id.pager)).getAdapter().getCount());
		assertEquals("Cómo exponer en la nieve", text(page(detail, 0), R.id.title_textView));
		// in the order stored: the home items came before the rest of the contents
		assertEquals("Concurso de fotografía nocturna", text(page(detail, 1), R.id.title_textView));
		assertEquals("Guía de filtros ND", text(page(detail, 2), R.id.title_textView));
	}

	@Test
	public void shareSendsTitleAndUrl() {
		DetailActivity detail = open(new Section(-1, "Portada"), 0);

		page(detail, 0).findViewById(R.id.linear_share).performClick();
		// The share button starts a chooser wrapping the SEND intent, whose text is the title, a
		// newline, then the item's address.
		Intent chooser = shadowOf(detail).getNextStartedActivity();
		Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND, send.getAction());
		assertEquals("Nueva cámara sin espejo de formato completo", send.getStringExtra(Intent.EXTRA_SUBJECT));
		assertEquals("Nueva cámara sin espejo de formato completo\nhttp://127.0.0.1:18080/noticias/101", send.getStringExtra(Intent.EXTRA_TEXT));
	}

	@Test
	public void headerAndGalleryImagesOpenTheImagePagerAtTheirPosition() throws Exception {
		DetailActivity detail = open(new Section(-1, "Portada"), 0);

		// The header is image 0 of the item's three. The gallery lists the same images, so gallery
		// item 2 maps to IMAGE_POSITION 2.
		Intent header = clickAndGetStarted(detail, page(detail, 0).findViewById(R.id.detail_image));
		assertEquals(ViewPagerActivity.class.getName(), header.getComponent().getClassName());
		assertEquals(0, header.getIntExtra("IMAGE_POSITION", -1));
		assertEquals(3, header.getParcelableArrayListExtra("IMAGES").size());

		Gallery gallery = (Gallery) page(detail, 0).findViewById(R.id.gallery_linear_detail);
		// Fires the gallery's item listener for position 2 and id 2 without needing a child view.
		gallery.performItemClick(null, 2, 2);
		Intent fromGallery = shadowOf(detail).getNextStartedActivity();
		assertEquals(2, fromGallery.getIntExtra("IMAGE_POSITION", -1));

		// Building the image pager from the gallery intent checks the receiving side: all three
		// images, opening on the tapped one.
		Activity images = Robolectric.buildActivity(ViewPagerActivity.class, fromGallery).setup().get();
		ViewPager pager = (ViewPager) images.findViewById(R.id.pager);
		assertEquals(3, pager.getAdapter().getCount());
		assertEquals(2, pager.getCurrentItem());
	}

	@Test
	public void videoOpensVideoActivityWithItsUrl() {
		DetailActivity detail = open(new Section(-1, "Portada"), 0);

		page(detail, 0).findViewById(R.id.video_image).performClick();
		Intent started = shadowOf(detail).getNextStartedActivity();
		assertEquals(VideoActivity.class.getName(), started.getComponent().getClassName());
		assertEquals("http://127.0.0.1:18080/res/primer-contacto.mp4", started.getStringExtra("videoURL"));
	}

	@Test
	public void mapOpensFullMapWithOneMarkerAtTheItemsPlace() throws Exception {
		DetailActivity detail = open(new Section(-1, "Portada"), 0);

		Intent started = clickAndGetStarted(detail, page(detail, 0).findViewById(R.id.map_imageview));
		// The coordinates travel as float extras and must match exactly, with zero tolerance.
		assertEquals(41.3851f, started.getFloatExtra("MAP_LAT", 0), 0);
		assertEquals(2.1734f, started.getFloatExtra("MAP_LON", 0), 0);

		Activity map = Robolectric.buildActivity(MapFullActivity.class, started).setup().get();
		GoogleMap googleMap = ((MapFragment) map.getFragmentManager().findFragmentById(R.id.mapfm)).getMap();
		assertEquals(1, googleMap.markers.size());
		// Marker and camera positions read back as doubles, so the float values are compared with
		// a small tolerance.
		assertEquals(41.3851f, googleMap.markers.get(0).getPosition().latitude, 1e-6);
		assertEquals(2.1734f, googleMap.markers.get(0).getPosition().longitude, 1e-6);
		assertEquals(14, googleMap.getCameraPosition().zoom, 0);
		assertEquals(41.3851f, googleMap.getCameraPosition().target.latitude, 1e-6);
	}

	@Test
	public void relatedItemOpensSingleNoticeWithThatItem() throws Exception {
		DetailActivity detail = open(new Section(-1, "Portada"), 0);

		ViewGroup related = (ViewGroup) page(detail, 0).findViewById(R.id.related_linear);
		// Child 1 of the related list is item 104. The tap sends only that id, and the single-item
		// screen built from it shows the same title.
		assertEquals("Guía de filtros ND", text(related.getChildAt(1), R.id.related_notice_text));
		related.getChildAt(1).performClick();
		Intent started = shadowOf(detail).getNextStartedActivity();
		assertEquals(SingleNoticeActivity.class.getName(), started.getComponent().getClassName());
		assertEquals(104, started.getIntExtra("newsid", -1));

		Activity single = Robolectric.buildActivity(SingleNoticeActivity.class, started).setup().get();
		assertEquals("Guía de filtros ND", text(single.findViewById(R.id.main_scroll), R.id.title_textView));

		// not stored, and the service out of reach: the indicator goes and nothing opens
		LocalDataManager local = new LocalDataManager(detail);
		local.simpleRuntimeNewsDao.delete(local.getNewsFromIdOnlyDb(detail, 104));
		((AppContentApplication) detail.getApplication()).urlBase = "http://127.0.0.1:9/";
		related.getChildAt(1).performClick();
		// The test waits until the latest dialog stops showing; only then can it be sure that no
		// start was recorded.
		AppTesting.waitUntil(new Callable<Boolean>() {
			public Boolean call() {
				return !ShadowDialog.getLatestDialog().isShowing();
			}
		});
		assertNull(shadowOf(detail).getNextStartedActivity());
	}

	@Test
	public void headerImageFillsItsFrameFromTheTopAtEachSize() {
		// A square 100x100 bitmap keeps the scale easy to trace.
		ImageViewTop header = new ImageViewTop(RuntimeEnvironment.getApplication());
		header.setImageBitmap(Bitmap.createBitmap(100, 100, Bitmap.Config.ARGB_8888));
		float[] matrix = new float[9];

		// wider than the image: the width is filled
		header.layout(0, 0, 200, 100);
		// In a 200x100 frame a scale of 2 makes the image 200 wide, equal to the frame, so there
		// is no horizontal shift.
		header.getImageMatrix().getValues(matrix);
		assertEquals(2, matrix[Matrix.MSCALE_X], 0);
		assertEquals(0, matrix[Matrix.MTRANS_X], 0);

		// taller: the height is filled, the image centred across
		header.layout(0, 0, 100, 200);
		// In a 100x200 frame a scale of 2 makes the image 200x200 and fills the height. Centring
		// 200 in 100 gives a shift of (100 - 200) / 2 = -50.
		header.getImageMatrix().getValues(matrix);
		assertEquals(2, matrix[Matrix.MSCALE_X], 0);
		assertEquals(-50, matrix[Matrix.MTRANS_X], 0);
	}

	@Test
	public void tweetsCarryingTheItemsHashtagAreShown() throws Exception {
		DetailActivity detail = open(new Section(-1, "Portada"), 0);

		final ViewGroup tweets = (ViewGroup) page(detail, 0).findViewById(R.id.linear_tweet_container);
		// Tweet rows arrive after the page is built, so the test waits for the first row before
		// counting; exactly two are expected.
		AppTesting.waitUntil(new Callable<Boolean>() {
			public Boolean call() {
				return tweets.getChildCount() > 0;
			}
		});
		assertEquals(2, tweets.getChildCount());
		assertEquals("laurasanzfoto", text(tweets.getChildAt(0), R.id.tw_screen_name));
		assertEquals("El sensor apilado se nota en ráfaga #SinEspejo #fotografia", text(tweets.getChildAt(1), R.id.tw_text));
	}

	@Test
	public void emptyPartsOfAnItemAreHidden() {
		// Each part is visible on item 0 and gone on item 1, so one list checks both sides.
		int[] parts = {R.id.linear_share, R.id.quoteLinear, R.id.wikipediaLinear, R.id.gallery_linear_detail, R.id.video_relative,
				R.id.html_webview, R.id.map_relative, R.id.data_relative, R.id.twitter_scroll, R.id.related_linear};
		DetailActivity detail = open(new Section(-1, "Portada"), 0);

		View full = page(detail, 0);
		for (int part : parts) {
			assertEquals(View.VISIBLE, full.findViewById(part).getVisibility());
		}
		assertEquals("45", text(full, R.id.data_data_textview));
		assertEquals("MEGAPÍXELES", text(full, R.id.data_value_textview));
		assertEquals("Es la cámara más rápida que hemos hecho", text(full, R.id.quote_title_textView));
		assertEquals(View.GONE, full.findViewById(R.id.vimeo_framelayout).getVisibility());

		View bare = page(detail, 1);
		for (int part : parts) {
			assertEquals(View.GONE, bare.findViewById(part).getVisibility());
		}
		assertEquals(View.GONE, bare.findViewById(R.id.youtube_framelayout).getVisibility());

		// Page 3 is not next to the current page 0, so the pager moves there first to make that
		// fragment exist.
		detail.<ViewPager>findViewById(R.id.pager).setCurrentItem(3);
		View vimeo = page(detail, 3);
		assertEquals(View.GONE, vimeo.findViewById(R.id.detail_author).getVisibility());
		assertEquals(View.VISIBLE, vimeo.findViewById(R.id.vimeo_framelayout).getVisibility());
		// On this item the vimeo frame is the one shown, holding a single child, while page 0
		// keeps it hidden.
		assertTrue(((ViewGroup) vimeo.findViewById(R.id.vimeo_framelayout)).getChildCount() == 1);
	}
}
