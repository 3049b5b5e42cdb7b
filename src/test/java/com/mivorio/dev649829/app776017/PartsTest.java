/*
 * Robolectric tests of single parts: the store link and its web fallback,
 * FeatureSupport.extractAppId, when InterstitialHelperBase runs a waiting action for each ad
 * state, Glide's decode format, SparseItemList's bounds, text and equality, and the audio
 * receiver's paused flag. The Interstitial stub fixes availability and ad state, and runs turns
 * three counts of a Counter into a short string of digits.
 */
package com.mivorio.dev649829.app776017;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DecodeFormat;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Method;

@RunWith(RobolectricTestRunner.class)
public class PartsTest
{
	final Application app = RuntimeEnvironment.getApplication();

	@Test
	public void storeLinkOpensPlayStoreOrItsWebPage()
	{
		new Market239938().runIntent(app);
		// Activity checks are still off, so the start of the store URI itself is recorded.
		assertEquals(Uri.parse("market://details?id=com.mivorio.dev649829.app776017"), shadowOf(app).getNextStartedActivity().getData());

		Uri web = Uri.parse("http://play.google.com/store/apps/details?id=com.mivorio.dev649829.app776017");
		ResolveInfo browser = new ResolveInfo();
		browser.activityInfo = new ActivityInfo();
		browser.activityInfo.packageName = "browser";
		browser.activityInfo.name = "Browser";
		shadowOf(app.getPackageManager()).addResolveInfoForIntent(new Intent(Intent.ACTION_VIEW, web), browser);
		// With checks on, only the web URL resolves, through the fake browser registered above;
		// the store URI cannot start, so the web page is started in its place.
		shadowOf(app).checkActivities(true);
		new Market239938().runIntent(app);
		assertEquals(web, shadowOf(app).getNextStartedActivity().getData());
	}

	@Test
	public void extractAppIdTakesTheIdParameterOrNothing()
	{
		assertEquals("com.example.app", FeatureSupport.extractAppId("details?id=com.example.app"));
		// The '&' ends the id, and a sublink without "id=" gives an empty id.
		assertEquals("com.example.app", FeatureSupport.extractAppId("details?id=com.example.app&hl=en"));
		assertEquals("", FeatureSupport.extractAppId("developer?name=Example"));
	}

	/** An interstitial whose availability and ad state a test sets. */
	static final class Interstitial extends InterstitialHelperBase
	{
		final int state;
		final boolean available;

		Interstitial(int state, boolean available)
		{
			this.state = state;
			this.available = available;
		}

		/**
		 * One flag drives availability, the loaded state and whether the ad can show.
		 */
		@Override protected boolean isAvailable() { return available; }
		@Override protected boolean isLoaded() { return available; }
		@Override protected boolean canShowIn(Activity activity) { return available; }
		@Override protected int getAdState() { return state; }
		/**
		 * Loading does nothing, so only the show path is exercised.
		 */
		@Override protected void loadAd() { }
	}

	static final class Counter implements Runnable
	{
		int runs;

		@Override
		public void run()
		{
			runs++;
		}
	}

	/** How often the action has run after showAd, after onAdFailed, and after two onAdShown. */
	static String runs(int state, boolean available)
	{
		Interstitial ad = new Interstitial(state, available);
		Counter action = new Counter();
		// showAd must report whether the ad was available.
		assertEquals(available, ad.showAd(action));
		String runs = "" + action.runs;
		// Example: RUN_ON_SHOWN on an available ad gives "001": nothing after showAd, nothing
		// after the failure, and one run after the first onAdShown.
		ad.onAdFailed();
		runs += action.runs;
		ad.onAdShown();
		// The second onAdShown checks that the action never runs twice.
		ad.onAdShown();
		return runs + action.runs;
	}

	@Test
	public void showAdRunsTheActionOnceAsTheAdStateSays()
	{
		// Before or right after the show request, the action runs at once, and a later failure or
		// shown event adds nothing.
		assertEquals("111", runs(AdState.RUN_BEFORE_SHOW, true));
		assertEquals("111", runs(AdState.RUN_AFTER_SHOW_REQUEST, true));
		assertEquals("001", runs(AdState.RUN_ON_SHOWN, true));
		// On shown or failed, the failure runs the action and the later shown event does not
		// repeat it.
		assertEquals("011", runs(AdState.RUN_ON_SHOWN_OR_FAILED, true));
		// An ad that is not available runs the action at once, whatever its state.
		assertEquals("111", runs(AdState.RUN_ON_SHOWN, false));
	}

	@Test
	public void glideReadsTheModuleAndDecodesArgb8888() throws Exception
	{
		// getDecodeFormat is private in Glide, hence the reflection; Glide.get builds Glide with
		// the app's module.
		Method decodeFormat = Glide.class.getDeclaredMethod("getDecodeFormat");
		decodeFormat.setAccessible(true);
		assertSame(DecodeFormat.PREFER_ARGB_8888, decodeFormat.invoke(Glide.get(app)));
	}

	@Test
	public void sparseItemListKeepsGapsAndIgnoresIndexesOutsideItsCapacity()
	{
		SparseItemList list = new SparseItemList(3);
		// Capacity 3 means only indexes 0 to 2 are kept, so index 3 and index -1 are both dropped
		// and the list stays empty.
		list.put(3, new ListItem("out"));
		list.put(-1, new ListItem("out"));
		assertEquals(SparseItemList.class.getName() + "{}", list.toString());
		list.put(1, new ListItem("x"));
		assertNull(list.get(0));
		assertNull(list.get(2));
		assertEquals("x", list.get(1).toString());
		// toString lists slots from 0 up to the highest one set, so the gap at 0 shows as null and
		// slot 2 is not listed.
		assertEquals(SparseItemList.class.getName() + "{0:null, 1:x}", list.toString());

		SparseItemList same = new SparseItemList(3);
		same.put(1, new ListItem("x"));
		// Lists with equal content are equal and hash alike; one more item at slot 2 makes them
		// differ in both.
		assertEquals(list, same);
		assertEquals(list.hashCode(), same.hashCode());
		same.put(2, new ListItem("y"));
		assertNotEquals(list, same);
		assertNotEquals(list.hashCode(), same.hashCode());
	}

	@Test
	public void receiverKeepsOnlyTheFirstPausedAfterTheFlag()
	{
		InterstitialHelperBase.AudioServiceReceiver receiver = new InterstitialHelperBase.AudioServiceReceiver();
		InterstitialHelperBase.audioPaused = true;
		InterstitialHelperBase.pendingAudio = new AudioItem("before");
		// A Playing state leaves the flag set.
		receiver.onReceive(app, new Intent("").putExtra("", "Playing"));
		assertTrue(InterstitialHelperBase.audioPaused);

		receiver.onReceive(app, new Intent("").putExtra("", "Paused"));
		// Paused clears the flag.
		assertFalse(InterstitialHelperBase.audioPaused);
		// The item stands under the same hidden extra name as the state, so none is kept here.
		assertNull(InterstitialHelperBase.pendingAudio);

		AudioItem kept = new AudioItem("kept");
		InterstitialHelperBase.pendingAudio = kept;
		// With the flag already clear, a further Paused leaves the pending item as it is.
		receiver.onReceive(app, new Intent("").putExtra("", "Paused"));
		assertSame(kept, InterstitialHelperBase.pendingAudio);
	}
}
