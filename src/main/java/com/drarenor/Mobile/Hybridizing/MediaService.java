/*
 * Bridges audio and video recording between the script and native sides. The constructor
 * subscribes script events so that record requests start the native asynchronous recordings. It
 * also subscribes the native completion events so that results return to the script through
 * onRecordAudioCompleted and onRecordVideoCompleted. Each request therefore leads to one native
 * completion event, which is relayed back to the script.
 */
package com.drarenor.Mobile.Hybridizing;

import com.drarenor.ActionEventHandler;

public final class MediaService extends HybridService {

	// ----------Interfaces Start----------
	private IMediaNativeService _nativeService = null;
	private IMediaScriptService _scriptService = null;

	// ----------Interfaces End----------

	// ----------Constructors Start----------

	public MediaService(IMediaNativeService nativeService,
			IMediaScriptService scriptService) {
		// The base constructor runs first, as Java requires, before either argument has been
		// checked.
		super(nativeService, scriptService);

		// Null for either service is rejected with an IllegalArgumentException that has no
		// message.
		if (nativeService == null) {
			throw new java.lang.IllegalArgumentException();
		}

		if (scriptService == null) {
			throw new java.lang.IllegalArgumentException();
		}

		_nativeService = nativeService;
		_scriptService = scriptService;

		// Script record requests carry no arguments; each only starts the native recording.
		_scriptService.recordAudioAsyncCalled().add(
				new ActionEventHandler.Type0() {
					@Override
					public void raise() {
						scriptService_recordAudioAsyncCalled();
					}
				});

		_scriptService.recordVideoAsyncCalled().add(
				new ActionEventHandler.Type0() {
					@Override
					public void raise() {
						scriptService_recordVideoAsyncCalled();
					}
				});

		// Native completions are relayed to the script side after a null check.
		_nativeService
				.recordAudioCompleted()
				.add(new ActionEventHandler.Type1<MediaServiceRecordAudioCompletedEventArgs>() {
					@Override
					public void raise(
							MediaServiceRecordAudioCompletedEventArgs eventArgs) {
						nativeService_recordAudioCompleted(eventArgs);
					}
				});

		_nativeService
				.recordVideoCompleted()
				.add(new ActionEventHandler.Type1<MediaServiceRecordVideoCompletedEventArgs>() {
					@Override
					public void raise(
							MediaServiceRecordVideoCompletedEventArgs eventArgs) {
						nativeService_recordVideoCompleted(eventArgs);
					}
				});
	}

	// ----------Constructors End----------

	// ----------Event Handlers Start----------
	private void scriptService_recordAudioAsyncCalled() {
		// Returns straight away; the file path arrives later through recordAudioCompleted.
		_nativeService.recordAudioAsync();
	}

	private void scriptService_recordVideoAsyncCalled() {
		_nativeService.recordVideoAsync();
	}

	private void nativeService_recordAudioCompleted(
			MediaServiceRecordAudioCompletedEventArgs eventArgs) {
		// A null completion is rejected before it reaches the script side.
		if (eventArgs == null) {
			throw new java.lang.IllegalArgumentException();
		}

		_scriptService.onRecordAudioCompleted(eventArgs);
	}

	private void nativeService_recordVideoCompleted(
			MediaServiceRecordVideoCompletedEventArgs eventArgs) {
		if (eventArgs == null) {
			throw new java.lang.IllegalArgumentException();
		}

		_scriptService.onRecordVideoCompleted(eventArgs);
	}

	// ----------Event Handlers End----------
}
