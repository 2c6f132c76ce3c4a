/*
 * Native side that starts a code scan and reports the result through scanCodeCompleted.
 */
package com.drarenor.Mobile.Hybridizing;

import com.drarenor.ActionEvent;

public abstract interface IScanNativeService extends INativeService {

	public abstract void scanCodeAsync();
	
	public abstract ActionEvent.Type1<ScanServiceScanCodeCompletedEventArgs> scanCodeCompleted();
}
