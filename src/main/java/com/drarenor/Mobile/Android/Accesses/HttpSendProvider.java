package com.drarenor.Mobile.Android.Accesses;

import com.drarenor.http.client.ExecuteFailedEventArgs;
import com.drarenor.http.client.ExecuteSuccessedEventArgs;

import java.net.URL;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

/**
 * Posts the map as a form (application/x-www-form-urlencoded, UTF-8) through HttpClient. Send
 * returns the reply body as UTF-8 text; SendAsync reports through the client's events.
 */
public class HttpSendProvider extends SendProvider
{
	private HttpClient gHttpClient = null;

	public HttpSendProvider()
	{
		this.gHttpClient = new HttpClient();
	}

	@Override
	public String Send(String pUrl, HashMap<String, String> pContentMap, int pTimeout) throws Exception
	{
		HttpRequest tRequest = this.BuildRequest(pUrl, pContentMap);
		this.gHttpClient.setTimeout(pTimeout);
		HttpResponse tResponse = this.gHttpClient.send(tRequest);
		return new String(tResponse.getContent(), "UTF-8");
	}

	@Override
	public void SendAsync(UUID pTaskID, String pUrl, HashMap<String, String> pContentMap, int pTimeout) throws Exception
	{
		HttpRequest tRequest = this.BuildRequest(pUrl, pContentMap);
		this.gHttpClient.setTimeout(pTimeout);
		this.gHttpClient.sendAsync(pTaskID, tRequest);
	}

	private HttpRequest BuildRequest(String pUrl, HashMap<String, String> pContentMap) throws Exception
	{
		StringBuilder tBody = new StringBuilder();
		for (Map.Entry<String, String> tEntry : pContentMap.entrySet())
		{
			if (tBody.length() > 0)
			{
				tBody.append("&");
			}
			tBody.append(URLEncoder.encode(tEntry.getKey(), "UTF-8"));
			tBody.append("=");
			tBody.append(URLEncoder.encode(tEntry.getValue(), "UTF-8"));
		}
		HttpRequest tRequest = new HttpRequest(new URL(pUrl), tBody.toString().getBytes("UTF-8"));
		tRequest.setMethod(HttpRequest.HttpMethod.POST);
		tRequest.setHeader("Content-Type", "application/x-www-form-urlencoded; charset=utf-8");
		return tRequest;
	}

	@Override
	public ActionSubject<ExecuteSuccessedEventArgs> GetExecuteSuccessed()
	{
		return this.gHttpClient.ExecuteSuccessed;
	}

	@Override
	public ActionSubject<ExecuteFailedEventArgs> GetExecuteFailed()
	{
		return this.gHttpClient.ExecuteFailed;
	}
}
