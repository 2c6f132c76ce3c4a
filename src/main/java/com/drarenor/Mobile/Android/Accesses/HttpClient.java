/*
 * Sends one HttpRequest, either directly or on a worker thread, and turns a 200 reply into an
 * HttpResponse. send opens the URL and hands HTTPS URLs to sendHttps. For other URLs it sets up
 * the connection itself: timeouts, method, cookie and headers, then writes the body after connect.
 * Any status other than 200 becomes an HttpException carrying that code and is not retried, while
 * other failures are logged and retried up to the configured count. sendAsync runs send on a pool
 * thread and reports the outcome, tagged with the caller's task id, through the ExecuteSuccessed
 * or ExecuteFailed subjects.
 */
package com.drarenor.Mobile.Android.Accesses;

import com.drarenor.Mobile.Logging.LogContext;
import com.drarenor.Mobile.Logging.LogLevel;
import com.drarenor.StringHelper;
import com.drarenor.http.client.ExecuteFailedEventArgs;
import com.drarenor.http.client.ExecuteSuccessedEventArgs;

import java.io.IOException;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.security.KeyManagementException;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;

public class HttpClient
{
	/**
	 * Used as both the connect timeout and the read timeout, in milliseconds, so the default 30000
	 * gives each phase 30 seconds.
	 */
	private int _timeout = 30000;
	
	public void setTimeout(int pTimeout)
	{
		// Zero and negative values are rejected, so no connection made here ever gets the
		// unlimited wait that HttpURLConnection gives a zero timeout.
		if(pTimeout <= 0) throw new IllegalArgumentException();
		_timeout = pTimeout;
	}
	
	private int _retry = 0;
	
	/**
	 * The value counts total tries in send, not extra ones: setRetry(3) allows three tries, while
	 * 0 and 1 both allow one. Only 0 through 9 are accepted.
	 */
	public void setRetry(int pRetry)
	{
		if(pRetry < 0) throw new IllegalArgumentException();
		if(pRetry >= 10) throw new IllegalArgumentException();
		_retry = pRetry;
	}
	
	public HttpClient()
	{
		
	}
	
	public HttpResponse send(HttpRequest pRequest) throws HttpException, KeyManagementException, NoSuchAlgorithmException
	{
		HttpURLConnection tConnnection = null;
		// Counted down only by failures that are not HttpException, KeyManagementException or
		// NoSuchAlgorithmException.
		int tCount = _retry;
		while(true)
		{
			try
			{
				URL url = pRequest.getURL();
				tConnnection = (HttpURLConnection) url.openConnection();									
				// For HTTPS the plain connection is dropped and sendHttps opens its own.
				// Exceptions thrown from sendHttps still pass through the catch blocks below, so
				// its IOExceptions are retried like plain ones.
				if(url.openConnection() instanceof HttpsURLConnection)
				{
					tConnnection.disconnect();
					return sendHttps(pRequest);
				}
				else
				{
					tConnnection.setConnectTimeout(_timeout);
					tConnnection.setReadTimeout(_timeout);
					tConnnection.setDoInput(true);
					// Only POST enables output, and the body is written only after connect.
					if(pRequest.getMethod().equals("POST")) tConnnection.setDoOutput(true);
					tConnnection.setRequestMethod(pRequest.getMethod());
					String tCookie = pRequest.getCookie();
					// The cookie string is skipped when getCookie returns null (no cookie map set)
					// or an empty string (an empty map).
					if(!StringHelper.isNullOrEmpty(tCookie)) tConnnection.setRequestProperty("Cookie", tCookie);
					HashMap<String, String> tHeaders = pRequest.getHeader();
					if(tHeaders != null)
					{
						for(Map.Entry<String, String> tHeader: tHeaders.entrySet())
						{
							// addRequestProperty keeps earlier values, so a header entry named
							// Cookie would be sent beside the cookie set just above.
							tConnnection.addRequestProperty(tHeader.getKey(), tHeader.getValue());
						}
					}
					tConnnection.connect();
					byte[] tContent =  pRequest.getContent();
					if(tContent != null)
					{
						OutputStream tWriter = tConnnection.getOutputStream();
						tWriter.write(tContent, 0, tContent.length);
						tWriter.close();
					}
					// Only 200 counts as success, and HttpResponse then reads the body and
					// disconnects. Any other code, such as 404, is thrown with that code attached
					// and leaves send without a retry.
					if(tConnnection.getResponseCode() == HttpURLConnection.HTTP_OK) return new HttpResponse(tConnnection);
					else throw new HttpException(tConnnection.getResponseCode());
				}
			}
			catch(NoSuchAlgorithmException e)
			{
				// Failures in the TLS setup of sendHttps are rethrown at once and never retried.
				throw e;
			}
			catch(KeyManagementException e)
			{
				throw e;
			}
			catch(HttpException e)
			{
				// Status errors are final: the connection is closed and the exception leaves send
				// without touching the retry count.
				tConnnection.disconnect();
				throw e;
			}
			catch(Exception e)
			{
				// Everything else is logged and then retried while the count allows. That includes
				// IOExceptions and the IllegalStateException that HttpResponse throws when reading
				// fails.
				LogContext.GetCurrent().Write("HttpClient.HttpResponse.Send", LogLevel.Error, e.getMessage(), e);
				
				if(tConnnection != null)
				{
					tConnnection.disconnect();
					tConnnection = null;
				}
				
				// Trace for setRetry(2): the first failure takes the count from 2 to 1 and loops;
				// the second takes it from 1 to 0 and throws. With 0, the first failure throws
				// here, before any decrement.
				if(tCount == 0)
				{
					throw new HttpException(e);
				}
				tCount--;
				if(tCount <= 0)
				{
					throw new HttpException(e);
				}
			}
		}
	}

	private HttpResponse sendHttps(HttpRequest pRequest) throws KeyManagementException, NoSuchAlgorithmException, IOException, HttpException
	{
		SSLContext sc = SSLContext.getInstance("TLS");
		// Null key and trust managers make the context use the platform's default managers.
		sc.init(null, null, new SecureRandom());
		
		// A fresh connection is opened here, because the one opened in send was already
		// disconnected.
		HttpsURLConnection tConnection = (HttpsURLConnection) pRequest.getURL().openConnection();
		tConnection.setSSLSocketFactory(sc.getSocketFactory());
		
		tConnection.setConnectTimeout(_timeout);
		tConnection.setReadTimeout(_timeout);
		tConnection.setDoInput(true);
		if(pRequest.getMethod().equals("POST")) tConnection.setDoOutput(true);
		tConnection.setRequestMethod(pRequest.getMethod());
		String tCookie = pRequest.getCookie();
		if(!StringHelper.isNullOrEmpty(tCookie)) tConnection.setRequestProperty("Cookie", tCookie);
		HashMap<String, String> tHeaders = pRequest.getHeader();
		if(tHeaders != null)
		{
			for(Map.Entry<String, String> tHeader: tHeaders.entrySet())
			{
				tConnection.addRequestProperty(tHeader.getKey(), tHeader.getValue());
			}
		}
		tConnection.connect();
		byte[] tContent =  pRequest.getContent();
		if(tContent != null)
		{
			OutputStream tWriter = tConnection.getOutputStream();
			tWriter.write(tContent, 0, tContent.length);
			tWriter.close();
		}
		// Same success rule as the plain path: a non-200 code becomes an HttpException, which send
		// rethrows without retrying.
		if(tConnection.getResponseCode() == HttpURLConnection.HTTP_OK) return new HttpResponse(tConnection);
		else throw new HttpException(tConnection.getResponseCode());
	}
	
	public ActionSubject<ExecuteSuccessedEventArgs> ExecuteSuccessed = new ActionSubject<ExecuteSuccessedEventArgs>();
	public ActionSubject<ExecuteFailedEventArgs> ExecuteFailed = new ActionSubject<ExecuteFailedEventArgs>();
	
	/**
	 * Each call creates its own cached thread pool and returns at once. The events are raised on
	 * the pool thread, so subscribers must not assume they run on the caller's thread.
	 */
	public void sendAsync(final UUID pTaskID, final HttpRequest pRequest)
	{
		ExecutorService tPool = Executors.newCachedThreadPool();
		tPool.execute(new Runnable()
		{
			@Override
			public void run()
			{
				try
				{
					HttpResponse tResponse = send(pRequest);
					ExecuteSuccessedEventArgs tEvent = new ExecuteSuccessedEventArgs(pTaskID, tResponse);
					OnExecuteSuccessed(tEvent);
				}
				catch (HttpException e)
				{
					ExecuteFailedEventArgs tEvent = new ExecuteFailedEventArgs(pTaskID, e);
					OnExecuteFailed(tEvent);
				}
				catch (KeyManagementException e)
				{
					ExecuteFailedEventArgs tEvent = new ExecuteFailedEventArgs(pTaskID, e);
					OnExecuteFailed(tEvent);
				}
				catch (NoSuchAlgorithmException e)
				{
					ExecuteFailedEventArgs tEvent = new ExecuteFailedEventArgs(pTaskID, e);
					OnExecuteFailed(tEvent);
				}
			}
		});
	}
	
	/**
	 * Called only from the worker thread started in sendAsync.
	 */
	private void OnExecuteSuccessed(ExecuteSuccessedEventArgs pEventArgs)
	{
		ExecuteSuccessed.Raise(pEventArgs);
	}
	
	private void OnExecuteFailed(ExecuteFailedEventArgs pEventArgs)
	{
		ExecuteFailed.Raise(pEventArgs);
	}
}
