// Stand-in tunnel: no print-server protocol is known, so send POSTs the request's content as one JSON object (values turned by TransformContext) to the server URI.
package com.drarenor.mobile.engine.tunnel;

import com.drarenor.mobile.engine.transform.TransformContext;
import com.telvovik.promises.Progress;
import com.telvovik.promises.ResultPromise;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Map;

import org.json.JSONObject;

public class TunnelClient {

	private static final TunnelClient _current = new TunnelClient();

	public static TunnelClient getCurrent() {
		return _current;
	}

	/**
	 * Sends on a new thread. A 2xx reply resolves with its body; another status rejects with
	 * "StatusCode n", and a connection error rejects with that error.
	 */
	public ResultPromise<TunnelResponse> send(final TunnelRequest request) {
		final ResultPromise<TunnelResponse> resultPromise = new ResultPromise<TunnelResponse>();
		new Thread(new Runnable() {
			@Override
			public void run() {
				HttpURLConnection connection = null;
				try {
					JSONObject body = new JSONObject();
					for (Map.Entry<String, Object> entry : request.getContent().getContent().entrySet()) {
						body.put(entry.getKey(), TransformContext.getCurrent().transform(entry.getValue()));
					}
					resultPromise.notify(new Progress(0, 0, "Connecting"));
					connection = (HttpURLConnection) new URL(request.getServerUri()).openConnection();
					connection.setRequestMethod("POST");
					connection.setDoOutput(true);
					connection.setRequestProperty("Content-Type", "application/json; charset=UTF-8");
					OutputStream output = connection.getOutputStream();
					output.write(body.toString().getBytes("UTF-8"));
					output.close();
					resultPromise.notify(new Progress(0, 0, "Printing"));

					int statusCode = connection.getResponseCode();
					if (statusCode < 200 || statusCode >= 300) {
						resultPromise.reject(new Exception("StatusCode " + statusCode));
						return;
					}
					InputStream input = connection.getInputStream();
					ByteArrayOutputStream content = new ByteArrayOutputStream();
					byte[] buffer = new byte[4096];
					int count;
					while ((count = input.read(buffer)) != -1) {
						content.write(buffer, 0, count);
					}
					input.close();
					resultPromise.notify(new Progress(0, 0, "Success"));
					resultPromise.resolve(new TunnelResponse(new String(content.toByteArray(), "UTF-8")));
				} catch (Exception e) {
					resultPromise.reject(e);
				} finally {
					if (connection != null) {
						connection.disconnect();
					}
				}
			}
		}).start();
		return resultPromise;
	}
}
