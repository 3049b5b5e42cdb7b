/*
 * Loads bitmaps from app assets on a background thread and keeps them in a soft-reference memory
 * cache keyed by asset path. On a cache hit, load returns a drawable at once. On a miss, it queues
 * a request, and a single loader thread drains the queue, decoding each asset and posting the
 * callback to the Handler created with the cache. The request list, guarded by its own lock, and
 * the loading flag decide when a new loader thread must be started.
 */
package com.mivorio.dev649829.app776017;

import android.content.Context;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;

import java.io.IOException;
import java.io.InputStream;
import java.lang.ref.SoftReference;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;

public class ImageCache
{
	protected static interface BitmapCache
	{
		public Bitmap get(String key);
		public void put(String key, Bitmap bitmap);
		public boolean contains(String key);
	}

	protected static final class MemoryCache implements BitmapCache
	{
		/**
		 * Soft references let the VM reclaim bitmaps under memory pressure, so a key that is
		 * present may still yield null.
		 */
		private final HashMap<String, SoftReference<Bitmap>> entries;

		public MemoryCache()
		{
			this.entries = new HashMap<String, SoftReference<Bitmap>>();
		}

		@Override
		public final Bitmap get(final String key)
		{
			final SoftReference<Bitmap> reference = entries.get(key);
			return reference.get();
		}

		@Override
		public final void put(final String key, final Bitmap bitmap)
		{
			entries.put(key, new SoftReference<Bitmap>(bitmap));
		}

		@Override
		public final boolean contains(final String key)
		{
			return entries.containsKey(key);
		}
	}

	public static ImageCache create(final Context context)
	{
		return new ImageCache(new MemoryCache(), context);
	}

	final class LoadRequest
	{
		final String key;
		final LoadCallback callback;

		public LoadRequest(final String key, final LoadCallback callback)
		{
			super();
			this.key = key;
			this.callback = callback;
		}
	}

	final BitmapCache cache;
	private final ArrayList<LoadRequest> requests;
	/**
	 * The Handler is created in the constructor, so callbacks run on the thread that built the
	 * cache, and that thread needs a Looper.
	 */
	private final Handler handler;
	private final LoaderTask loaderTask;
	/**
	 * The context is held weakly so the cache does not keep it alive; loads are skipped once it is
	 * gone.
	 */
	private WeakReference<Context> contextRef;
	private Thread thread;
	/**
	 * True from the start of a loader thread until it finds the queue empty; guarded by requests.
	 */
	private boolean loading;

	private ImageCache(final BitmapCache cache, final Context context)
	{
		super();
		
		this.handler = new Handler();
		this.loaderTask = new LoaderTask();
		this.contextRef = null;
		this.thread = new Thread(loaderTask);
		
		this.cache = cache;
		this.requests = new ArrayList<LoadRequest>();
		this.contextRef = new WeakReference<Context>(context);
	}

	public static interface LoadCallback
	{
		public abstract void onLoaded(BitmapDrawable drawable);
	}

	public final BitmapDrawable load(final String key, final LoadCallback callback)
	{
		// A key can be present with a cleared bitmap, in which case the request is queued so the
		// asset is read again.
		if (cache.contains(key))
		{
			final Bitmap bitmap = cache.get(key);
			if (bitmap != null)
			{
				return new BitmapDrawable(bitmap);
			}
		}
		final LoadRequest request = new LoadRequest(key, callback);
		synchronized (requests)
		{
			requests.add(request);

			// A loader that found the queue empty is ending, so a new one is started. A finished
			// Thread cannot be started again, so a used loader is replaced.
			if (!loading)
			{
				loading = true;
				if (thread.getState() != Thread.State.NEW)
				{
					thread = new Thread(loaderTask);
				}
				thread.start();
			}
		}

		// Null means the drawable arrives later through the callback, and only if the asset
		// decodes.
		return null;
	}

	private static final String className = ImageCache.class.getName();

	final class LoaderTask implements Runnable
	{
		@Override
		public final void run()
		{
			synchronized (this)
			{
				while (true)
				{
					final LoadRequest request;
					synchronized (requests)
					{
						if (requests.isEmpty())
						{
							loading = false;
							break;
						}
						// Requests are served first in, first out.
						request = requests.remove(0);
					}
					// A key queued twice is decoded once, and the later request is answered from
					// the cache.
					if (cache.contains(request.key) && cache.get(request.key) != null)
					{
						handler.post(new Runnable()
						{
							@Override
							public final void run()
							{
								if (request.callback != null)
								{
									final Bitmap bitmap = cache.get(request.key);
									if (bitmap != null) request.callback.onLoaded(new BitmapDrawable(bitmap));
								}
							}
						});
						continue;
					}

					Context context = null;
					if (contextRef != null) context = contextRef.get();
					if (context != null)
					{
						try
						{
							AssetManager am = context.getResources().getAssets();
							// The key is used as an asset path relative to the assets folder.
							InputStream is = am.open(request.key);
							try
							{
								final Bitmap bitmap = BitmapDecoder.decode(is);
								if (bitmap != null)
								{
									cache.put(request.key, bitmap);
									final BitmapDrawable drawable = new BitmapDrawable(context.getResources(), bitmap);
									handler.post(new Runnable()
									{
										@Override
										public final void run()
										{
											if (request.callback != null)
											{
												request.callback.onLoaded(drawable);
											}
										}
									});
								}
							}
							finally
							{
								// Closing in finally releases the stream even when decoding
								// throws.
								is.close();
							}
							
						}
						catch (IOException e)
						{
							// unreadable assets are skipped
						}
					}
				}
			}
		}
	}
}
