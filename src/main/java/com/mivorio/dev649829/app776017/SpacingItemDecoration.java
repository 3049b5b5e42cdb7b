/*
 * The spacing arrives in dp and is converted to pixels once, in the constructor. Every cell then
 * gets the same inset on all four sides, including the cells at the grid's outer edges.
 */
package com.mivorio.dev649829.app776017;

import android.content.Context;
import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * Spaces the cells of a grid: each side of a cell gets half the spacing, so neighbours are the
 * whole spacing apart.
 */
final class SpacingItemDecoration extends RecyclerView.ItemDecoration
{
	private final int halfSpacing;

	public SpacingItemDecoration(final Context context, final float dp)
	{
		super();
		// Example: 8 dp at density 2.0 is 16 px, so each side gets 8; 5 dp at density 1.5 is 7.5
		// px, whose half of 3.75 rounds to 4.
		this.halfSpacing = Math.round(dp * context.getResources().getDisplayMetrics().density / 2);
	}

	@Override
	public final void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state)
	{
		outRect.set(halfSpacing, halfSpacing, halfSpacing, halfSpacing);
	}
}
