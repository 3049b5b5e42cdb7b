/*
 * Creates a single instance lazily, when the nested holder class is first loaded.
 */
package com.mivorio.dev649829.app776017;

/**
 * Singleton holder
 */
public final class SharedInstance
{
	static final class Holder
	{
		public static final SharedInstance instance = new SharedInstance();
	}
	
	private SharedInstance() {}
}
