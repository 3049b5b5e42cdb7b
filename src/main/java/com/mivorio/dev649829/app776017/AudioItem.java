/*
 * Wraps a single URI string so that an item can travel as a Parcelable extra.
 */
package com.mivorio.dev649829.app776017;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * An audio item, as the playback service hands it on in its broadcasts.
 */
public final class AudioItem implements Parcelable
{
	public static final Parcelable.Creator<AudioItem> CREATOR = new Parcelable.Creator<AudioItem>()
	{
		@Override
		public AudioItem createFromParcel(Parcel in)
		{
			// Reads back the one string that writeToParcel wrote; a field added later must be
			// written and read in the same order.
			return new AudioItem(in.readString());
		}

		@Override
		public AudioItem[] newArray(int size)
		{
			return new AudioItem[size];
		}
	};

	private final String uri;

	public AudioItem(String uri)
	{
		this.uri = uri;
	}

	@Override
	public int describeContents()
	{
		return 0;
	}

	@Override
	public void writeToParcel(Parcel out, int flags)
	{
		out.writeString(uri);
	}
}
