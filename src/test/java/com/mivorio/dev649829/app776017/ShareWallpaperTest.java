/*
 * Robolectric tests of sharing photos and setting them as wallpaper from both screens. They cover
 * the share chooser and FileAssetProvider's stream, the provider's error for a missing asset, the
 * wallpaper copy into public Pictures with the set-as chooser, the permission rationale and
 * request path, the WallpaperManager fallback with its toast, and the menus when wallpaper is not
 * supported. A MediaStore provider that accepts rows by file path is registered before each test.
 * Helpers read asset bytes, build context menu items and unwrap choosers.
 */
package com.mivorio.dev649829.app776017;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.app.WallpaperManager;
import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.provider.OpenableColumns;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.Menu;
import android.widget.ListAdapter;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowContentResolver;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.InputStream;
import java.nio.file.Files;

@RunWith(RobolectricTestRunner.class)
public class ShareWallpaperTest
{
	/**
	 * The photos' asset folder, shared with GalleryTest; file names count from 1, so position 1 is
	 * photo_2.jpg.
	 */
	static final String FOLDER = "Gallery142571/gallery_776017_649829_142571/";
	final Application app = RuntimeEnvironment.getApplication();

	byte[] asset(String name) throws Exception
	{
		try (InputStream in = app.getAssets().open(FOLDER + name))
		{
			// The whole asset as bytes, to compare with what the provider or the wallpaper copy
			// yields.
			return in.readAllBytes();
		}
	}

	/** An entry of the index screen's long-press menu: group 1 wallpaper, 3 share; id the position. */
	static RoboMenuItem contextItem(int group, int position)
	{
		RoboMenuItem item = new RoboMenuItem(position);
		item.setGroupId(group);
		return item;
	}

	Gallery142571 index()
	{
		return Robolectric.buildActivity(Gallery142571.class).setup().get();
	}

	Gallery142571_Content photo(int position)
	{
		return Robolectric.buildActivity(Gallery142571_Content.class, GalleryTest.photoAt(position)).setup().get();
	}

	/** The chooser that the activity started last, with the intent that it offers. */
	static Intent chosen(ShadowActivity activity, String chooserAction)
	{
		Intent chooser = activity.getNextStartedActivity();
		// Fails unless the last start was a chooser, and unless the intent it wraps has the given
		// action.
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		Intent target = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(chooserAction, target.getAction());
		return target;
	}

	/**
	 * The MediaStore as an app that targets SDK 28 has it, where a row is inserted by its file path
	 * (_data); Robolectric's own refuses _data, as it does for apps of scoped storage.
	 */
	public static final class LegacyMediaStore extends ContentProvider
	{
		/**
		 * Counts inserts, so each insert gets the next id appended to the table URI.
		 */
		int rows;

		@Override
		public boolean onCreate()
		{
			return true;
		}

		@Override
		public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder)
		{
			// An empty cursor with the requested columns, so a query never finds an existing row.
			return new MatrixCursor(projection);
		}

		@Override
		public Uri insert(Uri uri, ContentValues values)
		{
			// Only inserts that carry _data succeed; example: the first gives the table URI with
			// /1 appended, the next /2.
			return values.containsKey(MediaStore.MediaColumns.DATA) ? ContentUris.withAppendedId(uri, ++rows) : null;
		}

		@Override
		public String getType(Uri uri)
		{
			return null;
		}

		@Override
		public int delete(Uri uri, String selection, String[] selectionArgs)
		{
			return 0;
		}

		@Override
		public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs)
		{
			return 0;
		}
	}

	@Before
	public void legacyMediaStore()
	{
		// Registered under MediaStore's authority before each test, so resolver calls for
		// MediaStore URIs reach this provider.
		ShadowContentResolver.registerProviderInternal(MediaStore.AUTHORITY, new LegacyMediaStore());
	}

	File wallpaperCopy(String name)
	{
		// Where the wallpaper copy is expected: a folder under the public Pictures directory.
		return new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES),
				"Boss Baby Wallpaper/" + name);
	}

	@Test
	public void shareOffersTheProvidersStreamOfThePhoto() throws Exception
	{
		Gallery142571_Content photo = photo(1);
		shadowOf(photo).clickMenuItem(R.id.share);
		Intent send = chosen(shadowOf(photo), Intent.ACTION_SEND);
		assertEquals("image/jpeg", send.getType());
		Uri stream = send.getParcelableExtra(Intent.EXTRA_STREAM);
		// The URI is the provider's authority followed by the asset path.
		assertEquals("content://com.mivorio.dev649829.app776017.provider.FileAssetProvider/" + FOLDER + "photo_2.jpg",
				stream.toString());
		try (InputStream in = app.getContentResolver().openInputStream(stream))
		{
			// The stream must yield exactly the asset's bytes.
			assertArrayEquals(asset("photo_2.jpg"), in.readAllBytes());
		}
		try (Cursor cursor = app.getContentResolver().query(stream, null, null, null, null))
		{
			assertTrue(cursor.moveToFirst());
			// The SIZE column of the provider's query must match the asset's length.
			assertEquals(asset("photo_2.jpg").length, cursor.getLong(cursor.getColumnIndex(OpenableColumns.SIZE)));
		}

		Gallery142571 index = index();
		// Share from the index's long-press menu, group 3 at position 1, must give the same URI as
		// the photo screen.
		index.onContextItemSelected(contextItem(3, 1));
		assertEquals(stream, chosen(shadowOf(index), Intent.ACTION_SEND).getParcelableExtra(Intent.EXTRA_STREAM));
	}

	@Test
	public void providerRefusesAMissingAsset()
	{
		Uri missing = Uri.parse("content://com.mivorio.dev649829.app776017.provider.FileAssetProvider/" + FOLDER + "none.jpg");
		FileNotFoundException e = assertThrows(FileNotFoundException.class,
				() -> app.getContentResolver().openInputStream(missing));
		// The message is the unable_to_open_file string formatted with the missing URI.
		assertEquals(app.getString(R.string.unable_to_open_file, missing), e.getMessage());
	}

	@Test
	public void wallpaperWithPermissionCopiesThePhotoAndOffersSetAs() throws Exception
	{
		// The permission is granted up front, so no dialog comes between the menu item and the
		// chooser.
		shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
		Gallery142571_Content photo = photo(0);
		shadowOf(photo).clickMenuItem(R.id.set_as_wallpaper);
		Intent attach = chosen(shadowOf(photo), Intent.ACTION_ATTACH_DATA);
		assertNotNull(attach.getData());
		// Position 0 copies photo_1.jpg into wallpaper.jpg, and the attach intent carries a data
		// URI.
		assertArrayEquals(asset("photo_1.jpg"), Files.readAllBytes(wallpaperCopy("wallpaper.jpg").toPath()));
	}

	@Test
	public void wallpaperAsksForPermissionAfterRationaleAndGrantResumes() throws Exception
	{
		// With a rationale due, the first tap only shows an explanation dialog and starts nothing.
		shadowOf(app.getPackageManager()).setShouldShowRequestPermissionRationale(Manifest.permission.WRITE_EXTERNAL_STORAGE, true);
		Gallery142571 index = index();
		index.onContextItemSelected(contextItem(1, 3));
		assertNull(shadowOf(index).getNextStartedActivity());
		((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// Idling lets the positive button's click go through to the permission request.
		ShadowLooper.idleMainLooper();
		ShadowActivity.PermissionsRequest request = shadowOf(index).getLastRequestedPermission();
		assertArrayEquals(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, request.requestedPermissions);

		shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
		// The grant is set in the shadow and the result is delivered by hand; the screen then
		// carries on with the photo it was asked for, position 3, which is photo_4.jpg.
		index.onRequestPermissionsResult(request.requestCode, request.requestedPermissions,
				new int[]{PackageManager.PERMISSION_GRANTED});
		chosen(shadowOf(index), Intent.ACTION_ATTACH_DATA);
		assertArrayEquals(asset("photo_4.jpg"), Files.readAllBytes(wallpaperCopy("wallpaper.jpg").toPath()));
	}

	@Test
	public void withoutSetAsActivityThePhotoGoesToWallpaperManager()
	{
		shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
		Gallery142571_Content photo = photo(2);
		// Checks are turned on after the screen is built, so nothing resolves the set-as intent
		// when the menu item is tapped.
		shadowOf(app).checkActivities(true);
		shadowOf(photo).clickMenuItem(R.id.set_as_wallpaper);
		// The bitmap goes to WallpaperManager directly instead.
		assertNotNull(shadowOf(WallpaperManager.getInstance(app)).getBitmap(WallpaperManager.FLAG_SYSTEM));
		// The success toast follows the wallpaper-changed broadcast.
		app.sendBroadcast(new Intent(Intent.ACTION_WALLPAPER_CHANGED));
		ShadowLooper.idleMainLooper();
		assertEquals(app.getString(R.string.wallpaper_set_successfully), ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void unsupportedWallpaperRemovesTheEntries()
	{
		// Without wallpaper support, the photo screen's options menu drops set_as_wallpaper but
		// keeps captions.
		shadowOf(WallpaperManager.getInstance(app)).setIsWallpaperSupported(false);
		Menu menu = shadowOf(photo(0)).getOptionsMenu();
		assertNotNull(menu.findItem(R.id.captions));
		assertNull(menu.findItem(R.id.set_as_wallpaper));

		Gallery142571 index = index();
		RecyclerView grid = index.findViewById(R.id.recycler);
		// A long press on a cell shows a framework AlertDialog list; with the wallpaper entry
		// removed, only the share entry remains.
		grid.findViewHolderForAdapterPosition(0).itemView.performLongClick();
		ListAdapter entries = ((android.app.AlertDialog) ShadowDialog.getLatestDialog()).getListView().getAdapter();
		assertEquals(1, entries.getCount());
		assertEquals(app.getString(R.string.photo_context_menu_share), entries.getItem(0).toString());
	}
}
