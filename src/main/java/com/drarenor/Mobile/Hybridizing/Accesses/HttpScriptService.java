/*
 * Connects page script to the HTTP feature in both directions. Script calls onPostAsyncCalled or
 * onGetAsyncCalled, which only raise the PostCalled or GetCalled event with the raw URI and
 * parameter strings. Native code reports completion through onPostCompleted or onGetCompleted,
 * which post to the WebView's thread and call a global script function with the escaped response
 * text or error message.
 */
package com.drarenor.Mobile.Hybridizing.Accesses;

import android.content.Context;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;

import com.drarenor.ActionEvent;
import com.drarenor.Mobile.Hybridizing.GetCompletedEventArgs;
import com.drarenor.Mobile.Hybridizing.IHttpScriptService;
import com.drarenor.Mobile.Hybridizing.PostCompletedEventArgs;

/// <summary>
/// HttpScriptService provide the interface the lets the allocator cooperate with a http script provider.
/// </summary>
public class HttpScriptService implements IHttpScriptService {
    /// <summary>
    /// Creates new Http script service.
    /// </summary>
    /// <param name="browser">A web browser.</param>
    /// <param name="context">A native context.</param>
    public HttpScriptService(WebView browser, Context context) {
        if (browser == null) {
            throw new IllegalArgumentException();
        }
        if (context == null) {
            throw new IllegalArgumentException();
        }

        _browser = browser;
        _context = context;

        // Script reaches this object as __drarenor_mobile_httpScriptService after the next page
        // load. The completion callbacks in turn need the page to define the four
        // __drarenor_mobile_httpService_ functions they call.
        _browser.addJavascriptInterface(this, "__drarenor_mobile_httpScriptService");
    }

    private WebView _browser = null;
    private Context _context = null;

    /// <summary>
    /// Release the resources of current object.
    /// </summary>
    @Override
    public void dispose() {
        //  Do nothing.
    }

    /// <summary>
    /// Action can be called when the user want to post completed.
    /// </summary>
    @Override
    public void onPostCompleted(final PostCompletedEventArgs eventArgs) {
        if (eventArgs == null) {
            throw new IllegalArgumentException();
        }
        // Posted so the script call runs on the WebView's thread, not the native service's worker.
        _browser.post(new Runnable() {
            @Override
            public void run() {
                // A result that is not cancelled calls postSucceeded with the response text. A
                // cancelled one calls postCancelled with the error's message, and a null message
                // arrives in script as the text "null".
                if (!eventArgs.getCancelled()) {
                    _browser.loadUrl("javascript:__drarenor_mobile_httpService_postSucceeded(\"" + toScriptStringContent(eventArgs.getResponseContent()) + "\")");
                } else {
                    _browser.loadUrl("javascript:__drarenor_mobile_httpService_postCancelled(\"" + toScriptStringContent(eventArgs.getError().getMessage()) + "\")");
                }
            }
        });
    }

    /// <summary>
    /// Encodes a value as the content of a double-quoted script string literal inside a javascript: URL.
    /// </summary>
    private static String toScriptStringContent(String value) {
        // String.valueOf turns a null value into "null" rather than throwing.
        String text = String.valueOf(value);
        StringBuilder sb = new StringBuilder(text.length());
        for (int i = 0; i < text.length(); i++) {
            char c = text.charAt(i);
            if (c < 128 && Character.isLetterOrDigit(c)) {
                sb.append(c);
            } else {
                sb.append(String.format("\\u%04x", (int) c));
            }
        }
        return sb.toString();
    }

    /// <summary>
    /// Represents the ActionEvent that is raised
    /// when the user want to post data to reource.
    /// </summary>
    private final ActionEvent.Type2<String, String> _PostCalled = new ActionEvent.Type2<String, String>();

    /// <summary>
    /// Gets the ActionEvent that is raised
    /// when the user want to post data to reource.
    /// <see cref="IHttpScriptService.postCalled()" />
    /// </summary>
    @Override
    public ActionEvent.Type2<String, String> postCalled() {
        return _PostCalled;
    }

    /// <summary>
    /// Called when the user want to post data to reource
    /// by starting a worker thread to post (upload) the data.
    /// </summary>
    /// <param name="uri">The <see cref="URI" /> to post the data to.</param>
    /// <param name="requestparams">The post request parameters.<see cref="String" /></param>
    @JavascriptInterface
    public void onPostAsyncCalled(String uri, String requestparams) {
        // This runs on the WebView's JavaBridge thread and forwards the parameter string unparsed.
        // It returns nothing to script, so any outcome must come back through a later call into
        // the page.
        ActionEvent.Type2<String, String> postCalled = postCalled();
        if (postCalled != null) {
            postCalled.raise(uri, requestparams);
        }
    }

    /// <summary>
    /// Action can be called when the user want to get completed.
    /// </summary>
    @Override
    public void onGetCompleted(final GetCompletedEventArgs eventArgs) {
        // A null is rejected before posting, so it never reaches the Runnable, which would
        // dereference it later on another thread.
        if (eventArgs == null) {
            throw new IllegalArgumentException();
        }

        // Posted so the script call runs on the WebView's thread, not the native service's worker.
        _browser.post(new Runnable() {
            @Override
            public void run() {
                if (!eventArgs.getCancelled()) {
                    // Uses the same dispatch as the POST path, with getSucceeded and getCancelled
                    // as the script entry points.
                    _browser.loadUrl("javascript:__drarenor_mobile_httpService_getSucceeded(\"" + toScriptStringContent(eventArgs.getResponseContent()) + "\")");
                } else {
                    _browser.loadUrl("javascript:__drarenor_mobile_httpService_getCancelled(\"" + toScriptStringContent(eventArgs.getError().getMessage()) + "\")");
                }
            }
        });
    }

    /// <summary>
    /// Represents the Action1 that is raised
    /// when the user want to get data from resource.
    /// </summary>
    private final ActionEvent.Type2<String, String> _GetCalled = new ActionEvent.Type2<String, String>();

    /// <summary>
    /// Gets the Action1 that is raised
    /// when the user want to get data from resource.
    /// <see cref="IHttpScriptService.getCalled()" />
    /// </summary>
    @Override
    public ActionEvent.Type2<String, String> getCalled() {
        return _GetCalled;
    }

    /// <summary>
    /// Called when the user want to get data from resource
    /// by starting a worker thread to get (download) the data.
    /// </summary>
    /// <param name="uri">The <see cref="URI" /> to get the data from.</param>
    /// <param name="requestparams">The get request parameters.<see cref="String" /></param>
    @JavascriptInterface
    public void onGetAsyncCalled(String uri, String requestparams) {
        // Mirrors onPostAsyncCalled: the URI and parameter string are passed on untouched, and
        // script gets no return value.
        ActionEvent.Type2<String, String> getCalled = getCalled();
        if (getCalled != null) {
            getCalled.raise(uri, requestparams);
        }
    }
}
