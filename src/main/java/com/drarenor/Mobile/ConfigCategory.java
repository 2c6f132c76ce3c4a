/*
 * Holds two key-name constants for configuration entries, both plain strings.
 */
package com.drarenor.Mobile;

public class ConfigCategory
{
	public static final String HTTP_MAINSITEURL = "HTTPREQUEST_MAINURL";
	public static final String HTTP_SUBSITEURL = "HTTPREQUEST_URL";
}
