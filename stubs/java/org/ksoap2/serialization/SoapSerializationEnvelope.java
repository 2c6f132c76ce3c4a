// Stand-in for ksoap2 (org.ksoap2, ksoap2-android): not served by any registry; a small working SOAP 1.1 client.
package org.ksoap2.serialization;

import org.ksoap2.SoapEnvelope;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlSerializer;

import java.io.IOException;

/**
 * Writes a SoapObject as the request body and reads the reply body back into SoapObjects (text
 * elements become Strings). With dotNet set, properties are written in their object's namespace,
 * as .NET services expect; otherwise unqualified, with xsi:type for Strings.
 */
public class SoapSerializationEnvelope extends SoapEnvelope
{
	public boolean dotNet;

	private String gFault = null;

	public SoapSerializationEnvelope(int pVersion)
	{
		super(pVersion);
	}

	public void setOutputSoapObject(Object pSoapObject)
	{
		bodyOut = pSoapObject;
	}

	/** The first property of the reply element: a String for a text result; throws on a SOAP Fault. */
	public Object getResponse() throws IOException
	{
		if (gFault != null)
			throw new IOException("SOAP fault: " + gFault);
		if (bodyIn instanceof SoapObject)
		{
			SoapObject tBody = (SoapObject) bodyIn;
			return tBody.GetPropertyCount() == 0 ? null : tBody.GetPropertyInfo(0).GetValue();
		}
		return bodyIn;
	}

	@Override
	protected void writeBody(XmlSerializer pWriter) throws IOException
	{
		if (bodyOut instanceof SoapObject)
			WriteObject(pWriter, (SoapObject) bodyOut);
	}

	private void WriteObject(XmlSerializer pWriter, SoapObject pObject) throws IOException
	{
		String tNamespace = pObject.GetNamespace() == null ? "" : pObject.GetNamespace();
		if (!tNamespace.isEmpty())
			pWriter.setPrefix("n0", tNamespace);
		pWriter.startTag(tNamespace, pObject.GetName());
		String tChildNamespace = dotNet ? tNamespace : "";
		for (int i = 0; i < pObject.GetPropertyCount(); i++)
		{
			PropertyInfo tInfo = pObject.GetPropertyInfo(i);
			Object tValue = tInfo.GetValue();
			if (tValue instanceof SoapObject)
			{
				WriteObject(pWriter, (SoapObject) tValue);
				continue;
			}
			pWriter.startTag(tChildNamespace, tInfo.GetName());
			if (tValue == null)
			{
				pWriter.attribute(XSI, "nil", "true");
			}
			else
			{
				if (!dotNet && tInfo.GetType() == String.class)
					pWriter.attribute(XSI, "type", "d:string");
				pWriter.text(tValue.toString());
			}
			pWriter.endTag(tChildNamespace, tInfo.GetName());
		}
		pWriter.endTag(tNamespace, pObject.GetName());
	}

	@Override
	protected void parseBody(XmlPullParser pParser) throws IOException, XmlPullParserException
	{
		gFault = null;
		bodyIn = null;
		int tType = pParser.nextTag();
		if (tType != XmlPullParser.START_TAG)
			return;
		if ("Fault".equals(pParser.getName()) && ENV.equals(pParser.getNamespace()))
		{
			Object tFault = ReadElement(pParser);
			gFault = tFault.toString();
			if (tFault instanceof SoapObject)
			{
				SoapObject tObject = (SoapObject) tFault;
				for (int i = 0; i < tObject.GetPropertyCount(); i++)
				{
					if ("faultstring".equals(tObject.GetPropertyInfo(i).GetName()))
						gFault = String.valueOf(tObject.GetPropertyInfo(i).GetValue());
				}
			}
			return;
		}
		bodyIn = ReadElement(pParser);
	}

	/** Reads the element the parser is on, up to its end tag. */
	private Object ReadElement(XmlPullParser pParser) throws IOException, XmlPullParserException
	{
		SoapObject tObject = new SoapObject(pParser.getNamespace(), pParser.getName());
		boolean tNil = "true".equals(pParser.getAttributeValue(XSI, "nil"));
		boolean tHasChildren = false;
		StringBuilder tText = new StringBuilder();
		while (true)
		{
			int tType = pParser.next();
			if (tType == XmlPullParser.START_TAG)
			{
				tHasChildren = true;
				PropertyInfo tInfo = new PropertyInfo();
				tInfo.setName(pParser.getName());
				tInfo.setValue(ReadElement(pParser));
				tObject.addProperty(tInfo);
			}
			else if (tType == XmlPullParser.TEXT)
			{
				tText.append(pParser.getText());
			}
			else if (tType == XmlPullParser.END_TAG || tType == XmlPullParser.END_DOCUMENT)
			{
				break;
			}
		}
		if (tHasChildren)
			return tObject;
		return tNil ? null : tText.toString();
	}
}
