/*
 * A list entry whose equality, hash and text all come from its name alone, so two items with the
 * same name are interchangeable. A null name makes equals and hashCode throw.
 */
package com.mivorio.dev649829.app776017;

/**
 * An item of an ItemList.
 */
public final class ListItem
{
	private final String name;

	public ListItem(final String name)
	{
		this.name = name;
	}

	@Override
	public final boolean equals(final Object other)
	{
		return other instanceof ListItem && name.equals(((ListItem) other).name);
	}

	@Override
	public final int hashCode()
	{
		return name.hashCode();
	}

	@Override
	public final String toString()
	{
		return name;
	}
}
