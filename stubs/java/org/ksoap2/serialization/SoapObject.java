// Stand-in for ksoap2 (org.ksoap2, ksoap2-android): not served by any registry; a small working SOAP 1.1 client.
package org.ksoap2.serialization;

import java.util.ArrayList;

/** An XML element with named properties: Strings for text elements, SoapObjects for the rest. */
public class SoapObject
{
	private final String gNamespace;
	private final String gName;
	private final ArrayList<PropertyInfo> gProperties = new ArrayList<PropertyInfo>();

	public SoapObject(String pNamespace, String pName)
	{
		gNamespace = pNamespace;
		gName = pName;
	}

	public SoapObject addProperty(PropertyInfo pInfo)
	{
		gProperties.add(pInfo);
		return this;
	}

	String GetNamespace()
	{
		return gNamespace;
	}

	String GetName()
	{
		return gName;
	}

	int GetPropertyCount()
	{
		return gProperties.size();
	}

	PropertyInfo GetPropertyInfo(int pIndex)
	{
		return gProperties.get(pIndex);
	}

	@Override
	public String toString()
	{
		StringBuilder tBuilder = new StringBuilder(gName).append('{');
		for (PropertyInfo tInfo : gProperties)
		{
			tBuilder.append(tInfo.GetName()).append('=').append(tInfo.GetValue()).append("; ");
		}
		return tBuilder.append('}').toString();
	}
}
