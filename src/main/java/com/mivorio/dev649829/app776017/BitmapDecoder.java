/*
 * Decodes a whole image stream into a bitmap with BitmapFactory's defaults and no sampling; the
 * caller closes the stream.
 */
package com.mivorio.dev649829.app776017;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.InputStream;

final class BitmapDecoder
{
	/**
	 * Returns the decoded bitmap, or null when the stream holds no image.
	 */
	public static Bitmap decode(final InputStream stream)
	{
		return BitmapFactory.decodeStream(stream);
	}
}
