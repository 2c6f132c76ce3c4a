// Stand-in for ksoap2 (org.ksoap2, ksoap2-android): not served by any registry; a small working SOAP 1.1 client.
package org.ksoap2.serialization;

/** A named value of a SoapObject. */
public class PropertyInfo
{
	private String gName = null;
	private Object gValue = null;
	private Object gType = null;

	public void setName(String pName)
	{
		gName = pName;
	}

	public void setValue(Object pValue)
	{
		gValue = pValue;
	}

	public void setType(Object pType)
	{
		gType = pType;
	}

	String GetName()
	{
		return gName;
	}

	Object GetValue()
	{
		return gValue;
	}

	Object GetType()
	{
		return gType;
	}
}
