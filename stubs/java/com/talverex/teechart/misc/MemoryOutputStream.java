// Stand-in for the charting library's MemoryOutputStream class (renderer not available): an in-memory byte stream that does not throw.
package com.talverex.teechart.misc;

import java.io.ByteArrayOutputStream;

public class MemoryOutputStream extends ByteArrayOutputStream
{
	@Override
	public void write(byte[] pBytes)
	{
		write(pBytes, 0, pBytes.length);
	}

	public int getCount()
	{
		return count;
	}

	public void writeTo(MemoryOutputStream pTarget)
	{
		pTarget.write(buf, 0, count);
	}
}
