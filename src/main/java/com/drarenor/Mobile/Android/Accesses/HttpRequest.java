/*
 * Collects the URL, method, headers, cookies and body that HttpClient reads when it builds a
 * connection. The getters return what the setters stored, except that the method is turned into
 * its HTTP verb and the cookies are joined into one header value.
 */
package com.drarenor.Mobile.Android.Accesses;

import com.drarenor.StringHelper;

import java.net.URL;
import java.util.HashMap;
import java.util.Map;

public class HttpRequest
{
	/**
	 * getHeader returns this map itself, so changes made by callers reach the request that is
	 * sent.
	 */
	private HashMap<String, String> _header = new HashMap<String, String>();
	private HttpMethod _method = HttpMethod.GET;
	private byte[] _content = null;
	private HashMap<String, String> _cookie = null;
	private URL _uri;
	
	public HttpRequest(URL pUri)
	{
		super();
		if(pUri == null) throw new IllegalArgumentException();
		_uri = pUri;
	}
	
	/**
	 * Unlike setContent, this constructor accepts a null body, which HttpClient treats as no body.
	 */
	public HttpRequest(URL pUri, byte[] pContent)
	{
		super();
		if(pUri == null) throw new IllegalArgumentException();
		_uri = pUri;
		_content = pContent;
	}
	
	public void setMethod(HttpMethod pMethod)
	{
		_method = pMethod;
	}
	
	/**
	 * Null or empty names and values are rejected, and a repeated name replaces the earlier value.
	 */
	public void setHeader(String pKey, String pValue)
	{
		if(StringHelper.isNullOrEmpty(pKey)) throw new IllegalArgumentException();
		if(StringHelper.isNullOrEmpty(pValue)) throw new IllegalArgumentException();
		_header.put(pKey, pValue);
	}
	
	public void setCookie(HashMap<String, String> pCookies)
	{
		if(pCookies == null) throw new IllegalArgumentException();
		_cookie = pCookies;
	}
	
	public void setContent(byte[] pBytes)
	{
		if(pBytes == null) throw new IllegalArgumentException();
		_content = pBytes;
	}
	
	public URL getURL()
	{
		return _uri;
	}
	
	public String getMethod()
	{
		String tMethod = "GET";
		switch(_method)
		{
		case GET:
			tMethod = "GET";
			break;
		case POST:
			tMethod = "POST";
			break;
		case OPTIONS:
			tMethod = "OPTIONS";
			break;
		case HEAD:
			tMethod = "HEAD";
			break;
		case PUT:
			tMethod = "PUT";
			break;
		case DELETE:
			tMethod = "DELETE";
			break;
		case TRACE:
			tMethod = "TRACE";
			break;
		}
		return tMethod;
	}
	
	public HashMap<String, String> getHeader()
	{
		return _header;
	}
	
	/**
	 * Writes each entry as name=value followed by a semicolon, so {sid=a1} gives "sid=a1;".
	 * Returns null only when no cookie map was set; an empty map yields an empty string, and
	 * HttpClient skips both.
	 */
	public String getCookie()
	{
        StringBuilder tCookie = new StringBuilder();
        if (_cookie != null)
        {
            for (Map.Entry<String, String> tEntry : _cookie.entrySet())
            {
                tCookie.append(String.format("%s=%s;", tEntry.getKey(), tEntry.getValue()));
            }
            return tCookie.toString();
        }
        return null;
	}
	
	public byte[] getContent() { return _content; }
	
	public enum HttpMethod
	{
		GET,
		POST,
		OPTIONS,
		HEAD,
		PUT,
		DELETE,
		TRACE,
	}
}
