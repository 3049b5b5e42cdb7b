/*
 * Compares two ints by value; a static helper with no state.
 */
package com.mivorio.dev649829.app776017;

final class IntEquality
{
	public static boolean areEqual(final int a, final int b)
	{
		return a == b;
	}
}
