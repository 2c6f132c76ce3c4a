/*
 * Performs HTTP POST and GET requests for the hybrid layer on background threads and reports each
 * outcome through a completion event. postAsync flattens the parameter map into one delimited
 * UTF-8 body, and getAsync appends URL-encoded parameters to the query string. Every request
 * starts its own Thread and the method returns immediately. The PostCompleted or GetCompleted
 * event is raised on that worker thread with either the response text or the exception, so
 * listeners must switch threads before touching the UI or the WebView.
 */
package com.drarenor.Mobile.Hybridizing.Accesses;

import android.app.Activity;
import android.webkit.WebView;

import com.drarenor.ActionEvent;
import com.drarenor.Mobile.Android.Accesses.HttpClient;
import com.drarenor.Mobile.Android.Accesses.HttpRequest;
import com.drarenor.Mobile.Android.Accesses.HttpResponse;
import com.drarenor.Mobile.Hybridizing.GetCompletedEventArgs;
import com.drarenor.Mobile.Hybridizing.IHttpNativeService;
import com.drarenor.Mobile.Hybridizing.PostCompletedEventArgs;
import com.drarenor.Mobile.Logging.LogContext;
import com.drarenor.Mobile.Logging.LogLevel;

import java.io.UnsupportedEncodingException;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

/// <summary>
/// IHttpNativeService provide the interface the lets the allocator cooperate with a http factory.
/// </summary>
public class HttpNativeService extends Object implements IHttpNativeService {
    /**
     * Both references are validated and stored; no request work happens until postAsync or
     * getAsync is called.
     */
    public HttpNativeService(WebView browser, Activity activity) {
        super();
        if (browser == null) {
            throw new IllegalArgumentException();
        }
        if (activity == null) {
            throw new IllegalArgumentException();
        }

        _browser = browser;
        _activity = activity;
    }

    public static final int MAX_MIllTIMEOUT=20000;

    private WebView _browser = null;
    private Activity _activity = null;

    /// <summary>
    /// Releases the resources of <see cref="IHttpNativeService " />.
    /// </summary>
    @Override
    public void dispose() {
        //  Do nothing.
    }

    /// <summary>
    /// Represents the event that is raised when the user want to post completed.
    /// </summary>
    private final ActionEvent.Type1<PostCompletedEventArgs> _PostCompleted = new ActionEvent.Type1<PostCompletedEventArgs>();

    /// <summary>
    /// Gets the event that is raised when the user want to post completed.
    /// <see cref="IHttpNativeService.postCompleted()" />
    /// </summary>
    @Override
    public ActionEvent.Type1<PostCompletedEventArgs> postCompleted() {
        return _PostCompleted;
    }

    /// <summary>
    /// Action raises the <see cref="IHttpNativeService.postCompleted()"/> occur.
    /// </summary>
    /// <param name="eventArgs">A <see cref="PostCompletedEventArgs"/> object arguments provide that convey information about the PostCompleted occur.</param>
    private void onPostCompleted(PostCompletedEventArgs eventArgs) {
        // Raises on the caller's thread, which for both request methods is the worker thread. A
        // null argument is rejected before raising.
        if (eventArgs == null) {
            throw new IllegalArgumentException();
        }

        ActionEvent.Type1<PostCompletedEventArgs> postCompleted = postCompleted();
        if (postCompleted != null) {
            postCompleted.raise(eventArgs);
        }
    }

    /// <summary>
    /// Posts the data to the URI specified by starting a worker thread to post (upload) the data.
    /// </summary>
    /// <param name="uri">The <see cref="URI" /> to post the data to.</param>
    /// <param name="requestParams">A map contains the post data content. the key is post keyword,the value is post content data.</param>
    @Override
    public void postAsync(String uri, HashMap<String, String> requestParams) {
        // Captured in a final local so the anonymous Runnable below can read it.
        final String url = uri;

        // Each call gets a fresh thread with no pooling or limit, so concurrent calls run in
        // parallel and may complete in any order.
        new Thread(new Runnable() {
            @Override
            public void run() {
                byte[] content = null;
                try {
                    // A null map leaves content null, and that null is passed to HttpRequest.
                    // Otherwise the flattened string is encoded as UTF-8 bytes.
                    if (requestParams != null) {
                        String pContentMapJsonString = ToString(requestParams);
                        content = pContentMapJsonString.getBytes("UTF-8");
                    }

                    HttpClient httpClient = new HttpClient();
                    URL uri = new URL(url);

                    HttpRequest httpRequest = new HttpRequest(uri, content);
                    httpRequest.setMethod(HttpRequest.HttpMethod.POST);

                    HttpResponse httpResponse = httpClient.send(httpRequest);
                    byte[] responseContent = httpResponse.getContent();

                    String method = "Hybird.HttpNative.postAsync()";
                    LogContext.GetCurrent().Write(method, LogLevel.Debug, "Post 發送");

                    // The response bytes are always decoded as UTF-8; no charset from the response
                    // is consulted here.
                    String response = new String(responseContent,"UTF-8");

                    LogContext.GetCurrent().Write(method, LogLevel.Debug, "Post 收到回傳");

                    onPostCompleted(new PostCompletedEventArgs(response));
                }
                catch (Exception pException) {
                    // Failures anywhere in the try, including the URL, the send or the decoding,
                    // are delivered as the error of a PostCompletedEventArgs.
                    onPostCompleted(new PostCompletedEventArgs(pException));
                }
            }
        }).start();
    }

    /// <summary>
    /// Joins the entries as key┬value pairs separated by €.
    /// </summary>
    private String ToString(HashMap<String, String> pContentMap){
        // Each entry becomes the key, then ┬, then the value, then €, and the final € is removed
        // at the end. For example {a=1, b=2} gives "a┬1€b┬2", with entry order following HashMap
        // iteration, and an empty map gives "". Keys and values are copied unescaped, and a null
        // value is written as "null".
        StringBuilder tStringBuilder = new StringBuilder();
        Set<Map.Entry<String, String>> tEntrySet = pContentMap.entrySet();
        for(Map.Entry<String, String> tEntry : tEntrySet)
        {
            String tPartContentString = String.format("%s┬%s€",
                    tEntry.getKey(),
                    tEntry.getValue());
            tStringBuilder.append(tPartContentString);
        }
        int tStringBuilderLength = tStringBuilder.length();
        // Guarding on length keeps an empty map from calling deleteCharAt(-1), which would throw.
        if (tStringBuilderLength > 0) {
            tStringBuilder.deleteCharAt(tStringBuilderLength - 1);
        }
        return tStringBuilder.toString();

    }

    /// <summary>
    /// Represents the event that is raised when the user want to get completed.
    /// </summary>
    private final ActionEvent.Type1<GetCompletedEventArgs> _GetCompleted = new ActionEvent.Type1<GetCompletedEventArgs>();

    /// <summary>
    /// Gets the event that is raised when the user want to get completed.
    /// <see cref="IHttpNativeService.getCompleted()" />
    /// </summary>
    @Override
    public ActionEvent.Type1<GetCompletedEventArgs> getCompleted() {
        return _GetCompleted;
    }

    /// <summary>
    /// Action raises the <see cref="IHttpNativeService.getCompleted()"/> occur.
    /// </summary>
    /// <param name="eventArgs">A <see cref="GetCompletedEventArgs"/> object arguments provide that convey information about the GetCompleted occur.</param>
    private void onGetCompleted(GetCompletedEventArgs eventArgs) {
        if (eventArgs == null) {
            throw new IllegalArgumentException();
        }

        ActionEvent.Type1<GetCompletedEventArgs> getCompleted = getCompleted();
        if (getCompleted != null) {
            getCompleted.raise(eventArgs);
        }
    }

    /// <summary>
    /// Downloads the resource with the specified URI via starting a worker thread to download the data.
    /// </summary>
    /// <param name="url">The URL from which to download data.</param>
    /// <param name="requestParams">The query parameters appended to the URL.</param>
    @Override
    public void getAsync(final String url, final HashMap<String, String> requestParams) {
        // The parameters are final so the Runnable can read them. As with postAsync, the method
        // returns before the request starts.
        new Thread(new Runnable() {
            @Override
            public void run() {
                StringBuilder sb = new StringBuilder();
                sb.append(url);
                sb.append("?");
                Set<Map.Entry<String, String>> entries = requestParams != null ? requestParams.entrySet() : new HashMap<String, String>().entrySet();
                for (Map.Entry<String, String> nvp : entries) {
                    try {
                        // Only the value is URL-encoded, so spaces become "+"; the key is appended
                        // as is.
                        sb.append(nvp.getKey()).append("=").append(URLEncoder.encode(nvp.getValue(), "utf-8"));
                    } catch (UnsupportedEncodingException e) {
                        e.printStackTrace();
                    }
                    sb.append("&");
                }
                sb.deleteCharAt(sb.length() - 1);
                URL uri = null;
                // A malformed URL is reported through GetCompleted and ends the thread before any
                // request is sent.
                try {
                    uri = new URL(sb.toString());
                } catch (MalformedURLException e) {
                    onGetCompleted(new GetCompletedEventArgs(e));
                    return;
                }
                HttpClient httpClient = new HttpClient();
                // Uses the single-argument HttpRequest constructor and sets no method, unlike the
                // POST path.
                HttpRequest httpRequest = new HttpRequest(uri);
                try {
                    HttpResponse httpResponse = httpClient.send(httpRequest);
                    byte[] responseContent = httpResponse.getContent();
                    String method = "Hybird.HttpNative.postAsync()";
                    LogContext.GetCurrent().Write(method, LogLevel.Debug, "Get 發送");
                    String response = new String(responseContent,"UTF-8");
                    LogContext.GetCurrent().Write(method, LogLevel.Debug, "Get 收到回傳");
                    onGetCompleted(new GetCompletedEventArgs(response));
                } catch (Exception pException) {
                    // Send or decode failures are delivered as the error of a
                    // GetCompletedEventArgs instead of propagating out of the thread.
                    onGetCompleted(new GetCompletedEventArgs(pException));
                }
            }
        }).start();
    }
}
