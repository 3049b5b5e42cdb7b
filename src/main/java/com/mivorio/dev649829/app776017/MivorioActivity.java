/*
 * Template for the app's screens: subclasses answer the abstract questions (layout, toolbar,
 * parent class names, analytics type), and the base onCreate and Up handling act on those answers.
 * Up navigation walks getParentClassNamesArray, skips the screen's own class and any name that
 * does not load, and restarts the first parent found with CLEAR_TOP before finishing this screen.
 * ThemeHelper matches a theme name against the resource entry name that ThemeResolver finds in the
 * manifest.
 */
package com.mivorio.dev649829.app776017;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;

/**
 * Base of the app's screens. onCreate applies the detail style, sets the content view, makes the
 * layout's Toolbar the action bar, shows Up when a parent is reachable and logs the page view.
 */
public abstract class MivorioActivity extends AppCompatActivity
{
	/**
	 * Tells whether an activity runs the app theme of a given name.
	 */
	public static class ThemeHelper
	{
		public boolean usesTheme(Activity activity, String name)
		{
			int theme = ThemeResolver.resolve(activity);
			// Case-insensitive substring test on the entry name; example: entry AppTheme_Dark with
			// name "dark" gives true. A theme id of 0 gives false without any resource lookup.
			return theme != 0 && activity.getResources().getResourceEntryName(theme)
					.toLowerCase().contains(name.toLowerCase());
		}
	}

	protected abstract String getActivityTitleForAnalytics();
	protected abstract String getActivityTypeForAnalytics();
	protected abstract boolean getHandleCustomWindowColor();
	public abstract String[] getParentClassNamesArray();
	protected abstract boolean isDetailActivity();
	protected abstract boolean isParentReachable();
	protected abstract boolean isToolbarEnabled();
	protected abstract void setContentView();

	protected int getDetailOverridesResId()
	{
		return R.style.DetailOverrides_UnpinnedNoImage;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		if (isDetailActivity())
		{
			// The style is applied before super.onCreate and setContentView, so the layout
			// inflates with it; passing true lets it override attributes that the theme already
			// sets.
			getTheme().applyStyle(getDetailOverridesResId(), true);
		}
		super.onCreate(savedInstanceState);
		setContentView();
		if (isToolbarEnabled())
		{
			// A screen may enable the toolbar but have no R.id.toolbar in its layout; the action
			// bar is then left as the theme made it.
			Toolbar toolbar = findViewById(R.id.toolbar);
			if (toolbar != null)
			{
				setSupportActionBar(toolbar);
			}
		}
		ActionBar actionBar = getSupportActionBar();
		// Up is shown only when a parent class actually loads; getParentClass repeats the
		// Class.forName lookup each time it is called.
		if (actionBar != null && isParentReachable() && getParentClass() != null)
		{
			actionBar.setDisplayHomeAsUpEnabled(true);
		}
		AnalyticsTracker.logPageView(getActivityTypeForAnalytics());
	}

	protected void setToolbarTitle(int resId)
	{
		ActionBar actionBar = getSupportActionBar();
		if (actionBar != null)
		{
			actionBar.setTitle(resId);
		}
	}

	/**
	 * The first class of getParentClassNamesArray() that is not this screen's, or null.
	 */
	private Class<?> getParentClass()
	{
		for (String name : getParentClassNamesArray())
		{
			if (!name.equals(getClass().getName()))
			{
				try
				{
					return Class.forName(name);
				}
				catch (ClassNotFoundException e)
				{
					// not a class of this app; the next name is tried
				}
			}
		}
		return null;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item)
	{
		Class<?> parent = item.getItemId() == android.R.id.home && isParentReachable() ? getParentClass() : null;
		if (parent == null)
		{
			return super.onOptionsItemSelected(item);
		}
		// CLEAR_TOP returns to an existing parent instance in the task rather than stacking a new
		// one on top of this screen.
		startActivity(new Intent(this, parent).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));
		finish();
		return true;
	}
}
