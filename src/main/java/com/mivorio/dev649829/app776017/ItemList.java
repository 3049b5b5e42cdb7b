/*
 * Defines indexed read and write access to list items.
 */
package com.mivorio.dev649829.app776017;

/**
 * List of items
 */
public interface ItemList
{
	public abstract ListItem get(int index);
	
	public abstract void put(int index, ListItem item);
}
