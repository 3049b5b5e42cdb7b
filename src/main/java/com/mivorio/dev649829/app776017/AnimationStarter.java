package com.mivorio.dev649829.app776017;

import android.view.View;
import android.view.animation.Animation;

import java.lang.ref.WeakReference;

/**
 * Runnable that starts an animation on specified view
 */
final class AnimationStarter implements Runnable
{
	/**
	 * Held weakly so a pending run does not keep a discarded view alive.
	 */
	private final WeakReference<View> viewRef;
	private final Animation animation;

	/**
	 * Constructs a new AnimationStarter instance with given view and animation
	 * @param view - view on which to play animation
	 * @param animation - animation to play
	 */
	public AnimationStarter(final View view, final Animation animation)
	{
		super();
		this.viewRef = new WeakReference<View>(view);
		this.animation = animation;
	}

	@Override
	public final void run()
	{
		final View v = viewRef.get();
		// Does nothing if the view was collected or is GONE.
		if (v != null && animation != null && v.getVisibility() != View.GONE) v.startAnimation(animation);
	}
}
