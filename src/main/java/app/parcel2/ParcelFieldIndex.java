/*
 * Reads and writes keyed entries in a parcel region. Each entry is an int size, an int key and
 * then its payload. Writing back-fills each entry's size once the next key begins. Reading hops
 * from entry to entry using those sizes.
 */
package app.parcel2;

import android.os.Parcel;
import android.util.SparseIntArray;

import app.collection.LookupTable;

public final class ParcelFieldIndex extends ParcelWriter
{
	public final Parcel parcel;
	public final SparseIntArray offsets = new SparseIntArray();
	public final int dataStart;
	public final int dataEnd;
	public final String tag;

	/**
	 * Key of the entry being written; -1 means none has been started yet.
	 */
	public int currentKey = -1;
	public int position;
	/**
	 * Key of the entry last read; -1 until seekKey reads one.
	 */
	public int lastKey = -1;

	public ParcelFieldIndex(Parcel parcel)
	{
		this(parcel, parcel.dataPosition(), parcel.dataSize(), "", new LookupTable(), new LookupTable(), new LookupTable());
	}

	public ParcelFieldIndex(Parcel parcel, int start, int end, String tag, LookupTable writer1, LookupTable writer2, LookupTable writer3)
	{
		super(writer1, writer2, writer3);
		this.parcel = parcel;
		this.dataStart = start;
		this.dataEnd = end;
		this.position = start;
		this.tag = tag;
	}

	@Override
	public final ParcelFieldIndex copy()
	{
		Parcel p = parcel;
		int start = dataStart;
		int pos = p.dataPosition();
		int end;
		// The child reads from the parcel's current position up to the end of the entry just
		// sought, or to the parent's end if nothing was sought.
		if (position == start) end = dataEnd; else end = position;
		String prefix = androidx.exifinterface.media.a_2.finishWithString(new StringBuilder(), tag, "  ");
		LookupTable re = writer2;
		LookupTable direct = writer3;
		return new ParcelFieldIndex(p, pos, end, prefix, writer1, re, direct);
	}

	// Walks the size-prefixed entries until the key is found or passed
	@Override
	public final boolean seekKey(int key)
	{
		while (position < dataEnd)
		{
			if (lastKey == key) return true;
			// Keys are compared as decimal strings, so when seeking 9 the search goes past 10,
			// since "10" sorts before "9".
			if (String.valueOf(lastKey).compareTo(String.valueOf(key)) > 0) return false;
			int pos = position;
			Parcel p = parcel;
			p.setDataPosition(pos);
			// The size counts from the entry's start, so adding it lands on the next entry's size
			// field.
			int entrySize = p.readInt();
			lastKey = p.readInt();
			position += entrySize;
		}
		return lastKey == key;
	}

	// Back-fills the size of the previous entry, then starts a new one with a placeholder size
	@Override
	public final void writeKey(int key)
	{
		int parent = currentKey;
		SparseIntArray offs = offsets;
		Parcel p = parcel;
		// Given an entry at offset 100 and a write position of 140, this stores 40 at offset 100
		// and returns to 140.
		if (parent >= 0)
		{
			int prevOffset = offs.get(parent);
			int pos = p.dataPosition();
			p.setDataPosition(prevOffset);
			p.writeInt(pos - prevOffset);
			p.setDataPosition(pos);
		}
		currentKey = key;
		offs.put(key, p.dataPosition());
		// The last entry keeps size 0 until a later writeKey fills it in.
		p.writeInt(0);
		p.writeInt(key);
	}
}
