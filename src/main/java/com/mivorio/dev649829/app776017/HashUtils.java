/*
 * Hash helpers in the 31-multiplier style: each one folds a value, or an array's Arrays.hashCode,
 * into a running seed. Example: hashInt(1, 5) is 36.
 */
package com.mivorio.dev649829.app776017;

import java.util.Arrays;

final class HashUtils
{
	public static int hashInt(final int seed, final int value)
	{
		return 31 * seed + value;
	}

	/**
	 * Combines the seed with the elements' hash codes; a null array or element counts as 0.
	 */
	public static int hashArray(final int seed, final Object[] array)
	{
		return 31 * seed + Arrays.hashCode(array);
	}
}
