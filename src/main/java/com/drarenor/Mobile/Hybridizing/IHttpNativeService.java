/*
 * Native side of the HTTP bridge: starts a GET or POST with flattened string parameters and raises
 * each result through its completion event.
 */
package com.drarenor.Mobile.Hybridizing;

import com.drarenor.ActionEvent;

import java.util.HashMap;

public interface IHttpNativeService extends INativeService
{
	void getAsync(String url, HashMap<String, String> requestParams);
	void postAsync(String url, HashMap<String, String> requestParams);
	ActionEvent.Type1<PostCompletedEventArgs> postCompleted();
	ActionEvent.Type1<GetCompletedEventArgs> getCompleted();
}
