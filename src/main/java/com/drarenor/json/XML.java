package com.drarenor.json;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.w3c.dom.Attr;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

import java.io.StringReader;
import java.util.Iterator;

import javax.xml.parsers.DocumentBuilderFactory;

import org.xml.sax.InputSource;

/**
 * Converts between XML text and the platform's org.json objects.
 * <p>
 * XML to JSON: an element becomes a key of its parent object. Its attributes and child elements
 * become keys of its own object, a repeated name becomes a JSONArray, and its non-blank text
 * (trimmed) goes under "content". An element with only text becomes that string, an empty one
 * becomes "". Values stay strings. Example: {@code <a x="1"><b>2</b><b>3</b>t</a>} gives
 * {@code {"a":{"x":"1","b":["2","3"],"content":"t"}}}.
 * <p>
 * JSON to XML is the reverse: each key becomes an element, a JSONArray becomes repeated
 * elements, "content" becomes text and an empty value becomes an empty element.
 */
public class XML
{
	public static JSONObject toJSONObject(String pXML) throws JSONException
	{
		Document tDocument;
		try
		{
			DocumentBuilderFactory tFactory = DocumentBuilderFactory.newInstance();
			tFactory.setCoalescing(true);
			tDocument = tFactory.newDocumentBuilder().parse(new InputSource(new StringReader(pXML)));
		}
		catch (Exception ex)
		{
			JSONException tException = new JSONException("Cannot parse XML: " + ex.getMessage());
			tException.initCause(ex);
			throw tException;
		}
		JSONObject tResult = new JSONObject();
		Element tRoot = tDocument.getDocumentElement();
		tResult.accumulate(tRoot.getNodeName(), ElementToValue(tRoot));
		return tResult;
	}

	private static Object ElementToValue(Element pElement) throws JSONException
	{
		JSONObject tObject = new JSONObject();
		NamedNodeMap tAttributes = pElement.getAttributes();
		for (int i = 0; i < tAttributes.getLength(); i++)
		{
			Attr tAttribute = (Attr) tAttributes.item(i);
			tObject.accumulate(tAttribute.getName(), tAttribute.getValue());
		}
		NodeList tChildren = pElement.getChildNodes();
		for (int i = 0; i < tChildren.getLength(); i++)
		{
			Node tChild = tChildren.item(i);
			if (tChild.getNodeType() == Node.ELEMENT_NODE)
			{
				tObject.accumulate(tChild.getNodeName(), ElementToValue((Element) tChild));
			}
			else if (tChild.getNodeType() == Node.TEXT_NODE || tChild.getNodeType() == Node.CDATA_SECTION_NODE)
			{
				String tText = tChild.getNodeValue().trim();
				if (tText.length() > 0)
					tObject.accumulate("content", tText);
			}
		}
		if (tObject.length() == 0)
			return "";
		if (tObject.length() == 1 && tObject.opt("content") instanceof String)
			return tObject.getString("content");
		return tObject;
	}

	public static String toString(Object pObject) throws JSONException
	{
		StringBuilder tBuilder = new StringBuilder();
		Append(tBuilder, pObject, null);
		return tBuilder.toString();
	}

	private static void Append(StringBuilder pBuilder, Object pValue, String pTagName) throws JSONException
	{
		if (pValue instanceof JSONObject)
		{
			JSONObject tObject = (JSONObject) pValue;
			if (pTagName != null)
				pBuilder.append('<').append(pTagName).append('>');
			Iterator<String> tKeys = tObject.keys();
			while (tKeys.hasNext())
			{
				String tKey = tKeys.next();
				Object tValue = tObject.opt(tKey);
				if (tKey.equals("content"))
				{
					if (tValue instanceof JSONArray)
					{
						JSONArray tArray = (JSONArray) tValue;
						for (int i = 0; i < tArray.length(); i++)
						{
							if (i > 0)
								pBuilder.append('\n');
							pBuilder.append(Escape(TextOf(tArray.opt(i))));
						}
					}
					else
					{
						pBuilder.append(Escape(TextOf(tValue)));
					}
				}
				else if (tValue instanceof JSONArray)
				{
					JSONArray tArray = (JSONArray) tValue;
					for (int i = 0; i < tArray.length(); i++)
					{
						Object tItem = tArray.opt(i);
						if (tItem instanceof JSONArray)
						{
							pBuilder.append('<').append(tKey).append('>');
							Append(pBuilder, tItem, null);
							pBuilder.append("</").append(tKey).append('>');
						}
						else
						{
							Append(pBuilder, tItem, tKey);
						}
					}
				}
				else
				{
					Append(pBuilder, tValue, tKey);
				}
			}
			if (pTagName != null)
				pBuilder.append("</").append(pTagName).append('>');
		}
		else if (pValue instanceof JSONArray)
		{
			JSONArray tArray = (JSONArray) pValue;
			for (int i = 0; i < tArray.length(); i++)
				Append(pBuilder, tArray.opt(i), pTagName == null ? "array" : pTagName);
		}
		else
		{
			String tText = Escape(TextOf(pValue));
			if (pTagName == null)
				pBuilder.append('"').append(tText).append('"');
			else if (tText.length() == 0)
				pBuilder.append('<').append(pTagName).append("/>");
			else
				pBuilder.append('<').append(pTagName).append('>').append(tText).append("</").append(pTagName).append('>');
		}
	}

	private static String TextOf(Object pValue)
	{
		if (pValue == null || pValue == JSONObject.NULL)
			return "";
		return pValue.toString();
	}

	private static String Escape(String pText)
	{
		StringBuilder tBuilder = new StringBuilder(pText.length());
		for (int i = 0; i < pText.length(); i++)
		{
			char tChar = pText.charAt(i);
			switch (tChar)
			{
			case '&':
				tBuilder.append("&amp;");
				break;
			case '<':
				tBuilder.append("&lt;");
				break;
			case '>':
				tBuilder.append("&gt;");
				break;
			case '"':
				tBuilder.append("&quot;");
				break;
			case '\'':
				tBuilder.append("&apos;");
				break;
			default:
				tBuilder.append(tChar);
			}
		}
		return tBuilder.toString();
	}
}
