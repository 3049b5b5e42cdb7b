/*
 * newInstance puts the file name, title, caption and caption state into the arguments, and hands
 * the image cache over directly because a cache cannot go into a Bundle. onCreate takes the
 * caption state from the saved state when there is one, else from the arguments. onCreateView
 * fills the page, tags the photo view with its file name and asks the cache for the image through
 * an ImageTarget. setCaptionVisible keeps captionShown current, so onSaveInstanceState and later
 * views use the latest choice.
 */
package com.mivorio.dev649829.app776017;

import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.ImageView;
import android.widget.TextView;

/**
 * One page of the photo screen: the photo, loaded through the ImageCache that it was handed, with
 * its title and caption. A long press on the photo opens the activity's context menu.
 */
public class PhotoViewerFragment extends Fragment
{
	private static final String FILENAME = "filename";
	private static final String TITLE = "title";
	private static final String CAPTION = "caption";
	private static final String CAPTION_SHOWN = "captionShown";

	private ImageCache imageCache;
	private ImageView photo;
	private TextView caption;
	private boolean captionShown;

	public static PhotoViewerFragment newInstance(String filename, String title, String caption,
			boolean captionsShown, ImageCache loader)
	{
		PhotoViewerFragment fragment = new PhotoViewerFragment();
		Bundle args = new Bundle();
		args.putString(FILENAME, filename);
		args.putString(TITLE, title);
		args.putString(CAPTION, caption);
		args.putBoolean(CAPTION_SHOWN, captionsShown);
		fragment.setArguments(args);
		// Set directly and never saved, so after recreation it stays null until onCreateView takes
		// the activity's cache instead.
		fragment.imageCache = loader;
		return fragment;
	}

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		Bundle state = savedInstanceState != null ? savedInstanceState : getArguments();
		// The default of true applies only when the chosen bundle lacks the key.
		captionShown = state.getBoolean(CAPTION_SHOWN, true);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
	{
		// A page that the pager restores after recreation was not handed a cache; it is created
		// before the activity's, whose onCreate has run by the time the page makes its view.
		if (imageCache == null)
		{
			imageCache = ((Gallery142571_Content) getActivity()).imageCache;
		}
		View view = inflater.inflate(R.layout.photo_page, container, false);
		String filename = getArguments().getString(FILENAME);
		photo = view.findViewById(R.id.photo);
		caption = view.findViewById(R.id.caption);
		((TextView) view.findViewById(R.id.title)).setText(getArguments().getString(TITLE));
		caption.setText(getArguments().getString(CAPTION));
		caption.setVisibility(captionShown ? View.VISIBLE : View.GONE);
		// The tag must be set before load is called, because ImageTarget compares against it when
		// the image arrives.
		photo.setTag(filename);
		BitmapDrawable drawable = imageCache.load(filename, new ImageTarget(photo, filename));
		// load may return a drawable at once; when it returns null, setting the photo is left to
		// ImageTarget.
		if (drawable != null)
		{
			photo.setImageDrawable(drawable);
		}
		registerForContextMenu(photo);
		return view;
	}

	@Override
	public void onDestroyView()
	{
		super.onDestroyView();
		// Cleared so that a setCaptionVisible call on a page without a view only records the
		// state.
		photo = null;
		caption = null;
	}

	@Override
	public void onSaveInstanceState(Bundle outState)
	{
		super.onSaveInstanceState(outState);
		outState.putBoolean(CAPTION_SHOWN, captionShown);
	}

	/**
	 * Shows or hides the caption, fading it when animate is set. Before the view exists, the
	 * state is kept and applied when the view is made.
	 */
	public void setCaptionVisible(boolean visible, boolean animate)
	{
		captionShown = visible;
		// Returns early when there is no view or the caption already has the wanted visibility, so
		// a repeated call starts no second fade.
		if (caption == null || (caption.getVisibility() == View.VISIBLE) == visible)
		{
			return;
		}
		if (visible)
		{
			// The caption is made visible before the fade-in starts, so the animation has a view
			// to draw.
			caption.setVisibility(View.VISIBLE);
		}
		if (animate)
		{
			// Alpha goes from 0 to 1 when showing and from 1 to 0 when hiding, over the platform's
			// short animation time.
			Animation fade = new AlphaAnimation(visible ? 0f : 1f, visible ? 1f : 0f);
			fade.setDuration(getResources().getInteger(android.R.integer.config_shortAnimTime));
			new AnimationStarter(caption, fade).run();
		}
		if (!visible)
		{
			// GONE is set last, after any fade has started, and a hidden caption takes no layout
			// space.
			caption.setVisibility(View.GONE);
		}
	}
}
