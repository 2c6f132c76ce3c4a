/*
 * Copies a finished HttpURLConnection into a detached object: status code, headers, parsed cookies
 * and the whole body, then disconnects in every case. All reading happens in the constructor, so
 * the getters never touch the network. An IOException while reading becomes an
 * IllegalStateException, which HttpClient.send treats as a failure it may retry.
 */
package com.drarenor.Mobile.Android.Accesses;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpCookie;
import java.net.HttpURLConnection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class HttpResponse
{
	private int _statusCode = HttpURLConnection.HTTP_OK;
	private HashMap<String, String> _header = new HashMap<String, String>();
	private byte[] _content = null;
	private HashMap<String, String> _cookie = new HashMap<String, String>();
	
	public HttpResponse(HttpURLConnection pHttpUrlConnection)
	{
		super();
		if(pHttpUrlConnection == null) throw new IllegalArgumentException();
		
		try
		{
			//response status code.
			_statusCode = pHttpUrlConnection.getResponseCode();
			
			// Get all the header fields
			Map<String, List<String>> heads = pHttpUrlConnection.getHeaderFields();
			
			//common headers.
			Set<Map.Entry<String, List<String>>> sets = heads.entrySet();
			for (Map.Entry<String, List<String>> entry : sets)
			{
				// HttpURLConnection lists the status line under a null key, which is stored here
				// as Status. A header with several values keeps only its last value, because each
				// put overwrites the one before.
				String key = entry.getKey() == null ? "Status" : entry.getKey();
				List<String> values = entry.getValue(); 
				for(String item : values) 
				{
					_header.put(key, item);
				}
			}
			
			//get cookies.
			if(heads.containsKey("Set-Cookie"))
			{
				List<String> cookies = heads.get("Set-Cookie");
				if(cookies == null) throw new IllegalStateException();
				
				for(String ck : cookies)
				{
					// One Set-Cookie line may hold several cookies. They are flattened into
					// name-to-value pairs, and a later cookie with the same name replaces an
					// earlier one.
					List<HttpCookie> cookies2 = HttpCookie.parse(ck);
					if(cookies2 == null) throw new IllegalStateException();
					for(HttpCookie cookie : cookies2)
					{
						String key = cookie.getName();
						String value = cookie.getValue();							
						_cookie.put(key, value);
					}
				}
			}
			
			//get content.
			InputStream httpIn = _statusCode >= HttpURLConnection.HTTP_BAD_REQUEST
					? pHttpUrlConnection.getErrorStream()
					: pHttpUrlConnection.getInputStream();
			if(httpIn != null)
			{
	            // Each read returns at most 32 bytes, and the loop stops when read returns -1. The
	            // pieces are appended in order, so the result is the full body whatever the piece
	            // sizes are.
	            byte[] temp = new byte[32]; 
	            ByteArrayOutputStream bos = new ByteArrayOutputStream();
	     
	            while (true) { 
	                int nRead = httpIn.read(temp, 0, temp.length); 
	                if (nRead == -1) 
	                { 
	                    break; 
	                } 
	                bos.write(temp, 0, nRead); 
	            } 
	            bos.flush(); 
	            _content = bos.toByteArray(); 
	            bos.close();
			}
		}
		catch(IOException e)
		{
			throw new IllegalStateException(e);
		}
		finally
		{
			pHttpUrlConnection.disconnect();
		}
	}
	
	public void setContent(byte[] pContent)
	{
		if(pContent == null) throw new IllegalArgumentException();
		_content = pContent;
	}
	
	public void setCookie(HashMap<String, String> pCookie)
	{
		if(pCookie == null) throw new IllegalArgumentException();
		_cookie = pCookie;
	}
	
	public int getStatusCode()
	{
		return _statusCode;
	}
	
	public HashMap<String, String> getHeader()
	{
		return _header;
	}
	
	public byte[] getContent()
	{
		return _content;
	}
	
	public HashMap<String, String> getCookie()
	{
		return _cookie;
	}
}
