/*
 * Holds one mutable static transact type name, shared across the process, that starts as Xml.
 */
package com.drarenor.Mobile.Android.Accesses;

public class SiteEnvironment
{
	public static String TransactType = "Xml";
}
