/*
 * ImageCache.load calls this when the image arrives. The caller must tag the view with the same
 * path before loading. equals is called on path, so path must not be null, but the tag may be.
 */
package com.mivorio.dev649829.app776017;

import android.graphics.drawable.BitmapDrawable;
import android.widget.ImageView;

/**
 * Sets a loaded image on its view only while the view's tag still names the image's path, so a
 * recycled view does not show a photo that it no longer waits for.
 */
final class ImageTarget implements ImageCache.LoadCallback
{
	private final ImageView view;
	private final String path;

	public ImageTarget(final ImageView view, final String path)
	{
		super();
		this.view = view;
		this.path = path;
	}

	@Override
	public final void onLoaded(final BitmapDrawable drawable)
	{
		if (path.equals(view.getTag()))
		{
			view.setImageDrawable(drawable);
		}
	}
}
