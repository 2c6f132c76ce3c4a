/*
 * Script side that raises a scan request and receives the scan result through onScanCodeCompleted.
 */
package com.drarenor.Mobile.Hybridizing;

import com.drarenor.ActionEvent;

public abstract interface IScanScriptService extends IScriptService {

	public abstract ActionEvent.Type0 scanCodeAsyncCalled();
	
	public abstract void onScanCodeCompleted(
			ScanServiceScanCodeCompletedEventArgs eventArgs);
}
