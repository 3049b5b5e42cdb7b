package com.mivorio.dev649829.app776017;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.res.AssetFileDescriptor;
import android.content.res.AssetManager;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.ParcelFileDescriptor;

import java.io.FileNotFoundException;
import java.io.IOException;

/**
 * Read-only provider that serves files from the app assets, all reported as JPEG.
 */
public class FileAssetProvider extends ContentProvider {
	private AssetManager assetManager;
	
	private static String getOpenErrorMessage(Uri uri) {		
		return MivorioApplication.getInstance().getString(R.string.unable_to_open_file, uri);
	}
	
	@Override
	public int delete(Uri uri, String selection, String[] selectionArgs) {
		// Not implemented
		return 0;
	}

	@Override
	public String getType(Uri uri) {
		// Assuming all will be of type jpg
		return "image/jpeg";
	}

	@Override
	public Uri insert(Uri uri, ContentValues values) {
		// Not implemented
		return null;
	}

	@Override
	public boolean onCreate() {
		assetManager = getContext().getAssets();
		return true;
	}

	@Override
	public AssetFileDescriptor openAssetFile(Uri uri, String mode) throws FileNotFoundException {
		// Drops the leading "/" so the rest is a path relative to the assets root, e.g.
		// "/img/a.jpg" gives "img/a.jpg"; an empty path gives null.
		String filename = uri.getPath().isEmpty() ? null : uri.getPath().substring(1);
		if (filename != null) {
			try {
				return assetManager.openFd(filename);
			} catch (IOException e) { }
		}
		// Any failure to open the asset is reported as FileNotFoundException, with a message that
		// includes the uri.
		throw new FileNotFoundException(getOpenErrorMessage(uri));
	}

	@Override
	public ParcelFileDescriptor openFile(Uri uri, String mode) {
		// Not implemented
		return null;
	}

	@Override
	public AssetFileDescriptor openTypedAssetFile(Uri uri, String mimeTypeFilter, Bundle opts)
			throws FileNotFoundException {
		// Since we only support one mime type, we can ignore filter value
		
		// Check for a file in the assets
		String filename = uri.getPath().isEmpty() ? null : uri.getPath().substring(1);
		if (filename != null) {
			try {
				return assetManager.openFd(filename);
			} catch (IOException e) { }
		}
		throw new FileNotFoundException(getOpenErrorMessage(uri));
	}

	@Override
	public Cursor query(Uri uri, String[] projection, String selection, 
			String[] selectionArgs, String sortOrder) {
		// ignore selection, selection args, and sort order

		// The size column is only included when the asset's length is known
		
		String filename = uri.getPath().isEmpty() ? null : uri.getPath().substring(1);
		// 0 stands for both "unknown" and "open failed", so an empty asset is also listed without
		// a size.
		long size = 0;
		if (filename != null) {
			try {
				AssetFileDescriptor assetFd = assetManager.openFd(filename);
				if (assetFd != null) {
					size = assetFd.getLength();
					// Only the length is needed, so the descriptor is closed right away.
					assetFd.close();
				}
			} catch (IOException e) { }
		}
		
		// The "_size" column is left out when size is 0, and each row must match the chosen
		// columns.
		String[] columns = size == 0 ? new String[]{ "_display_name", "mime_type", "_data" } :
			new String[]{ "_display_name", "_size", "mime_type", "_data" };

		MatrixCursor cursor = new MatrixCursor(columns);
		if (size == 0)
			cursor.addRow(new Object[] {
				uri.getLastPathSegment(),
				"image/jpeg",			// mime type
				uri.getLastPathSegment() });
		else
			cursor.addRow(new Object[] {
				uri.getLastPathSegment(),
				size,
				"image/jpeg",			// mime type
				uri.getLastPathSegment() });
		
		return cursor;
	}

	@Override
	public int update(Uri uri, ContentValues values, String selection,
			String[] selectionArgs) {
		// Not implemented
		return 0;
	}

}
