/*
 * Stores items in a fixed-capacity array that is allocated on the first valid put, and tracks size
 * as one past the highest index given a non-null item. Indexes outside the capacity are ignored on
 * put and return null on get.
 */
package com.mivorio.dev649829.app776017;

import java.util.Arrays;

/**
 * List of items that can contain gaps and "missing" items.
 */
public final class SparseItemList implements ItemList
{
	private int size;
	private ListItem[] items;
	private int capacity;
	
	public SparseItemList()
	{
		this(10);
	}
	
	public SparseItemList(final int capacity)
	{
		super();
		this.capacity = capacity;
	}

	@Override
	public final ListItem get(final int index)
	{
		ListItem result = null;
		if (index >= 0 && index < size && items != null)
		{
			result = items[index];
		}
		return result;
	}
	
	@Override
	public final void put(final int index, final ListItem item)
	{
		if (index >= 0 && index < capacity)
		{
			if (items == null) { items = new ListItem[capacity]; }
			items[index] = item;
			// Putting null never shrinks size, so a cleared last slot still counts toward it; for
			// example, put(4, x) then put(4, null) leaves size at 5.
			if (item != null && index >= size) size = index + 1;
		}
	}

	@Override
	public final boolean equals(final Object other)
	{
		return other == this ? true : other == null ? false : getClass().equals(other.getClass()) ? IntEquality.areEqual(size, ((SparseItemList)other).size) && Arrays.equals(items, ((SparseItemList)other).items) : false;
	}

	@Override
	public final int hashCode()
	{
		return HashUtils.hashArray(HashUtils.hashInt(23, size), items);
	}

	@Override
	public final String toString()
	{
		String result = getClass().getName() + "{";
		
		for(int i=0; i<this.size; ++i)
		{
			if(i > 0)
			{
				result += ", ";
			}
			// Gaps below size are printed as index:null.
			if(this.items[i] == null)
				result += (i + ":null");
			else
				result += (i + ":" + this.items[i].toString());
		}
		
		return result + "}";
	}
}
