// Stand-in for the charting library's MemoryOutputStream class (renderer not available): an in-memory byte stream.
package com.talverex.teechart.misc;

import java.io.ByteArrayOutputStream;

public class MemoryOutputStream extends ByteArrayOutputStream
{
	public int getCount()
	{
		return count;
	}
}
