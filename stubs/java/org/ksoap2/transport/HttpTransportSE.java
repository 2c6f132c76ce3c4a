// Stand-in for ksoap2 (org.ksoap2, ksoap2-android): not served by any registry; a small working SOAP 1.1 client.
package org.ksoap2.transport;

import org.ksoap2.SoapEnvelope;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlPullParserFactory;
import org.xmlpull.v1.XmlSerializer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/** Posts an envelope to a URL (text/xml, SOAPAction header) and parses the reply into it. */
public class HttpTransportSE
{
	private static final int TIMEOUT = 20000;

	private final String gUrl;

	public HttpTransportSE(String pUrl)
	{
		gUrl = pUrl;
	}

	public void call(String pSoapAction, SoapEnvelope pEnvelope) throws IOException, XmlPullParserException
	{
		XmlPullParserFactory tFactory = XmlPullParserFactory.newInstance();
		tFactory.setNamespaceAware(true);
		ByteArrayOutputStream tRequest = new ByteArrayOutputStream();
		XmlSerializer tWriter = tFactory.newSerializer();
		tWriter.setOutput(tRequest, "UTF-8");
		tWriter.startDocument("UTF-8", null);
		pEnvelope.write(tWriter);
		tWriter.endDocument();
		tWriter.flush();
		byte[] tBody = tRequest.toByteArray();

		HttpURLConnection tConn = (HttpURLConnection) new URL(gUrl).openConnection();
		try
		{
			tConn.setConnectTimeout(TIMEOUT);
			tConn.setReadTimeout(TIMEOUT);
			tConn.setRequestMethod("POST");
			tConn.setDoOutput(true);
			tConn.setRequestProperty("Content-Type", "text/xml;charset=utf-8");
			tConn.setRequestProperty("SOAPAction", "\"" + (pSoapAction == null ? "" : pSoapAction) + "\"");
			tConn.setFixedLengthStreamingMode(tBody.length);
			OutputStream tOut = tConn.getOutputStream();
			tOut.write(tBody);
			tOut.close();

			int tCode = tConn.getResponseCode();
			String tContentType = tConn.getContentType();
			boolean tIsXml = tContentType != null && tContentType.toLowerCase().contains("xml");
			// A SOAP 1.1 fault comes back as HTTP 500 with an envelope; other errors have no envelope.
			if (tCode >= 400 && !tIsXml)
				throw new IOException("HTTP " + tCode + " " + tConn.getResponseMessage());
			InputStream tIn = tCode >= 400 ? tConn.getErrorStream() : tConn.getInputStream();
			if (tIn == null)
				throw new IOException("HTTP " + tCode + " with no body");
			try
			{
				XmlPullParser tParser = tFactory.newPullParser();
				tParser.setInput(tIn, null);
				pEnvelope.parse(tParser);
			}
			finally
			{
				tIn.close();
			}
		}
		finally
		{
			tConn.disconnect();
		}
	}
}
