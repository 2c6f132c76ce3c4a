package com.drarenor.Mobile.Android.Accesses;

import java.io.StringWriter;
import java.nio.ByteBuffer;
import java.util.UUID;

import javax.xml.transform.OutputKeys;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerException;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import org.w3c.dom.Node;

public class ThriftUtiltiy
{
	/**
	 * The 16 bytes of the UUID in the order of .NET Guid.ToByteArray: the first three groups
	 * (4, 2 and 2 bytes) little-endian, the last 8 bytes as written.
	 */
	public static byte[] getDotNetGuidBytes(UUID pUUID)
	{
		ByteBuffer tBuffer = ByteBuffer.allocate(16);
		tBuffer.putLong(pUUID.getMostSignificantBits());
		tBuffer.putLong(pUUID.getLeastSignificantBits());
		byte[] tBytes = tBuffer.array();
		Swap(tBytes, 0, 3);
		Swap(tBytes, 1, 2);
		Swap(tBytes, 4, 5);
		Swap(tBytes, 6, 7);
		return tBytes;
	}

	private static void Swap(byte[] pBytes, int pFirst, int pSecond)
	{
		byte tTemp = pBytes[pFirst];
		pBytes[pFirst] = pBytes[pSecond];
		pBytes[pSecond] = tTemp;
	}

	/**
	 * The node as XML text, without an XML declaration.
	 */
	public static String node2String(Node pNode) throws TransformerException
	{
		Transformer tTransformer = TransformerFactory.newInstance().newTransformer();
		tTransformer.setOutputProperty(OutputKeys.OMIT_XML_DECLARATION, "yes");
		StringWriter tWriter = new StringWriter();
		tTransformer.transform(new DOMSource(pNode), new StreamResult(tWriter));
		return tWriter.toString();
	}
}
