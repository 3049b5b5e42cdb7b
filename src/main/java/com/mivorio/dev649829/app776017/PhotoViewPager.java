/*
 * A ViewPager subclass with only the XML constructor, so it is made by inflating a layout.
 */
package com.mivorio.dev649829.app776017;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;

/**
 * The pager of the photo screen (layout photo_main).
 */
public class PhotoViewPager extends ViewPager
{
	public PhotoViewPager(Context context, AttributeSet attrs)
	{
		super(context, attrs);
	}
}
