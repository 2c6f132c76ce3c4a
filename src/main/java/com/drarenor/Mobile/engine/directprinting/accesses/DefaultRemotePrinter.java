/*
 * Sends print jobs to a server through the tunnel client rather than to a local device. The
 * constructor registers a DirectprintingTransform with the current TransformContext. print then
 * wraps the PrintContent in an MMRequest inside a TunnelRequest addressed to the server URI, and
 * sends it on a new thread. Outcomes reach the caller as resolved PrintStatus values: a response
 * means Success, failures become ConnectFailed or PrintFailed, and tunnel progress is passed
 * through.
 */
package com.drarenor.mobile.engine.directprinting.accesses;

import com.telvovik.Action;
import com.telvovik.promises.Progress;
import com.telvovik.promises.ResultPromise;
import com.drarenor.mobile.engine.directprinting.PrintContent;
import com.drarenor.mobile.engine.directprinting.PrintStatus;
import com.drarenor.mobile.engine.directprinting.RemotePrinter;
import com.drarenor.mobile.engine.directprinting.transform.DirectprintingTransform;
import com.drarenor.mobile.engine.protocol.MMRequest;
import com.drarenor.mobile.engine.transform.TransformContext;
import com.drarenor.mobile.engine.tunnel.TunnelClient;
import com.drarenor.mobile.engine.tunnel.TunnelRequest;
import com.drarenor.mobile.engine.tunnel.TunnelResponse;

import java.net.SocketException;
import java.util.concurrent.TimeoutException;

//[Remote]Provides a default implementation of a remote printer
public class DefaultRemotePrinter extends RemotePrinter {
	public DefaultRemotePrinter(String serverUri) {
		super(serverUri);
		// Done in the constructor, so the transform is already in the current context when print
		// first sends a request.
		TransformContext.getCurrent().addTransform(new DirectprintingTransform());
	}

	@Override
	public ResultPromise<PrintStatus> print(final PrintContent content) {
		final ResultPromise<PrintStatus> resultPromise = new ResultPromise<PrintStatus>();
		// Sending runs on its own thread, so print returns the pending promise at once; each call
		// starts a new thread.
		Thread t = new Thread(new Runnable() {
			@Override
			public void run() {
				TunnelRequest request = new TunnelRequest(getServerUri());
				MMRequest mmRequest = new MMRequest();
				// The content travels in the request under the key "TMMPrintContent".
				mmRequest.setContent("TMMPrintContent", content);
				request.setContent(mmRequest);

				TunnelClient.getCurrent().send(request)
						.then(new Action.Type1<TunnelResponse>() {
							@Override
							public void raise(TunnelResponse arg0) throws Exception {
								// Any response counts as success; the response itself is not
								// inspected, and the status carries this printer's id.
								resultPromise.resolve(new PrintStatus(getPrinterId(), PrintStatus.State.Success, "TODO"));
							}
						})
						.fail(new Action.Type1<Exception>() {
							@Override
							public void raise(Exception arg0) throws Exception {
								// Timeouts, socket errors and failures whose message contains
								// "StatusCode" are reported to the caller as ConnectFailed; any other
								// failure as PrintFailed, so the caller is always answered.
								if (arg0 instanceof TimeoutException || arg0 instanceof SocketException || (arg0.getMessage() != null && arg0.getMessage().contains("StatusCode"))) {
									resultPromise.resolve(new PrintStatus(getPrinterId(), PrintStatus.State.ConnectFailed, arg0.getMessage()));
								} else {
									resultPromise.resolve(new PrintStatus(getPrinterId(), PrintStatus.State.PrintFailed, arg0.getMessage()));
								}
							}
						})
						.progress(new Action.Type1<Progress>() {
							@Override
							public void raise(Progress arg0) throws Exception {
								// Tunnel progress is forwarded unchanged to the caller's promise.
								resultPromise.notify(arg0);
							}
						});
			}
		});
		t.start();
		return resultPromise;
	}
}
