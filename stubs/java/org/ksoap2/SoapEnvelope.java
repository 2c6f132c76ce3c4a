// Stand-in for ksoap2 (org.ksoap2, ksoap2-android): not served by any registry; a small working SOAP 1.1 client.
package org.ksoap2;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlSerializer;

import java.io.IOException;

/** A SOAP envelope: bodyOut is written into the Body of a request, bodyIn is read from a reply. */
public abstract class SoapEnvelope
{
	public static final int VER11 = 110;
	public static final String ENV = "http://schemas.xmlsoap.org/soap/envelope/";
	public static final String XSI = "http://www.w3.org/2001/XMLSchema-instance";
	public static final String XSD = "http://www.w3.org/2001/XMLSchema";

	public Object bodyIn;
	public Object bodyOut;
	public int version;

	public SoapEnvelope(int pVersion)
	{
		version = pVersion;
	}

	public void write(XmlSerializer pWriter) throws IOException
	{
		pWriter.setPrefix("i", XSI);
		pWriter.setPrefix("d", XSD);
		pWriter.setPrefix("v", ENV);
		pWriter.startTag(ENV, "Envelope");
		pWriter.startTag(ENV, "Body");
		writeBody(pWriter);
		pWriter.endTag(ENV, "Body");
		pWriter.endTag(ENV, "Envelope");
	}

	/** Reads the envelope up to its Body and hands the Body's content to parseBody. */
	public void parse(XmlPullParser pParser) throws IOException, XmlPullParserException
	{
		int tType = pParser.getEventType();
		while (tType != XmlPullParser.END_DOCUMENT)
		{
			if (tType == XmlPullParser.START_TAG && "Body".equals(pParser.getName()) && ENV.equals(pParser.getNamespace()))
			{
				parseBody(pParser);
				return;
			}
			tType = pParser.next();
		}
		throw new XmlPullParserException("No SOAP Body in the reply.");
	}

	protected abstract void writeBody(XmlSerializer pWriter) throws IOException;

	/** Called with the parser on the Body start tag. */
	protected abstract void parseBody(XmlPullParser pParser) throws IOException, XmlPullParserException;
}
