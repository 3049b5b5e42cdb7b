/*
 * Robolectric tests that run the gallery's two screens end to end. They cover the launcher index
 * with its thumbnail grid, the pager screen with titles, captions and Up, caption state through
 * recreation, a timing case of ImageCache's loader thread, and the analytics events of a start.
 * Images load on another thread, so the helpers idle the main looper and poll until views show
 * bitmaps. page reaches a pager page through the fragments that the adapter holds.
 */
package com.mivorio.dev649829.app776017;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.support.v7.app.ActionBar;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.flurry.android.FlurryAgent;
import com.flurry.android.FlurryEventRecordStatus;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.function.BooleanSupplier;

@RunWith(RobolectricTestRunner.class)
public class GalleryTest
{
	final Application app = RuntimeEnvironment.getApplication();

	/** Idles the main looper until the condition holds, as images arrive from the loader thread. */
	static void await(BooleanSupplier condition) throws InterruptedException
	{
		// 200 rounds of idling, checking and sleeping 10 ms give the loader thread about two
		// seconds before the test fails.
		for (int i = 0; i < 200; i++)
		{
			ShadowLooper.idleMainLooper();
			// The check comes after idling, so callbacks already posted to the main thread have
			// run.
			if (condition.getAsBoolean()) return;
			Thread.sleep(10);
		}
		fail("condition not met");
	}

	static boolean showsBitmap(ImageView view)
	{
		// Requires both a BitmapDrawable and a bitmap inside it.
		return view.getDrawable() instanceof BitmapDrawable && ((BitmapDrawable) view.getDrawable()).getBitmap() != null;
	}

	static Intent photoAt(int index)
	{
		// index_position carries a zero-based position; the pager opens on that page.
		return new Intent(RuntimeEnvironment.getApplication(), Gallery142571_Content.class).putExtra("index_position", index);
	}

	static View page(Gallery142571_Content activity, int position)
	{
		// Works only for pages that the pager has already created and whose fragments the adapter
		// still holds.
		return activity.pagerAdapter.fragmentRefs.get(position).get().getView();
	}

	@Test
	public void launcherShowsThumbnailsAndTapOpensThatPhoto() throws Exception
	{
		// Starts whatever activity the manifest marks as the launcher; asSubclass fails the test
		// if that activity is not a Gallery142571.
		Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
		Gallery142571 index = (Gallery142571) Robolectric.buildActivity(
				Class.forName(launch.getComponent().getClassName()).asSubclass(Gallery142571.class), launch).setup().get();
		assertEquals(app.getString(R.string.Gallery142571_activity_title), index.getSupportActionBar().getTitle());
		final RecyclerView grid = index.findViewById(R.id.recycler);
		// The grid holds four photos, and the await below waits for every one of their thumbnails.
		assertEquals(4, grid.getAdapter().getItemCount());
		await(() -> {
			for (int i = 0; i < 4; i++)
			{
				if (!showsBitmap((ImageView) grid.findViewHolderForAdapterPosition(i).itemView.findViewById(R.id.thumbnail))) return false;
			}
			return true;
		});

		// Tapping the third cell must start the photo screen at position 2.
		grid.findViewHolderForAdapterPosition(2).itemView.performClick();
		Intent started = shadowOf(index).getNextStartedActivity();
		assertEquals(Gallery142571_Content.class.getName(), started.getComponent().getClassName());
		assertEquals(2, started.getIntExtra("index_position", -1));
	}

	/** A load that comes as the loader thread finds its queue empty still arrives. */
	@Test
	public void loadRightAfterTheLoaderDrainsItsQueueArrives() throws Exception
	{
		// Many rounds, each with a new cache, make it likely that a request at some point lands
		// just as the loader thread finds its queue empty.
		for (int round = 0; round < 300; round++)
		{
			ImageCache cache = ImageCache.create(app);
			final int[] loaded = {0};
			cache.load(ShareWallpaperTest.FOLDER + "thumb_1.jpg", drawable -> loaded[0]++);
			while (loaded[0] == 0) ShadowLooper.idleMainLooper();
			// The loop above idles the main looper until the first callback arrives, with no time
			// limit, so this request goes out right after the first load has drained the queue.
			cache.load(ShareWallpaperTest.FOLDER + "photo_1.jpg", drawable -> loaded[0]++);
			await(() -> loaded[0] == 2);
		}
	}

	@Test
	public void photoScreenShowsTitleAndCaptionAndUpReturnsToIndex() throws Exception
	{
		final Gallery142571_Content photo = Robolectric.buildActivity(Gallery142571_Content.class, photoAt(2)).setup().get();
		// The pager opens on the position from the intent.
		assertEquals(2, photo.pager.getCurrentItem());
		View page = page(photo, 2);
		assertEquals("Blue", ((TextView) page.findViewById(R.id.title)).getText().toString());
		// The caption is the entry of R.array.Gallery142571_photo_captions at the same position.
		assertEquals(app.getResources().getStringArray(R.array.Gallery142571_photo_captions)[2],
				((TextView) page.findViewById(R.id.caption)).getText().toString());
		final ImageView image = page.findViewById(R.id.photo);
		await(() -> showsBitmap(image));

		photo.pager.setCurrentItem(3);
		ShadowLooper.idleMainLooper();
		assertEquals("Amber", ((TextView) page(photo, 3).findViewById(R.id.title)).getText().toString());

		// Up must be shown; selecting home must start the index screen and finish this one, as
		// MivorioActivity.onOptionsItemSelected does for a reachable parent.
		assertTrue((photo.getSupportActionBar().getDisplayOptions() & ActionBar.DISPLAY_HOME_AS_UP) != 0);
		photo.onOptionsItemSelected(new RoboMenuItem(android.R.id.home));
		assertEquals(Gallery142571.class.getName(), shadowOf(photo).getNextStartedActivity().getComponent().getClassName());
		assertTrue(photo.isFinishing());
	}

	@Test
	public void captionToggleHidesCaptionsAndSurvivesRecreation() throws Exception
	{
		ActivityController<Gallery142571_Content> controller =
				Robolectric.buildActivity(Gallery142571_Content.class, photoAt(1)).setup();
		// Captions start out visible, as the fragment's arguments say.
		assertEquals(View.VISIBLE, page(controller.get(), 1).findViewById(R.id.caption).getVisibility());

		shadowOf(controller.get()).clickMenuItem(R.id.captions);
		assertEquals(View.GONE, page(controller.get(), 1).findViewById(R.id.caption).getVisibility());
		// Page 0, which the pager has already built, hides as well, so the toggle reaches pages
		// other than the current one.
		assertEquals(View.GONE, page(controller.get(), 0).findViewById(R.id.caption).getVisibility());

		// After recreation the pages come back from saved state: each fragment restores
		// captionShown and, having been handed no cache, uses the activity's cache.
		controller.recreate();
		ShadowLooper.idleMainLooper();
		final View page = page(controller.get(), 1);
		assertEquals(View.GONE, page.findViewById(R.id.caption).getVisibility());
		// The restored page must still load its photo, which depends on the cache fallback in
		// onCreateView.
		await(() -> showsBitmap((ImageView) page.findViewById(R.id.photo)));

		// A second toggle shows the captions again, so the screen's own toggle state also survived
		// recreation.
		shadowOf(controller.get()).clickMenuItem(R.id.captions);
		assertEquals(View.VISIBLE, page(controller.get(), 1).findViewById(R.id.caption).getVisibility());
	}

	/** Records the events that the app hands to the analytics SDK. */
	@Implements(FlurryAgent.class)
	public static class RecordedEvents
	{
		/**
		 * Static because the shadowed method is static; each entry is the event name, a space, and
		 * the text of the parameter map.
		 */
		static final List<String> events = new ArrayList<>();

		@Implementation
		protected static FlurryEventRecordStatus logEvent(String event, Map<String, String> params)
		{
			// Example: page_view with activity_type and package_name is stored as "page_view
			// {activity_type=Photo Index, package_name=...}".
			events.add(event + " " + params);
			return FlurryEventRecordStatus.kFlurryEventRecorded;
		}
	}

	@Test
	@Config(shadows = RecordedEvents.class)
	public void startLogsLaunchPageViewAndBanner() throws InterruptedException
	{
		Robolectric.buildActivity(Gallery142571.class).setup();
		// Waits for exactly three events and then checks each one; the launch event comes from the
		// analytics session that MivorioApplication starts.
		await(() -> RecordedEvents.events.size() == 3);
		assertTrue(AnalyticsTracker.isEnabled());
		assertTrue(RecordedEvents.events.contains("app_launch {package_name=com.mivorio.dev649829.app776017}"));
		assertTrue(RecordedEvents.events.contains("page_view {activity_type=Photo Index, package_name=com.mivorio.dev649829.app776017}"));
		assertTrue(RecordedEvents.events.contains("banner_ad {package_name=com.mivorio.dev649829.app776017}"));
	}
}
