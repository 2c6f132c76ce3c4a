package com.drarenor.Mobile.Android.Accesses;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.zip.GZIPInputStream;
import java.util.zip.GZIPOutputStream;

/**
 * GZIP compression of the Thrift transport body.
 */
public class Compressor
{
	public static byte[] compress(byte[] pData) throws IOException
	{
		ByteArrayOutputStream tOutput = new ByteArrayOutputStream();
		GZIPOutputStream tGzip = new GZIPOutputStream(tOutput);
		tGzip.write(pData);
		tGzip.close();
		return tOutput.toByteArray();
	}

	public static byte[] decompress(byte[] pData) throws IOException
	{
		GZIPInputStream tGzip = new GZIPInputStream(new ByteArrayInputStream(pData));
		ByteArrayOutputStream tOutput = new ByteArrayOutputStream();
		byte[] tBuffer = new byte[4096];
		int tCount;
		while ((tCount = tGzip.read(tBuffer)) != -1)
		{
			tOutput.write(tBuffer, 0, tCount);
		}
		tGzip.close();
		return tOutput.toByteArray();
	}
}
